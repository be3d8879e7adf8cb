/*
 * Serializable bean holding panel orientation for a station: a best tilt and azimuth pair, a
 * user-set tilt and azimuth pair, a flag named for using the optimal angle, a capacity value, and
 * a dirty flag. StationPage reads this dirty flag and clears it along with the flags of its other
 * parts.
 */
package com.callaren.shinedesign.beans.project.station;

import java.io.Serializable;

public class AngleSetting implements Serializable {

	private static final long serialVersionUID = 4799317485202711475L;
	
	private int bestTiltAngle;
	private int bestAzimuthAngle;
	
	/**
	 * Starts true, so a new setting is in optimal-angle mode until a caller changes it.
	 */
	private boolean useOptimalAngle = true;
	private int tiltAngle;
	private int azimuthAngle;
	
	private double capacity;

	/**
	 * No setter in this class changes it; callers set it, and StationPage.clearDirty resets it.
	 */
	private boolean dirty;

	public int getBestTiltAngle() {
		return bestTiltAngle;
	}

	public void setBestTiltAngle(int bestTiltAngle) {
		this.bestTiltAngle = bestTiltAngle;
	}

	public int getBestAzimuthAngle() {
		return bestAzimuthAngle;
	}

	public void setBestAzimuthAngle(int bestAzimuthAngle) {
		this.bestAzimuthAngle = bestAzimuthAngle;
	}

	public boolean isUseOptimalAngle() {
		return useOptimalAngle;
	}

	public void setUseOptimalAngle(boolean useOptimalAngle) {
		this.useOptimalAngle = useOptimalAngle;
	}

	public int getTiltAngle() {
		return tiltAngle;
	}
	
	/**
	 * Appends a degree sign to the stored angle, e.g. 30 gives "30°", and -15 keeps its sign as
	 * "-15°".
	 */
	public String getTiltAngleText() {
		return ""+tiltAngle+"°";
	}

	public void setTiltAngle(int tiltAngle) {
		this.tiltAngle = tiltAngle;
	}

	public int getAzimuthAngle() {
		return azimuthAngle;
	}
	
	/**
	 * Same formatting as getTiltAngleText, e.g. 180 gives "180°".
	 */
	public String getAzimuthAngleText() {
		return ""+azimuthAngle+"°";
	}

	public void setAzimuthAngle(int azimuthAngle) {
		this.azimuthAngle = azimuthAngle;
	}
	
	public double getCapacity() {
		return capacity;
	}

	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
