/*
 * Serializable city record whose latitude and longitude are stored as strings with a degree sign
 * and parsed to whole degrees when asked. Monthly light data is either held as given or rebuilt
 * for a tilt angle through Tool.calculateEnergyMonthly. Optimal tilt angles live in one static map
 * keyed by name, so City objects that share a name share one entry; Location.setCity fills it.
 * Equality, hashing and ordering all use the name alone.
 */
package com.callaren.shinedesign.beans.project.station;

import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class City implements Comparable<City>, Serializable {

	private static final long serialVersionUID = -5878459787626981052L;
	
	private String name;
	private int altitude;
	private String latitude;
	private String longitude;
	private Country country;
	private LightData lightData;
	/**
	 * Static, so it is shared by every instance and is not written during serialization; a name
	 * has an entry only after setOptimalAngle.
	 */
	private static Map<String, Integer> optimalAngleSet = new HashMap<String, Integer>();
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getAltitude() {
		return altitude;
	}
	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}
	public String getLatitude() {
		return latitude;
	}
	// get integer value of latitude
	public int getLatitudeInt() {
		// Parses the text before the first degree sign, e.g. "-33°52'" gives -33; with no sign, or
		// a sign at index 0, it returns 0. A null latitude throws NullPointerException, and
		// non-numeric text before the sign throws NumberFormatException.
		int index = latitude.indexOf("°");
		if (index>0) {
			return Integer.parseInt(latitude.substring(0, index));
		} else {
			return 0;
		}
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	// get integer value of longitude
	public int getLongitudeInt() {
		// Same parsing as getLatitudeInt, e.g. "116°23'" gives 116.
		int index = longitude.indexOf("°");
		if (index>0) {
			return Integer.parseInt(longitude.substring(0, index));
		} else {
			return 0;
		}
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public Country getCountry() {
		return country;
	}
	public void setCountry(Country country) {
		this.country = country;
	}
	public LightData getLightData() {
		return lightData;
	}
	/**
	 * Builds a new LightData for tilt beta with one Tool.calculateEnergyMonthly call per month
	 * from 1 to 12; the stored lightData field is left unchanged.
	 */
	public LightData getLightData(int beta) {
		LightData lightData = new LightData();
		lightData.setJanuary(Tool.calculateEnergyMonthly(1, this, beta));
		lightData.setFebruary(Tool.calculateEnergyMonthly(2, this, beta));
		lightData.setMarch(Tool.calculateEnergyMonthly(3, this, beta));
		lightData.setApril(Tool.calculateEnergyMonthly(4, this, beta));
		lightData.setMay(Tool.calculateEnergyMonthly(5, this, beta));
		lightData.setJune(Tool.calculateEnergyMonthly(6, this, beta));
		lightData.setJuly(Tool.calculateEnergyMonthly(7, this, beta));
		lightData.setAugust(Tool.calculateEnergyMonthly(8, this, beta));
		lightData.setSeptember(Tool.calculateEnergyMonthly(9, this, beta));
		lightData.setOctober(Tool.calculateEnergyMonthly(10, this, beta));
		lightData.setNovember(Tool.calculateEnergyMonthly(11, this, beta));
		lightData.setDecember(Tool.calculateEnergyMonthly(12, this, beta));
			return lightData;
	}
	public void setLightData(LightData lightData) {
		this.lightData = lightData;
	}
	
	public boolean isOptimalAngleExists() {
		return optimalAngleSet.keySet().contains(name);
	}
	public int getOptimalAngle() {
		// Precondition: isOptimalAngleExists must be true, otherwise the null from the map fails
		// to unbox and throws NullPointerException.
		return optimalAngleSet.get(name);
	}
	public void setOptimalAngle(int optimalAngle) {
		optimalAngleSet.put(name, optimalAngle);
	}

	public int getOptimalAzimuthAngle() {
		// Any latitude string containing a minus sign gives 180 and every other string gives 0,
		// e.g. "-33°" gives 180.
		if (latitude.contains("-")) {
			return 180;
		} else {
			return 0;
		}
	}

	public double getI0PerDay(int month) {
		// Divides the raw stored monthly value, not the rounded getter, by the day count from
		// Tool.getDayNumberFromMonth; lightData must already be set.
		return lightData.getI0byMonth(month)/Tool.getDayNumberFromMonth(month);
	}
	
	public int compareTo(City o) {
		return name.compareTo(o.name);
	}
	public boolean equals(Object o) {
		// A City whose name CaptionUtil.isEmpty reports as empty never equals anything, not even
		// another City with the same empty name.
		if (o == null) {
			return false;
		}
		if (o instanceof City) {
			City anotherCity = (City) o;
			if (CaptionUtil.isEmpty(anotherCity.name)) {
				return false;
			}
			if (anotherCity.name.equals(name)) {
				return true;
			}
		}
		return false;
	}
	public int hashCode() {
		if (!CaptionUtil.isEmpty(name)) {
			return name.hashCode();
		}
		return 0;
	}
}
