/*
 * Country row with its region, for example Germany under Europe in the data test; both fields stay
 * null until their setters run.
 */
package com.callaren.shinedesign.beans.project.station;

import java.io.Serializable;

/**
 * 国家，对应COUNTRY_TABLE的一行
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 5307427195362081148L;

	private String region;
	private String name;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
