/*
 * Holds one inverter group's computed figures for the result display: inverter count, type name,
 * rated power, maximum efficiency, nominal power ratio and load. ResultPage.calculate fills it
 * through the setters. Each *Text getter turns a stored number into a display string, scaling
 * watts to kW or fractions to percent.
 */
package com.callaren.shinedesign.beans.project.result;

import com.callaren.shinedesign.data.Tool;

import java.io.Serializable;

public class InverterResult implements Serializable {

	private static final long	serialVersionUID	= 7492091119081456641L;
	private int					number;
	private String				type;
	private double				inverterPower;
	private double				inverterEMax;
	private double				nominalPowerRatio;
	private double				inverterLoad;

	public InverterResult() {
		super();
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getInverterPower() {
		return inverterPower;
	}

	/**
	 * Power is held in watts, so dividing by 1000 gives kilowatts; for example 5000 is formatted
	 * as 5.0 and suffixed with kW.
	 */
	public String getInverterPowerText() {
		return Tool.formatDouble2(inverterPower / 1000) + " kW";
	}

	public void setInverterPower(double inverterPower) {
		this.inverterPower = inverterPower;
	}

	public double getInverterEMax() {
		return inverterEMax;
	}

	/**
	 * The efficiency is a fraction, so it is multiplied by 100 before formatting; for example
	 * 0.978 becomes 97.8 %.
	 */
	public String getInverterEMaxText() {
		return Tool.formatDouble1(inverterEMax * 100) + " %";
	}

	public void setInverterEMax(double inverterEMax) {
		this.inverterEMax = inverterEMax;
	}

	public double getNominalPowerRatio() {
		return nominalPowerRatio;
	}

	public String getNominalPowerRatioText() {
		return Tool.formatDouble1(nominalPowerRatio * 100) + " %";
	}

	public void setNominalPowerRatio(double nominalPowerRatio) {
		this.nominalPowerRatio = nominalPowerRatio;
	}

	public double getInverterLoad() {
		return inverterLoad;
	}

	/**
	 * ResultPage.calculate caps the load at 1, so this text shows at most 100 %.
	 */
	public String getInverterLoadText() {
		return Tool.formatDouble1(inverterLoad * 100) + " %";
	}

	public void setInverterLoad(double inverterLoad) {
		this.inverterLoad = inverterLoad;
	}
}
