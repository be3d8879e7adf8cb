/*
 * Declares the database operations for countries, regions, cities, solar panels, inverters and
 * named properties, plus the table checks inherited from DbTableInit. Boolean methods report
 * success or existence and list methods return query results. AbstractDbOperate provides the
 * connection handling, writeData2Db, compact and removePanel(Panel).
 */
package com.callaren.shinedesign.db.operate;

import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Country;
import com.callaren.shinedesign.beans.project.station.Panel;

import java.util.List;
import java.util.Set;

public interface DbOperate extends DbTableInit {

	/**
	 * In AbstractDbOperate this runs all queued update statements as one batch against DB.DATA.
	 */
	public boolean writeData2Db();

	public abstract boolean insertCountry(Country country);

	public abstract boolean isCountryExist(String countryName);

	public abstract boolean updateContry(Country country);

	public abstract List<String> getRegionList();

	public abstract Set<String> getCountryList(String region);

	public abstract List<City> getCityListByCountry(String country);

	public abstract List<City> getCityListByCityName(String cityName);

	public abstract boolean insertCity(City city);

	public abstract boolean removeCity(City city);

	public abstract boolean updateCity(City city);

	public abstract boolean isCityExists(String cityName);

	public abstract boolean insertInverter(Inverter inverter);

	public abstract boolean updateInverter(Inverter inverter);

	public abstract boolean isInverterExist(String name);

	public abstract List<Panel> getPanelListByName(String name);

	public abstract List<Panel> getPanelListByCompany(String company);

	public abstract boolean isPanelExists(String name, String company);

	public abstract boolean insertPanel(Panel panel);

	public abstract boolean updatePanel(Panel panel);

	/**
	 * AbstractDbOperate returns false for null and otherwise removes by the panel's name.
	 */
	public abstract boolean removePanel(Panel panel);

	public abstract boolean removePanel(String panelName);

	public abstract List<String> getPanelCompanyList();

	public abstract List<Panel> getPanelList(String series);

	public abstract List<String> getSeriesList();

	public abstract List<Inverter> getInverterList(String company);

	public abstract List<Inverter> getInverterListByName(String name);

	/**
	 * Properties are name and value string pairs; callers can test with isPropertyExist to choose
	 * between insert and update.
	 */
	public abstract boolean isPropertyExist(String name);

	public abstract boolean insertProperty(String name, String value);

	public abstract boolean updateProperty(String name, String value);

	public abstract String getProperty(String name);

	public abstract void compact();

	public abstract boolean truncateTable();

}
