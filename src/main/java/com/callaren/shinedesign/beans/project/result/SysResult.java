/*
 * Holds system-level outputs: a RESULT value, specific yearly yield, yearly energy and the system
 * match score. ResultPage.calculate sets the last three. The *Text getters scale energy to kWh and
 * the match fraction to percent for display.
 */
package com.callaren.shinedesign.beans.project.result;

import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.data.Tool;

import java.io.Serializable;

public class SysResult implements Serializable {

	private static final long	serialVersionUID	= 2678322962107031548L;
	private RESULT				result;
	private double				specYearlyEnergy;
	private double				yearlyEnergy;
	private double				sysMatch;

	public SysResult() {
		super();
	}

	public RESULT getResult() {
		return result;
	}

	public void setResult(RESULT result) {
		this.result = result;
	}

	public double getSpecYearlyEnergy() {
		return specYearlyEnergy;
	}

	public String getSpecYearlyEnergyText() {
		// The value is already per kWp, so it is formatted without scaling.
		return Tool.formatDouble1(specYearlyEnergy) + " kWh/kWp";
	}

	public void setSpecYearlyEnergy(double specYearlyEnergy) {
		this.specYearlyEnergy = specYearlyEnergy;
	}

	public double getYearlyEnergy() {
		return yearlyEnergy;
	}

	public String getYearlyEnergyText() {
		// The stored value is specific yield times power in watts, so dividing by 1000 gives kWh.
		return Tool.formatDouble1(yearlyEnergy / 1000) + " kWh";
	}

	public void setYearlyEnergy(double yearlyEnergy) {
		this.yearlyEnergy = yearlyEnergy;
	}

	public double getSysMatch() {
		return sysMatch;
	}

	public String getSysMatchText() {
		// The match is a weighted fraction, so it is multiplied by 100; for example 0.950 becomes
		// 95.0 %.
		return Tool.formatDouble1(sysMatch * 100) + " %";
	}

	public void setSysMatch(double sysMatch) {
		this.sysMatch = sysMatch;
	}
}
