/*
 * Module data row with size, power and electrical figures. Identity rests on company and name
 * alone, so two rows with different figures still count as one entry in sets, maps and list
 * lookups.
 */
package com.callaren.shinedesign.beans.project.station;

import java.io.Serializable;
import java.util.Objects;

/**
 * 光伏组件，对应PANEL_TABLE的一行。
 * Two panels are equal when company and name are.
 */
public class Panel implements Serializable {

	private static final long serialVersionUID = 3175410256648735361L;

	private String company;
	private String name;
	private int length;
	private int width;
	/**
	 * Whole-number power; the module test writes the nominal power field and reads the stored
	 * value back through getpMax.
	 */
	private int pMax;
	private double vOpen;
	private double iShort;
	private double vMpp;
	private double iMpp;
	private double istTemp;
	/**
	 * The temperature figures may be negative; the module test enters -0.3 for vocTemp and 0.05
	 * for istTemp.
	 */
	private double vocTemp;

	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getpMax() {
		return pMax;
	}
	public void setpMax(int pMax) {
		this.pMax = pMax;
	}
	public double getvOpen() {
		return vOpen;
	}
	public void setvOpen(double vOpen) {
		this.vOpen = vOpen;
	}
	public double getiShort() {
		return iShort;
	}
	public void setiShort(double iShort) {
		this.iShort = iShort;
	}
	public double getvMpp() {
		return vMpp;
	}
	public void setvMpp(double vMpp) {
		this.vMpp = vMpp;
	}
	public double getiMpp() {
		return iMpp;
	}
	public void setiMpp(double iMpp) {
		this.iMpp = iMpp;
	}
	public double getIstTemp() {
		return istTemp;
	}
	public void setIstTemp(double istTemp) {
		this.istTemp = istTemp;
	}
	public double getVocTemp() {
		return vocTemp;
	}
	public void setVocTemp(double vocTemp) {
		this.vocTemp = vocTemp;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Panel)) return false;
		Panel other = (Panel) obj;
		// Objects.equals lets null match null, so two panels with a null company and a null name
		// are equal.
		return Objects.equals(company, other.company) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal panels always hash alike.
		return Objects.hash(company, name);
	}
}
