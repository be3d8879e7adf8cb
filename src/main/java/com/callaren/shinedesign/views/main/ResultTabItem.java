/*
 * Shows the computed result of the current project in a tab: PV generator, inverter and
 * system-performance figures in read-only text boxes, plus buttons that open a layout dialog and
 * write a PDF report. calculate schedules a UI-thread job that asks the project's ResultPage to
 * compute. When that yields all three result objects and a city is set, the job copies their
 * preformatted strings into the boxes. fillData copies already-computed results without
 * recomputing. The company id from VersionManager decides at build time whether the two
 * yearly-energy rows exist, and every method touching those widgets repeats the same test.
 * refreshLanguage needs every label built first, which createControl ensures by calling it last.
 */
package com.callaren.shinedesign.views.main;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.inverter.CheckList;
import com.callaren.shinedesign.beans.project.result.InverterResult;
import com.callaren.shinedesign.beans.project.result.LayoutData;
import com.callaren.shinedesign.beans.project.result.PVGeneratorResult;
import com.callaren.shinedesign.beans.project.result.ResultPage;
import com.callaren.shinedesign.beans.project.result.SysResult;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.dialogs.LayoutDialog;
import com.callaren.shinedesign.itext.iTextManager3;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

public class ResultTabItem extends AbstractTabItem {

	/** PV */
	private Text nominalPowerText;
	private Text panelNumText;
	private Text surfaceText;
	private Text panelLoadText;
	/** Inverter */
	private Text inverterNumText;
	private Text inverterTypeText;
	private Text inverterPowerText;
	private Text inverterEMaxText;
	private Text nominalPowerRatioText;
	private Text inverterLoadText;
	
	/** System match composite */
	private Composite sysMatchComp;
	/**
	 * These two boxes are created only when the company id is not 3, otherwise they stay null,
	 * which is why fillSystemData, clearSystemData and refreshLanguage all guard them with that
	 * same test.
	 */
	private Text specYearlyEnergyText;
	private Text yearlyEnergyText;
	private Text sysMatchText;
	
	/** Buttons */
	private Button layoutButton;
	private Button printButton;
	
	/** Labels */
	private CLabel pvLabel;
	private CLabel nominalPowerPLabel;
	private CLabel panelNumLabel;
	private CLabel surfaceLabel;
	private CLabel panelLoadLabel;
	
	private CLabel inverterLabel;
	private CLabel inverterNumLabel;
	private CLabel inverterTypeLabel;
	private CLabel inverterPowerLabel;
	private CLabel inverterEMaxLabel;
	private CLabel powerRatioLabel;
	private CLabel inverterLoadLabel;
	
	/** System label */
	private CLabel systemMatchTitleLabel;
	/**
	 * Like the yearly-energy boxes, these two labels exist only when the company id is not 3.
	 */
	private CLabel specYearlyEnergyLabel;
	private CLabel yearlyEnergyLabel;
	
	/** System Match label */
	private CLabel systemMatchLabel;
	
	/** Text */
	private Text warnText;
	
	/**
	 * The CTabItem must exist before setControl can attach the widget tree built by createControl;
	 * the title image key ends with the current locale, so the image follows the language in use.
	 */
	ResultTabItem(CTabFolder parent) {
		super();
		this.tabItem = new CTabItem(parent, SWT.NONE);
		tabItem.setControl(createControl(parent));
		setTitleImage("page_result_" + ResourceManager.getCurrentLocale());
	}
	
	@Override
	public void fillData(AbstractPage abstractPage) {
		// The passed page is not read; results come from the current project's ResultPage, so
		// nothing is recomputed here. The fillData flag stays raised while the boxes are written
		// and is lowered on both exits, including the early return.
		fillData = true;
		ResultPage page = ProjectManager.getCurrentProject().getResultPage();
		
		PVGeneratorResult pvResult = page.getPvGeneratorResult();
		InverterResult inverterResult = page.getInverterResult();
		SysResult sysResult = page.getSysResult();
		
		// All three results are required; if any is missing, the boxes keep whatever they showed
		// before rather than being cleared.
		if (pvResult == null || inverterResult == null || sysResult == null) {
			fillData = false;
			return;
		}
		
		fillPvGeneratorData(pvResult);
		fillInverterData(inverterResult);
		fillSystemData(sysResult);
		fillData = false;
	}
	
	@Override
	public void clearData() {
		// Empties every result box under the same fillData flag that fillData uses.
		fillData = true;
		clearPvGeneratorData();
		clearInverterData();
		clearSystemData();
		fillData = false;
	}
	
	@Override
	public void calculate(boolean checkNotice) {
		// The work runs later through a UIJob, so calculate returns before any result is shown;
		// widgets can be touched directly inside because a UIJob runs on the display thread.
		new UIJob("Calculate") {
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// The calculate flag is raised for the whole job and reset before each of its
				// three returns.
				calculate = true;
				Project project = ProjectManager.getCurrentProject();
				// If CheckList is empty.
				CheckList checkList = project.getInverterPage().getCheckList();
				// With an empty inverter check list there is nothing to compute: the boxes are
				// emptied, printing is disabled and ResultPage.calculate is never called.
				if (checkList.isEmpty() == true) {
					clearPvGeneratorData();
					clearInverterData();
					clearSystemData();
					printButton.setEnabled(false);
					calculate = false;
					return Status.CANCEL_STATUS;
				}
				
				City city = project.getStationPage().getLocation().getCity();
				if (city != null) {
					// The performance section is shown only when both the yearly and the January
					// light values exceed 0.1; for example a yearly value of 1200 with January at
					// 0.0 hides it, as does a missing city. This overrides the hiding done at
					// build time.
					if (city.getLightData().getAllYear() > 0.1 && city.getLightData().getJanuary() > 0.1) {
						sysMatchComp.setVisible(true);
					} else {
						sysMatchComp.setVisible(false);
					}
				} else {
					sysMatchComp.setVisible(false);
				}
				
				ResultPage resultPage = project.getResultPage();
				// Recomputes the results held by the page; the getters below then return the fresh
				// objects, any of which may be null.
				resultPage.calculate();
				
				PVGeneratorResult pvResult = resultPage.getPvGeneratorResult();
				InverterResult inverterResult = resultPage.getInverterResult();
				SysResult sysResult = resultPage.getSysResult();
				
				// A null city also blocks filling even when results were produced; in that branch
				// the boxes keep their previous contents and only printing is disabled.
				if (city != null && pvResult != null && inverterResult != null && sysResult != null) {
					fillPvGeneratorData(pvResult);
					fillInverterData(inverterResult);
					fillSystemData(sysResult);
					
					printButton.setEnabled(true);
					calculate = false;
					return Status.OK_STATUS;
				} else {
					calculate = false;
					printButton.setEnabled(false);
					return Status.CANCEL_STATUS;
				}
			}
		}.schedule();
	}
	
	@Override
	public void checkResult() {
	}
	
	/**
	 * Every getter but one supplies preformatted text; the module count is concatenated with an
	 * empty string to become text.
	 */
	private void fillPvGeneratorData(PVGeneratorResult pvResult) {
		if (pvResult != null) {
			nominalPowerText.setText(pvResult.getNominalPowerText());
			panelNumText.setText(pvResult.getModuleNumber() + "");
			surfaceText.setText(pvResult.getSurfaceText());
			panelLoadText.setText(pvResult.getPanelLoadText());
		}
	}
	
	private void fillInverterData(InverterResult inverterResult) {
		if (inverterResult != null) {
			inverterNumText.setText(inverterResult.getNumber() + "");
			inverterTypeText.setText(inverterResult.getType());
			inverterPowerText.setText(inverterResult.getInverterPowerText());
			inverterEMaxText.setText(inverterResult.getInverterEMaxText());
			nominalPowerRatioText.setText(inverterResult.getNominalPowerRatioText());
			inverterLoadText.setText(inverterResult.getInverterLoadText());
		}
	}
	
	/**
	 * The two yearly-energy boxes exist only when the company id is not 3; sysMatchText always
	 * exists and is written whenever a result is given.
	 */
	private void fillSystemData(SysResult sysResult) {
		if (sysResult != null) {
			if (VersionManager.getVersion().getCompanyId() != 3) {
				specYearlyEnergyText.setText(sysResult.getSpecYearlyEnergyText());
				yearlyEnergyText.setText(sysResult.getYearlyEnergyText());
			}
			sysMatchText.setText(sysResult.getSysMatchText());
		}
	}
	
	private void clearPvGeneratorData() {
		nominalPowerText.setText("");
		panelNumText.setText("");
		surfaceText.setText("");
		panelLoadText.setText("");
	}
	
	private void clearInverterData() {
		inverterNumText.setText("");
		inverterTypeText.setText("");
		inverterPowerText.setText("");
		inverterEMaxText.setText("");
		nominalPowerRatioText.setText("");
		inverterLoadText.setText("");
	}
	
	private void clearSystemData() {
		if (VersionManager.getVersion().getCompanyId() != 3) {
			specYearlyEnergyText.setText("");
			yearlyEnergyText.setText("");
		}
		sysMatchText.setText("");
	}
	
	@Override
	public void refreshLanguage() {
		// Captions are looked up by key on every call, so calling this again after a locale change
		// relabels the existing widgets in place.
		pvLabel.setText(CaptionUtil.getCaption("growatt.view.result.title.pv"));
		nominalPowerPLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.nominal.power.pv"));
		panelNumLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.module.number"));
		surfaceLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.surface"));
		panelLoadLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.panel.load"));
		inverterLabel.setText(CaptionUtil.getCaption("growatt.view.result.title.inverter"));
		inverterNumLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.inverter.number"));
		inverterTypeLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.inverter.type"));
		inverterPowerLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.nominal.power.inverter"));
		inverterEMaxLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.emax.inverter"));
		powerRatioLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.nominal.power.ratio"));
		inverterLoadLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.inverter.load"));
		
		systemMatchTitleLabel.setText(CaptionUtil.getCaption("growatt.view.result.title.system.performance"));
		
		// Tooltips are set only on the yearly-energy labels, and only where those labels were
		// created.
		if (VersionManager.getVersion().getCompanyId() != 3) {
			specYearlyEnergyLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.spec.yearly.energy"));
			specYearlyEnergyLabel.setToolTipText(CaptionUtil.getCaption(
					"growatt.view.result.label.spec.yearly.energy.tooltip"));
			yearlyEnergyLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.yearly.energy"));
			yearlyEnergyLabel.setToolTipText(CaptionUtil.getCaption(
					"growatt.view.result.label.yearly.energy.tooltip"));
		}
		systemMatchLabel.setText(CaptionUtil.getCaption("growatt.view.result.label.system.match"));
		
		layoutButton.setText(CaptionUtil.getCaption("growatt.view.result.button.layout"));
		printButton.setText(CaptionUtil.getCaption("growatt.view.result.button.print"));
		
		// The warning text goes through Tool.formatCompanyName instead of a plain caption lookup.
		warnText.setText(Tool.formatCompanyName("growatt.view.result.label.warn1"));
	}
	
	private Composite createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Two equal-width columns fill row by row in creation order: inverter and PV side by side,
		// then system performance beside the buttons, then the warning text.
		comp.setLayout(new GridLayout(2, true));
		/** Inverter control */
		createInverterControl(comp);
		/** PV Generator control */
		createPVControl(comp);
		/** System Match control */
		createSysMatchControl(comp);
		/** Buttons */
		createButtonControl(comp);
		createWarnControl(comp);
		
		// Must run last, because it writes into every label and button, which are still null until
		// the create methods above have run.
		refreshLanguage();
		return comp;
	}
	
	private Composite createPVControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		GridData compData = new GridData(SWT.FILL, SWT.TOP, true, false);
		comp.setLayoutData(compData);
		
		pvLabel = new CLabel(comp, SWT.READ_ONLY);
		// The title spans both columns of this two-column grid; each later label and text box then
		// share one row.
		LTool.createTitleLabel(pvLabel, 2);
		
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		
		nominalPowerPLabel = new CLabel(comp, SWT.READ_ONLY);
		nominalPowerPLabel.setLayoutData(labelData);
		LTool.setCLabelColor(nominalPowerPLabel);
		
		// One GridData is shared by all four boxes of this group, giving each a 110-pixel width
		// hint while the labels take the spare width.
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		textData.widthHint = 110;
		nominalPowerText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		nominalPowerText.setLayoutData(textData);
		
		panelNumLabel = new CLabel(comp, SWT.READ_ONLY);
		panelNumLabel.setLayoutData(labelData);
		LTool.setCLabelColor(panelNumLabel);
		
		panelNumText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		panelNumText.setLayoutData(textData);
		
		surfaceLabel = new CLabel(comp, SWT.READ_ONLY);
		surfaceLabel.setLayoutData(labelData);
		LTool.setCLabelColor(surfaceLabel);
		
		surfaceText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		surfaceText.setLayoutData(textData);
		
		panelLoadLabel = new CLabel(comp, SWT.READ_ONLY);
		panelLoadLabel.setLayoutData(labelData);
		LTool.setCLabelColor(panelLoadLabel);
		
		panelLoadText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		panelLoadText.setLayoutData(textData);
		
		return comp;
	}
	
	/**
	 * Builds a titled panel with a button and a 180-pixel-high canvas that draws one image centred
	 * horizontally; the panel starts hidden.
	 */
	private Composite createResultControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		GridData compData = new GridData(SWT.FILL, SWT.TOP, true, false);
		comp.setLayoutData(compData);
		
		CLabel titleLabel = new CLabel(comp, SWT.READ_ONLY);
		titleLabel.setText(" 光电板/逆变器 配置");
		LTool.createTitleLabelStatus(
				titleLabel,
				Display.getDefault().getSystemColor(SWT.COLOR_GREEN),
				1,
				true);
		
		GridData buttonData = new GridData(SWT.FILL, SWT.FILL, false, false);
		Button resultButton = new Button(comp, SWT.NONE);
		resultButton.setLayoutData(buttonData);
		resultButton.setImage(ImageUtil.getImage("warn"));
		resultButton.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GREEN));
		
		GridData canvasData = new GridData(GridData.FILL_HORIZONTAL);
		canvasData.horizontalSpan = 2;
		canvasData.heightHint = 180;
		Canvas canvas = new Canvas(comp, SWT.BORDER);
		canvas.setLayoutData(canvasData);
		canvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				Composite comp = (Composite) e.getSource();
				Image image = (Image) comp.getData();
				// Centres the image horizontally: a canvas 400 wide and an image 300 wide give x =
				// (400 - 300) / 2 = 50, drawn at the top edge.
				int x = (comp.getSize().x - image.getBounds().width) / 2;
				e.gc.drawImage(image, x, 0);
			}
		});
		// The image is stored as the control's data so the paint listener can read it back; redraw
		// queues a repaint.
		canvas.setData(ImageUtil.getImage("rs"));
		canvas.redraw();
		
		comp.setVisible(false);
		return comp;
	}

	private Composite createInverterControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		GridData compData = new GridData(SWT.FILL, SWT.TOP, true, false);
		comp.setLayoutData(compData);
		
		// Same grid as the PV group: a title across both columns, then one caption and one
		// 110-pixel right-aligned box per row.
		inverterLabel = new CLabel(comp, SWT.READ_ONLY);
		LTool.createTitleLabel(inverterLabel, 2);
		
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		textData.widthHint = 110;

		inverterNumLabel = new CLabel(comp, SWT.READ_ONLY);
		inverterNumLabel.setLayoutData(labelData);
		LTool.setCLabelColor(inverterNumLabel);
		
		inverterNumText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		inverterNumText.setLayoutData(textData);
		
		inverterTypeLabel = new CLabel(comp, SWT.READ_ONLY);
		inverterTypeLabel.setLayoutData(labelData);
		LTool.setCLabelColor(inverterTypeLabel);
		
		inverterTypeText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		inverterTypeText.setLayoutData(textData);
		
		inverterPowerLabel = new CLabel(comp, SWT.READ_ONLY);
		inverterPowerLabel.setLayoutData(labelData);
		LTool.setCLabelColor(inverterPowerLabel);
		
		inverterPowerText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		inverterPowerText.setLayoutData(textData);
		
		inverterEMaxLabel = new CLabel(comp, SWT.READ_ONLY);
		inverterEMaxLabel.setLayoutData(labelData);
		LTool.setCLabelColor(inverterEMaxLabel);
		
		inverterEMaxText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		inverterEMaxText.setLayoutData(textData);
		
		powerRatioLabel = new CLabel(comp, SWT.READ_ONLY);
		powerRatioLabel.setLayoutData(labelData);
		LTool.setCLabelColor(powerRatioLabel);
		
		nominalPowerRatioText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		nominalPowerRatioText.setLayoutData(textData);
		
		inverterLoadLabel = new CLabel(comp, SWT.READ_ONLY);
		inverterLoadLabel.setLayoutData(labelData);
		LTool.setCLabelColor(inverterLoadLabel);
		
		inverterLoadText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		inverterLoadText.setLayoutData(textData);
		
		return comp;
	}
	
	private Composite createSysMatchControl(Composite parent) {
		sysMatchComp = new Composite(parent, SWT.NONE);
		sysMatchComp.setLayout(new GridLayout(2, false));
		GridData compData = new GridData(SWT.FILL, SWT.TOP, true, false);
		sysMatchComp.setLayoutData(compData);
		// Hidden at build time unless the company id is 3; calculate later shows or hides it from
		// the city's light data.
		if (VersionManager.getVersion().getCompanyId() != 3) {
			sysMatchComp.setVisible(false);
		}
		
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		textData.widthHint = 110;
		
		systemMatchTitleLabel = new CLabel(sysMatchComp, SWT.READ_ONLY);
		LTool.createTitleLabel(systemMatchTitleLabel, 2);
		
		// The yearly-energy rows are created only here and only under this condition; every later
		// use repeats the test.
		if (VersionManager.getVersion().getCompanyId() != 3) {
			specYearlyEnergyLabel = new CLabel(sysMatchComp, SWT.READ_ONLY);
			specYearlyEnergyLabel.setLayoutData(labelData);
			LTool.setCLabelColor(specYearlyEnergyLabel);
			
			specYearlyEnergyText = new Text(sysMatchComp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
			specYearlyEnergyText.setLayoutData(textData);
			
			yearlyEnergyLabel = new CLabel(sysMatchComp, SWT.READ_ONLY);
			yearlyEnergyLabel.setLayoutData(labelData);
			LTool.setCLabelColor(yearlyEnergyLabel);
			
			yearlyEnergyText = new Text(sysMatchComp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
			yearlyEnergyText.setLayoutData(textData);
		}
		
		systemMatchLabel = new CLabel(sysMatchComp, SWT.READ_ONLY);
		systemMatchLabel.setLayoutData(labelData);
		LTool.setCLabelColor(systemMatchLabel);
		
		sysMatchText = new Text(sysMatchComp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		sysMatchText.setLayoutData(textData);
		
		return sysMatchComp;
	}
	
	private Composite createButtonControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		GridData compData = new GridData(SWT.FILL, SWT.FILL, true, true);
		comp.setLayoutData(compData);
		
		Composite buttonComp = new Composite(comp, SWT.NONE);
		// This inner two-column grid is aligned to the end of its cell, keeping the layout and
		// print buttons together at the right.
		GridData buttonCompData = new GridData(SWT.END, SWT.FILL, true, true);
		buttonComp.setLayoutData(buttonCompData);
		GridLayout buttonCompLayout = new GridLayout(2, true);
		buttonCompLayout.marginHeight = 0;
		buttonCompLayout.marginWidth = 0;
		buttonComp.setLayout(buttonCompLayout);
		
		GridData buttonData = new GridData(SWT.END, SWT.END, true, true);
		buttonData.widthHint = 80;
		
		layoutButton = new Button(buttonComp, SWT.NONE);
		layoutButton.setLayoutData(buttonData);
		layoutButton.setImage(ImageUtil.getImage("layout"));
		layoutButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog is given the layout data held by the current project's ResultPage and
				// a null parent shell.
				LayoutData layoutData = ProjectManager.getCurrentProject().getResultPage().getLayoutData();
				LayoutDialog dialog = new LayoutDialog(null, layoutData);
				dialog.open();
			}
		});
		
		printButton = new Button(buttonComp, SWT.NONE);
		printButton.setLayoutData(buttonData);
		printButton.setImage(ImageUtil.getImage("print"));
		printButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final Project project = ProjectManager.getCurrentProject();
	            // The save dialog proposes a file named after the project, starting in the working
	            // directory and filtered to PDF; open returns the chosen path, or null when
	            // cancelled.
	            FileDialog dlg = new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
	            dlg.setFilterPath(".");
	            dlg.setFileName(project.getName());
	            dlg.setFilterExtensions(new String[] { "*.pdf"});
	            final String filePath = dlg.open();
	            /** If the file path is empty, return; */
	            if (CaptionUtil.isEmpty(filePath) == true) {
	            	return;
	            }
	            
	            // The PDF is written in a background Job so the window stays responsive; it uses
	            // the project and path captured when the button was clicked.
	            new Job("Create Pdf") {
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						// A report that could not be written is reported to the user as an error.
						if (!iTextManager3.createPdf(project, filePath)) {
							// Job code runs off the display thread, so the error dialog is posted
							// through asyncExec; the localized message has the file path inserted
							// by MessageFormat.
							Display.getDefault().asyncExec(() -> MessageDialog.openError(null, CaptionUtil.getCaption("growatt.dialog.error.info"),
									MessageFormat.format(CaptionUtil.getCaption("growatt.pdf.message.write.fail"), filePath)));
							return Status.CANCEL_STATUS;
						}
						return Status.OK_STATUS;
					}
	            }.schedule();
			}
		});
		
		return comp;
	}
	
	private void createWarnControl(Composite parent) {
		// The box takes the extra vertical space and aligns to the bottom, keeping the wrapping
		// warning text below the other groups.
		GridData textData = new GridData(SWT.FILL, SWT.BOTTOM, false, true);
		textData.horizontalSpan = 3;
		warnText = new Text(parent, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
		warnText.setLayoutData(textData);
		warnText.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
	}

	public CTabItem getTabItem() {
		return tabItem;
	}

	public void setTabItem(CTabItem tabItem) {
		this.tabItem = tabItem;
	}
	
	@Override
	protected void refreshData(int flag) {
		System.out.println("result tab");
	}
}
