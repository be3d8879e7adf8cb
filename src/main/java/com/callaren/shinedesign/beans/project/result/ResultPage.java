/*
 * Produces a project's result figures from the inverter page (check list, demo data, inverter,
 * system config) and the station page's angle setting. The results go into three beans, which are
 * created on first use and then overwritten by each calculate. Separate editable layout text
 * carries the page's dirty state. Calling calculate while inputs are missing leaves the earlier
 * results unchanged. The clear methods drop a result, so the next complete calculate builds a
 * fresh one.
 */
package com.callaren.shinedesign.beans.project.result;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.inverter.CheckList;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.inverter.InverterPage;
import com.callaren.shinedesign.beans.project.inverter.SysConfig;
import com.callaren.shinedesign.beans.project.inverter.Tracker;
import com.callaren.shinedesign.beans.project.inverter.demo.DemoData;

public class ResultPage extends AbstractPage {

	private static final long	serialVersionUID	= -9018506998057266055L;

	private PVGeneratorResult	pvGeneratorResult;

	private InverterResult		inverterResult;

	private SysResult			sysResult;

	private LayoutData			layoutData;

	/**
	 * The layout data is created here, and init recreates it if it is null, because isDirty and
	 * clearDirty dereference it.
	 */
	public ResultPage(Project project, PAGE page) {
		super(project, page, page.getName());
		this.layoutData = new LayoutData();
	}

	@Override
	public void init() {
		if (layoutData == null) {
			this.layoutData = new LayoutData();
		}
	}

	@Override
	public void checkNotices() {
	}

	/**
	 * Fills the generator figures first, because the system match at the end reads the panel load
	 * and inverter load just stored.
	 */
	public void calculate() {
		InverterPage inverterPage = project.getInverterPage();
		CheckList checkList = inverterPage.getCheckList();
		DemoData demoData = inverterPage.getDemoData();
		Inverter inverter = inverterPage.getInverter();

		// When inputs are missing, the method returns early and earlier results are left as they
		// are.
		boolean inputsMissing = checkList.isEmpty() || demoData == null || inverter == null;
		if (inputsMissing) {
			return;
		}

		SysConfig sysConfig = project.getInverterPage().getSysConfig();

		if (pvGeneratorResult == null) {
			pvGeneratorResult = new PVGeneratorResult();
		}
		pvGeneratorResult.setNominalPower(sysConfig.getNominalPower());
		int panelNum = demoData.getPanelNum();
		// Module count is panels per inverter times inverter count; for example 20 × 3 = 60.
		int moduleNumber = panelNum * sysConfig.getInverterNum();
		pvGeneratorResult.setModuleNumber(moduleNumber);
		double surface = sysConfig.getSurfacePanel() * pvGeneratorResult.getModuleNumber();
		pvGeneratorResult.setSurface(surface);

		double panelsPower = sysConfig.getNominalPower();
		// Total inverter rating is divided by the European efficiency; for example 5000 × 2 / 0.97
		// ≈ 10309.
		double inverterGroupPower = sysConfig.getPowerRatingInverter() * sysConfig.getInverterNum()
				/ inverter.geteEurope();
		// Panel load is inverter capacity over panel power, capped at 1; for example 10309 / 12000
		// ≈ 0.859.
		double panelLoad = inverterGroupPower / panelsPower;
		panelLoad = Math.min(panelLoad, 1);
		pvGeneratorResult.setPanelLoad(panelLoad);

		if (inverterResult == null) {
			inverterResult = new InverterResult();
		}
		inverterResult.setNumber(sysConfig.getInverterNum());
		inverterResult.setType(inverter.getName());
		inverterResult.setInverterPower(sysConfig.getPowerRatingInverter());
		inverterResult.setInverterEMax(inverter.geteMax());
		inverterResult.setNominalPowerRatio(checkList.getpRate());

		// The percentage setting becomes a fraction; the 100.0 keeps this a double division.
		double percents = sysConfig.getPercentRule() / 100.0;
		boolean percentRule = sysConfig.isPercentRule();
		double invLoad;
		// With the percent rule the load is derated panel power over total rating: 12000 × 0.9 /
		// 10000 = 1.08, capped to 1. Otherwise it is panelsPower / inverterGroupPower, the inverse
		// of the uncapped panel load.
		if (percentRule) {
			double invPowerTotal = sysConfig.getPowerRatingInverter() * sysConfig.getInverterNum();
			invLoad = (panelsPower * percents) / invPowerTotal;
		} else {
			invLoad = panelsPower / inverterGroupPower;
		}
		invLoad = Math.min(invLoad, 1);
		inverterResult.setInverterLoad(invLoad);

		if (sysResult == null) {
			sysResult = new SysResult();
		}
		// Specific yield is per kWp and panelsPower is in watts, so yearly energy is in Wh; for
		// example 1200 × 12000 = 14,400,000, shown as 14400 kWh.
		double specYearlyEnergy = project.getStationPage().getAngleSetting().getCapacity();
		sysResult.setSpecYearlyEnergy(specYearlyEnergy);
		sysResult.setYearlyEnergy(specYearlyEnergy * panelsPower);

		// Рейтинг согласованности системы
		Tracker tracker1 = checkList.getTracker1();
		Tracker tracker2 = checkList.getTracker2();

		// 1. Согласованность по напряжению
		double vMpp = tracker1.getDesignTempMppVoltage() * tracker1.getPanelNString();
		if (!tracker2.isEmpty()) {
			vMpp = (vMpp + tracker2.getDesignTempMppVoltage() * tracker2.getPanelNString()) / 2;
		}
		double vNorm = inverter.getVdcNorm();
		// The score drops 0.01 for every 5 V between string voltage and nominal voltage; for
		// example 620 V against 600 V gives 0.96. It is not clamped, so a gap over 500 V gives a
		// negative score.
		double pVmpp = 1 - Math.abs(vMpp - vNorm) / 5 / 100;

		// 2. Согласованность по току
		double iMpp = tracker1.getMaxAOfPvString() * tracker1.getStringNum();
		if (!tracker2.isEmpty()) {
			iMpp = (iMpp + tracker2.getMaxAOfPvString() * tracker2.getStringNum()) / 2;
		}
		double iDcMax = inverter.getIdcMpp();
		double iRate = iMpp / iDcMax;

		double pImpp;
		// A current ratio from 0.5 to 1.2 scores 1. Below 0.5 the score is 0.5 + ratio, so 0.3
		// gives 0.8. Between 1.2 and 1.5 it falls linearly, so 1.35 gives 0.5. A negative ratio or
		// one of 1.5 or more scores 0.
		if (iRate >= 0.5 && iRate <= 1.2) {
			pImpp = 1;
		} else if (iRate < 0.5 && iRate >= 0) {
			pImpp = 0.5 + iRate;
		} else if (iRate > 1.2 && iRate < 1.5) {
			pImpp = (1.5 - iRate) / 0.3;
		} else {
			pImpp = 0;
		}

		// The weights 0.2, 0.1, 0.3 and 0.4 sum to 1. For example 0.2×0.96 + 0.1×1 + 0.3×0.859 +
		// 0.4×1 ≈ 0.950.
		double sysMatch = 0.2 * pVmpp + 0.1 * pImpp;
		sysMatch += 0.3 * pvGeneratorResult.getPanelLoad();
		sysMatch += 0.4 * inverterResult.getInverterLoad();
		sysResult.setSysMatch(sysMatch);
	}

	public PVGeneratorResult getPvGeneratorResult() {
		return pvGeneratorResult;
	}

	/**
	 * After this, the next complete calculate creates a new result object.
	 */
	public void clearPvGeneratorResult() {
		pvGeneratorResult = null;
	}

	public void setPvGeneratorResult(PVGeneratorResult pvGeneratorResult) {
		this.pvGeneratorResult = pvGeneratorResult;
	}

	public InverterResult getInverterResult() {
		return inverterResult;
	}

	public void clearInverterResult() {
		inverterResult = null;
	}

	public void setInverterResult(InverterResult inverterResult) {
		this.inverterResult = inverterResult;
	}

	public SysResult getSysResult() {
		return sysResult;
	}

	public void clearSysResult() {
		sysResult = null;
	}

	public void setSysResult(SysResult sysResult) {
		this.sysResult = sysResult;
	}

	public LayoutData getLayoutData() {
		return layoutData;
	}

	public void setLayoutData(LayoutData layoutData) {
		this.layoutData = layoutData;
	}

	@Override
	public boolean isDirty() {
		// Only the layout text counts as a change here; recalculated results do not mark the page
		// dirty.
		return this.layoutData.isDirty();
	}

	@Override
	public void clearDirty() {
		this.layoutData.setDirty(false);
	}
}
