/*
 * Sizes PV strings for the selected inverter and turns design limits into project notices.
 * getSysConfig(true) combines the inverter ratings with the station page's panel, temperatures,
 * tilt angle and module count into string-length bounds, panel counts, nominal power and panel
 * area kept in sysConfig. getDemoData reads those bounds back from sysConfig, enumerates one- or
 * two-tracker string layouts, caches the first after sorting, and writes the per-tracker string
 * limit into checkList. fillCheckList copies that layout and temperature-adjusted voltages and
 * currents into the check list and sets its power ratio, which checkNotices compares with fixed
 * thresholds. getSysConfig(true) must therefore run before getDemoData, and clearDemoData is
 * needed before new inputs take effect.
 */
package com.callaren.shinedesign.beans.project.inverter;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.inverter.demo.DemoData;
import com.callaren.shinedesign.beans.project.inverter.demo.DemoTracker;
import com.callaren.shinedesign.beans.project.station.Module;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.beans.project.station.StationPage;
import com.callaren.shinedesign.data.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InverterPage extends AbstractPage {

	private static final long serialVersionUID = -2363789698220538533L;
	private String series;
	private List<Inverter> inverterList;
	/**
	 * Currently selected inverter; when null, every calculation below returns early and
	 * checkNotices raises NO_INVERTER_SELECTED.
	 */
	private Inverter inverter;

	/**
	 * Created eagerly so getSysConfig, getDemoData and isDirty can use these without null checks
	 * unless a setter replaces them with null.
	 */
	private SysConfig sysConfig = new SysConfig();
	private CheckList checkList = new CheckList();

	/**
	 * Cached best layout: once set, getDemoData returns it without re-enumerating and getSysConfig
	 * takes its panel count instead of the station's, until clearDemoData resets it.
	 */
	private DemoData demoData;
	/**
	 * Optional panel for the second tracker; when null, fillCheckList uses the station panel for
	 * both trackers.
	 */
	private Panel tracker2Panel;
	/**
	 * Page-level flag only; isDirty also reports changes held in sysConfig and checkList.
	 */
	private boolean dirty;

	public InverterPage(Project project, PAGE pageType, String pageName) {
		super(project, pageType, pageName);
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public List<Inverter> getInverterList() {
		return inverterList;
	}

	public void setInverterList(List<Inverter> inverterList) {
		this.inverterList = inverterList;
	}

	public Inverter getInverter() {
		return inverter;
	}

	public void setInverter(Inverter inverter) {
		this.inverter = inverter;
	}

	public SysConfig getSysConfig() {
		return sysConfig;
	}

	public boolean isCheckListEmpty() {
		return checkList.isEmpty();
	}

	/**
	 * @param reCalculate
	 *            true时用当前选中逆变器和单元板更新系统配置并返回，否则返回已有系统配置
	 * @return 系统配置
	 */
	public SysConfig getSysConfig(boolean reCalculate) {
		// Each early return below hands back sysConfig unchanged, so values from an earlier
		// calculation survive when inverter, module or panel is missing.
		if (reCalculate) {
			if (inverter == null) {
				return sysConfig;
			}
			Module module = project.getStationPage().getModule();
			if (module == null) {
				return sysConfig;
			}
			Panel panel = module.getPanel();
			if (panel == null) {
				return sysConfig;
			}

			StationPage stationPage = project.getStationPage();
			int minPvTemp = stationPage.getTemperature().getMinPvTemp();
			// The open-circuit voltage at the minimum PV temperature is the divisor for both
			// string-length bounds below.
			double panelVOpen = Tool.calculateVOpen(panel, minPvTemp);

			// 最大串组件数串联 = 最大允许直流输入电压 / 组件开路电压
			int panelNumMaxString = (int) (inverter.getVdcMax() / panelVOpen);
			int trackerNum = inverter.getTrackerNum();
			// With more than one tracker, the string is also capped by the per-tracker power: e.g.
			// pMaxPerTracker 6000, eEurope 0.97 and pMax 300 give 20.6, truncated to 20, so the
			// bound becomes min(23, 20) = 20.
			if (trackerNum > 1) {
				int panelNumMaxString1 = (int) (inverter.getpMaxPerTracker() / inverter.geteEurope() / panel.getpMax());
				panelNumMaxString = Math.min(panelNumMaxString, panelNumMaxString1);
			}
			sysConfig.setPanelNumMaxString(panelNumMaxString);

			// 最小串组件数 = 满载直流工作电压 / 组件开路电压
			int panelNumMinString = (int) (inverter.getVdcFull() / panelVOpen);
			sysConfig.setPanelNumMinString(panelNumMinString);

			// 最大逆变器组件数1 = 直流电压最大串组件数 * 串组件数量 * 追踪器数量
			int panelNumMax1 = inverter.getStringNum() * inverter.getTrackerNum() * panelNumMaxString;
			// 最大逆变器组件数2 = 额定功率 / 欧洲效率 * 1.1 / 组件Pmax
			int panelNumMax2 = (int) (inverter.getpNorm() / inverter.geteEurope() * 1.1 / panel.getpMax());
			// 取1和2较小值
			int panelNumMaxFact = Math.min(panelNumMax1, panelNumMax2);
			// For series containing "CP" the string-count product is ignored and only the power
			// limit applies.
			if (inverter.getSeries().contains("CP")) {
				panelNumMaxFact = panelNumMax2;
			}

			if (trackerNum > 1) {
				// The cast comes after multiplying by the tracker count, so 20.6 × 2 = 41.2 gives
				// 41 rather than 20 × 2 = 40.
				int panelNumMax3 = (int) (inverter.getpMaxPerTracker() / inverter.geteEurope() / panel.getpMax()
						* trackerNum);
				panelNumMaxFact = Math.min(panelNumMaxFact, panelNumMax3);
			}

			sysConfig.setPanelNumMaxInverter(panelNumMaxFact);

			// 实际组件数 = min(最大设计单元板实际值，逆变器组件数) * 逆变器数量
			int panelNumStation = stationPage.getPlantDesign().getModuleNum();
			// Without a cached layout: min(station modules, per-inverter max) × inverter count,
			// e.g. min(50, 37) × 2 = 74; with one, its own panel count replaces that minimum.
			if (demoData == null) {
				sysConfig.setPanelNumFact(Math.min(panelNumStation, panelNumMaxFact) * sysConfig.getInverterNum());
			} else {
				sysConfig.setPanelNumFact(demoData.getPanelNum() * sysConfig.getInverterNum());
			}

			// 额定功率 = 实际组件数 * 组件峰值功率
			sysConfig.setNominalPower(sysConfig.getPanelNumFact() * panel.getpMax());

			// 组件面积 = 组件宽 * 组件长（考虑设计固定倾角）
			int tiltAngle = stationPage.getAngleSetting().getTiltAngle();
			// The panel's projected width is stretched by 1/cos(tilt) but capped at twice the
			// width, so tilts past 60° (and 90°, where cos is near zero) stay finite; e.g. width
			// 1000 at 30° gives 1154.7, times length 1650 divided twice by 1000 gives 1.905.
			double tiltAngleRadians = (tiltAngle * Math.PI) / 180;
			int panelWidth = panel.getWidth();
			double panelLength = panelWidth / Math.cos(tiltAngleRadians);
			panelLength = Math.min(panelWidth * 2, panelLength);
			double surfacePanel = (panelLength * panel.getLength()) / 1000 / 1000;
			sysConfig.setSurfacePanel(surfacePanel);

			sysConfig.setPowerRatingInverter(inverter.getpNorm());

			sysConfig.setGridVoltage(inverter.getVacNorm());

			// A stored rule of 0 is replaced by 70 on every recalculation, so 0 never survives
			// this call.
			sysConfig.setPercentRule(sysConfig.getPercentRule() == 0 ? 70 : sysConfig.getPercentRule());
		}

		return sysConfig;
	}

	public void setSysConfig(SysConfig sysConfig) {
		this.sysConfig = sysConfig;
	}

	public CheckList getCheckList() {
		return checkList;
	}

	public DemoData getDemoData() {
		// The cached layout is returned as is, even if sysConfig bounds changed since it was
		// chosen.
		if (demoData != null) {
			return demoData;
		}

		if (inverter == null) {
			return null;
		}
		Module module = project.getStationPage().getModule();
		if (module == null) {
			return null;
		}
		Panel panel = module.getPanel();
		if (panel == null) {
			return null;
		}

		StationPage stationPage = project.getStationPage();
		int maxPvTemp = stationPage.getTemperature().getMaxPvTemp();
		// The short-circuit current at the maximum PV temperature limits how many strings a
		// tracker may take in parallel.
		double iShortMax = Tool.calculateIShort(panel, maxPvTemp);

		// 最大串组件数 = 直流最大输入电流 / 模块最大短路电流
		int maxStringNumCalculated = (int) (inverter.getIdcShort() / iShortMax);
		// 每路最大组件串 = min(最大串组件数，固定值)
		int maxStringNumPerTracker = Math.min(maxStringNumCalculated, inverter.getStringNum());
		// For "CP" series the inverter's fixed string count does not cap the current-based limit.
		if (inverter.getSeries().contains("CP")) {
			maxStringNumPerTracker = maxStringNumCalculated;
		}
		// Written to the check list before any layout is found, so it changes even when this
		// method later returns null.
		checkList.setMaxStringNumPerTracker(maxStringNumPerTracker);

		List<DemoData> dataList = new ArrayList<>();

		int trackerNum = inverter.getTrackerNum();
		// 每路最大组件数 = 每路最大功率 / 欧洲效率 / pMax
		int panelNumMaxPerTracker = (int) (inverter.getpMaxPerTracker() / inverter.geteEurope() / panel.getpMax());

		// These come from the last getSysConfig(true); if it never ran they are whatever sysConfig
		// holds by default.
		int panelNumMinString = sysConfig.getPanelNumMinString();
		int panelNumMaxString = sysConfig.getPanelNumMaxString();
		int panelNumFact = sysConfig.getPanelNumFact();

		// Enumerates every pair of string count (1..maxStringNumPerTracker) and string length
		// (min..max bound) for tracker 1.
		for (int stringNum1 = 1; stringNum1 <= maxStringNumPerTracker; stringNum1++) {
			for (int panelNumString1 = panelNumMinString; panelNumString1 <= panelNumMaxString; panelNumString1++) {
				// tracker1组件数
				int panelNum1 = stringNum1 * panelNumString1;

				// panelNum1 only grows with the string length, so once it passes the per-tracker
				// cap all longer strings would too; break leaves only the inner loop and the next
				// string count is still tried.
				if (trackerNum > 1 && panelNum1 > panelNumMaxPerTracker) {
					break;
				}
				// tracker2组件数 = 实际组件数 - tracker1组件数
				int panelNum2 = panelNumFact - panelNum1;
				// A second tracker is tried only when more than a minimum string's worth of panels
				// would remain (strictly greater) and the inverter has at least two trackers;
				// otherwise a single-tracker layout is built, even on a multi-tracker inverter.
				if (panelNum2 > panelNumMinString && trackerNum >= 2) {
					// Tracker 2 ranges over the same bounds and is not required to take exactly
					// panelNum2 panels; the filter below only caps the total at panelNumFact.
					for (int stringNum2 = 1; stringNum2 <= maxStringNumPerTracker; stringNum2++) {
						for (int panelNumString2 = panelNumMinString; panelNumString2 <= panelNumMaxString; panelNumString2++) {
							DemoData demo = new DemoData(2);
							DemoTracker demoTracker1 = demo.getDemoTracker1();
							demoTracker1.setStringN(stringNum1);
							demoTracker1.setPanelNString(panelNumString1);
							DemoTracker demoTracker2 = demo.getDemoTracker2();
							demoTracker2.setStringN(stringNum2);
							demoTracker2.setPanelNString(panelNumString2);

							// 筛选符合要求的组串方式
							if (demo.getPanelNum() <= panelNumFact
									&& demoTracker1.getPanelNum() <= panelNumMaxPerTracker
									&& demoTracker2.getPanelNum() <= panelNumMaxPerTracker) {
								double panelPower = (stringNum1 * panelNumString1 + stringNum2 * panelNumString2)
										* panel.getpMax();
								double inverterPower = inverter.getpNorm();
								double powerFactor = sysConfig.getPowerFactor();
								String series = inverter.getName().trim();
								// Names ending in "-US" rate panel power over inverter DC-side
								// power, others the inverse: 36 panels × 300 = 10800 against 10000
								// / 0.97 × 1.0 = 10309 gives 1.048 for "-US" and 0.955 otherwise.
								if (series.substring(series.length() - 3).equals("-US")) {
									demo.setpRate(panelPower / (inverterPower / inverter.geteEurope() * powerFactor));
								} else {
									demo.setpRate((inverterPower / inverter.geteEurope() * powerFactor) / panelPower);
								}
								dataList.add(demo);
							}
						}
					}
				} else {
					// Single-tracker layout: only the total against panelNumFact is checked; the
					// per-tracker cap was already enforced by the break above for multi-tracker
					// inverters.
					DemoData demo = new DemoData(1);
					DemoTracker demoTracker1 = demo.getDemoTracker1();
					demoTracker1.setStringN(stringNum1);
					demoTracker1.setPanelNString(panelNumString1);

					if (demo.getPanelNum() <= panelNumFact) {
						double panelPower = stringNum1 * panelNumString1 * panel.getpMax();
						double inverterPower = inverter.getpNorm();
						double powerFactor = sysConfig.getPowerFactor();
						String series = inverter.getName().trim();
						if (series.substring(series.length() - 3).equals("-US")) {
							demo.setpRate(panelPower / (inverterPower / inverter.geteEurope() * powerFactor));
						} else {
							demo.setpRate((inverterPower / inverter.geteEurope() * powerFactor) / panelPower);
						}
						dataList.add(demo);
					}
				}

			}
		}

		// With no candidate, demoData stays null so the next call enumerates again.
		if (dataList.isEmpty()) {
			return null;
		}

		// The layout kept is the first in DemoData's natural order; sorting uses the unscaled
		// power ratio set in the loops.
		Collections.sort(dataList);
		demoData = dataList.get(0);

		// 启用百分比规则时重算功率比
		if (sysConfig.isPercentRule()) {
			String series = inverter.getName().trim();
			double percentage = sysConfig.getPercentRule() / 100.0;
			DemoTracker tracker1 = demoData.getDemoTracker1();
			int stringNum1 = tracker1.getStringN();
			int panelNum1 = tracker1.getPanelNString();
			double panelPower = stringNum1 * panelNum1 * panel.getpMax();
			// Panel power is recomputed from the chosen layout because the loop variables are out
			// of scope here.
			if (demoData.getDemoTracker2() != null) {
				DemoTracker tracker2 = demoData.getDemoTracker2();
				int stringNum2 = tracker2.getStringN();
				int panelNum2 = tracker2.getPanelNString();
				panelPower = (stringNum1 * panelNum1 + stringNum2 * panelNum2) * panel.getpMax();
			}
			double inverterPower = inverter.getpNorm();
			double powerFactor = sysConfig.getPowerFactor();
			if (series.substring(series.length() - 3).equals("-US")) {
				demoData.setpRate(panelPower * percentage / (inverterPower / inverter.geteEurope() * powerFactor));
			} else {
				demoData.setpRate((inverterPower / inverter.geteEurope() * powerFactor) / (panelPower * percentage));
			}
		}

		return demoData;
	}

	/**
	 * 用Demo计算组串数目（串联组件数）以及电压、电流填充Check List
	 */
	public void fillCheckList() {
		// Called for its side effect of filling the demoData field, which the rest of this method
		// reads directly.
		getDemoData();
		// No valid layout empties the whole check list; the later early returns instead leave it
		// as it was.
		if (demoData == null) {
			checkList.clear();
			return;
		}

		if (inverter == null) {
			return;
		}
		Module module = project.getStationPage().getModule();
		if (module == null) {
			return;
		}
		Panel panel = module.getPanel();
		if (panel == null) {
			return;
		}
		StationPage stationPage = project.getStationPage();
		Tracker tracker1 = checkList.getTracker1();
		// Cleared first so fields not set below do not carry over from an earlier layout.
		tracker1.clear();
		DemoTracker demoTracker1 = demoData.getDemoTracker1();
		tracker1.setStringNum(demoTracker1.getStringN());
		tracker1.setPanelNString(demoTracker1.getPanelNString());
		tracker1.setPanel(panel);
		// Per-panel input power; the power sum below multiplies it by strings and panels per
		// string.
		tracker1.setPanelInputPower(panel.getpMax());

		// 最小环境温度下组件最大功率点电压（考虑最小温度）
		int minPvTemp = stationPage.getTemperature().getMinPvTemp();
		tracker1.setMinTempMppVoltage(Tool.calculateVMpp(panel, minPvTemp));
		// 设计环境温度下组件最大功率点电压（考虑设计温度）
		int designPvTemp = stationPage.getTemperature().getDesignPvTemp();
		tracker1.setDesignTempMppVoltage(Tool.calculateVMpp(panel, designPvTemp));
		// 最大环境温度下组件最大功率点电压（考虑最大温度）
		int maxPvTemp = stationPage.getTemperature().getMaxPvTemp();
		tracker1.setMaxTempMppVoltage(Tool.calculateVMpp(panel, maxPvTemp));
		// The minimum MPP voltage is the inverter's full-load DC voltage, the same value that set
		// the minimum string length.
		tracker1.setMinMppVoltage(inverter.getVdcFull());
		// 最小环境温度下最大输入开路电压 = 组件开路电压（考虑最小温度）
		tracker1.setMinTempOCVoltage(Tool.calculateVOpen(panel, minPvTemp));
		// 最大允许直流输入电压 = 逆变器自带值
		tracker1.setMaxAllowedDCVoltage(inverter.getVdcMax());
		// 最大环境温度下PV串最大短路电流 = 组件最大短路电流（考虑最大温度）
		tracker1.setMaxAOfPvString(Tool.calculateIShort(panel, maxPvTemp));
		// 最大DC允许输入电流 = 逆变器自带值
		tracker1.setMaxDCAPermitted(inverter.getIdcMpp());
		Tracker tracker2 = checkList.getTracker2();
		// Tracker 2 is always cleared, so it stays empty for single-tracker layouts; checkNotices
		// relies on that through isEmpty.
		tracker2.clear();
		DemoTracker demoTracker2 = demoData.getDemoTracker2();
		if (demoTracker2 != null) {
			tracker2.setStringNum(demoTracker2.getStringN());
			tracker2.setPanelNString(demoTracker2.getPanelNString());
			// The override panel changes tracker 2's voltages and power here, but the layout
			// itself was chosen with the station panel.
			Panel panel2 = panel;
			if (tracker2Panel != null) {
				panel2 = tracker2Panel;
			}
			tracker2.setPanel(panel2);
			tracker2.setPanelInputPower(panel2.getpMax());
			minPvTemp = stationPage.getTemperature().getMinPvTemp();
			tracker2.setMinTempMppVoltage(Tool.calculateVMpp(panel2, minPvTemp));
			designPvTemp = stationPage.getTemperature().getDesignPvTemp();
			tracker2.setDesignTempMppVoltage(Tool.calculateVMpp(panel2, designPvTemp));
			maxPvTemp = stationPage.getTemperature().getMaxPvTemp();
			tracker2.setMaxTempMppVoltage(Tool.calculateVMpp(panel2, maxPvTemp));
			tracker2.setMinMppVoltage(inverter.getVdcFull());
			tracker2.setMinTempOCVoltage(Tool.calculateVOpen(panel2, minPvTemp));
			tracker2.setMaxAllowedDCVoltage(inverter.getVdcMax());
			tracker2.setMaxAOfPvString(Tool.calculateIShort(panel2, maxPvTemp));
			tracker2.setMaxDCAPermitted(inverter.getIdcMpp());
		}

		// 功率比
		double panelPowerSum = 0.0;
		// Only non-empty trackers contribute; each uses its own panel power, so an override panel
		// on tracker 2 counts at its own rating.
		if (!tracker1.isEmpty()) {
			panelPowerSum += tracker1.getStringNum() * tracker1.getPanelNString() * tracker1.getPanelInputPower();
		}
		if (!tracker2.isEmpty()) {
			panelPowerSum += tracker2.getStringNum() * tracker2.getPanelNString() * tracker2.getPanelInputPower();
		}
		double inverterPower = inverter.getpNorm();
		double powerFactor = sysConfig.getPowerFactor();
		String series = inverter.getName().trim();
		// Same ratio as in getDemoData, now over the check list's power sum, with the percent rule
		// scaling panel power when enabled.
		if (series.substring(series.length() - 3).equals("-US")) {
			if (sysConfig.isPercentRule()) {
				double percentage = sysConfig.getPercentRule() / 100.0;
				checkList
						.setpRate(panelPowerSum * percentage / (inverterPower / inverter.geteEurope() * powerFactor));
			} else {
				checkList.setpRate(panelPowerSum / (inverterPower / inverter.geteEurope() * powerFactor));
			}
		} else {
			if (sysConfig.isPercentRule()) {
				double percentage = sysConfig.getPercentRule() / 100.0;
				checkList
						.setpRate((inverterPower / inverter.geteEurope() * powerFactor) / (panelPowerSum * percentage));
			} else {
				checkList.setpRate((inverterPower / inverter.geteEurope() * powerFactor) / panelPowerSum);
			}
		}

	}

	public void setCheckList(CheckList checkList) {
		this.checkList = checkList;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public boolean isDirty() {
		// The page is dirty if its own flag, the system config or the check list reports a change.
		return dirty || sysConfig.isDirty() || checkList.isDirty();
	}

	public void clearDemoData() {
		// Forces the next getDemoData to re-enumerate and makes getSysConfig(true) fall back to
		// the station module count.
		demoData = null;
	}

	public void clearTracker2Panel() {
		tracker2Panel = null;
	}

	public void setTracker2Panel(Panel tracker2Panel) {
		this.tracker2Panel = tracker2Panel;
	}

	@Override
	public void clearDirty() {
		// Resets all three sources that isDirty combines.
		sysConfig.setDirty(false);
		checkList.clearDirty();
		dirty = false;
	}

	@Override
	public void checkNotices() {
		Module module = project.getStationPage().getModule();
		Panel panel = module.getPanel();
		// With no inverter or no panel, all tracker, power-ratio and short-current notices are
		// removed before the selection notice is handled.
		if (inverter == null || panel == null) {
			removeTracker1Notice();
			removeTracker2Notice();
			project.removeNotice(NOTICE.P_RATE_LOW_WARN);
			project.removeNotice(NOTICE.P_RATE_LOW_ERROR);
			project.removeNotice(NOTICE.P_RATE_HIGH_WARN);
			project.removeNotice(NOTICE.P_RATE_HIGH_ERROR);
			project.removeNotice(NOTICE.P_RATE_LOW_WARN_EURO);
			project.removeNotice(NOTICE.P_RATE_LOW_ERROR_EURO);
			project.removeNotice(NOTICE.P_RATE_HIGH_WARN_EURO);
			project.removeNotice(NOTICE.P_RATE_HIGH_ERROR_EURO);
			project.removeNotice(NOTICE.P_RATE_HIGH_ERROR_EURO_RULE);
			project.removeNotice(NOTICE.SHORT_I_125);
		}

		if (inverter == null) {
			project.addNotice(NOTICE.NO_INVERTER_SELECTED);
		} else {
			project.removeNotice(NOTICE.NO_INVERTER_SELECTED);
			// No panel: the inverter notice is settled and the notices were already removed above,
			// so nothing else is checked.
			if (panel == null) {
				return;
			}
			Tracker tracker1 = checkList.getTracker1();
			Tracker tracker2 = checkList.getTracker2();
			// The single-tracker power check runs only when tracker 2 is empty; a two-tracker
			// layout is checked later against the combined power.
			if (!tracker1.isEmpty()) {
				double inputPower = tracker1.getPanelInputPower() * tracker1.getStringNum() * tracker1.getPanelNString();
				double invPower = inverter.getpNorm() / inverter.geteEurope();
				double invPMaxPerTracker = inverter.getpMaxPerTracker() / inverter.geteEurope();
				// One-tracker inverters warn above pMaxPerTracker / eEurope and fail at 1.3 times
				// that; others warn above 1.15 × pNorm / eEurope and fail at 1.3 times: 10309
				// gives a warning above 11856 and an error above 13402.
				double invPowerWarn = inverter.getTrackerNum() == 1 ? invPMaxPerTracker : invPower * 1.15;
				double invPowerError = inverter.getTrackerNum() == 1 ? invPMaxPerTracker * 1.3 : invPower * 1.3;
				if (tracker2.isEmpty()) {
					// Each warn/error pair follows the same pattern: the error replaces the
					// warning, so at most one of the two is present afterwards.
					if (inputPower > invPowerError) {
						project.removeNotice(NOTICE.INPUT_POWER_WARN_1);
						project.addNotice(NOTICE.INPUT_POWER_ERROR_1);
					} else {
						project.removeNotice(NOTICE.INPUT_POWER_ERROR_1);
						if (inputPower > invPowerWarn) {
							project.addNotice(NOTICE.INPUT_POWER_WARN_1);
						} else {
							project.removeNotice(NOTICE.INPUT_POWER_WARN_1);
						}
					}
				} else {
					project.removeNotice(NOTICE.INPUT_POWER_WARN_1);
					project.removeNotice(NOTICE.INPUT_POWER_ERROR_1);
				}
			} else {
				project.removeNotice(NOTICE.INPUT_POWER_WARN_1);
				project.removeNotice(NOTICE.INPUT_POWER_ERROR_1);
			}
			int stringNum1 = tracker1.getStringNum();
			// String voltages are the per-panel voltage times panels per string; below 80 % of the
			// minimum MPP voltage is an error, below 100 % a warning: VdcFull 580 gives an error
			// under 464.
			double vmppMinTemp1 = tracker1.getMinTempMppVoltage() * tracker1.getPanelNString();
			double vmppDesignTemp1 = tracker1.getDesignTempMppVoltage() * tracker1.getPanelNString();
			double vmppMaxTemp1 = tracker1.getMaxTempMppVoltage() * tracker1.getPanelNString();
			int vacMppMin = tracker1.getMinMppVoltage();
			double vacMppMinError = vacMppMin * 0.8;
			// Warns when the layout uses more strings than the inverter's string count, which "CP"
			// series allow in getDemoData.
			if (stringNum1 > inverter.getStringNum()) {
				project.addNotice(NOTICE.TRACKER1_STRING_WARN);
			} else {
				project.removeNotice(NOTICE.TRACKER1_STRING_WARN);
			}

			if (vmppMinTemp1 < vacMppMinError) {
				project.addNotice(NOTICE.MIN_MPP_ERROR_1);
				project.removeNotice(NOTICE.MIN_MPP_WARN_1);
			} else {
				project.removeNotice(NOTICE.MIN_MPP_ERROR_1);
				if (vmppMinTemp1 < vacMppMin) {
					project.addNotice(NOTICE.MIN_MPP_WARN_1);
				} else {
					project.removeNotice(NOTICE.MIN_MPP_WARN_1);
				}
			}

			if (vmppDesignTemp1 < vacMppMinError) {
				project.addNotice(NOTICE.DESIGN_MPP_ERROR_1);
				project.removeNotice(NOTICE.DESIGN_MPP_WARN_1);
			} else {
				project.removeNotice(NOTICE.DESIGN_MPP_ERROR_1);
				if (vmppDesignTemp1 < vacMppMin) {
					project.addNotice(NOTICE.DESIGN_MPP_WARN_1);
				} else {
					project.removeNotice(NOTICE.DESIGN_MPP_WARN_1);
				}
			}

			if (vmppMaxTemp1 < vacMppMinError) {
				project.addNotice(NOTICE.MAX_MPP_ERROR_1);
				project.removeNotice(NOTICE.MAX_MPP_WARN_1);
			} else {
				project.removeNotice(NOTICE.MAX_MPP_ERROR_1);
				if (vmppMaxTemp1 < vacMppMin) {
					project.addNotice(NOTICE.MAX_MPP_WARN_1);
				} else {
					project.removeNotice(NOTICE.MAX_MPP_WARN_1);
				}
			}

			double vocMinTemp1 = tracker1.getMinTempOCVoltage() * tracker1.getPanelNString();
			int vdcMax = tracker1.getMaxAllowedDCVoltage();
			// Above the allowed DC voltage is a warning and above 1.01 times it an error: 1000
			// gives a warning above 1000 and an error above 1010.
			double vdcMaxError = vdcMax * 1.01;
			if (vocMinTemp1 > vdcMaxError) {
				project.addNotice(NOTICE.VOC_ERROR_1);
				project.removeNotice(NOTICE.VOC_WARN_1);
			} else {
				project.removeNotice(NOTICE.VOC_ERROR_1);
				if (vocMinTemp1 > vdcMax) {
					project.addNotice(NOTICE.VOC_WARN_1);
				} else {
					project.removeNotice(NOTICE.VOC_WARN_1);
				}
			}

			// Total current is per-string short current times string count: 20 A permitted gives a
			// warning above 21 and an error above 22.
			double idcMax1 = tracker1.getMaxAOfPvString() * tracker1.getStringNum();
			int maxDCAPermitted = tracker1.getMaxDCAPermitted();
			double maxDCAPermMore1 = maxDCAPermitted * 1.05;
			double maxDCAPermMore2 = maxDCAPermitted * 1.1;
			if (idcMax1 > maxDCAPermMore2) {
				project.addNotice(NOTICE.IDC_ERROR_1);
				project.removeNotice(NOTICE.IDC_WARN_1);
			} else {
				project.removeNotice(NOTICE.IDC_ERROR_1);
				if (idcMax1 > maxDCAPermMore1) {
					project.addNotice(NOTICE.IDC_WARN_1);
				} else {
					project.removeNotice(NOTICE.IDC_WARN_1);
				}
			}
			String series = inverter.getName().trim();
			// "-US" inverters only: an error when the permitted current is below 1.25 × the
			// panel's rated short current; with no strings the notice is left as it was.
			if (series.substring(series.length() - 3).equals("-US")) {
				double iShortMore = panel.getiShort() * 1.25;
				if (tracker1.getStringNum() > 0 && tracker1.getPanelNString() > 0) {
					if (maxDCAPermitted < iShortMore) {
						project.addNotice(NOTICE.SHORT_I_125);
					} else {
						project.removeNotice(NOTICE.SHORT_I_125);
					}
				}
			}

			// pRate is the value fillCheckList stored, so fillCheckList must run before this check
			// to reflect the current layout.
			double pRate = checkList.getpRate();
			if (series.substring(series.length() - 3).equals("-US")) {
				if (pRate > 1.5) {
					project.addNotice(NOTICE.P_RATE_HIGH_ERROR);
					project.removeNotice(NOTICE.P_RATE_HIGH_WARN);
				} else {
					project.removeNotice(NOTICE.P_RATE_HIGH_ERROR);
					if (pRate > 1.3) {
						project.addNotice(NOTICE.P_RATE_HIGH_WARN);
					} else {
						project.removeNotice(NOTICE.P_RATE_HIGH_WARN);
					}
				}

				// A ratio of 0 skips the low checks, leaving earlier low notices untouched; "-US"
				// errors below 0.2 and warns below 0.6.
				if (pRate > 0) {
					if (pRate < 0.2) {
						project.addNotice(NOTICE.P_RATE_LOW_ERROR);
						project.removeNotice(NOTICE.P_RATE_LOW_WARN);
					} else {
						project.removeNotice(NOTICE.P_RATE_LOW_ERROR);
						if (pRate < 0.6) {
							project.addNotice(NOTICE.P_RATE_LOW_WARN);
						} else {
							project.removeNotice(NOTICE.P_RATE_LOW_WARN);
						}
					}
				}
			} else {
				// With the percent rule a ratio above 1.45 raises the rule-specific error; without
				// it, above 1.2 only warns; each branch removes the other's notice.
				if (sysConfig.isPercentRule()) {
					if (pRate > 1.45) {
						project.addNotice(NOTICE.P_RATE_HIGH_ERROR_EURO_RULE);
						project.removeNotice(NOTICE.P_RATE_HIGH_WARN_EURO);
					} else {
						project.removeNotice(NOTICE.P_RATE_HIGH_ERROR_EURO_RULE);
						project.removeNotice(NOTICE.P_RATE_HIGH_WARN_EURO);
					}
				} else {
					if (pRate > 1.2) {
						project.addNotice(NOTICE.P_RATE_HIGH_WARN_EURO);
						project.removeNotice(NOTICE.P_RATE_HIGH_ERROR_EURO_RULE);
					} else {
						project.removeNotice(NOTICE.P_RATE_HIGH_WARN_EURO);
						project.removeNotice(NOTICE.P_RATE_HIGH_ERROR_EURO_RULE);
					}
				}

				// Non-US low thresholds: error below 0.75, warning below 0.85, again skipped when
				// the ratio is 0.
				if (pRate > 0) {
					if (pRate < 0.75) {
						project.addNotice(NOTICE.P_RATE_LOW_ERROR_EURO);
						project.removeNotice(NOTICE.P_RATE_LOW_WARN_EURO);
					} else {
						project.removeNotice(NOTICE.P_RATE_LOW_ERROR_EURO);
						if (pRate < 0.85) {
							project.addNotice(NOTICE.P_RATE_LOW_WARN_EURO);
						} else {
							project.removeNotice(NOTICE.P_RATE_LOW_WARN_EURO);
						}
					}
				}
			}

			// A single-tracker layout ends here after clearing tracker 2 notices, which also
			// removes the combined INPUT_POWER pair.
			if (tracker2.isEmpty()) {
				removeTracker2Notice();
				return;
			}

			double inputPower2 = tracker2.getPanelInputPower() * tracker2.getStringNum() * tracker2.getPanelNString();
			double invPower = inverter.getpNorm() / inverter.geteEurope();
			double invPMaxPerTracker = inverter.getpMaxPerTracker() / inverter.geteEurope();
			double invPowerWarn = inverter.getTrackerNum() == 1 ? invPMaxPerTracker : invPower * 1.15;
			double invPowerError = inverter.getTrackerNum() == 1 ? invPMaxPerTracker * 1.3 : invPower * 1.3;

			double inputPower1 = 0;
			double inputPower = inputPower2;
			// Tracker 2 is non-empty here, so this tests only tracker 1: both filled checks their
			// sum against the shared thresholds, else tracker 2 alone feeds the _2 notices.
			if (!tracker1.isEmpty() && !tracker2.isEmpty()) {
				inputPower1 = tracker1.getPanelInputPower() * tracker1.getStringNum() * tracker1.getPanelNString();
				inputPower = inputPower2 + inputPower1;
				if (inputPower > invPowerError) {
					project.addNotice(NOTICE.INPUT_POWER_ERROR);
					project.removeNotice(NOTICE.INPUT_POWER_WARN);
				} else {
					project.removeNotice(NOTICE.INPUT_POWER_ERROR);
					if (inputPower > invPowerWarn) {
						project.addNotice(NOTICE.INPUT_POWER_WARN);
					} else {
						project.removeNotice(NOTICE.INPUT_POWER_WARN);
					}
				}
			} else {
				if (inputPower > invPowerError) {
					project.addNotice(NOTICE.INPUT_POWER_ERROR_2);
					project.removeNotice(NOTICE.INPUT_POWER_WARN_2);
				} else {
					project.removeNotice(NOTICE.INPUT_POWER_ERROR_2);
					if (inputPower > invPowerWarn) {
						project.addNotice(NOTICE.INPUT_POWER_WARN_2);
					} else {
						project.removeNotice(NOTICE.INPUT_POWER_WARN_2);
					}
				}
			}
			// The remaining checks repeat tracker 1's thresholds with tracker 2 values, reusing
			// the same variables.
			int stringNum2 = tracker2.getStringNum();
			double vmppMinTemp2 = tracker2.getMinTempMppVoltage() * tracker2.getPanelNString();
			double vmppDesignTemp2 = tracker2.getDesignTempMppVoltage() * tracker2.getPanelNString();
			double vmppMaxTemp2 = tracker2.getMaxTempMppVoltage() * tracker2.getPanelNString();
			vacMppMin = tracker2.getMinMppVoltage();
			vacMppMinError = vacMppMin * 0.8;
			if (stringNum2 > inverter.getStringNum()) {
				project.addNotice(NOTICE.TRACKER2_STRING_WARN);
			} else {
				project.removeNotice(NOTICE.TRACKER2_STRING_WARN);
			}
			if (vmppMinTemp2 < vacMppMinError) {
				project.addNotice(NOTICE.MIN_MPP_ERROR_2);
				project.removeNotice(NOTICE.MIN_MPP_WARN_2);
			} else {
				project.removeNotice(NOTICE.MIN_MPP_ERROR_2);
				if (vmppMinTemp2 < vacMppMin) {
					project.addNotice(NOTICE.MIN_MPP_WARN_2);
				} else {
					project.removeNotice(NOTICE.MIN_MPP_WARN_2);
				}
			}

			if (vmppDesignTemp2 < vacMppMinError) {
				project.addNotice(NOTICE.DESIGN_MPP_ERROR_2);
				project.removeNotice(NOTICE.DESIGN_MPP_WARN_2);
			} else {
				project.removeNotice(NOTICE.DESIGN_MPP_ERROR_2);
				if (vmppDesignTemp2 < vacMppMin) {
					project.addNotice(NOTICE.DESIGN_MPP_WARN_2);
				} else {
					project.removeNotice(NOTICE.DESIGN_MPP_WARN_2);
				}
			}

			if (vmppMaxTemp2 < vacMppMinError) {
				project.addNotice(NOTICE.MAX_MPP_ERROR_2);
				project.removeNotice(NOTICE.MAX_MPP_WARN_2);
			} else {
				project.removeNotice(NOTICE.MAX_MPP_ERROR_2);
				if (vmppMaxTemp2 < vacMppMin) {
					project.addNotice(NOTICE.MAX_MPP_WARN_2);
				} else {
					project.removeNotice(NOTICE.MAX_MPP_WARN_2);
				}
			}

			double vocMinTemp2 = tracker2.getMinTempOCVoltage() * tracker2.getPanelNString();
			vdcMax = tracker2.getMaxAllowedDCVoltage();
			vdcMaxError = vdcMax * 1.01;
			if (vocMinTemp2 > vdcMaxError) {
				project.addNotice(NOTICE.VOC_ERROR_2);
				project.removeNotice(NOTICE.VOC_WARN_2);
			} else {
				project.removeNotice(NOTICE.VOC_ERROR_2);
				if (vocMinTemp2 > vdcMax) {
					project.addNotice(NOTICE.VOC_WARN_2);
				} else {
					project.removeNotice(NOTICE.VOC_WARN_2);
				}
			}

			double idcMax2 = tracker2.getMaxAOfPvString() * tracker2.getStringNum();
			maxDCAPermitted = tracker2.getMaxDCAPermitted();
			maxDCAPermMore1 = maxDCAPermitted * 1.05;
			maxDCAPermMore2 = maxDCAPermitted * 1.1;
			if (idcMax2 > maxDCAPermMore2) {
				project.addNotice(NOTICE.IDC_ERROR_2);
				project.removeNotice(NOTICE.IDC_WARN_2);
			} else {
				project.removeNotice(NOTICE.IDC_ERROR_2);
				if (idcMax2 > maxDCAPermMore1) {
					project.addNotice(NOTICE.IDC_WARN_2);
				} else {
					project.removeNotice(NOTICE.IDC_WARN_2);
				}
			}
		}
	}

	/**
	 * 移除Tracker 1 Notice
	 */
	private void removeTracker1Notice() {
		// Also removes the combined INPUT_POWER pair, which removeTracker2Notice removes as well;
		// the string-count warnings are not touched by either helper.
		project.removeNotice(NOTICE.INPUT_POWER_WARN_1);
		project.removeNotice(NOTICE.INPUT_POWER_ERROR_1);
		project.removeNotice(NOTICE.INPUT_POWER_WARN);
		project.removeNotice(NOTICE.INPUT_POWER_ERROR);
		project.removeNotice(NOTICE.MIN_MPP_WARN_1);
		project.removeNotice(NOTICE.MIN_MPP_ERROR_1);
		project.removeNotice(NOTICE.DESIGN_MPP_WARN_1);
		project.removeNotice(NOTICE.DESIGN_MPP_ERROR_1);
		project.removeNotice(NOTICE.MAX_MPP_WARN_1);
		project.removeNotice(NOTICE.MAX_MPP_ERROR_1);
		project.removeNotice(NOTICE.VOC_WARN_1);
		project.removeNotice(NOTICE.VOC_ERROR_1);
		project.removeNotice(NOTICE.IDC_WARN_1);
		project.removeNotice(NOTICE.IDC_ERROR_1);
	}

	/**
	 * 移除Tracker 2 Notice
	 */
	private void removeTracker2Notice() {
		project.removeNotice(NOTICE.INPUT_POWER_WARN_2);
		project.removeNotice(NOTICE.INPUT_POWER_ERROR_2);
		project.removeNotice(NOTICE.INPUT_POWER_WARN);
		project.removeNotice(NOTICE.INPUT_POWER_ERROR);
		project.removeNotice(NOTICE.MIN_MPP_WARN_2);
		project.removeNotice(NOTICE.MIN_MPP_ERROR_2);
		project.removeNotice(NOTICE.DESIGN_MPP_WARN_2);
		project.removeNotice(NOTICE.DESIGN_MPP_ERROR_2);
		project.removeNotice(NOTICE.MAX_MPP_WARN_2);
		project.removeNotice(NOTICE.MAX_MPP_ERROR_2);
		project.removeNotice(NOTICE.VOC_WARN_2);
		project.removeNotice(NOTICE.VOC_ERROR_2);
		project.removeNotice(NOTICE.IDC_WARN_2);
		project.removeNotice(NOTICE.IDC_ERROR_2);
	}

}
