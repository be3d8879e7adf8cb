/*
 * Builds the cable tab as two identical side-by-side panels, DC on the left and AC on the right.
 * Each panel lets the user pick a material, a cross-section and a length, and shows resistance,
 * voltage drop, power loss and loss ratio, with a result button. Every user edit is written into
 * the current project's CablePage, and calculate is then scheduled. calculate recomputes the page
 * on the UI thread, shows the new values and finishes with checkResult. checkResult colours the
 * rows and result buttons from the notices raised for the cable page. While the code writes into
 * widgets itself, the fillData and calculate flags make every input listener return at once.
 */
package com.callaren.shinedesign.views.main.cable;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.notice.NOTICE_TYPE;
import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.beans.project.cable.CableInfo;
import com.callaren.shinedesign.beans.project.cable.CablePage;
import com.callaren.shinedesign.beans.project.cable.DcCableLength;
import com.callaren.shinedesign.beans.project.inverter.CheckList;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.views.LTool;
import com.callaren.shinedesign.views.component.ArrowTextGrid;
import com.callaren.shinedesign.views.main.AbstractTabItem;

import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

/**
 * Widget references live in the two CableComponent holders, and every method below reads them
 * through their getters.
 */
public class CableTabItem extends AbstractTabItem {

	/**
	 * createPartControl sets this holder's widget references, so createControl must run before any
	 * method here reads them.
	 */
	private CableComponent dcComp = new CableComponent(CABLE.DC);
	private CableComponent acComp = new CableComponent(CABLE.AC);

	// 电池与逆变器的接线图
	private TrackerChart trackerChart = TrackerChart.getInstance();

	/**
	 * Root of the tab, a two-column grid with equal widths. The DC panel is added first and takes
	 * the left column; the AC panel takes the right.
	 */
	private Composite cableTabComp;

	/**
	 * Builds the whole widget tree before the tab is shown. The title image name adds the current
	 * locale to "page_cable_", so a locale suffix selects a different image.
	 */
	public CableTabItem(CTabFolder parent) {
		tabItem = new CTabItem(parent, SWT.NONE);
		tabItem.setControl(createControl(parent));

		setTitleImage("page_cable_" + ResourceManager.getCurrentLocale());
	}

	@Override
	public void fillData(AbstractPage page) {
		// A null page fails the instanceof test as well, so anything that is not a CablePage is
		// ignored.
		if (page == null || !(page instanceof CablePage)) {
			return;
		}

		CablePage cablePage = (CablePage) page;
		// fillData makes the combo and length listeners return early while showData changes widget
		// values. Without it, each programmatic change would be written back to the model and
		// would start another calculate.
		fillData = true;

		dcComp.showData(cablePage.getDcSideCableInfo());
		acComp.showData(cablePage.getAcSideCableInfo());

		fillData = false;
	}

	@Override
	public void calculate(final boolean checkNotice) {

		// schedule returns at once, so the work below runs later on the display thread, where
		// widget access is allowed. The caller therefore cannot rely on the results being shown
		// when calculate returns.
		UIJob job = new UIJob("Calculate") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// While this flag is set, the listeners ignore the widget changes made by showData
				// and clearData below.
				calculate = true;

				Project project = ProjectManager.getCurrentProject();
				CheckList checkList = project.getInverterPage().getCheckList();
				CablePage cablePage = project.getCablePage();

				// If the inverter check list is empty, there is nothing to size cables against.
				// Both panels are emptied and disabled, colours are reset, the DC length is
				// cleared, notices are optionally rechecked, and the job ends with CANCEL_STATUS
				// without computing.
				if (checkList.isEmpty()) {
					dcComp.clearData();
					acComp.clearData();

					dcComp.setEnabled(false);
					acComp.setEnabled(false);

					initLabelColor();
					cablePage.clearDcCableLength();

					if (checkNotice) {
						cablePage.checkNotices();
					}

					return Status.CANCEL_STATUS;
				}

				dcComp.setEnabled(true);
				acComp.setEnabled(true);

				// The page is recomputed first, so showData reads the values that were just
				// calculated.
				cablePage.calculate();

				dcComp.showData(cablePage.getDcSideCableInfo());
				acComp.showData(cablePage.getAcSideCableInfo());

				// Notices are refreshed after the computation, so checkResult colours the panels
				// from the current notice set rather than a stale one.
				if (checkNotice) {
					cablePage.checkNotices();
				}

				// Cleared once the widgets hold the new values. checkResult only changes colours
				// and images, not input values.
				calculate = false;

				checkResult();

				return Status.OK_STATUS;
			}

		};

		job.schedule();

	}

	@Override
	public void checkResult() {
		Project project = ProjectManager.getCurrentProject();

		// Notices for the cable page alone decide which rows get recoloured and which result each
		// side receives.
		Set<NOTICE> noticeSet = project.getNoticeByPage(PAGE.CABLE);

		// 初始化颜色
		initLabelColor();

		CablePage cablePage = project.getCablePage();
		CableInfo dcCableInfo = cablePage.getDcSideCableInfo();
		CableInfo acCableInfo = cablePage.getAcSideCableInfo();

		// If the DC side is empty, its result becomes null and the method returns, so both panels
		// keep the neutral look from initLabelColor. The AC side is not evaluated in that case.
		if (dcCableInfo.isEmpty()) {
			dcCableInfo.setResult(null);
			return;
		}

		if (acCableInfo.isEmpty()) {
			acCableInfo.setResult(null);
			return;
		}

		// 默认OK状态
		dcCableInfo.setResult(RESULT.OK);
		acCableInfo.setResult(RESULT.OK);

		// 根据此页上的警告信息设置颜色和结果
		if (!noticeSet.isEmpty()) {
			// Each matching notice recolours its rows with its type's colour and overwrites that
			// side's result. If several notices hit one side, the last one in iteration order
			// decides its result.
			for (NOTICE notice : noticeSet) {
				// 该提示信息的颜色
				NOTICE_TYPE noticeType = notice.getNoticeType();
				Color color = noticeType.getColor();
				RESULT result = noticeType.getResultType();

				// For example, CABLE_POWER_LOSS_DC_WARN recolours the DC power-loss and ratio
				// labels and texts, and sets the DC result to the warn type's result. The AC side
				// then stays OK. Notices not listed here change nothing.
				switch (notice) {
				case CABLE_RES_DC_ERROR:
					LTool.setCLabelColor(dcComp.getResistanceLabel(), color);
					dcComp.getResistanceText().setForeground(color);
					dcCableInfo.setResult(result);
					break;
				case CABLE_RES_AC_ERROR:
					LTool.setCLabelColor(acComp.getResistanceLabel(), color);
					acComp.getResistanceText().setForeground(color);
					acCableInfo.setResult(result);
					break;
				case CABLE_POWER_LOSS_DC_WARN:
				case CABLE_POWER_LOSS_DC_ERROR:
					LTool.setCLabelColor(dcComp.getPowerLossLabel(), color);
					LTool.setCLabelColor(dcComp.getPowerLossRatioLabel(), color);
					dcComp.getPowerLossText().setForeground(color);
					dcComp.getPowerLossRatioText().setForeground(color);
					dcCableInfo.setResult(result);
					break;
				case CABLE_POWER_LOSS_AC_WARN:
				case CABLE_POWER_LOSS_AC_ERROR:
					LTool.setCLabelColor(acComp.getPowerLossLabel(), color);
					LTool.setCLabelColor(acComp.getPowerLossRatioLabel(), color);
					acComp.getPowerLossText().setForeground(color);
					acComp.getPowerLossRatioText().setForeground(color);
					acCableInfo.setResult(result);
					break;
				default:
					break;
				}
			}
		}

		// Both sides hold a non-null result by this point. It picks the colour of the title and
		// result button and the image on the button.
		RESULT dcResult = dcCableInfo.getResult();
		Color dcResultColor = LTool.getColorByResult(dcResult);

		LTool.changeTitleLabelColor(dcComp.getTitleLabel(), dcResultColor, true);
		dcComp.getResultButton().setBackground(dcResultColor);
		dcComp.getResultButton().setImage(LTool.getImageByResult(dcResult));

		RESULT acResult = acCableInfo.getResult();
		Color acResultColor = LTool.getColorByResult(acResult);

		LTool.changeTitleLabelColor(acComp.getTitleLabel(), acResultColor, true);
		acComp.getResultButton().setBackground(acResultColor);
		acComp.getResultButton().setImage(LTool.getImageByResult(acResult));
	}

	/**
	 * Returns both panels to their neutral look: white title and button, a "blank" image, and
	 * default label colours with black text. This applies to the resistance, power-loss and
	 * loss-ratio rows, the only rows checkResult recolours.
	 */
	private void initLabelColor() {
		LTool.createTitleLabelStatus(dcComp.getTitleLabel(), LTool.COLOR_WHITE, 1, true);
		Button dcButton = dcComp.getResultButton();
		dcButton.setBackground(LTool.COLOR_WHITE);
		dcButton.setImage(ImageUtil.getImage("blank"));

		LTool.setCLabelColor(dcComp.getResistanceLabel());
		dcComp.getResistanceText().setForeground(LTool.COLOR_BLACK);

		LTool.setCLabelColor(dcComp.getPowerLossLabel());
		dcComp.getPowerLossText().setForeground(LTool.COLOR_BLACK);

		LTool.setCLabelColor(dcComp.getPowerLossRatioLabel());
		dcComp.getPowerLossRatioText().setForeground(LTool.COLOR_BLACK);

		LTool.createTitleLabelStatus(acComp.getTitleLabel(), LTool.COLOR_WHITE, 1, true);
		Button acButton = acComp.getResultButton();
		acButton.setBackground(LTool.COLOR_WHITE);
		acButton.setImage(ImageUtil.getImage("blank"));

		LTool.setCLabelColor(acComp.getResistanceLabel());
		acComp.getResistanceText().setForeground(LTool.COLOR_BLACK);

		LTool.setCLabelColor(acComp.getPowerLossLabel());
		acComp.getPowerLossText().setForeground(LTool.COLOR_BLACK);

		LTool.setCLabelColor(acComp.getPowerLossRatioLabel());
		acComp.getPowerLossRatioText().setForeground(LTool.COLOR_BLACK);
	}

	@Override
	public void clearData() {
		// Clearing the length text raises a modify event. fillData stops that event from writing a
		// length back and scheduling calculate.
		fillData = true;

		// 初始化颜色
		initLabelColor();

		dcComp.clearData();
		acComp.clearData();

		fillData = false;
	}

	@Override
	public void refreshLanguage() {
		// DC
		dcComp.getTitleLabel().setText(CaptionUtil.getCaption("growatt.view.cable.title.dc"));
		dcComp.getMaterialLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.material"));
		dcComp.getLengthLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.length"));
		dcComp.getCrossLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.cross"));
		dcComp.getResistanceLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.resistance"));
		dcComp.getvDropLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.voltage.drop"));
		dcComp.getPowerLossLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.power.loss"));
		dcComp.getPowerLossRatioLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.power.loss.rate"));

		// AC
		acComp.getTitleLabel().setText(CaptionUtil.getCaption("growatt.view.cable.title.ac"));
		acComp.getMaterialLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.material"));
		acComp.getLengthLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.length"));
		acComp.getCrossLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.cross"));
		acComp.getResistanceLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.resistance"));
		acComp.getvDropLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.voltage.drop"));
		acComp.getPowerLossLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.power.loss"));
		acComp.getPowerLossRatioLabel().setText(CaptionUtil.getCaption("growatt.view.cable.label.power.loss.rate"));
	}

	/**
	 * The order matters here. The panels must exist before initLabelColor and refreshLanguage use
	 * the holders' widgets. The listeners are attached last, after that initial setup.
	 */
	public Composite createControl(final Composite parent) {

		cableTabComp = new Composite(parent, SWT.NONE);
		cableTabComp.setLayout(new GridLayout(2, true));

		createPartControl(cableTabComp, dcComp);
		createPartControl(cableTabComp, acComp);

		// 初始化颜色
		initLabelColor();

		refreshLanguage();

		// 绑定事件
		dcComp.getMaterialCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Skips edits made by this class itself during fillData, clearData or a running
				// calculate.
				if (fillData || calculate) {
					return;
				}

				int selectionIndex = dcComp.getMaterialCombo().getSelectionIndex();
				// The combo's selection index is mapped straight to a MATERIAL, so the combo items
				// must follow the same order as getMaterialByIndex.
				final MATERIAL selectionMaterial = MATERIAL.getMaterialByIndex(selectionIndex);

				Project project = ProjectManager.getCurrentProject();
				CablePage cablePage = project.getCablePage();
				CableInfo dcSideCableInfo = cablePage.getDcSideCableInfo();

				dcSideCableInfo.setMaterial(selectionMaterial);
				// The model is updated and marked dirty before calculate(true) is scheduled, so
				// the job sees the new material.
				dcSideCableInfo.setDirty(true);

				calculate(true);
			}
		});

		// A modify listener fires on every change to the length text. Each change stores the
		// length and schedules its own calculate job.
		dcComp.getLengthText().getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				if (fillData || calculate) {
					return;
				}

				modifyDCCableLength();
			}
		});

		dcComp.getCrossCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (fillData || calculate) {
					return;
				}

				int selectionIndex = dcComp.getCrossCombo().getSelectionIndex();
				// The cross-section combo index is mapped to CABLE_CS by position, like the
				// material combo.
				final CABLE_CS selectionCableCs = CABLE_CS.getCableCsByIndex(selectionIndex);

				Project project = ProjectManager.getCurrentProject();
				CablePage cablePage = project.getCablePage();
				CableInfo dcSideCableInfo = cablePage.getDcSideCableInfo();

				dcSideCableInfo.setCrossSection(selectionCableCs);
				dcSideCableInfo.setDirty(true);

				calculate(true);
			}
		});

		acComp.getMaterialCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (fillData || calculate) {
					return;
				}

				// The AC material listener mirrors the DC one but writes to the AC side's
				// CableInfo.
				int selectionIndex = acComp.getMaterialCombo().getSelectionIndex();
				final MATERIAL selectionMaterial = MATERIAL.getMaterialByIndex(selectionIndex);

				Project project = ProjectManager.getCurrentProject();
				CablePage cablePage = project.getCablePage();
				CableInfo acSideCableInfo = cablePage.getAcSideCableInfo();

				acSideCableInfo.setMaterial(selectionMaterial);
				acSideCableInfo.setDirty(true);

				calculate(true);
			}
		});

		// AC length edits go through modifyACCableLength, which writes the AC CableInfo directly.
		acComp.getLengthText().getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				if (fillData || calculate) {
					return;
				}

				modifyACCableLength();
			}
		});

		acComp.getCrossCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (fillData || calculate) {
					return;
				}

				// The AC cross-section listener mirrors the DC one, using the AC combo and
				// CableInfo.
				int selectionIndex = acComp.getCrossCombo().getSelectionIndex();
				final CABLE_CS selectionCableCs = CABLE_CS.getCableCsByIndex(selectionIndex);

				Project project = ProjectManager.getCurrentProject();
				CablePage cablePage = project.getCablePage();
				CableInfo acSideCableInfo = cablePage.getAcSideCableInfo();

				acSideCableInfo.setCrossSection(selectionCableCs);
				acSideCableInfo.setDirty(true);

				calculate(true);
			}
		});

		return cableTabComp;
	}

	/**
	 * Builds one side's panel and stores each widget in the given holder. The title label and
	 * result button share the top row, and the parameter group spans both columns beneath them.
	 */
	public Composite createPartControl(final Composite parent, final CableComponent component) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		comp.setLayout(new GridLayout(2, false));

		CLabel titleLabel = new CLabel(comp, SWT.SHADOW_OUT);
		component.setTitleLabel(titleLabel);

		GridData buttonData = new GridData(SWT.FILL, SWT.FILL, false, false);
		Button resultButton = new Button(comp, SWT.NONE);
		resultButton.setLayoutData(buttonData);
		resultButton.setImage(ImageUtil.getImage("warn"));
		resultButton.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GREEN));
		component.setResultButton(resultButton);

		// 参数框
		Group group = new Group(comp, SWT.NONE);
		// Three columns per row: caption, value and unit. Rows without a unit make the value span
		// two columns instead.
		group.setLayout(new GridLayout(3, false));
		GridData groupData = new GridData(SWT.FILL, SWT.FILL, true, false);
		groupData.horizontalSpan = 2;
		group.setLayoutData(groupData);

		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		CLabel label = new CLabel(group, SWT.SHADOW_OUT);
		component.setMaterialLabel(label);
		LTool.setCLabelColor(label);
		label.setLayoutData(labelData);

		GridData comboData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		// The material row has no unit label, so its combo takes the value and unit columns
		// together.
		comboData.horizontalSpan = 2;

		Combo combo = new Combo(group, SWT.READ_ONLY);
		combo.setLayoutData(comboData);
		component.setMaterialCombo(combo);

		label = new CLabel(group, SWT.SHADOW_OUT);
		component.setLengthLabel(label);
		LTool.setCLabelColor(label);
		label.setLayoutData(labelData);

		// The length field starts at 15 and is followed by an "m" unit label. The three numeric
		// arguments are passed to ArrowTextGrid as they stand.
		ArrowTextGrid textGrid = new ArrowTextGrid(group, 1, 10000, 1);
		textGrid.setText(15);
		textGrid.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		component.setLengthText(textGrid);

		// This layout data is shared by the unit labels and aligns them to the right end of the
		// third column.
		GridData label2Data = new GridData(SWT.END, SWT.CENTER, false, false);
		Label label2 = new Label(group, SWT.NONE);
		label2.setText("m");

		label = new CLabel(group, SWT.SHADOW_OUT);
		component.setCrossLabel(label);
		LTool.setCLabelColor(label);
		label.setLayoutData(labelData);

		GridData combo2Data = new GridData();
		// The cross-section combo gets a fixed width hint of 46 pixels, leaving room for its unit
		// label.
		combo2Data.widthHint = 46;

		combo = new Combo(group, SWT.READ_ONLY);
		combo.setLayoutData(combo2Data);
		component.setCrossCombo(combo);

		label2 = new Label(group, SWT.NONE);
		label2.setText(CaptionUtil.getCaption("growatt.unit.mm2"));
		label2.setLayoutData(label2Data);

		label = new CLabel(group, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		component.setResistanceLabel(label);

		// The output texts are read-only and are filled only by the holder's showData and
		// clearData. The user never edits them.
		Text text = new Text(group, SWT.RIGHT | SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		component.setResistanceText(text);
		label2 = new Label(group, SWT.NONE);
		label2.setText(CaptionUtil.getCaption("growatt.unit.resistance"));
		label2.setLayoutData(label2Data);

		label = new CLabel(group, SWT.SHADOW_OUT);
		component.setvDropLabel(label);
		LTool.setCLabelColor(label);
		label.setLayoutData(labelData);

		text = new Text(group, SWT.RIGHT | SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		component.setvDropText(text);
		label2 = new Label(group, SWT.NONE);
		label2.setText("V");
		label2.setLayoutData(label2Data);

		label = new CLabel(group, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		component.setPowerLossLabel(label);

		text = new Text(group, SWT.RIGHT | SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		component.setPowerLossText(text);
		label2 = new Label(group, SWT.NONE);
		label2.setText("W");
		label2.setLayoutData(label2Data);

		label = new CLabel(group, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		component.setPowerLossRatioLabel(label);

		text = new Text(group, SWT.RIGHT | SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		component.setPowerLossRatioText(text);
		label2 = new Label(group, SWT.NONE);
		label2.setText("%");
		label2.setLayoutData(label2Data);

		return comp;
	}

	/**
	 * Creates a chart area spanning two columns of the parent's grid, with a title label above it.
	 * It then asks the shared TrackerChart instance to draw into that area.
	 */
	public Composite createTrackerChart(Composite parent) {
		Composite chartComp = new Composite(parent, SWT.NONE);

		GridLayout compLayout = new GridLayout(1, false);
		compLayout.marginWidth = 5;
		compLayout.marginHeight = 0;

		GridData chartData = new GridData(SWT.FILL, SWT.TOP, true, true);
		chartData.horizontalSpan = 2;
		chartComp.setLayout(compLayout);
		chartComp.setLayoutData(chartData);

		CLabel titleLabel = new CLabel(chartComp, SWT.NONE);
		titleLabel.setText("电池板与逆变器的接线图");
		LTool.createTitleLabel(titleLabel, 2);

		trackerChart.createPartControl(chartComp);

		return chartComp;
	}

	@Override
	protected void refreshData(int index) {
		// Index 21 reapplies the DC length from its widget and index 22 the AC length. Any other
		// index is ignored.
		switch (index) {
		case 21:
			modifyDCCableLength();
			break;
		case 22:
			modifyACCableLength();
			break;
		default:
			break;
		}
	}

	/**
	 * The DC length is stored in the page's DcCableLength object, not in the DC CableInfo. That
	 * object is marked dirty before calculate(true) is scheduled.
	 */
	private void modifyDCCableLength() {
		Project project = ProjectManager.getCurrentProject();
		CablePage cablePage = project.getCablePage();
		DcCableLength dcCableLength = cablePage.getDcCableLength();

		dcCableLength.setLength(dcComp.getLengthText().getIntData());
		cablePage.getDcCableLength().setDirty(true);

		calculate(true);
	}

	/**
	 * The AC length goes straight into the AC side's CableInfo, which is marked dirty before the
	 * recalculation is scheduled.
	 */
	private void modifyACCableLength() {
		Project project = ProjectManager.getCurrentProject();
		CablePage cablePage = project.getCablePage();
		CableInfo acSideCableInfo = cablePage.getAcSideCableInfo();

		acSideCableInfo.setLength(acComp.getLengthText().getIntData());
		acSideCableInfo.setDirty(true);

		calculate(true);
	}

}
