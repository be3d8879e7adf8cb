/*
 * Describes one inverter model: its identity, its ratings and two bitmask fields for countries and
 * properties. checkCountryData and checkPropertiesData test those masks against COUNTRY and
 * PROPERTIES constants. The Text getters format stored values for display, and equality rests on
 * the name alone.
 */
package com.callaren.shinedesign.beans.project.inverter;

import com.callaren.shinedesign.data.Tool;

import java.io.Serializable;

public class Inverter implements Serializable {

	private static final long serialVersionUID = -8024963471272289678L;
	
	private String series;
	private String name;
	private String pictureName;
	/**
	 * Bitwise OR of COUNTRY masks.
	 */
	private int countryData;
	/**
	 * Bitwise OR of PROPERTIES masks.
	 */
	private int propertiesData;
	private int pNorm;
	private int vacNorm;
	private int idcMpp;
	private int idcShort;
	private int vdcNorm;
	private int vdcMax;
	/**
	 * eMax and eEurope are fractions; their text getters multiply by 100.
	 */
	private double eMax;
	private double eEurope;
	private int stringNum;
	private int trackerNum;
	private int pMaxPerTracker;	//最大功率/跟踪器数目
	private int vdcFull;
	/**
	 * CablePage reads this as the AC cable current.
	 */
	private double iacMax;
	/**
	 * CablePage uses a loss multiplier of 3 when this is 3 and 2 otherwise.
	 */
	private int phase;	//3 for Triphasic
	
	/**
	 * True when any bit of the country's mask is set. With countryData 0x41, SPAIN (0x40) and
	 * GERMANY (0x1) pass, while FRANCE (0x4) fails. A null country throws NullPointerException.
	 */
	public boolean checkCountryData(COUNTRY country){
		if((this.countryData & country.getCheckData()) != 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Same bit test against propertiesData; for example, 0x12 passes TRANSFORMERLESS and OUTDOOR.
	 */
	public boolean checkPropertiesData(PROPERTIES properties){
		if((this.propertiesData & properties.getCheckData()) != 0){
			return true;
		}
		return false;
	}
	
	public String getSeries() {
		return series;
	}
	public void setSeries(String series) {
		this.series = series;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPictureName() {
		return pictureName;
	}
	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}
	public int getCountryData() {
		return countryData;
	}
	public void setCountryData(int countryData) {
		this.countryData = countryData;
	}
	public int getPropertiesData() {
		return propertiesData;
	}
	public void setPropertiesData(int propertiesData) {
		this.propertiesData = propertiesData;
	}
	public int getpNorm() {
		return pNorm;
	}
	public void setpNorm(int pNorm) {
		this.pNorm = pNorm;
	}
	public int getVacNorm() {
		return vacNorm;
	}
	public void setVacNorm(int vacNorm) {
		this.vacNorm = vacNorm;
	}
	public int getIdcMpp() {
		return idcMpp;
	}
	public void setIdcMpp(int idcMpp) {
		this.idcMpp = idcMpp;
	}
	public int getIdcShort() {
		return idcShort;
	}
	public void setIdcShort(int idcShort) {
		this.idcShort = idcShort;
	}
	public int getVdcNorm() {
		return vdcNorm;
	}
	public void setVdcNorm(int vdcNorm) {
		this.vdcNorm = vdcNorm;
	}
	public int getVdcMax() {
		return vdcMax;
	}
	public void setVdcMax(int vdcMax) {
		this.vdcMax = vdcMax;
	}
	public double geteMax() {
		return eMax;
	}

    public String geteMaxText() {
        // Shows eMax as a percentage with a percent suffix.
        return Tool.formatDouble1(eMax * 100) + " %";
    }

    public void seteMax(double eMax) {
		this.eMax = eMax;
	}
	public double geteEurope() {
		return eEurope;
	}

    public String geteEuropeText() {
        return Tool.formatDouble1(eEurope * 100) + " %";
    }

    public void seteEurope(double eEurope) {
		this.eEurope = eEurope;
	}
	public int getStringNum() {
		return stringNum;
	}
	public void setStringNum(int stringNum) {
		this.stringNum = stringNum;
	}
	public int getTrackerNum() {
		return trackerNum;
	}
	public void setTrackerNum(int trackerNum) {
		this.trackerNum = trackerNum;
	}
	public int getpMaxPerTracker() {
		return pMaxPerTracker;
	}
	public void setpMaxPerTracker(int pMaxPerTracker) {
		this.pMaxPerTracker = pMaxPerTracker;
	}
	public int getVdcFull() {
		return vdcFull;
	}
	public void setVdcFull(int vdcFull) {
		this.vdcFull = vdcFull;
	}
	public double getIacMax() {
		return iacMax;
	}

    public String getIacMaxText() {
        // Formatted with an ampere suffix and no scaling.
        return Tool.formatDouble1(iacMax) + " A";
    }

    public void setIacMax(double iacMax) {
		this.iacMax = iacMax;
	}

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(!(obj instanceof Inverter)){
            return false;
        }
        Inverter o = (Inverter)obj;
        // Two inverters are equal when their names match, whatever their ratings. An inverter
        // whose name is null equals no object, itself included.
        if(o.name == null){
            return false;
        }
        return o.name.equals(this.name);
    }

    @Override
    public int hashCode() {
        // Hashes the name only, matching equals; a null name hashes to 0.
        if(name == null){
            return 0;
        }
        return name.hashCode();
    }
}
