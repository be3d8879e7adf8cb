/*
 * Holds one cable run's inputs (material, length and cross-section) and the figures derived from
 * them: resistance, voltage drop, power loss and that loss as a fraction of the power carried.
 * CablePage sets the length, calls calculate with a current, a reference power and a multiplier,
 * and then reads the stored results for its notices.
 */
package com.callaren.shinedesign.beans.project.cable;

import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.views.main.cable.CABLE_CS;
import com.callaren.shinedesign.views.main.cable.MATERIAL;

import java.io.Serializable;

public class CableInfo implements Serializable {

	private static final long serialVersionUID = -8359083905308017700L;
	private RESULT result;
	private MATERIAL material = MATERIAL.CU;
	private int length;
	private CABLE_CS crossSection = CABLE_CS.CS_4;
	private double resistance;
	private double voltageDrop;
	private double powerLoss;
	private double powerLossPercent;
	private boolean dirty;

	void calculate(double current, double powerMax, int t){
		if(isEmpty()){
			return;
		}
		
		//R = p*l/A
		this.resistance = this.material.getResistance() * this.length / this.crossSection.getCS();
		
		//U = R*I
		this.voltageDrop = this.resistance * current;
		
		//P = U*I*t
		this.powerLoss = this.voltageDrop * current * t;
		
		// Kept as a fraction, not multiplied by 100. A powerMax of zero gives Infinity, or NaN
		// when the loss is also zero.
		powerLossPercent = powerLoss / powerMax;
	}
    public boolean isEmpty(){
    	if(material == null || crossSection == null || length < 1)
    		return true;
    	return false;
    }

	public RESULT getResult() {
		return result;
	}

	public void setResult(RESULT result) {
		// Once ERROR is held, a later ERROR or WARN is ignored, so the worse state is never
		// downgraded. Any other value, null included, still replaces it.
		if((RESULT.ERROR.equals(result) || RESULT.WARN.equals(result)) && RESULT.ERROR.equals(this.result)){
			return;
		}
		this.result = result;
	}

	public MATERIAL getMaterial() {
		return material;
	}

	public void setMaterial(MATERIAL material) {
		this.material = material;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public CABLE_CS getCrossSection() {
		return crossSection;
	}

	public void setCrossSection(CABLE_CS crossSection) {
		this.crossSection = crossSection;
	}

	public double getResistance() {
		return resistance;
	}

	public void setResistance(double resistance) {
		this.resistance = resistance;
	}

	public double getVoltageDrop() {
		return voltageDrop;
	}

	public void setVoltageDrop(double voltageDrop) {
		this.voltageDrop = voltageDrop;
	}

	public double getPowerLoss() {
		return powerLoss;
	}

	public void setPowerLoss(double powerLoss) {
		this.powerLoss = powerLoss;
	}

	public double getPowerLossPercent() {
		return powerLossPercent;
	}

	public void setPowerLossPercent(double powerLossPercent) {
		this.powerLossPercent = powerLossPercent;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * None of the setters here touch this flag; CablePage.clearDirty resets it.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	
}
