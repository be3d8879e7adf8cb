/*
 * Holds the PV generator figures shown on the result page: nominal power in watts, module count,
 * surface area and panel load fraction. ResultPage.calculate fills it. The *Text getters format
 * these values for display, converting watts to kW and fractions to percent.
 */
package com.callaren.shinedesign.beans.project.result;

import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.io.Serializable;

public class PVGeneratorResult implements Serializable {

	private static final long	serialVersionUID	= 821500595664202468L;
	private double				nominalPower;
	private int					moduleNumber;
	private double				surface;
	private double				panelLoad;

	public PVGeneratorResult() {
		super();
	}

	public double getNominalPower() {
		return nominalPower;
	}

	/**
	 * Watts are divided by 1000; for example 12000 is formatted as 12.0 with a kW suffix.
	 */
	public String getNominalPowerText() {
		return Tool.formatDouble2(nominalPower / 1000) + " kW";
	}

	public void setNominalPower(double nominalPower) {
		this.nominalPower = nominalPower;
	}

	public int getModuleNumber() {
		return moduleNumber;
	}

	public void setModuleNumber(int moduleNumber) {
		this.moduleNumber = moduleNumber;
	}

	public double getSurface() {
		return surface;
	}

	/**
	 * The unit label comes from the caption resources rather than a literal.
	 */
	public String getSurfaceText() {
		return Tool.formatDouble2(surface) + " " + CaptionUtil.getCaption("growatt.unit.m2");
	}

	public void setSurface(double surface) {
		this.surface = surface;
	}

	public double getPanelLoad() {
		return panelLoad;
	}

	/**
	 * The load is a fraction capped at 1 by ResultPage.calculate, so the text is at most 100 %.
	 */
	public String getPanelLoadText() {
		return Tool.formatDouble1(panelLoad * 100) + " " + "%";
	}

	public void setPanelLoad(double panelLoad) {
		this.panelLoad = panelLoad;
	}

}
