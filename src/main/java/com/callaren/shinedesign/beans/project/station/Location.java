/*
 * Serializable location bean holding a country, a selected city and a list of candidate cities.
 * The first time a city name is selected, setCity searches tilt angles and caches the best one for
 * that name.
 */
package com.callaren.shinedesign.beans.project.station;

import com.callaren.shinedesign.data.Tool;

import java.io.Serializable;
import java.util.List;

public class Location implements Serializable {

	private static final long serialVersionUID = -6967706046046533593L;

	private Country country = new Country();
	private City city;
	
	private List<City> cityList;

	private boolean dirty;

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public City getCity() {
		return city;
	}

	// check and set optimal beta
	public void setCity(City city) {
		// The city is stored before the early return, so passing null still clears the current
		// selection.
		this.city = city;
		if (city==null||city.isOptimalAngleExists()) {
			return;
		}
		// calculate optimal beta of this city
		double rsYearMax = 0;
		int optimalBeta = 0;
		int latitude = city.getLatitudeInt();
		// Tilts run from |latitude|-30, floored at 0, up to |latitude|+14 with azimuth 0, e.g.
		// latitude 40 tries 10 to 54. The strict > keeps the lowest beta when yearly values tie,
		// and beta stays 0 if no value is above 0.
		int betaMin = Math.max(0, Math.abs(latitude)-30);
		int betaMax = Math.abs(latitude)+15;
		for (int beta = betaMin; beta<betaMax; beta++) {
			double rsYear = Tool.calculateEnergyYearly(city, beta, 0);
			if (rsYear>rsYearMax) {
				rsYearMax = rsYear;
				optimalBeta = beta;
			}
		}
		// The result goes into City's static map, so later calls for any city with this name skip
		// the search.
		city.setOptimalAngle(optimalBeta);
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
