/*
 * Holds the sizing figures of an inverter setup for a station and turns them into display strings:
 * panel count limits per string and per inverter, the actual panel count, nominal panel power,
 * inverter rating, grid voltage and power factor. Station-wide values are derived on each read by
 * multiplying per-inverter or per-panel fields by inverterNum or panelNumFact. Nothing is cached,
 * so the setters can be called in any order. Power fields are held in watts and shown in kW. The
 * dirty flag is only stored here and the class itself does not set it.
 */
package com.callaren.shinedesign.beans.project.inverter;

import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.io.Serializable;

public class SysConfig implements Serializable {
	private static final long serialVersionUID = -2170596958725469877L;
	
	private int panelNumMaxString;
	private int panelNumMinString;
	private int panelNumMaxInverter;
	private int panelNumFact;
	
	private double nominalPower;
	private double surfacePanel;
	
	/**
	 * Defaults to one inverter, so station totals equal per-inverter values until this is set.
	 */
	private int inverterNum = 1;
	
	private double powerRatingInverter;
	private int gridVoltage;
	private double activePower;
	
	private double powerFactor = 1.0;
	
	/**
	 * Percentage used by getActivePowerText when isPercentRule is on; it is 70 by default, with
	 * the rule off.
	 */
	private int percentRule = 70;
	private boolean isPercentRule = false;
	
	private boolean dirty;

	public int getPanelNumMaxString() {
		return panelNumMaxString;
	}

	public void setPanelNumMaxString(int panelNumMaxString) {
		this.panelNumMaxString = panelNumMaxString;
	}

	public int getPanelNumMinString() {
		return panelNumMinString;
	}

	public void setPanelNumMinString(int panelNumMinString) {
		this.panelNumMinString = panelNumMinString;
	}

	public int getPanelNumMaxInverter() {
		return panelNumMaxInverter;
	}
	
	/**
	 * Per-inverter limit times inverter count, e.g. 20 panels × 3 inverters = 60.
	 */
	public int getPanelNumMaxStation() {
		return panelNumMaxInverter * inverterNum;
	}

	public void setPanelNumMaxInverter(int panelNumMaxInverter) {
		this.panelNumMaxInverter = panelNumMaxInverter;
	}

	public int getPanelNumFact() {
		return panelNumFact;
	}

	public void setPanelNumFact(int panelNumFact) {
		this.panelNumFact = panelNumFact;
	}

	public double getNominalPower() {
		return nominalPower;
	}
	
	public String getNominalPowerText() {
		return Tool.formatDouble2(nominalPower / 1000.0) + " kW";
	}

	public void setNominalPower(double nominalPower) {
		this.nominalPower = nominalPower;
	}

	public double getSurfacePanel() {
		return surfacePanel;
	}
	
	/**
	 * Area of one panel times the actual panel count, with the unit text looked up through
	 * CaptionUtil.
	 */
	public String getSurfaceStationText() {
		return Tool.formatDouble2(surfacePanel * panelNumFact) + " "+ CaptionUtil.getCaption("growatt.unit.m2");
	}

	public void setSurfacePanel(double surfacePanel) {
		this.surfacePanel = surfacePanel;
	}

	public int getInverterNum() {
		return inverterNum;
	}

	public void setInverterNum(int inverterNum) {
		this.inverterNum = inverterNum;
	}

	public double getPowerRatingInverter() {
		return powerRatingInverter;
	}
	
	public String getPowerRatingStationText() {
		return Tool.formatDouble2(powerRatingInverter * inverterNum / 1000.0) + " kW";
	}

	public void setPowerRatingInverter(double powerRatingInverter) {
		this.powerRatingInverter = powerRatingInverter;
	}

	public int getGridVoltage() {
		return gridVoltage;
	}
	
	public String getGridVoltageText() {
		return gridVoltage + " V";
	}

	public void setGridVoltage(int gridVoltage) {
		this.gridVoltage = gridVoltage;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public double getPowerFactor() {
		return powerFactor;
	}

	public void setPowerFactor(double powerFactor) {
		this.powerFactor = powerFactor;
	}

	public double getActivePower() {
		return activePower;
	}

	public void setActivePower(double activePower) {
		this.activePower = activePower;
	}
	
	/**
	 * With the rule on, the load is nominal power scaled by percentRule, divided by the total
	 * inverter rating. For example, 7000 W at 70 % against one 5000 W inverter gives 0.98, so the
	 * output is 5000 × 1.0 / 1000 × 0.98 = 4.9 kW. With the rule off, it is the full rated 5 kW
	 * times the power factor.
	 */
	public String getActivePowerText() {
		if(isPercentRule){
			// inverter load is capped at 100 %
			double inverterLoad = nominalPower * percentRule/(powerRatingInverter * inverterNum * 100.0)>1.0?1.0:nominalPower * percentRule/(powerRatingInverter * inverterNum * 100.0);
			return Tool.formatDouble2(powerRatingInverter * inverterNum * powerFactor / 1000.0 * inverterLoad) + " kW";
		}else{
			return Tool.formatDouble2(powerRatingInverter * inverterNum * powerFactor / 1000.0) + " kW";	
		}
	}

	public int getPercentRule() {
		return percentRule;
	}

	/**
	 * Overloaded with the boolean setter below: the int form sets the percentage, while the
	 * boolean form switches the rule on or off.
	 */
	public void setPercentRule(int percentRule) {
		this.percentRule = percentRule;
	}

	public boolean isPercentRule() {
		return isPercentRule;
	}

	public void setPercentRule(boolean isPercentRule) {
		this.isPercentRule = isPercentRule;
	}
}
