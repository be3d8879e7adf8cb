/*
 * Serializable holder of twelve monthly values plus a separately stored yearly figure.
 * getI0byMonth returns the raw doubles by month number, and City.getI0PerDay relies on it. The
 * named month getters instead narrow each value to float and pass it through Tool.formatFloat. The
 * stored allYear field is independent of getAllYearCount, which sums the raw monthly fields on
 * each call.
 */
package com.callaren.shinedesign.beans.project.station;

import com.callaren.shinedesign.data.Tool;

import java.io.Serializable;

public class LightData implements Serializable {

	private static final long serialVersionUID = -5855637514957617453L;
	
	private double january, february, march, april, may, june, july, august, september, october, november, december;
	private double allYear;

	/**
	 * Months are 1-based, so 1 is January and 12 is December; any other number, including 0 or 13,
	 * returns 0 instead of failing.
	 */
	public double getI0byMonth(int month) {
		switch (month) {
			case 1:return january;
			case 2:return february;
			case 3:return march;
			case 4:return april;
			case 5:return may;
			case 6:return june;
			case 7:return july;
			case 8:return august;
			case 9:return september;
			case 10:return october;
			case 11:return november;
			case 12:return december;
			default:return 0;
		}
	}
	public double getJanuary() {
		// The float cast drops precision before Tool.formatFloat is applied; every named month
		// getter below follows the same pattern.
		return Tool.formatFloat((float) january);
	}
	public void setJanuary(double january) {
		this.january = january;
	}
	public double getFebruary() {
		return Tool.formatFloat((float) february);
	}
	public void setFebruary(double february) {
		this.february = february;
	}
	public double getMarch() {
		return Tool.formatFloat((float) march);
	}
	public void setMarch(double march) {
		this.march = march;
	}
	public double getApril() {
		return Tool.formatFloat((float) april);
	}
	public void setApril(double april) {
		this.april = april;
	}
	public double getMay() {
		return Tool.formatFloat((float) may);
	}
	public void setMay(double may) {
		this.may = may;
	}
	public double getJune() {
		return Tool.formatFloat((float) june);
	}
	public void setJune(double june) {
		this.june = june;
	}
	public double getJuly() {
		return Tool.formatFloat((float) july);
	}
	public void setJuly(double july) {
		this.july = july;
	}
	public double getAugust() {
		return Tool.formatFloat((float) august);
	}
	public void setAugust(double august) {
		this.august = august;
	}
	public double getSeptember() {
		return Tool.formatFloat((float) september);
	}
	public void setSeptember(double september) {
		this.september = september;
	}
	public double getOctober() {
		return Tool.formatFloat((float) october);
	}
	public void setOctober(double october) {
		this.october = october;
	}
	public double getNovember() {
		return Tool.formatFloat((float) november);
	}
	public void setNovember(double november) {
		this.november = november;
	}
	public double getDecember() {
		return Tool.formatFloat((float) december);
	}
	public void setDecember(double december) {
		this.december = december;
	}
	public double getAllYear() {
		// Returns only what setAllYear stored; nothing keeps it in step with the monthly fields.
		return allYear;
	}
	// sum of all monthly values
	public double getAllYearCount() {
		// Adds the raw, unformatted fields, so the total can differ slightly from the sum of the
		// twelve getter results.
		return january+february+march+april+may+june+july+august+september+october+november+december;
	}
	
	public void setAllYear(double allYear) {
		this.allYear = allYear;
	}

}
