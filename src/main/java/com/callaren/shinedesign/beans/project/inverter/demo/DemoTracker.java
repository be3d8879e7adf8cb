/*
 * One tracker in a candidate layout, made of stringN strings of panelNString panels each.
 */
package com.callaren.shinedesign.beans.project.inverter.demo;

import java.io.Serializable;

public class DemoTracker implements Serializable {
	private static final long serialVersionUID = -6167326170724462619L;
	
	private int stringN;
	private int panelNString;
	
	public int getStringN() {
		return stringN;
	}
	
	public void setStringN(int stringN) {
		this.stringN = stringN;
	}
	
	public int getPanelNString() {
		return panelNString;
	}
	
	public void setPanelNString(int panelNString) {
		this.panelNString = panelNString;
	}
	
	/**
	 * Total panels, e.g. 3 strings × 8 panels = 24.
	 */
	public int getPanelNum() {
		return panelNString * stringN;
	}
}
