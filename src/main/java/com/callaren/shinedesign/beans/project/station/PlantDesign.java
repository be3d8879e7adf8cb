/*
 * Serializable bean for plant size input: a module count that defaults to 50 with its selection
 * flag on, a power value that defaults to 0.5 with its flag off, and a dirty flag. The two
 * selection flags are separate booleans, and no setter here clears one when the other is set.
 */
package com.callaren.shinedesign.beans.project.station;

import java.io.Serializable;

public class PlantDesign implements Serializable {

	private static final long serialVersionUID = -8606519842385151528L;
	
	private boolean moduleNumSelected = true;
	private int moduleNum = 50;
	private boolean powerSelected;
	private double power = 0.5;
	
	private boolean dirty;
	
	public boolean isModuleNumSelected() {
		return moduleNumSelected;
	}
	public void setModuleNumSelected(boolean moduleNumSelected) {
		this.moduleNumSelected = moduleNumSelected;
	}
	public int getModuleNum() {
		return moduleNum;
	}
	public void setModuleNum(int moduleNum) {
		this.moduleNum = moduleNum;
	}
	public boolean isPowerSelected() {
		return powerSelected;
	}
	public void setPowerSelected(boolean powerSelected) {
		this.powerSelected = powerSelected;
	}
	public double getPower() {
		return power;
	}
	public void setPower(double power) {
		this.power = power;
	}
	public boolean isDirty() {
		return dirty;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
