/*
 * Serializable bean holding the minimum, design and maximum panel temperatures, each starting from
 * its Constants default, plus a dirty flag that StationPage reads and clears. The setters store
 * values as given, with no check that minimum, design and maximum stay in order.
 */
package com.callaren.shinedesign.beans.project.station;

import com.callaren.shinedesign.data.Constants;

import java.io.Serializable;

public class Temperature implements Serializable {

	private static final long serialVersionUID = 6198366450829735126L;

	// minimum temperature of pv panel
	private int minPvTemp = Constants.DEFAULT_TEMP_MIN;

	// design temperature of pv panel
	private int designPvTemp = Constants.DEFAULT_TEMP_DESIGN;

	// maximum temperature of pv panel
	private int maxPvTemp = Constants.DEFAULT_TEMP_MAX;

	private boolean dirty;

	public int getMinPvTemp() {
		return minPvTemp;
	}

	public void setMinPvTemp(int minPvTemp) {
		this.minPvTemp = minPvTemp;
	}

	public int getDesignPvTemp() {
		return designPvTemp;
	}

	public void setDesignPvTemp(int designPvTemp) {
		this.designPvTemp = designPvTemp;
	}

	public int getMaxPvTemp() {
		return maxPvTemp;
	}

	public void setMaxPvTemp(int maxPvTemp) {
		this.maxPvTemp = maxPvTemp;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
