/*
 * Describes one tracker input made of stringNum strings of panelNString panels each. It holds the
 * panel used, per-panel power and voltages, per-string current, integer voltage and current
 * values, and a RESULT. Per-panel voltages are multiplied by panelNString, and per-string current
 * by stringNum, only when the text is built, so the fields stay per panel or per string. A tracker
 * with no strings or no panels per string counts as empty and drops its result when read.
 */
package com.callaren.shinedesign.beans.project.inverter;

import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.Tool;

import java.io.Serializable;

public class Tracker implements Serializable {
	private static final long serialVersionUID = -2240886198241793795L;
	
	private int stringNum;
	private int panelNString;
	private Panel panel;
	
	private double panelInputPower;
	
	private double minTempMppVoltage;
	private double designTempMppVoltage;
	private double maxTempMppVoltage;
	private int minMppVoltage;
	private double minTempOCVoltage;
	private int maxAllowedDCVoltage;
	private double maxAOfPvString;
	private int maxDCAPermitted;
	
	private RESULT result;
	
	private boolean dirty;
	
	/**
	 * Resets every field except dirty, which leaves the tracker empty as isEmpty sees it.
	 */
	public void clear() {
		stringNum = 0;
		panelNString = 0;
		panel = null;
		panelInputPower = 0;
		minTempMppVoltage = 0;
		designTempMppVoltage = 0;
		maxTempMppVoltage = 0;
		minMppVoltage = 0;
		minTempOCVoltage = 0;
		maxAllowedDCVoltage = 0;
		maxAOfPvString = 0;
		maxDCAPermitted = 0;
		result = null;
	}

	public boolean isEmpty() {
		if(stringNum == 0 || panelNString == 0)
			return true;		
		return false;
	}
	
	public int getStringNum() {
		return stringNum;
	}

	public void setStringNum(int stringNum) {
		this.stringNum = stringNum;
	}


	public int getPanelNString() {
		return panelNString;
	}


	public void setPanelNString(int panelNString) {
		this.panelNString = panelNString;
	}


	public Panel getPanel() {
		return panel;
	}


	public void setPanel(Panel panel) {
		this.panel = panel;
	}


	public double getPanelInputPower() {
		return panelInputPower;
	}
	
	/**
	 * Panel power times total panels, e.g. 250 W × 2 strings × 10 panels / 1000 = 5 kW.
	 */
	public String getStringInputPowerText() {
		return Tool.formatDouble2(panelInputPower * stringNum * panelNString / 1000.0) + " kW";
	}

	public void setPanelInputPower(double panelInputPower) {
		this.panelInputPower = panelInputPower;
	}


	public double getMinTempMppVoltage() {
		return minTempMppVoltage;
	}
	
	/**
	 * Per-panel voltage times panels in series, e.g. 30.5 V × 12 = 366.0 V. The other double
	 * voltage texts scale the same way, while the int voltages are shown as stored.
	 */
	public String getMinTempMppVoltageText() {
		return Tool.formatDouble1(minTempMppVoltage * panelNString) + " V";
	}

	public void setMinTempMppVoltage(double minTempMppVoltage) {
		this.minTempMppVoltage = minTempMppVoltage;
	}


	public double getDesignTempMppVoltage() {
		return designTempMppVoltage;
	}
	
	public String getDesignTempMppVoltageText() {
		return Tool.formatDouble1(designTempMppVoltage * panelNString) + " V";
	}

	

	public void setDesignTempMppVoltage(double designTempMppVoltage) {
		this.designTempMppVoltage = designTempMppVoltage;
	}


	public double getMaxTempMppVoltage() {
		return maxTempMppVoltage;
	}
	
	public String getMaxTempMppVoltageText() {
		return Tool.formatDouble1(maxTempMppVoltage * panelNString) + " V";
	}

	public void setMaxTempMppVoltage(double maxTempMppVoltage) {
		this.maxTempMppVoltage = maxTempMppVoltage;
	}


	public int getMinMppVoltage() {
		return minMppVoltage;
	}
	
	public String getMinMppVoltageText() {
		return minMppVoltage + " V";
	}

	public void setMinMppVoltage(int minMppVoltage) {
		this.minMppVoltage = minMppVoltage;
	}


	public double getMinTempOCVoltage() {
		return minTempOCVoltage;
	}
	
	public String getMinTempOCVoltageText() {
		return Tool.formatDouble1(minTempOCVoltage * panelNString) + " V";
	}

	public void setMinTempOCVoltage(double minTempOCVoltage) {
		this.minTempOCVoltage = minTempOCVoltage;
	}


	public int getMaxAllowedDCVoltage() {
		return maxAllowedDCVoltage;
	}
	
	public String getMaxAllowedDCVoltageText() {
		return maxAllowedDCVoltage + " V";
	}

	public void setMaxAllowedDCVoltage(int maxAllowedDCVoltage) {
		this.maxAllowedDCVoltage = maxAllowedDCVoltage;
	}


	public double getMaxAOfPvString() {
		return maxAOfPvString;
	}
	
	/**
	 * Per-string current times number of strings, e.g. 9.5 A × 2 = 19 A.
	 */
	public String getMaxAOfPvText() {
		return Tool.formatDouble2(maxAOfPvString * stringNum) + " A";
	}

	public void setMaxAOfPvString(double maxAOfPvString) {
		this.maxAOfPvString = maxAOfPvString;
	}


	public int getMaxDCAPermitted() {
		return maxDCAPermitted;
	}
	
	public String getMaxDCAPermittedText() {
		return maxDCAPermitted + " A";
	}

	public void setMaxDCAPermitted(int maxDCAPermitted) {
		this.maxDCAPermitted = maxDCAPermitted;
	}

	/**
	 * Reading also clears a stored result once the tracker is empty, so an outcome does not
	 * outlive the strings it was computed for.
	 */
	public RESULT getResult() {
		if(isEmpty() && this.result != null)
			result = null;
		
		return result;
	}

	/**
	 * Null, or any value other than ERROR or WARN, still replaces a stored ERROR; clearing an
	 * error means passing one of those.
	 */
	public void setResult(RESULT result) {
		// an existing error is not replaced by another error or a warning
		if((RESULT.ERROR.equals(result) || RESULT.WARN.equals(result)) && RESULT.ERROR.equals(this.result))
			return;
			
		this.result = result;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	
}
