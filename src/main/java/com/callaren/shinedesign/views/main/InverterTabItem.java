/*
 * Builds an SWT tab for choosing an inverter series and model, editing system counts and reviewing
 * a two-column check list for the current project. Listeners write edits into the project's
 * inverter page, system configuration and demo trackers, then call calculate. Its UI job copies
 * derived values back into read-only fields and ends in checkResult, which colors rows from the
 * page's warning and error notices. The fillData and calculate flags mark programmatic widget
 * updates, so listeners fired by them skip write-backs and start no new calculation.
 * Inverter-change events redraw the picture, and database-update events rebuild the series list.
 */
package com.callaren.shinedesign.views.main;

import com.callaren.shinedesign.Activator;
import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.notice.NOTICE_TYPE;
import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.beans.project.inverter.CheckList;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.inverter.InverterPage;
import com.callaren.shinedesign.beans.project.inverter.SysConfig;
import com.callaren.shinedesign.beans.project.inverter.ToolTip;
import com.callaren.shinedesign.beans.project.inverter.Tracker;
import com.callaren.shinedesign.beans.project.inverter.demo.DemoData;
import com.callaren.shinedesign.beans.project.inverter.demo.DemoTracker;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.beans.project.station.Temperature;
import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.dialogs.filter.InverterFilterDialog;
import com.callaren.shinedesign.dialogs.filter.ModuleFilterDialog;
import com.callaren.shinedesign.listeners.DbUpdatedListener;
import com.callaren.shinedesign.listeners.InverterChangedListener;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.views.LTool;
import com.callaren.shinedesign.views.component.ArrowTextForm;
import com.callaren.shinedesign.views.component.ArrowTextGrid;
import com.callaren.shinedesign.views.overview.SystemInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.progress.UIJob;

/**
 * The constructor registers this tab as an inverter-changed listener. So the event it fires from
 * its own inverter combo comes back to inverterChanged and updates the picture and tooltip.
 */
public class InverterTabItem extends AbstractTabItem implements
		InverterChangedListener, DbUpdatedListener {

	/**
	 * Series selector. Item 0 is the localized placeholder, and real series follow from index 1,
	 * as filled by fillSeriesCombo.
	 */
	private Combo	seriesCombo;

	/**
	 * Model selector for the chosen series. Item 0 is a placeholder, and the combo data holds a
	 * map from inverter name to item index, rebuilt by the series listener.
	 */
	private Combo	inverterCombo;

	/**
	 * Shows the selected inverter's picture. The Image to draw is kept in the canvas data by
	 * inverterChanged and read by the paint listener.
	 */
	private Canvas	inverterCanvas;

	/**
	 * Read-only system figures that calculate fills from the system configuration and
	 * clearSysConfigText blanks.
	 */
	private Text			panelNumFactText;
	private Text			stationRatingPowerText;
	private Text			stationSurfaceText;

	/**
	 * Editable inverter count. For user edits, its listener stores the value in the system
	 * configuration and recalculates.
	 */
	private ArrowTextForm	inverterNumText;

	private Text			powerRatingText;
	private ArrowTextForm	powerFactorText;
	private Text			activePowerText;

	/**
	 * Check box that enables the percent-rule field. Its caption embeds the current percentage,
	 * which is 70 when no configuration is available.
	 */
	private Button			percentRuleButton;
	private ArrowTextForm	percentRuleText;

	/**
	 * Check-list title and status button, colored by checkResult from the overall check-list
	 * result.
	 */
	private CLabel			checkLabel;
	private Button			checkButton;

	/**
	 * Column headers for the two trackers. Each is colored from that tracker's result.
	 */
	private CLabel			tracker1Label;
	private CLabel			tracker2Label;

	/**
	 * Rows of the check grid come in threes: a caption label and one widget for each tracker
	 * column, suffixed _1 and _2. The string and panel counts are the only editable rows.
	 */
	private CLabel			stringNumLabel;
	private ArrowTextGrid	stringNumText_1;
	private ArrowTextGrid	stringNumText_2;

	private CLabel			panelNumLabel;
	private ArrowTextGrid	panelNumText_1;
	private ArrowTextGrid	panelNumText_2;

	private CLabel	manufacturerLabel;
	private Text	manufacturerText_1;
	private Text	manufacturerText_2;

	private CLabel	panelTypeLabel;
	private Text	panelTypeText_1;
	private Text	panelTypeText_2;

	/**
	 * Opens the module filter. It is enabled only when the chosen inverter has more than one
	 * tracker.
	 */
	private Button	panelTypeFilterButton;

	private CLabel	inputPowerLabel;
	private Text	inputPowerText_1;
	private Text	inputPowerText_2;

	private CLabel	minMppVLabel;
	private Text	minMppVText_1;
	private Text	minMppVText_2;

	private CLabel	designMppVLabel;
	private Text	designMppVText_1;
	private Text	designMppVText_2;

	private CLabel	maxMppVLabel;
	private Text	maxMppVText_1;
	private Text	maxMppVText_2;

	private CLabel	minMppVInverterLabel;
	private Text	minMppVInverterText_1;
	private Text	minMppVInverterText_2;

	private CLabel	minOpenVLabel;
	private Text	minOpenVText_1;
	private Text	minOpenVText_2;

	private CLabel	maxAllowedDCVLabel;
	private Text	maxAllowedDCVText_1;
	private Text	maxAllowedDCVText_2;

	private CLabel	maxAOfPvLabel;
	private Text	maxAOfPvText_1;
	private Text	maxAOfPvText_2;

	private CLabel	maxDCAAllowedLabel;
	private Text	maxDCAAllowedText_1;
	private Text	maxDCAAllowedText_2;

	/**
	 * Single-value row for the power rate, colored by the P_RATE notices and shared by both
	 * trackers.
	 */
	private CLabel	pRateLabel;
	private Text	pRateText;


	/**
	 * Captions that refreshLanguage rewrites on every language change.
	 */
	private CLabel	inverterTypeLabel;
	private CLabel	seriesLabel;
	private CLabel	typeLabel;
	private Button	inverterButton;
	private CLabel	systemLabel;
	private CLabel	factPanelLabel;
	private CLabel	ratePowerLabel;
	private CLabel	activePowerLabel;
	private CLabel	surfaceLabel;
	private CLabel	inverterNumberLabel;
	private CLabel	powerRatingLabel;
	private CLabel	powerFactorLabel;

	private Composite	inverterComp;

	/**
	 * The control tree is built before the listeners are registered, because both callbacks touch
	 * the widgets it creates.
	 */
	InverterTabItem(CTabFolder parent) {
		tabItem = new CTabItem(parent, SWT.NONE);
		tabItem.setControl(createControl(parent));
		// The title image key depends on the locale that is current at construction.
		setTitleImage("page_inverter_" + ResourceManager.getCurrentLocale());
		ListenerManager.addInverterChangedListener(this);
		ListenerManager.addDbUpdatedListener(this);
	}

	/**
	 * Rebuilds the series list after a database change with fillData set, so the placeholder
	 * selection does not clear the page; fillData then refills the tab from the current project.
	 */
	public void dbUpdated() {
		fillData = true;
		// Emptying the combo first drops series that no longer exist. fillSeriesCombo then re-adds
		// the placeholder and selects it.
		seriesCombo.removeAll();
		fillSeriesCombo();
		fillData = false;
		fillData(ProjectManager.getCurrentProject().getInverterPage());
	}

	/**
	 * Loads widgets from a saved inverter page with fillData raised, so the listeners fired by
	 * these selections and setText calls do not mark the page dirty. The series is selected first
	 * because the series listener, run by that selection, rebuilds the inverter combo and its name
	 * map, which the model lookup below reads. With an empty series the combos are left as they
	 * are, but the three system fields are still refreshed.
	 */
	public void fillData(AbstractPage page) {
		if (page == null || !(page instanceof InverterPage)) {
			return;
		}
		InverterPage inverterPage = (InverterPage) page;
		fillData = true;
		String series = inverterPage.getSeries();
		if (!CaptionUtil.isEmpty(series)) {
			seriesCombo.select(DbDataManager.getSeriesSelectIndex(series));
			Inverter inverter = inverterPage.getInverter();
			if (inverter != null) {
				// the combo data maps inverter names to their item index
				HashMap<String, Integer> indexMap = (HashMap<String, Integer>) inverterCombo
						.getData();
				// The map index counts from 1, because item 0 of the inverter combo is the default
				// placeholder entry.
				// An inverter missing from the series list leaves the combo on its placeholder.
				Integer inverterNameIndex = indexMap == null ? null : indexMap.get(inverter.getName());
				if (inverterNameIndex != null) {
					// This selection fires the inverter listener. With fillData set, that listener
					// assigns the inverter and queues a calculation without marking the page
					// dirty.
					inverterCombo.select(inverterNameIndex);
				}
			}
		}
		// The three editable system fields are loaded under fillData, so their listeners store
		// nothing back into the configuration.
		inverterNumText.setText(inverterPage.getSysConfig().getInverterNum());
		powerFactorText.setText(inverterPage.getSysConfig().getPowerFactor());
		percentRuleText.setText(inverterPage.getSysConfig().getPercentRule());
		fillData = false;
	}

	/**
	 * Resets every widget with fillData raised. The series combo returns to its placeholder, and
	 * because fillData is set, the series listener empties the inverter combo but returns before
	 * clearing the page's series and inverter. Only the view is blanked, not the model.
	 */
	public void clearData() {
		fillData = true;
		seriesCombo.select(0);
		clearSysConfigText();
		stringNumText_1.clearText();
		panelNumText_1.clearText();
		stringNumText_2.clearText();
		panelNumText_2.clearText();
		clearTracker1Text();
		clearTracker2Text();
		pRateText.setText("");
		fillData = false;
	}

	/**
	 * Blanks the system-configuration outputs and the three editable fields.
	 */
	private void clearSysConfigText() {
		panelNumFactText.setText("");
		stationRatingPowerText.setText("");
		stationSurfaceText.setText("");
		inverterNumText.clearText();
		powerRatingText.setText("");
		powerFactorText.clearText();
		activePowerText.setText("");
		percentRuleText.clearText();
	}

	/**
	 * Blanks every computed field in the first tracker column. The string and panel counts are
	 * cleared separately by their own widgets.
	 */
	private void clearTracker1Text() {
		manufacturerText_1.setText("");
		panelTypeText_1.setText("");
		inputPowerText_1.setText("");
		minMppVText_1.setText("");
		designMppVText_1.setText("");
		maxMppVText_1.setText("");
		minMppVInverterText_1.setText("");
		minOpenVText_1.setText("");
		maxAllowedDCVText_1.setText("");
		maxAOfPvText_1.setText("");
		maxDCAAllowedText_1.setText("");
	}

	/**
	 * Blanks every computed field in the second tracker column, the same set as clearTracker1Text.
	 */
	private void clearTracker2Text() {
		manufacturerText_2.setText("");
		panelTypeText_2.setText("");
		inputPowerText_2.setText("");
		minMppVText_2.setText("");
		designMppVText_2.setText("");
		maxMppVText_2.setText("");
		minMppVInverterText_2.setText("");
		minOpenVText_2.setText("");
		maxAllowedDCVText_2.setText("");
		maxAOfPvText_2.setText("");
		maxDCAAllowedText_2.setText("");
	}

	/**
	 * Schedules the recalculation as a UIJob, so it runs later on the UI thread rather than inside
	 * the caller; several edits can therefore queue several jobs. checkNotice decides whether the
	 * page's notices are rechecked before coloring. If the station module has no panel or no
	 * inverter is selected, the job blanks and disables the tab and returns CANCEL_STATUS.
	 * Otherwise it refills every output, colors the check list and returns OK_STATUS.
	 */
	public void calculate(boolean checkNotice) {
		new UIJob("Calculate") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// Raised for the whole job, so the modify listeners fired by the setText calls
				// below neither write the values back nor schedule another calculation.
				calculate = true;
				// Temperature captions are refreshed on every run, so they follow the station
				// page's current temperatures.
				setTempLabel();
				Project project = ProjectManager.getCurrentProject();
				Panel panel = project.getStationPage().getModule().getPanel();
				InverterPage inverterPage = project.getInverterPage();
				Inverter inverter = inverterPage.getInverter();
				if (panel == null || inverter == null) {
					clearSysConfigText();
					initLabelColor();
					inverterNumText.setEnabled(false);
					powerFactorText.setEnabled(false);
					percentRuleText.setEnabled(false);
					// setSelection sends no SWT selection event, so the percent-rule listener does
					// not run. The caption falls back to the default of 70 percent.
					percentRuleButton.setSelection(false);
					percentRuleButton.setText(Tool.formatIntText("growatt.view.inverter.label.inverter.percent.rule", 70));
					stringNumText_1.setEnabled(false);
					stringNumText_2.setEnabled(false);
					stringNumText_1.clearText();
					panelNumText_1.clearText();
					stringNumText_2.clearText();
					panelNumText_2.clearText();
					clearTracker1Text();
					clearTracker2Text();
					pRateText.setText("");
					// Clearing the check list and the project's derived data leaves no earlier
					// result behind. initLabelColor above has already reset the colors.
					inverterPage.getCheckList().clear();
					project.clearData();
					if (checkNotice) {
						inverterPage.checkNotices();
					}
					// Lowered on both exits, so later user edits are handled again.
					calculate = false;
					return Status.CANCEL_STATUS;
				} else {
					inverterNumText.setEnabled(true);
					powerFactorText.setEnabled(true);
					stringNumText_1.setEnabled(true);
					stringNumText_2.setEnabled(true);
					SysConfig sysConfig = inverterPage.getSysConfig(true);
					panelNumFactText.setText(String.valueOf(sysConfig.getPanelNumFact()));
					stationRatingPowerText.setText(sysConfig.getNominalPowerText());
					stationSurfaceText.setText(sysConfig.getSurfaceStationText());
					powerRatingText.setText(sysConfig.getPowerRatingStationText());
					activePowerText.setText(sysConfig.getActivePowerText());
					inverterNumText.setText(sysConfig.getInverterNum());
					powerFactorText.setText(sysConfig.getPowerFactor());
					percentRuleButton.setSelection(sysConfig.isPercentRule());
					percentRuleText.setEnabled(sysConfig.isPercentRule());
					percentRuleText.setText(sysConfig.getPercentRule());
					percentRuleButton.setText(Tool.formatIntText("growatt.view.inverter.label.inverter.percent.rule", sysConfig.getPercentRule()));
					// fillCheckList must run before the trackers are read, because the check list
					// it fills supplies every value written below.
					inverterPage.fillCheckList();
					CheckList checkList = inverterPage.getCheckList();
					Tracker tracker1 = checkList.getTracker1();
					Tracker tracker2 = checkList.getTracker2();
					int stringNum_1 = tracker1.getStringNum();
					stringNumText_1.setText(stringNum_1);
					// Column 1 is filled whenever it has at least one string. Column 2 below also
					// requires a positive panel count.
					if (stringNum_1 > 0) {
						panelNumText_1.setText(tracker1.getPanelNString());
						Panel panel1 = tracker1.getPanel();
						if (panel1 != null) {
							manufacturerText_1.setText(panel1.getCompany());
							panelTypeText_1.setText(panel1.getName());
						}
						inputPowerText_1.setText((tracker1.getStringInputPowerText()));
						minMppVText_1.setText(tracker1.getMinTempMppVoltageText());
						designMppVText_1.setText(tracker1.getDesignTempMppVoltageText());
						maxMppVText_1.setText(tracker1.getMaxTempMppVoltageText());
						minMppVInverterText_1.setText(tracker1.getMinMppVoltageText());
						minOpenVText_1.setText(tracker1.getMinTempOCVoltageText());
						maxAllowedDCVText_1.setText(tracker1.getMaxAllowedDCVoltageText());
						maxAOfPvText_1.setText(tracker1.getMaxAOfPvText());
						maxDCAAllowedText_1.setText(tracker1.getMaxDCAPermittedText());
					} else {
						panelNumText_1.clearText();
						clearTracker1Text();
					}
					// A single-tracker inverter disables the second string count and the module
					// filter. For example, getTrackerNum() of 1 gives false and 2 gives true.
					boolean doubleTracker = inverter.getTrackerNum() > 1;
					stringNumText_2.setEnabled(doubleTracker);
					panelTypeFilterButton.setEnabled(doubleTracker);
					int stringNum_2 = tracker2.getStringNum();
					stringNumText_2.setText(stringNum_2);
					int panelNString_2 = tracker2.getPanelNString();
					panelNumText_2.setText(panelNString_2);
					// Column 2 shows values only when both its string count and its panels per
					// string are positive. For example, 3 strings with 0 panels blanks the column.
					if (stringNum_2 <= 0 || panelNString_2 <= 0) {
						clearTracker2Text();
					} else {
						Panel panel2 = tracker2.getPanel();
						if (panel2 != null) {
							manufacturerText_2.setText(panel2.getCompany());
							panelTypeText_2.setText(panel2.getName());
						}
						inputPowerText_2.setText((tracker2.getStringInputPowerText()));
						minMppVText_2.setText(tracker2.getMinTempMppVoltageText());
						designMppVText_2.setText(tracker2.getDesignTempMppVoltageText());
						maxMppVText_2.setText(tracker2.getMaxTempMppVoltageText());
						minMppVInverterText_2.setText(tracker2.getMinMppVoltageText());
						minOpenVText_2.setText(tracker2.getMinTempOCVoltageText());
						maxAllowedDCVText_2.setText(tracker2.getMaxAllowedDCVoltageText());
						maxAOfPvText_2.setText(tracker2.getMaxAOfPvText());
						maxDCAAllowedText_2.setText(tracker2.getMaxDCAPermittedText());
					}
					// The power rate is a check-list value, shown once for both trackers.
					pRateText.setText(checkList.getpRateText());
					if (checkNotice) {
						inverterPage.checkNotices();
					}
					// checkResult runs after checkNotices. When checkNotice is true, it therefore
					// colors from the notices just computed.
					calculate = false;
					checkResult();
					return Status.OK_STATUS;
				}

			}
		}.schedule();
	}

	/**
	 * Colors the check list from the inverter page's notices. All colors are reset first, and an
	 * empty check list stops there and stays white. Otherwise the check list and tracker 1 start
	 * at OK, and tracker 2 starts at OK or at null when it is empty. showColor then adjusts them
	 * notice by notice. Warnings are applied before errors, so when both touch the same tracker or
	 * the whole list, the error's setResult call is the last one made.
	 */
	public void checkResult() {
		Project project = ProjectManager.getCurrentProject();
		Set<NOTICE> warnNoticeSet = project.getNoticeByPage(PAGE.INVERTER,NOTICE_TYPE.WARN);
		Set<NOTICE> errorNoticeSet = project.getNoticeByPage(PAGE.INVERTER,
				NOTICE_TYPE.ERROR);
		// The missing-inverter error has no case in showColor, so it is dropped from the set
		// before the loop.
		errorNoticeSet.remove(NOTICE.NO_INVERTER_SELECTED);
		initLabelColor();
		CheckList checkList = project.getInverterPage()
				.getCheckList();
		if (checkList.isEmpty()) {
			return;
		}
		checkList.setResult(RESULT.OK);
		Tracker tracker1 = checkList.getTracker1();
		tracker1.setResult(RESULT.OK);
		Tracker tracker2 = checkList.getTracker2();
		if (tracker2.isEmpty()) {
			tracker2.setResult(null);
		} else {
			tracker2.setResult(RESULT.OK);
		}
		if (warnNoticeSet.isEmpty() == false) {
			for (NOTICE notice : warnNoticeSet) {
				showColor(notice, tracker1, tracker2, checkList);
			}
		}
		if (errorNoticeSet.isEmpty() == false) {
			for (NOTICE notice : errorNoticeSet) {
				showColor(notice, tracker1, tracker2, checkList);
			}
		}
		// Header, title and button colors are set only after every notice has been applied, so
		// they show the final results.
		LTool.setCLabelColor(tracker1Label,
				LTool.getColorByResult(tracker1.getResult()));
		LTool.setCLabelColor(tracker2Label,
				LTool.getColorByResult(tracker2.getResult()));
		RESULT checkListResult = checkList.getResult();
		Color checkListColor = LTool.getColorByResult(checkListResult);
		LTool.changeTitleLabelColor(checkLabel, checkListColor, true);
		checkButton.setBackground(checkListColor);
		checkButton.setImage(LTool.getImageByResult(checkListResult));
	}

	/**
	 * Paints one notice's row with the notice type's color and records the type's result. Notices
	 * ending in _1 or _2 touch one column and set that tracker's result. INPUT_POWER_WARN,
	 * INPUT_POWER_ERROR, SHORT_I_125 and the P_RATE group touch both columns or the single
	 * power-rate row, and set the check list's result instead. Row captions are shared by both
	 * columns, so a caption keeps the color of the last notice applied to it. Notices not listed
	 * change nothing.
	 */
	private void showColor(NOTICE notice, Tracker tracker1, Tracker tracker2,
			CheckList checkList) {
		NOTICE_TYPE noticeType = notice.getNoticeType();
		Color color = noticeType.getColor();
		RESULT result = noticeType.getResultType();
		switch (notice) {
		case INPUT_POWER_WARN_1:
		case INPUT_POWER_ERROR_1:
			LTool.setCLabelColor(inputPowerLabel, color);
			inputPowerText_1.setForeground(color);
			tracker1.setResult(result);
			break;
		case INPUT_POWER_WARN_2:
		case INPUT_POWER_ERROR_2:
			LTool.setCLabelColor(inputPowerLabel, color);
			inputPowerText_2.setForeground(color);
			tracker2.setResult(result);
			break;
		case INPUT_POWER_WARN:
		case INPUT_POWER_ERROR:
			LTool.setCLabelColor(inputPowerLabel, color);
			inputPowerText_1.setForeground(color);
			inputPowerText_2.setForeground(color);
			checkList.setResult(result);
			break;
		case MIN_MPP_WARN_1:
		case MIN_MPP_ERROR_1:
			LTool.setCLabelColor(minMppVLabel, color);
			minMppVText_1.setForeground(color);
			tracker1.setResult(result);
			break;
		case DESIGN_MPP_WARN_1:
		case DESIGN_MPP_ERROR_1:
			LTool.setCLabelColor(designMppVLabel, color);
			designMppVText_1.setForeground(color);
			tracker1.setResult(result);
			break;
		case MAX_MPP_WARN_1:
		case MAX_MPP_ERROR_1:
			LTool.setCLabelColor(maxMppVLabel, color);
			maxMppVText_1.setForeground(color);
			tracker1.setResult(result);
			break;
		case MIN_MPP_WARN_2:
		case MIN_MPP_ERROR_2:
			LTool.setCLabelColor(minMppVLabel, color);
			minMppVText_2.setForeground(color);
			tracker2.setResult(result);
			break;
		case DESIGN_MPP_WARN_2:
		case DESIGN_MPP_ERROR_2:
			LTool.setCLabelColor(designMppVLabel, color);
			designMppVText_2.setForeground(color);
			tracker2.setResult(result);
			break;
		case MAX_MPP_WARN_2:
		case MAX_MPP_ERROR_2:
			LTool.setCLabelColor(maxMppVLabel, color);
			maxMppVText_2.setForeground(color);
			tracker2.setResult(result);
			break;
		case VOC_WARN_1:
		case VOC_ERROR_1:
			LTool.setCLabelColor(minOpenVLabel, color);
			minOpenVText_1.setForeground(color);
			tracker1.setResult(result);
			break;
		case VOC_WARN_2:
		case VOC_ERROR_2:
			LTool.setCLabelColor(minOpenVLabel, color);
			minOpenVText_2.setForeground(color);
			tracker2.setResult(result);
			break;
		case IDC_WARN_1:
		case IDC_ERROR_1:
			LTool.setCLabelColor(maxAOfPvLabel, color);
			maxAOfPvText_1.setForeground(color);
			tracker1.setResult(result);
			break;
		// SHORT_I_125 colors the allowed-DC-current row in both columns and sets the check list's
		// result rather than a tracker's.
		case SHORT_I_125:
			LTool.setCLabelColor(maxDCAAllowedLabel, color);
			maxDCAAllowedText_1.setForeground(color);
			maxDCAAllowedText_2.setForeground(color);
			checkList.setResult(result);
			break;
		case IDC_WARN_2:
		case IDC_ERROR_2:
			LTool.setCLabelColor(maxAOfPvLabel, color);
			maxAOfPvText_2.setForeground(color);
			tracker2.setResult(result);
			break;
		// Every power-rate notice, low or high, with or without the EURO suffix, maps to the
		// single pRate row.
		case P_RATE_LOW_WARN:
		case P_RATE_LOW_WARN_EURO:
		case P_RATE_LOW_ERROR:
		case P_RATE_LOW_ERROR_EURO:
		case P_RATE_HIGH_ERROR_EURO_RULE:
		case P_RATE_HIGH_WARN:
		case P_RATE_HIGH_WARN_EURO:
		case P_RATE_HIGH_ERROR:
		case P_RATE_HIGH_ERROR_EURO:
			LTool.setCLabelColor(pRateLabel, color);
			pRateText.setForeground(color);
			checkList.setResult(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns every colored widget to its neutral state: white title and button with the blank
	 * image, caption colors through the one-argument setCLabelColor, and black value text. It must
	 * cover every widget that showColor can color, or a color from an earlier result would survive
	 * a recalculation.
	 */
	private void initLabelColor() {
		LTool.changeTitleLabelColor(checkLabel, LTool.COLOR_WHITE, true);
		checkButton.setBackground(LTool.COLOR_WHITE);
		checkButton.setImage(ImageUtil.getImage("blank"));
		LTool.setCLabelColor(tracker1Label);
		LTool.setCLabelColor(tracker2Label);
		LTool.setCLabelColor(inputPowerLabel);
		inputPowerText_1.setForeground(LTool.COLOR_BLACK);
		inputPowerText_2.setForeground(LTool.COLOR_BLACK);
		LTool.setCLabelColor(minMppVLabel);
		minMppVText_1.setForeground(LTool.COLOR_BLACK);
		minMppVText_2.setForeground(LTool.COLOR_BLACK);
		LTool.setCLabelColor(designMppVLabel);
		designMppVText_1.setForeground(LTool.COLOR_BLACK);
		designMppVText_2.setForeground(LTool.COLOR_BLACK);
		LTool.setCLabelColor(maxMppVLabel);
		maxMppVText_1.setForeground(LTool.COLOR_BLACK);
		maxMppVText_2.setForeground(LTool.COLOR_BLACK);
		LTool.setCLabelColor(minOpenVLabel);
		minOpenVText_1.setForeground(LTool.COLOR_BLACK);
		minOpenVText_2.setForeground(LTool.COLOR_BLACK);
		LTool.setCLabelColor(maxAOfPvLabel);
		maxAOfPvText_1.setForeground(LTool.COLOR_BLACK);
		maxAOfPvText_2.setForeground(LTool.COLOR_BLACK);
		LTool.setCLabelColor(maxDCAAllowedLabel);
		maxDCAAllowedText_1.setForeground(LTool.COLOR_BLACK);
		maxDCAAllowedText_2.setForeground(LTool.COLOR_BLACK);
		LTool.setCLabelColor(pRateLabel);
		pRateText.setForeground(LTool.COLOR_BLACK);
	}

	/**
	 * Reapplies captions in the current locale. This includes the temperature captions through
	 * setTempLabel, the percent-rule caption with the stored percentage, and the canvas tooltip.
	 * It also runs once from createControl, before any tab data has been loaded.
	 */
	public void refreshLanguage() {
		inverterTypeLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.title.inverter.type"));
		seriesLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.inverter.series"));
		typeLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.inverter.type"));
		inverterButton.setText(CaptionUtil.getCaption("growatt.view.common.button.filter"));
		systemLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.title.system.conf"));
		factPanelLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.panel.fact"));
		ratePowerLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.pv.rate.power"));
		surfaceLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.pv.surface"));
		inverterNumberLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.inverter.number"));
		powerRatingLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.inverter.rate.power"));
		activePowerLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.inverter.active.power"));
		powerFactorLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.inverter.pf"));
		checkLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.title.check.list"));
		tracker1Label.setText(CaptionUtil.getCaption("growatt.view.inverter.label.tracker1"));
		tracker2Label.setText(CaptionUtil.getCaption("growatt.view.inverter.label.tracker2"));
		stringNumLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.string.number"));
		panelNumLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.panel.number.string"));
		manufacturerLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.manufacturer"));
		panelTypeLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.panel.type"));
		panelTypeFilterButton.setText(CaptionUtil.getCaption("growatt.view.common.button.filter"));
		inputPowerLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.input.power"));
		setTempLabel();
		minMppVInverterLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.mpp.voltage.min"));
		maxAllowedDCVLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.allow.dc.voltage.max"));
		maxAOfPvLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.pv.current.max"));
		maxDCAAllowedLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.allow.dc.current.max"));
		pRateLabel.setText(CaptionUtil.getCaption("growatt.view.inverter.label.power.rate"));
		// Without a project, the percent-rule caption uses the default of 70. With a project but
		// no inverter page, the caption is left as it was.
		Project project = ProjectManager.getCurrentProject();
		if(project != null){
			InverterPage inverterPage = project.getInverterPage();
			if(inverterPage != null){
				SysConfig sysConfig = inverterPage.getSysConfig();
				percentRuleButton.setText(Tool.formatIntText("growatt.view.inverter.label.inverter.percent.rule",sysConfig.getPercentRule()));
			}
		}else{
			percentRuleButton.setText(Tool.formatIntText("growatt.view.inverter.label.inverter.percent.rule",70));
		}
		if(project != null){
			setInverterCanvasToolTipText(project.getInverterPage()
					.getInverter());
		}
		// Only the placeholders at index 0 are retranslated; series and model names come from the
		// database and stay as they are. Both combo listeners return while refreshingLanguage is
		// raised.
		refreshingLanguage = true;
		// The count checks keep setItem(0) from being called on an empty combo, which SWT rejects.
		if (seriesCombo.getItemCount() > 0) {
			seriesCombo.setItem(0, CaptionUtil.getCaption("growatt.view.inverter.item.series.default"));
		}
		if (inverterCombo.getItemCount() > 0) {
			inverterCombo.setItem(0, CaptionUtil.getCaption("growatt.view.inverter.item.type.default"));
		}
		refreshingLanguage = false;
	}

	/**
	 * The outer grid has two columns. The inverter part takes column 1 of row 1, the check part
	 * spans two rows in column 2, and the system part falls into column 1 of row 2.
	 * refreshLanguage runs last because it sets text on labels created by all three parts.
	 */
	private Composite createControl(Composite parent) {
		inverterComp = new Composite(parent, SWT.NONE);
		GridLayout compLayout = new GridLayout(2, false);
		compLayout.marginHeight = 0;
		compLayout.horizontalSpacing = 10;
		inverterComp.setLayout(compLayout);
		createInverterPart(inverterComp);
		createCheckPart(inverterComp);
		createSystemConfigPart(inverterComp);
		refreshLanguage();
		return inverterComp;
	}

	/**
	 * Adds the placeholder at index 0 and selects it, then appends the database series from index
	 * 1; a null list leaves only the placeholder. A refill must follow removeAll, as in dbUpdated,
	 * or a second placeholder is added.
	 */
	private void fillSeriesCombo() {
		seriesCombo.add(CaptionUtil.getCaption("growatt.view.inverter.item.series.default"));
		seriesCombo.select(0);
		List<String> seriesList = DbDataManager.getSeriesList();
		if (seriesList != null) {
			for (String series : seriesList) {
				seriesCombo.add(series);
			}
		}
	}

	/**
	 * Lays out a three-column grid. A title spans all columns; the series row's combo spans two
	 * columns; the model row has its filter button in the third column; and a canvas 150 pixels
	 * high spans all three.
	 */
	private void createInverterPart(Composite parent) {
		GridData inverterPartData = new GridData(SWT.FILL, SWT.TOP, false, false);
		Composite inverterPart = new Composite(parent, SWT.NONE);
		inverterPart.setLayoutData(inverterPartData);
		GridLayout inverterPartLayout = new GridLayout(3, false);
		inverterPartLayout.marginWidth = 0;
		inverterPart.setLayout(inverterPartLayout);
		inverterTypeLabel = new CLabel(inverterPart, SWT.SHADOW_OUT);
		LTool.createTitleLabel(inverterTypeLabel, 3);
		seriesLabel = new CLabel(inverterPart, SWT.SHADOW_OUT);
		LTool.setCLabelColor(seriesLabel);
		GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
		comboData.horizontalSpan = 2;
		seriesCombo = new Combo(inverterPart, SWT.READ_ONLY);
		seriesCombo.setLayoutData(comboData);
		fillSeriesCombo();
		seriesCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// setItem on entry 0 during a language refresh fires this listener.
				// refreshingLanguage makes it return so the series and inverter are left alone.
				if (refreshingLanguage || isLateEvent(seriesCombo)) {
					return;
				}
				// User changes mark the page dirty; selections made while loading or clearing do
				// not.
				if (fillData == false) {
					ProjectManager.getCurrentProject().getInverterPage()
							.setDirty(true);
				}
				// The model list depends on the series, so it is emptied and its name map dropped
				// before anything else.
				inverterCombo.removeAll();
				inverterCombo.setData(null);
				// A real series rebuilds the model combo. For example, a list [A, B] gives items
				// [placeholder, A, B] and a map A→1, B→2, so combo index i matches list index i -
				// 1. A name listed twice keeps only its last index in the map.
				if (seriesCombo.getSelectionIndex() != 0) {
					String series = seriesCombo.getText();
					Project currentProject = ProjectManager.getCurrentProject();
					if (currentProject != null) {
						InverterPage inverterPage = currentProject
								.getInverterPage();
						inverterPage.setSeries(series);
						inverterCombo.add(CaptionUtil.getCaption("growatt.view.inverter.item.type.default"));
						inverterCombo.select(0);
						List<Inverter> inverterList = DbManager.getDb()
								.getInverterList(series);
						// The page keeps the same list that filled the combo, and the inverter
						// listener indexes it with the selection minus 1.
						inverterPage.setInverterList(inverterList);
						if (inverterList != null) {
							HashMap<String, Integer> inverterMap = new HashMap<String, Integer>();
							int index = 1;
							for (Inverter inverter : inverterList) {
								inverterCombo.add(inverter.getName());
								inverterMap.put(inverter.getName(), index++);
							}
							inverterCombo.setData(inverterMap);
						}
					}
				} else {
					// Returning to the placeholder clears the page's series and inverter only for
					// user changes. Loading and clearing keep the model intact.
					if (fillData == true) {
						return;
					}
					Project currentProject = ProjectManager.getCurrentProject();
					if (currentProject != null) {
						InverterPage inverterPage = currentProject
								.getInverterPage();
						inverterPage.setSeries(null);
						inverterPage.setInverter(null);
					}
				}
			}
		});
		typeLabel = new CLabel(inverterPart, SWT.SHADOW_OUT);
		LTool.setCLabelColor(typeLabel);
		inverterCombo = new Combo(inverterPart, SWT.READ_ONLY);
		inverterCombo.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,
				true, false));
		inverterCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A selection above 0 is a real model. Index 0 is the placeholder, and -1 means
				// nothing is selected, as right after removeAll.
				if (refreshingLanguage || isLateEvent(inverterCombo)) {
					return;
				}
				Project project = ProjectManager.getCurrentProject();
				InverterPage inverterPage = project.getInverterPage();
				int inverterSelectionIndex = inverterCombo
						.getSelectionIndex();
				if ( inverterSelectionIndex > 0) {
					// Combo index 2 yields getInverterList().get(1), matching the map built by the
					// series listener.
					Inverter inverter = inverterPage
							.getInverterList().get(inverterSelectionIndex - 1);
					inverterPage.setInverter(inverter);
					// The calculation is queued first; the inverter-changed event then updates
					// this tab's picture through inverterChanged and notifies every other
					// registered listener.
					calculate(true);
					ListenerManager.fireAllInverterChangedEvent(inverter);
				} else {
					// The null event clears the canvas picture. The page itself is cleared only
					// for a user pick of the placeholder, not for a selection of -1.
					ListenerManager.fireAllInverterChangedEvent(null);
					if(!fillData && inverterSelectionIndex == 0){
						inverterPage.setInverter(null);
						calculate(true);
					}
				}
				// For a user change, the page is marked dirty, the project's derived data is
				// cleared, and one more calculation job is queued after any scheduled above.
				if (fillData == false) {
					inverterPage.setDirty(true);
					ProjectManager.getCurrentProject().clearData();
					calculate(true);
				}
				// The overview is found by its view id in the active workbench page.
				IWorkbenchPage wbp =Activator.getDefault().getWorkbench()
			    .getActiveWorkbenchWindow().getActivePage();
				SystemInfoView systemInfoView = 
					(SystemInfoView)wbp.findView("com.callaren.shinedesign.views.overview.SystemInfoView");
				// the overview is only refreshed while it is open
				if (systemInfoView != null) {
					systemInfoView.refreshLanguage();
				}
				
			}
		});
		// After the filter dialog closes with OK, every listener is asked to refresh its current
		// page.
		inverterButton = new Button(inverterPart, SWT.NONE);
		inverterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				InverterFilterDialog dialog = new InverterFilterDialog(null);
				if (dialog.open() == InverterFilterDialog.OK) {
					ListenerManager.fireAllFreshCurrentPageEvent();
				}
			}
		});
		GridData canvasData = new GridData(GridData.FILL_HORIZONTAL);
		canvasData.horizontalSpan = 3;
		canvasData.heightHint = 150;
		inverterCanvas = new Canvas(inverterPart, SWT.BORDER);
		inverterCanvas.setLayoutData(canvasData);
		// Draws the image held in the canvas data at x 44, y 0. With no image, the canvas stays
		// blank.
		inverterCanvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				Image image = ((Image) inverterCanvas.getData());
				if (image != null) {
					e.gc.drawImage(image, 44, 0);
				}
			}
		});
	}

	/**
	 * Stores the picture looked up by the inverter's name in the canvas data, or null to blank it,
	 * then updates the tooltip and repaints. It also runs for events fired by this tab's own
	 * inverter combo.
	 */
	public void inverterChanged(Inverter inverter) {
		if (inverter == null) {
			inverterCanvas.setData(null);
		} else {
			inverterCanvas.setData(ImageUtil.getImage(inverter.getName()));
		}
		setInverterCanvasToolTipText(inverter);
		inverterCanvas.redraw();
	}

	/**
	 * Builds the tooltip from caption and value pairs; each value except the last ends in a
	 * newline. Efficiencies are stored as fractions and multiplied by 100 before formatting, so
	 * 0.975 becomes 97.5. Names ending in -US get the US efficiency caption, and all other names
	 * get the euro caption. A null inverter clears the tooltip.
	 */
	private void setInverterCanvasToolTipText(Inverter inverter) {
		if (inverter != null) {
			List<ToolTip> toolTipList = new ArrayList<ToolTip>();
			toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.nominal.ac.power"),
					inverter.getpNorm() + " W\n"));
			toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.nominal.ac.voltage"),
					inverter.getVacNorm() + " V\n"));
			toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.max.dc.current"),
					inverter.getIdcMpp() + " A\n"));
			toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.dc.short.current"),
					inverter.getIdcShort() + " A\n"));
			toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.nominal.dc.voltage"),
					inverter.getVdcNorm() + " V\n"));
			toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.max.dc.voltage"),
					inverter.getVdcMax() + " V\n"));
			// The name is trimmed first, so trailing spaces do not hide a -US suffix.
			String inverterName = inverter.getName().trim();
			if(inverterName != null && !inverterName.isEmpty()){
				if (inverterName.endsWith("-US")) {
					toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.us"),
							Tool.formatDouble1(inverter.geteEurope()*100.0) + " %\n"));
				} else {
					toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro"),
							Tool.formatDouble1(inverter.geteEurope()*100.0) + " %\n"));
				}
			}else{
				toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro"),
						Tool.formatDouble1(inverter.geteEurope()*100.0) + " %\n"));
			}
			toolTipList.add(new ToolTip(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.max"),
					Tool.formatDouble1(inverter.geteMax()*100.0) + " %"));
			// The value from getTableNumMax is computed over the whole list and passed to every
			// entry, so all entries are built with the same figure.
			int tableNumMax = ToolTip.getTableNumMax(toolTipList);
			String toolTipText = "";
			for (ToolTip toolTip : toolTipList) {
				toolTipText += toolTip.getToolTipText(tableNumMax);
			}
			inverterCanvas.setToolTipText(toolTipText);
		} else {
			inverterCanvas.setToolTipText("");
		}
	}

	/**
	 * Builds the check list: a title and status button, then a group with three equal columns,
	 * holding a caption plus tracker 1 plus tracker 2. An empty label fills the top-left cell, so
	 * the tracker headers sit over the value columns. The part spans two rows of the outer grid.
	 */
	private void createCheckPart(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		comp.setLayout(layout);
		GridData compData = new GridData(SWT.FILL, SWT.FILL, true, true);
		compData.verticalSpan = 2;
		comp.setLayoutData(compData);
		checkLabel = new CLabel(comp, SWT.SHADOW_OUT);
		LTool.createTitleLabelStatus(checkLabel, LTool.COLOR_WHITE, 1, true);
		GridData buttonData = new GridData(SWT.FILL, SWT.FILL, false, false);
		checkButton = new Button(comp, SWT.NONE);
		checkButton.setLayoutData(buttonData);
		Group checkGroup = new Group(comp, SWT.NONE);
		GridLayout checkGridLayout = new GridLayout(3, true);
		checkGridLayout.horizontalSpacing = 12;
		checkGroup.setLayout(checkGridLayout);
		GridData checkGroupData = new GridData(SWT.FILL, SWT.FILL, true, true);
		checkGroupData.horizontalSpan = 2;
		checkGroup.setLayoutData(checkGroupData);
		new Label(checkGroup, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		tracker1Label = new CLabel(checkGroup, SWT.CENTER | SWT.SHADOW_OUT);
		tracker1Label.setLayoutData(gridData);
		tracker2Label = new CLabel(checkGroup, SWT.CENTER | SWT.SHADOW_OUT);
		tracker2Label.setLayoutData(gridData);
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		labelData.widthHint = 180;
		stringNumLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		stringNumLabel.setLayoutData(labelData);
		LTool.setCLabelColor(stringNumLabel);
		// String count for tracker 1. Its listener enables the panel count only from 1 string
		// upward. For user edits, it stores the count in demo tracker 1, marks tracker 1 dirty and
		// recalculates. The calculation's own setText finds calculate raised and stops there.
		stringNumText_1 = new ArrowTextGrid(checkGroup, 0, 500, 0);
		stringNumText_1.setLayoutData(gridData);
		stringNumText_1.getTextComponent().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				int num = stringNumText_1.getIntData();
				panelNumText_1.setEnabled(num>=1);
				if (fillData == false && calculate == false) {
					InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
					DemoData demoData = inverterPage.getDemoData();
					demoData.getDemoTracker1().setStringN(num);
					inverterPage.getCheckList().getTracker1().setDirty(true);
					calculate(true);
				}
			}
		});
		
		// String count for tracker 2, whose demo tracker may not exist yet. Dropping below 1
		// removes demo tracker 2 and blanks its column, and the panel count is cleared under
		// fillData so its listener writes nothing into the removed tracker. A count of 1 or more
		// creates the tracker when it is missing and raises a zero panel count to 1.
		stringNumText_2 = new ArrowTextGrid(checkGroup, 0, 500, 0);
		stringNumText_2.setLayoutData(gridData);
		stringNumText_2.getTextComponent().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int num = stringNumText_2.getIntData();
				panelNumText_2.setEnabled(num>=1);
				if (fillData == false && calculate == false) {
					InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
					DemoData demoData = inverterPage.getDemoData();
					if(demoData == null){
						return;
					}
					if(num < 1){
						demoData.clearDemoTracker2();
						clearTracker2Text();
						fillData = true;
						panelNumText_2.clearText();
						fillData = false;
					} else {
						DemoTracker demoTracker2 = demoData.getDemoTracker2();
						if (demoTracker2 == null) {
							demoData.addDemoTracker2();
							demoTracker2 = demoData.getDemoTracker2();
						}
						demoTracker2.setStringN(num);
						// Example: strings go from 0 to 3 with a panel count of 0. Demo tracker 2
						// is created with 3 strings, then the panel count is set to 1, and its own
						// listener stores 1 panel per string before this listener queues its
						// calculation.
						if (stringNumText_2.getIntData() > 0 && panelNumText_2.getIntData() < 1) {
							panelNumText_2.setText(1);
						}
					}
					inverterPage.getCheckList().getTracker2().setDirty(true);
					calculate(true);
				}
			}
		});
		panelNumLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		panelNumLabel.setLayoutData(labelData);
		LTool.setCLabelColor(panelNumLabel);
		// Panels per string for tracker 1. Whenever there is at least one string, a value below 1
		// is raised to 1; for example, 2 strings with 0 panels becomes 1. User edits are stored in
		// demo tracker 1.
		panelNumText_1 = new ArrowTextGrid(checkGroup, 0, 1000, 0);
		panelNumText_1.setLayoutData(gridData);
		panelNumText_1.getTextComponent().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (stringNumText_1.getIntData() > 0 && panelNumText_1.getIntData() < 1) {
					panelNumText_1.setText(1);
				}
				int num = panelNumText_1.getIntData();
				if (fillData == false && calculate == false) {
					InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
					DemoData demoData = inverterPage.getDemoData();
					demoData.getDemoTracker1().setPanelNString(num);
					inverterPage.getCheckList().getTracker1().setDirty(true);
					calculate(true);
				}
			}
		});
		// Same rule for tracker 2; the value is written to demo tracker 2.
		panelNumText_2 = new ArrowTextGrid(checkGroup, 0, 1000, 0);
		panelNumText_2.setLayoutData(gridData);
		panelNumText_2.getTextComponent().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (stringNumText_2.getIntData() > 0 && panelNumText_2.getIntData() < 1) {
					panelNumText_2.setText(1);
				}
				int num = panelNumText_2.getIntData();
				if (fillData == false && calculate == false) {
					InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
					DemoData demoData = inverterPage.getDemoData();
					demoData.getDemoTracker2().setPanelNString(num);
					inverterPage.getCheckList().getTracker2().setDirty(true);
					calculate(true);
				}
			}
		});

		manufacturerLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		manufacturerLabel.setLayoutData(labelData);
		LTool.setCLabelColor(manufacturerLabel);
		manufacturerText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		manufacturerText_1.setLayoutData(gridData);
		manufacturerText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		manufacturerText_2.setLayoutData(gridData);
		panelTypeLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		panelTypeLabel.setLayoutData(labelData);
		LTool.setCLabelColor(panelTypeLabel);
		panelTypeText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		panelTypeText_1.setLayoutData(gridData);
		// The third cell of the panel-type row holds both the tracker 2 type and the module filter
		// button in a nested two-column composite, so the row still fills exactly three cells.
		Composite panelTypeComp2 = new Composite(checkGroup, SWT.NONE);
		GridData panelTypeComp2Data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		panelTypeComp2.setLayoutData(panelTypeComp2Data);
		GridLayout panelTypeComp2Layout = new GridLayout(2, false);
		panelTypeComp2Layout.marginHeight = 0;
		panelTypeComp2Layout.marginWidth = 0;
		panelTypeComp2.setLayout(panelTypeComp2Layout);
		panelTypeText_2 = new Text(panelTypeComp2, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		panelTypeText_2.setLayoutData(gridData);
		panelTypeFilterButton = new Button(panelTypeComp2, SWT.PUSH);
		panelTypeFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ModuleFilterDialog dialog = new ModuleFilterDialog(null, PAGE.INVERTER);
				if (dialog.open() == ModuleFilterDialog.OK) {
					ListenerManager.fireAllFreshCurrentPageEvent();
				}
			}
		});
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		inputPowerLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		inputPowerLabel.setLayoutData(labelData);
		inputPowerText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		inputPowerText_1.setLayoutData(textData);
		inputPowerText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		inputPowerText_2.setLayoutData(textData);
		GridData lineData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		lineData.horizontalSpan = 3;
		// Separators span all three columns and split the value rows into groups.
		Label line1 = new Label(checkGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		line1.setLayoutData(lineData);
		minMppVLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		minMppVLabel.setLayoutData(labelData);
		minMppVText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		minMppVText_1.setLayoutData(textData);
		minMppVText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		minMppVText_2.setLayoutData(textData);
		designMppVLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		designMppVLabel.setLayoutData(labelData);
		designMppVText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		designMppVText_1.setLayoutData(textData);
		designMppVText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		designMppVText_2.setLayoutData(textData);
		maxMppVLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		maxMppVLabel.setLayoutData(labelData);
		maxMppVText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxMppVText_1.setLayoutData(textData);
		maxMppVText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxMppVText_2.setLayoutData(textData);
		minMppVInverterLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		minMppVInverterLabel.setLayoutData(labelData);
		LTool.setCLabelColor(minMppVInverterLabel);
		minMppVInverterText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		minMppVInverterText_1.setLayoutData(textData);
		minMppVInverterText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		minMppVInverterText_2.setLayoutData(textData);
		Label line2 = new Label(checkGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		line2.setLayoutData(lineData);
		minOpenVLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		minOpenVLabel.setLayoutData(labelData);
		minOpenVText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		minOpenVText_1.setLayoutData(textData);
		minOpenVText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		minOpenVText_2.setLayoutData(textData);
		maxAllowedDCVLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		maxAllowedDCVLabel.setLayoutData(labelData);
		LTool.setCLabelColor(maxAllowedDCVLabel);
		maxAllowedDCVText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxAllowedDCVText_1.setLayoutData(textData);
		maxAllowedDCVText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxAllowedDCVText_2.setLayoutData(textData);
		Label line3 = new Label(checkGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		line3.setLayoutData(lineData);
		maxAOfPvLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		maxAOfPvLabel.setLayoutData(labelData);
		maxAOfPvText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxAOfPvText_1.setLayoutData(textData);
		maxAOfPvText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxAOfPvText_2.setLayoutData(textData);
		maxDCAAllowedLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		maxDCAAllowedLabel.setLayoutData(labelData);
		LTool.setCLabelColor(maxDCAAllowedLabel);
		maxDCAAllowedText_1 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxDCAAllowedText_1.setLayoutData(textData);
		maxDCAAllowedText_2 = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		maxDCAAllowedText_2.setLayoutData(textData);
		pRateLabel = new CLabel(checkGroup, SWT.SHADOW_OUT);
		pRateLabel.setLayoutData(labelData);
		pRateText = new Text(checkGroup, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		pRateText.setLayoutData(textData);
		// Colors are reset once at build time, so the grid starts in its neutral state.
		initLabelColor();

	}

	/**
	 * Builds a two-column grid of caption and value. It holds read-only figures from the
	 * calculation plus three editable fields: the inverter count, the power factor and the percent
	 * rule. Their listeners write into the system configuration for user edits only.
	 */
	private void createSystemConfigPart(Composite parent) {
		Composite comp = new Composite(parent, SWT.SHADOW_OUT);
		GridLayout compLayout = new GridLayout(2, false);
		compLayout.marginWidth = 0;
		compLayout.marginHeight = 0;
		comp.setLayout(compLayout);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		systemLabel = new CLabel(comp, SWT.SHADOW_OUT);
		LTool.createTitleLabel(systemLabel, 2);
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		labelData.widthHint = 140;
		GridData textData = new GridData();
		textData.widthHint = 57;
		factPanelLabel = new CLabel(comp, SWT.SHADOW_OUT);
		factPanelLabel.setLayoutData(labelData);
		LTool.setCLabelColor(factPanelLabel);
		panelNumFactText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		panelNumFactText.setLayoutData(textData);
		ratePowerLabel = new CLabel(comp, SWT.SHADOW_OUT);
		ratePowerLabel.setLayoutData(labelData);
		LTool.setCLabelColor(ratePowerLabel);
		stationRatingPowerText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		stationRatingPowerText.setLayoutData(textData);
		surfaceLabel = new CLabel(comp, SWT.SHADOW_OUT);
		surfaceLabel.setLayoutData(labelData);
		LTool.setCLabelColor(surfaceLabel);
		stationSurfaceText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		stationSurfaceText.setLayoutData(textData);
		inverterNumberLabel = new CLabel(comp, SWT.SHADOW_OUT);
		inverterNumberLabel.setLayoutData(labelData);
		LTool.setCLabelColor(inverterNumberLabel);
		inverterNumText = new ArrowTextForm(comp, 1, 1000, 1);
		// For user edits, the new count is stored in the system configuration, which is marked
		// dirty, and a calculation is queued.
		inverterNumText.getTextComponent().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				SysConfig sysConfig = ProjectManager.getCurrentProject()
						.getInverterPage().getSysConfig();
				if (fillData == false && calculate == false) {
					sysConfig.setDirty(true);
					sysConfig.setInverterNum(inverterNumText.getIntData());
					calculate(true);
				}
			}
		});
		powerRatingLabel = new CLabel(comp, SWT.SHADOW_OUT);
		powerRatingLabel.setLayoutData(labelData);
		LTool.setCLabelColor(powerRatingLabel);
		powerRatingText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		powerRatingText.setLayoutData(textData);
		activePowerLabel = new CLabel(comp, SWT.SHADOW_OUT);
		activePowerLabel.setLayoutData(labelData);
		LTool.setCLabelColor(activePowerLabel);
		activePowerText = new Text(comp, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
		activePowerText.setLayoutData(textData);
		powerFactorLabel = new CLabel(comp, SWT.SHADOW_OUT);
		powerFactorLabel.setLayoutData(labelData);
		LTool.setCLabelColor(powerFactorLabel);
		powerFactorText = new ArrowTextForm(comp, 0.5, 1.0, 1.0, 2);
		powerFactorText.setLayoutData(textData);
		// A power-factor edit queues one calculation, clears the project's derived data, then
		// queues a second.
		powerFactorText.getTextComponent().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				SysConfig sysConfig = ProjectManager.getCurrentProject()
						.getInverterPage().getSysConfig();
				if (fillData == false && calculate == false) {
					sysConfig.setDirty(true);
					sysConfig.setPowerFactor(powerFactorText.getDoubleData());
					calculate(true);
					ProjectManager.getCurrentProject().clearData();
					calculate(true);
				}
			}
		});
		
		
		GridData ruleButtonData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		ruleButtonData.widthHint = 57;
		
		percentRuleButton = new Button(comp, SWT.CHECK);
		percentRuleButton.setLayoutData(ruleButtonData);
		percentRuleButton.setSelection(false);

		// Runs only for user clicks, since SWT sends no selection event for setSelection calls.
		// The check state also enables or disables the percentage field.
		percentRuleButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SysConfig sysConfig = ProjectManager.getCurrentProject()
						.getInverterPage().getSysConfig();
				boolean selection = percentRuleButton.getSelection();
				percentRuleText.setEnabled(selection );
				sysConfig.setPercentRule(selection);
				calculate(true);
				
			}
		});
		// Percentage field for the rule, enabled only while the check box is selected. Its value
		// is stored for user edits.
		percentRuleText = new ArrowTextForm(comp, 1, 100, 70);
		percentRuleText.setLayoutData(textData);
		percentRuleText.getTextComponent().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				SysConfig sysConfig = ProjectManager.getCurrentProject()
						.getInverterPage().getSysConfig();
				if (fillData == false && calculate == false) {
					sysConfig.setDirty(true);
					sysConfig.setPercentRule(percentRuleText.getIntData());
					calculate(true);
				}
			}
		});
	}

	/**
	 * Formats the temperature captions with the station page's minimum, design and maximum PV
	 * temperatures; the open-voltage row uses the minimum. When the project or station page is
	 * missing, the NullPointerException is caught and a new Temperature supplies its own values.
	 */
	private void setTempLabel() {
		Temperature temperature = null;
		try {
			temperature = ProjectManager.getCurrentProject().getStationPage()
					.getTemperature();
		} catch (NullPointerException e) {
			temperature = new Temperature();
		}
		minMppVLabel.setText(Tool.formatIntText("growatt.view.inverter.label.mpp.voltage.temp",
				temperature.getMinPvTemp()));
		designMppVLabel.setText(Tool.formatIntText("growatt.view.inverter.label.mpp.voltage.temp",
				temperature.getDesignPvTemp()));
		maxMppVLabel.setText(Tool.formatIntText("growatt.view.inverter.label.mpp.voltage.temp",
				temperature.getMaxPvTemp()));
		minOpenVLabel.setText(Tool.formatIntText("growatt.view.inverter.label.open.voltage.temp",
				temperature.getMinPvTemp()));
	}

	/**
	 * Routes an edit code to its handler: 11 inverter count, 12 power factor, 13 percent rule, 14
	 * and 15 string counts, 16 and 17 panel counts. Other codes are ignored.
	 */
	@Override
	protected void refreshData(int index) {
		switch (index) {
		case 11:
			modifyInverterNum();
			break;
		case 12:
			modifyPowerFactor();
			break;
		case 13:
			modifyPercentRule();
			break;
		case 14:
			modifyStringNum1();
			break;
		case 15:
			modifyStringNum2();
			break;
		case 16:
			modifyPanelNum1();
			break;
		case 17:
			modifyPanelNum2();
			break;
		default:
			break;
		}
	}
	/**
	 * Applies the inverter-count field as its listener does: ignored while loading or calculating,
	 * otherwise stored and recalculated.
	 */
	public void modifyInverterNum() {
		SysConfig sysConfig = ProjectManager.getCurrentProject()
				.getInverterPage().getSysConfig();
		if (fillData == false && calculate == false) {
			sysConfig.setDirty(true);
			sysConfig.setInverterNum(inverterNumText.getIntData());
			calculate(true);
		}
	}
	/**
	 * Matches the power-factor listener: one calculation, a clear of the project's derived data,
	 * then a second calculation.
	 */
	public void modifyPowerFactor() {
		SysConfig sysConfig = ProjectManager.getCurrentProject()
				.getInverterPage().getSysConfig();
		System.out.println("calculate = " +calculate);
		if (fillData == false && calculate == false) {
			sysConfig.setDirty(true);
			sysConfig.setPowerFactor(powerFactorText.getDoubleData());
			calculate(true);
			ProjectManager.getCurrentProject().clearData();
			calculate(true);
		}
	}
	/**
	 * Unlike the percentRuleText listener, this also clears the project's derived data and queues
	 * a second calculation.
	 */
	public void modifyPercentRule() {
		SysConfig sysConfig = ProjectManager.getCurrentProject()
				.getInverterPage().getSysConfig();
		if (fillData == false && calculate == false) {
			sysConfig.setDirty(true);
			sysConfig.setPercentRule(percentRuleText.getIntData());
			calculate(true);
			ProjectManager.getCurrentProject().clearData();
			calculate(true);
		}
	}
	/**
	 * Same steps as the tracker 1 string-count listener.
	 */
	public void modifyStringNum1() {
		int num = stringNumText_1.getIntData();
		panelNumText_1.setEnabled(num>=1);
		if (fillData == false && calculate == false) {
			InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
			DemoData demoData = inverterPage.getDemoData();
			demoData.getDemoTracker1().setStringN(num);
			inverterPage.getCheckList().getTracker1().setDirty(true);
			calculate(true);
		}
	}
	/**
	 * Same steps as the tracker 2 string-count listener, including removal of demo tracker 2 below
	 * 1 string.
	 */
	public void modifyStringNum2() {
		int num = stringNumText_2.getIntData();
		panelNumText_2.setEnabled(num>=1);
		if (fillData == false && calculate == false) {
			InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
			DemoData demoData = inverterPage.getDemoData();
			if(demoData == null){
				return;
			}
			if(num < 1){
				demoData.clearDemoTracker2();
				clearTracker2Text();
				fillData = true;
				panelNumText_2.clearText();
				fillData = false;
			} else {
				DemoTracker demoTracker2 = demoData.getDemoTracker2();
				if (demoTracker2 == null) {
					demoData.addDemoTracker2();
					demoTracker2 = demoData.getDemoTracker2();
				}
				demoTracker2.setStringN(num);
				if (stringNumText_2.getIntData() > 0 && panelNumText_2.getIntData() < 1) {
					panelNumText_2.setText(1);
				}
			}
			inverterPage.getCheckList().getTracker2().setDirty(true);
			calculate(true);
		}
	}
	/**
	 * Same clamp and write as the tracker 1 panel-count listener: with 1 or more strings, 0 panels
	 * becomes 1.
	 */
	public void modifyPanelNum1() {
		if (stringNumText_1.getIntData() > 0 && panelNumText_1.getIntData() < 1) {
			panelNumText_1.setText(1);
		}
		int num = panelNumText_1.getIntData();
		if (fillData == false && calculate == false) {
			InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
			DemoData demoData = inverterPage.getDemoData();
			demoData.getDemoTracker1().setPanelNString(num);
			inverterPage.getCheckList().getTracker1().setDirty(true);
			calculate(true);
		}
	}
	/**
	 * Same clamp and write as modifyPanelNum1, applied to tracker 2 and its demo tracker.
	 */
	public void modifyPanelNum2() {
		if (stringNumText_2.getIntData() > 0 && panelNumText_2.getIntData() < 1) {
			panelNumText_2.setText(1);
		}
		int num = panelNumText_2.getIntData();
		if (fillData == false && calculate == false) {
			InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
			DemoData demoData = inverterPage.getDemoData();
			demoData.getDemoTracker2().setPanelNString(num);
			inverterPage.getCheckList().getTracker2().setDirty(true);
			calculate(true);
		}
	}
}
