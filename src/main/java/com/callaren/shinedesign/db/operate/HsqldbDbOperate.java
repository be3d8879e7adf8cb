/*
 * Reads and writes the design reference data (countries, cities with monthly light values,
 * inverters, panels and key/value properties) in an embedded HSQLDB file database. Table creation
 * and truncation run at once through executeUpdate. Every insert, update and delete only builds an
 * SQL string with escaped text and hands it to holder, and most return false first if a required
 * field is empty. Each query method is synchronized: it calls initConnection(DB.DATA), reads
 * through the shared conn field and calls finishConnWork in finally, printing and swallowing any
 * exception. COUNTRY_TABLE must be created before CITY_TABLE, whose country column references it;
 * compact and write2Db shut the database down.
 */
package com.callaren.shinedesign.db.operate;

import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Country;
import com.callaren.shinedesign.beans.project.station.LightData;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DB;
import com.callaren.shinedesign.db.Table;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Supplies the HSQLDB driver and connection path to AbstractDbOperate, and relies on its conn,
 * holder, initConnection, finishConnWork and executeUpdate members for all database work.
 */
public class HsqldbDbOperate extends AbstractDbOperate {
	
	/**
	 * JDBC driver class name that getDriver hands to the base class.
	 */
	private static final String HSQLDB_DRIVER = "org.hsqldb.jdbcDriver";
    private static final String PATH_HEAD = "jdbc:hsqldb:file:db";
	private static final String PATH_END = File.separator + "Data";
	/**
	 * PATH_END already begins with a separator, so a second one sits between db and Data; with '/'
	 * as the separator the URL becomes jdbc:hsqldb:file:db//Data.
	 */
	private static final String CONF_PATH = PATH_HEAD + File.separator + PATH_END;

    
    /**
     * Both branches return the same path, so every DB constant opens the same database file.
     */
    @Override
    protected String getConnPath(DB db) {
        switch(db) {
            case DATA: return CONF_PATH;
            default: return CONF_PATH;
        }
    }
    
    /**
     * Dispatches on the Table constant and returns the result of executeUpdate for that CREATE
     * statement; any constant without a case returns false. COUNTRY must be created before CITY
     * because CITY_TABLE's foreign key names COUNTRY_TABLE.
     */
    public synchronized boolean createTable(Table table) {
        switch(table) {
            case COUNTRY: return this.createCountryTable();
            case CITY: return this.createCityTable();
            case INVERTER: return this.createInverterTable();
            case PANEL: return this.createPanelTable();
            case PROPERTIES: return this.createPropertiesTable();    
            default: return false;
        }
    }
    
    /**
     * Country name is the primary key, so a second row with the same country is rejected when its
     * insert runs; region is a plain column and may repeat.
     */
    public boolean createCountryTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE CACHED TABLE COUNTRY_TABLE");
        sb.append("(region VARCHAR(15) NOT NULL,");
        sb.append("country VARCHAR(35) NOT NULL PRIMARY KEY);");
        return this.executeUpdate(DB.DATA, sb.toString());
    }
    
    /**
     * City name alone is the primary key, so two cities with the same name cannot be stored even
     * under different countries. The twelve monthly columns and all_year are the values that
     * getLightDataFromRs reads back.
     */
    public boolean createCityTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE CACHED TABLE CITY_TABLE");
        sb.append("(city VARCHAR(41) NOT NULL PRIMARY KEY,");
        sb.append("altitude INTEGER NOT NULL,");
        sb.append("latitude VARCHAR(8) NOT NULL,");
        sb.append("longitude VARCHAR(8) NOT NULL,");
        sb.append("country VARCHAR(35) NOT NULL,");
        sb.append("january DOUBLE NOT NULL,");
        sb.append("february DOUBLE NOT NULL,");
        sb.append("march DOUBLE NOT NULL,");
        sb.append("april DOUBLE NOT NULL,");
        sb.append("may DOUBLE NOT NULL,");
        sb.append("june DOUBLE NOT NULL,");
        sb.append("july DOUBLE NOT NULL,");
        sb.append("august DOUBLE NOT NULL,");
        sb.append("september DOUBLE NOT NULL,");
        sb.append("october DOUBLE NOT NULL,");
        sb.append("november DOUBLE NOT NULL,");
        sb.append("december DOUBLE NOT NULL,");
        sb.append("all_year DOUBLE NOT NULL,");
        // ON DELETE CASCADE makes deleting a country row also delete every city that references
        // it.
        sb.append("FOREIGN KEY (country) REFERENCES COUNTRY_TABLE(country) ON DELETE CASCADE);");
        return this.executeUpdate(DB.DATA, sb.toString());
    }
    
    /**
     * The inverter name is the primary key that updateInverter and isInverterExist match on;
     * series is the grouping used by getSeriesList and getInverterList.
     */
    public boolean createInverterTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE CACHED TABLE INVERTER_TABLE");
        sb.append("(series VARCHAR(20) NOT NULL,");
        sb.append("name VARCHAR(70) NOT NULL PRIMARY KEY,");
        sb.append("picture_name VARCHAR(30) NOT NULL,");
        sb.append("country_data INTEGER NOT NULL,");
        sb.append("properties_data INTEGER NOT NULL,");
        sb.append("Pnorm INTEGER NOT NULL,");
        sb.append("Vacnorm INTEGER NOT NULL,");
        sb.append("Idc_mpp INTEGER NOT NULL,");
        sb.append("Idc_short INTEGER NOT NULL,");
        sb.append("Vdcnorm INTEGER NOT NULL,");
        sb.append("Vdc_max INTEGER NOT NULL,");
        sb.append("E_max DOUBLE NOT NULL,");
        sb.append("E_europe DOUBLE NOT NULL,");
        sb.append("String_num INTEGER NOT NULL,");
        sb.append("Tracker_num INTEGER NOT NULL,");
        sb.append("Pmax_Per_Tracker INTEGER NOT NULL,");
        sb.append("Vdc_full INTEGER NOT NULL,");
        sb.append("Iac_max DOUBLE NOT NULL,");
        sb.append("Phase INTEGER NOT NULL);");
        return this.executeUpdate(DB.DATA, sb.toString());
    }
    
    /**
     * Panels are keyed by company and name together, so the same panel name may exist under
     * several companies.
     */
    public boolean createPanelTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE CACHED TABLE PANEL_TABLE");
        sb.append("(company VARCHAR(70) NOT NULL,");
        sb.append("name VARCHAR(70) NOT NULL,");
        sb.append("length INTEGER NOT NULL,");
        sb.append("width INTEGER NOT NULL,");
        sb.append("Pmax INTEGER NOT NULL,");
        sb.append("Vopen DOUBLE NOT NULL,");
        sb.append("Ishort DOUBLE NOT NULL,");
        sb.append("Vmpp DOUBLE NOT NULL,");
        sb.append("Impp DOUBLE NOT NULL,");
        sb.append("Isttemp DOUBLE NOT NULL,");
        sb.append("Voctemp DOUBLE NOT NULL ,");
        // The composite key is why updatePanel and isPanelExists match both company and name.
        sb.append(" PRIMARY KEY(company,name));");
        return this.executeUpdate(DB.DATA, sb.toString());
    }
    
    /**
     * Stores single string values by key: keys up to 20 characters, values up to 30.
     */
    public boolean createPropertiesTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE CACHED TABLE PROPERTIES_TABLE");
        sb.append("(key VARCHAR(20) NOT NULL PRIMARY KEY,");
        sb.append("value VARCHAR(30) NOT NULL);");
        return this.executeUpdate(DB.DATA, sb.toString());
    }
    
    // Escapes text for an SQL literal; null stays null.
    private static String escOrNull(String text) {
        return text == null ? null : Tool.escTextSql(text);
    }
    
    /**
     * Both region and name must be non-empty; the checks sit between appends but return before
     * anything reaches holder, so a rejected country leaves no statement behind. For example,
     * region Europe and name France produce INSERT INTO COUNTRY_TABLE (region, country) VALUES
     * ('Europe', 'France');
     */
    public boolean insertCountry(Country country) {
        if (country == null) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO COUNTRY_TABLE");
        insertSql.append(" (region");
        insertSql.append(", country");
        insertSql.append(") VALUES (");
        if (CaptionUtil.isEmpty(country.getRegion())) return false;
        insertSql.append("'" + Tool.escTextSql(country.getRegion()) + "'");
        if (CaptionUtil.isEmpty(country.getName())) return false;
        insertSql.append(", '" + Tool.escTextSql(country.getName()) + "');");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * DISTINCT removes repeated regions in the query. Sorting happens after finishConnWork, so on
     * a query error the method returns the sorted rows read so far, possibly an empty list.
     */
    public synchronized List<String> getRegionList() {
        this.initConnection(DB.DATA);
        String sql = "select distinct region from COUNTRY_TABLE";
        List<String> regionList = new ArrayList<>();
        try {
            Statement sm = conn.createStatement();
            ResultSet regionRs = sm.executeQuery(sql);
            while (regionRs.next()) {
                String region = regionRs.getString("region");
                regionList.add(region);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        Collections.sort(regionList);
        return regionList;
    }
    
    /**
     * A TreeSet keeps the country names sorted and free of duplicates. An empty region returns
     * null rather than an empty set, so callers must handle both.
     */
    public synchronized Set<String> getCountryList(String region) {
    	if (CaptionUtil.isEmpty(region)) return null;
        this.initConnection(DB.DATA);
        Set<String> countryList = new TreeSet<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select country from COUNTRY_TABLE where region = ?");
            userQueryStat.setString(1, region);
            ResultSet countryRs = userQueryStat.executeQuery();
            while (countryRs.next()) {
                String country = countryRs.getString("country");
                countryList.add(country);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return countryList;
    }
    
    /**
     * Exact match on the country column. The cities built here get name, position and light data
     * but no Country object, unlike getCityListByCityName.
     */
    public synchronized List<City> getCityListByCountry(String country) {
    	if (CaptionUtil.isEmpty(country)) return null;
        this.initConnection(DB.DATA);
        List<City> cityList = new ArrayList<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select * from CITY_TABLE where country = ?");
            userQueryStat.setString(1, country);
            ResultSet cityRs = userQueryStat.executeQuery();
            while (cityRs.next()) {
                City city = new City();
                city.setName(cityRs.getString("city"));
                city.setAltitude(cityRs.getInt("altitude"));
                city.setLatitude(cityRs.getString("latitude"));
                city.setLongitude(cityRs.getString("longitude"));
                city.setLightData(this.getLightDataFromRs(cityRs));
                cityList.add(city);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return cityList;
    }
    

    /**
     * Case-insensitive substring search on city name, joined with COUNTRY_TABLE so each City also
     * carries its country name and region.
     */
    public synchronized List<City> getCityListByCityName(String cityTmp) {
        if (CaptionUtil.isEmpty(cityTmp)) return null;
        this.initConnection(DB.DATA);
        List<City> cityList = new ArrayList<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select * from CITY_TABLE, COUNTRY_TABLE where CITY_TABLE.country = COUNTRY_TABLE.country and  lower(city) like ?");
            // The input is lowercased and wrapped in %, so "Ber" becomes "%ber%" and matches a
            // city stored as Berlin. Any % or _ in the input also acts as a LIKE wildcard.
            userQueryStat.setString(1, "%" + cityTmp.toLowerCase() + "%");
            ResultSet cityRs = userQueryStat.executeQuery();
            while (cityRs.next()) {
                City city = new City();
                city.setName(cityRs.getString("city"));
                city.setAltitude(cityRs.getInt("altitude"));
                city.setLatitude(cityRs.getString("latitude"));
                city.setLongitude(cityRs.getString("longitude"));
                Country country = new Country();
                country.setName(cityRs.getString("CITY_TABLE.country"));
                country.setRegion(cityRs.getString("COUNTRY_TABLE.region"));
                city.setCountry(country);
                city.setLightData(this.getLightDataFromRs(cityRs));
                cityList.add(city);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return cityList;
    }
    
    
    /**
     * Shared by both city queries. It reads the current row by column label, so it works with any
     * SELECT that includes the month columns. An SQLException leaves the caller's loop through its
     * catch, and the caller returns the cities already collected.
     */
    private LightData getLightDataFromRs(ResultSet cityRs) throws SQLException {
        LightData lightData = new LightData();
        lightData.setJanuary(cityRs.getDouble("january"));
        lightData.setFebruary(cityRs.getDouble("february"));
        lightData.setMarch(cityRs.getDouble("march"));
        lightData.setApril(cityRs.getDouble("april"));
        lightData.setMay(cityRs.getDouble("may"));
        lightData.setJune(cityRs.getDouble("june"));
        lightData.setJuly(cityRs.getDouble("july"));
        lightData.setAugust(cityRs.getDouble("august"));
        lightData.setSeptember(cityRs.getDouble("september"));
        lightData.setOctober(cityRs.getDouble("october"));
        lightData.setNovember(cityRs.getDouble("november"));
        lightData.setDecember(cityRs.getDouble("december"));
        lightData.setAllYear(cityRs.getDouble("all_year"));
        return lightData;
    }
    
    /**
     * Name, latitude, longitude, a country with a non-empty name and light data are all required.
     * Any missing value returns false before the statement is handed to holder.
     */
    public boolean insertCity(City city) {
        if (city == null) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO CITY_TABLE");
        insertSql.append(" (city");
        insertSql.append(", altitude");
        insertSql.append(", latitude");
        insertSql.append(", longitude");
        insertSql.append(", country");
        insertSql.append(", january");
        insertSql.append(", february");
        insertSql.append(", march");
        insertSql.append(", april");
        insertSql.append(", may");
        insertSql.append(", june");
        insertSql.append(", july");
        insertSql.append(", august");
        insertSql.append(", september");
        insertSql.append(", october");
        insertSql.append(", november");
        insertSql.append(", december");
        insertSql.append(", all_year");
        insertSql.append(") VALUES (");
        if (CaptionUtil.isEmpty(city.getName())) return false;
        insertSql.append("'" + Tool.escTextSql(city.getName()) + "'");
        // Numeric values are appended unquoted through Java's string conversion, so altitude 540
        // becomes ", 540" and a month value 3.5 becomes ", 3.5".
        insertSql.append(", " + city.getAltitude());
        if (CaptionUtil.isEmpty(city.getLatitude())) return false;
        insertSql.append(", '" + Tool.escTextSql(city.getLatitude()) + "'");
        if (CaptionUtil.isEmpty(city.getLongitude())) return false;
        insertSql.append(", '" + Tool.escTextSql(city.getLongitude()) + "'");
        Country country = city.getCountry();
        // Only the country name is written. That country must already exist in COUNTRY_TABLE when
        // the statement runs, or the foreign key rejects it.
        if (country == null || CaptionUtil.isEmpty(country.getName())) return false;
        insertSql.append(", '" + Tool.escTextSql(country.getName()) + "'");
        LightData lightData = city.getLightData();
        if (lightData == null) return false;
        insertSql.append(", " + lightData.getJanuary());
        insertSql.append(", " + lightData.getFebruary());
        insertSql.append(", " + lightData.getMarch());
        insertSql.append(", " + lightData.getApril());
        insertSql.append(", " + lightData.getMay());
        insertSql.append(", " + lightData.getJune());
        insertSql.append(", " + lightData.getJuly());
        insertSql.append(", " + lightData.getAugust());
        insertSql.append(", " + lightData.getSeptember());
        insertSql.append(", " + lightData.getOctober());
        insertSql.append(", " + lightData.getNovember());
        insertSql.append(", " + lightData.getDecember());
        insertSql.append(", " + lightData.getAllYear() + ");");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Deletes by city name, which is the table's primary key, so at most one row is removed.
     */
    public boolean removeCity(City city) {
        if (city == null) return false;
        String cityName = city.getName();
        if (CaptionUtil.isEmpty(cityName)) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("DELETE FROM CITY_TABLE");
        insertSql.append(" WHERE city = '" + Tool.escTextSql(cityName) + "';");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Series, name and picture name must be non-empty text; all numeric fields are appended as
     * they are, with no range checks.
     */
    public boolean insertInverter(Inverter inverter) {
        if (inverter == null) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO INVERTER_TABLE");
        insertSql.append(" (series");
        insertSql.append(", name");
        insertSql.append(", picture_name");
        insertSql.append(", country_data");
        insertSql.append(", properties_data");
        insertSql.append(", Pnorm");
        insertSql.append(", Vacnorm");
        insertSql.append(", Idc_mpp");
        insertSql.append(", Idc_short");
        insertSql.append(", Vdcnorm");
        insertSql.append(", Vdc_max");
        insertSql.append(", E_max");
        insertSql.append(", E_europe");
        insertSql.append(", String_num");
        insertSql.append(", Tracker_num");
        insertSql.append(", Pmax_Per_Tracker");
        insertSql.append(", Vdc_full");
        insertSql.append(", Iac_max");
        insertSql.append(", Phase");
        insertSql.append(") VALUES (");
        if (CaptionUtil.isEmpty(inverter.getSeries())) return false;
        insertSql.append("'" + Tool.escTextSql(inverter.getSeries()) + "'");
        if (CaptionUtil.isEmpty(inverter.getName())) return false;
        insertSql.append(", '" + Tool.escTextSql(inverter.getName()) + "'");
        if (CaptionUtil.isEmpty(inverter.getPictureName())) return false;
        insertSql.append(", '" + Tool.escTextSql(inverter.getPictureName()) + "'");
        insertSql.append(", " + inverter.getCountryData());
        insertSql.append(", " + inverter.getPropertiesData());
        insertSql.append(", " + inverter.getpNorm());
        insertSql.append(", " + inverter.getVacNorm());
        insertSql.append(", " + inverter.getIdcMpp());
        insertSql.append(", " + inverter.getIdcShort());
        insertSql.append(", " + inverter.getVdcNorm());
        insertSql.append(", " + inverter.getVdcMax());
        insertSql.append(", " + inverter.geteMax());
        insertSql.append(", " + inverter.geteEurope());       
        insertSql.append(", " + inverter.getStringNum());    
        insertSql.append(", " + inverter.getTrackerNum());
        insertSql.append(", " + inverter.getpMaxPerTracker());
        insertSql.append(", " + inverter.getVdcFull());
        insertSql.append(", " + inverter.getIacMax());
        insertSql.append(", " + inverter.getPhase() + ");");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Case-insensitive substring match on panel name only, built the same way as the city search,
     * so one name may return panels from several companies.
     */
    public synchronized List<Panel> getPanelListByName(String panelTmp) {
        if (CaptionUtil.isEmpty(panelTmp)) return null;
        this.initConnection(DB.DATA);
        List<Panel> panelList = new ArrayList<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select * from PANEL_TABLE where  lower(name) like ?");
            userQueryStat.setString(1, "%" + panelTmp.toLowerCase() + "%");
            ResultSet panelRs = userQueryStat.executeQuery();
            while (panelRs.next()) {
                panelList.add(this.getPanelFromRs(panelRs));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return panelList;
    }
    
    public synchronized List<Panel> getPanelListByCompany(String companyTmp) {
        if (CaptionUtil.isEmpty(companyTmp)) return null;
        this.initConnection(DB.DATA);
        List<Panel> panelList = new ArrayList<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select * from PANEL_TABLE where  lower(company) like ?");
            userQueryStat.setString(1, "%" + companyTmp.toLowerCase() + "%");
            ResultSet panelRs = userQueryStat.executeQuery();
            while (panelRs.next()) {
                panelList.add(this.getPanelFromRs(panelRs));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return panelList;
    }
    
    /**
     * An empty panel name throws instead of returning false. The manufacturer is not checked: a
     * null company binds SQL NULL, which company = ? never matches, so the result is false.
     */
    public synchronized boolean isPanelExists(String manufacturer, String panelName) {
    	if (CaptionUtil.isEmpty(panelName)) throw new IllegalArgumentException("Module Name is Empty");
        this.initConnection(DB.DATA);
        try {
            PreparedStatement queryStat = conn.prepareStatement("select * from PANEL_TABLE where company = ? and name = ?");
            queryStat.setString(1, manufacturer);
            queryStat.setString(2, panelName);
            ResultSet valueRs = queryStat.executeQuery();
            // Returning from inside try still runs the finally block, so finishConnWork is called
            // on this path too.
            if (valueRs.next()) return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return false;
    }
    
    /**
     * Company and name must be non-empty because together they form the primary key; inserting an
     * existing pair fails when the statement runs.
     */
    public boolean insertPanel(Panel panel) {
        if (panel == null) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO PANEL_TABLE");
        insertSql.append(" (company");
        insertSql.append(", name");
        insertSql.append(", length");
        insertSql.append(", width");
        insertSql.append(", Pmax");
        insertSql.append(", Vopen");
        insertSql.append(", Ishort");
        insertSql.append(", Vmpp");
        insertSql.append(", Impp");
        insertSql.append(", Isttemp");
        insertSql.append(", Voctemp");
        insertSql.append(") VALUES (");
        if (CaptionUtil.isEmpty(panel.getCompany())) return false;
        insertSql.append("'" + Tool.escTextSql(panel.getCompany()) + "'");
        if (CaptionUtil.isEmpty(panel.getName())) return false;
        insertSql.append(", '" + Tool.escTextSql(panel.getName()) + "'");
        insertSql.append(", " + panel.getLength());
        insertSql.append(", " + panel.getWidth());
        insertSql.append(", " + panel.getpMax());
        insertSql.append(", " + panel.getvOpen());
        insertSql.append(", " + panel.getiShort());
        insertSql.append(", " + panel.getvMpp());
        insertSql.append(", " + panel.getiMpp());
        insertSql.append(", " + panel.getIstTemp());
        insertSql.append(", " + panel.getVocTemp() + ");");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Only the numeric columns are rewritten; company and name serve as the row key and cannot be
     * changed here. No field is validated, so a null panel is the only case that returns false.
     */
    public boolean updatePanel(Panel panel) {
        if (panel == null) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("UPDATE PANEL_TABLE");
        insertSql.append(" SET length = " + panel.getLength());
        insertSql.append(", width = " + panel.getWidth());
        insertSql.append(", Pmax = " + panel.getpMax());
        insertSql.append(", Vopen = " + panel.getvOpen());
        insertSql.append(", Ishort = " + panel.getiShort());
        insertSql.append(", Vmpp = " + panel.getvMpp());
        insertSql.append(", Impp = " + panel.getiMpp());
        insertSql.append(", Isttemp = " + panel.getIstTemp());
        insertSql.append(", Voctemp = " + panel.getVocTemp());
        // escOrNull keeps null, and string concatenation then writes the text null between the
        // quotes, so a null company matches only a company literally named 'null'.
        insertSql.append(" WHERE company = '" + escOrNull(panel.getCompany()) + "' AND ");
        insertSql.append("name" + " = '" + escOrNull(panel.getName()) + "';");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Deletes by name only, so every company's panel with that name is removed in one statement.
     */
    public boolean removePanel(String panelType) {
        if (CaptionUtil.isEmpty(panelType)) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("DELETE FROM PANEL_TABLE");
        insertSql.append(" WHERE name = '" + Tool.escTextSql(panelType) + "';");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Distinct company names, sorted after the connection is finished; on error the rows read so
     * far are returned.
     */
    public synchronized List<String> getPanelCompanyList() {
        this.initConnection(DB.DATA);
        String sql = "select distinct company from PANEL_TABLE";
        List<String> companyList = new ArrayList<>();
        try {
            Statement sm = conn.createStatement();
            ResultSet companyRs = sm.executeQuery(sql);
            while (companyRs.next()) {
                String company = companyRs.getString("company");
                companyList.add(company);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        Collections.sort(companyList);
        return companyList;
    }
    
    /**
     * Exact company match, unlike getPanelListByCompany, which does a case-insensitive substring
     * search.
     */
    public synchronized List<Panel> getPanelList(String panelCompany) {
        if (CaptionUtil.isEmpty(panelCompany)) return null;
        this.initConnection(DB.DATA);
        List<Panel> panelList = new ArrayList<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select * from PANEL_TABLE where company = ?");
            userQueryStat.setString(1, panelCompany);
            ResultSet panelRs = userQueryStat.executeQuery();
            while (panelRs.next()) {
                panelList.add(this.getPanelFromRs(panelRs));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return panelList;
    }
    
    /**
     * Shared by all three panel queries; reads the current row by column label, so the SELECT must
     * include every PANEL_TABLE column.
     */
    private Panel getPanelFromRs(ResultSet panelRs) throws SQLException {
        Panel panel = new Panel();
        panel.setCompany(panelRs.getString("company"));
        panel.setName(panelRs.getString("name"));
        panel.setLength(panelRs.getInt("length"));
        panel.setWidth(panelRs.getInt("width"));
        panel.setpMax(panelRs.getInt("Pmax"));
        panel.setvOpen(panelRs.getDouble("Vopen"));
        panel.setiShort(panelRs.getDouble("Ishort"));
        panel.setvMpp(panelRs.getDouble("Vmpp"));
        panel.setiMpp(panelRs.getDouble("Impp"));
        panel.setIstTemp(panelRs.getDouble("Isttemp"));
        panel.setVocTemp(panelRs.getDouble("Voctemp"));
        return panel;
    }
    
    /**
     * Distinct inverter series names, sorted after finishConnWork; on error the rows read so far
     * are returned.
     */
    public synchronized List<String> getSeriesList() {
        this.initConnection(DB.DATA);
        String sql = "select distinct series from INVERTER_TABLE";
        List<String> seriesList = new ArrayList<>();
        try {
            Statement sm = conn.createStatement();
            ResultSet seriesRs = sm.executeQuery(sql);
            while (seriesRs.next()) {
                String company = seriesRs.getString("series");
                seriesList.add(company);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        Collections.sort(seriesList);
        return seriesList;
    }

    
    /**
     * Exact series match; an empty series returns null rather than an empty list.
     */
    public synchronized List<Inverter> getInverterList(String series) {
        if (CaptionUtil.isEmpty(series)) return null;
        this.initConnection(DB.DATA);
        List<Inverter> inverterList = new ArrayList<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select * from INVERTER_TABLE where series = ?");
            userQueryStat.setString(1, series);
            ResultSet inverterRs = userQueryStat.executeQuery();
            while (inverterRs.next()) {
                inverterList.add(this.getInverterFromRs(inverterRs));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return inverterList;
    }
    
    /**
     * Case-insensitive substring match on inverter name, using the same %input% pattern as the
     * city and panel searches.
     */
    public synchronized List<Inverter> getInverterListByName(String inverterTmp) {
        if (CaptionUtil.isEmpty(inverterTmp)) return null;
        this.initConnection(DB.DATA);
        List<Inverter> inverterList = new ArrayList<>();
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select * from INVERTER_TABLE where  lower(name) like ?");
            userQueryStat.setString(1, "%" + inverterTmp.toLowerCase() + "%");
            ResultSet inverterRs = userQueryStat.executeQuery();
            while (inverterRs.next()) {
                inverterList.add(this.getInverterFromRs(inverterRs));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return inverterList;
    }
    
    /**
     * Shared by both inverter queries; it maps each INVERTER_TABLE column by label into the
     * matching Inverter setter.
     */
    private Inverter getInverterFromRs(ResultSet inverterRs) throws SQLException {
        Inverter inverter = new Inverter();
        inverter.setSeries(inverterRs.getString("series"));
        inverter.setName(inverterRs.getString("name"));
        inverter.setPictureName(inverterRs.getString("picture_name"));
        inverter.setCountryData(inverterRs.getInt("country_data"));
        inverter.setPropertiesData(inverterRs.getInt("properties_data"));
        inverter.setpNorm(inverterRs.getInt("Pnorm"));
        inverter.setVacNorm(inverterRs.getInt("Vacnorm"));
        inverter.setIdcMpp(inverterRs.getInt("Idc_mpp"));
        inverter.setIdcShort(inverterRs.getInt("Idc_short"));
        inverter.setVdcNorm(inverterRs.getInt("Vdcnorm"));
        inverter.setVdcMax(inverterRs.getInt("Vdc_max"));
        inverter.seteMax(inverterRs.getDouble("E_max"));
        inverter.seteEurope(inverterRs.getDouble("E_europe"));
        inverter.setStringNum(inverterRs.getInt("String_num"));
        inverter.setTrackerNum(inverterRs.getInt("Tracker_num"));
        inverter.setpMaxPerTracker(inverterRs.getInt("Pmax_Per_Tracker"));
        inverter.setVdcFull(inverterRs.getInt("Vdc_full"));
        inverter.setIacMax(inverterRs.getDouble("Iac_max"));
        inverter.setPhase(inverterRs.getInt("Phase"));
        return inverter;
    }
    
    /**
     * The key is the table's primary key, so inserting a key that already exists fails when the
     * statement runs. Callers can check isPropertyExist and call updateProperty instead.
     */
    public boolean insertProperty(String key, String value) {
        if (CaptionUtil.isEmpty(key) || CaptionUtil.isEmpty(value)) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO PROPERTIES_TABLE");
        insertSql.append(" (key");
        insertSql.append(", value");
        insertSql.append(") VALUES (");
        insertSql.append("'" + Tool.escTextSql(key) + "'");
        insertSql.append(", '" + Tool.escTextSql(value) + "');");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Returns null for an empty key, for a key with no row, and when the query fails. Since key is
     * the primary key, at most one row is read.
     */
    public synchronized String getProperty(String key) {
        if (CaptionUtil.isEmpty(key)) return null;
        this.initConnection(DB.DATA);
        String value = null;
        try {
            PreparedStatement userQueryStat = conn.prepareStatement("select value from PROPERTIES_TABLE where key = ?");
            userQueryStat.setString(1, key);
            ResultSet valueRs = userQueryStat.executeQuery();
            if (valueRs.next()) value = valueRs.getString("value");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return value;
    }
    
    /**
     * An empty key throws IllegalArgumentException; a query error is printed and reported as
     * false.
     */
    public synchronized boolean isPropertyExist(String key) {
    	if (CaptionUtil.isEmpty(key)) throw new IllegalArgumentException("Key is Empty");
        this.initConnection(DB.DATA);
        try {
            PreparedStatement queryStat = conn.prepareStatement("select value from PROPERTIES_TABLE where key = ?");
            queryStat.setString(1, key);
            ResultSet valueRs = queryStat.executeQuery();
            if (valueRs.next()) return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return false;
    }
    
    /**
     * An UPDATE whose key matches no row changes nothing, so this does not create missing
     * properties; insertProperty is needed for that.
     */
    public boolean updateProperty(String key, String value) {
        if (CaptionUtil.isEmpty(key) || CaptionUtil.isEmpty(value)) return false;
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("UPDATE PROPERTIES_TABLE");
        insertSql.append(" SET value = '" + Tool.escTextSql(value) + "'");
        insertSql.append(" WHERE key = '" + Tool.escTextSql(key) + "';");
        holder.addUpdateCommand(insertSql.toString());
        return true;
    }
    
    /**
     * Returned to AbstractDbOperate for loading the JDBC driver.
     */
    @Override
    protected String getDriver() {
        return HSQLDB_DRIVER;
    }
    
    /**
     * HSQLDB's SHUTDOWN COMPACT closes the database and rewrites its files in compact form. This
     * method then closes the connection itself instead of calling finishConnWork.
     */
    public synchronized void compact() {
        this.initConnection(DB.DATA);
        try {
            Statement sm = conn.createStatement();
            sm.execute("shutdown compact");
            sm.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        // After shutdown the connection can no longer be used, so it is closed and the field set
        // to null.
        if (conn != null) {
            try {
                conn.close();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            conn = null;
        }
    }
    
    /**
     * Uses the existing conn without calling initConnection, so a connection must already be open.
     * In HSQLDB a plain SHUTDOWN writes pending changes to the files and closes the database.
     * Unlike the query methods, it is not synchronized.
     */
    public void write2Db() {
        try {
            Statement sm = conn.createStatement();
            sm.execute("shutdown");
            sm.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * An empty name throws; otherwise true only when a row with exactly this country name exists.
     */
    public synchronized boolean isCountryExist(String name) {
    	if(CaptionUtil.isEmpty(name)) throw new IllegalArgumentException("Country Name is Empty");
        this.initConnection(DB.DATA);
        try {
            PreparedStatement queryStat = conn.prepareStatement("select * from COUNTRY_TABLE where country = ?");
            queryStat.setString(1, name);
            ResultSet valueRs = queryStat.executeQuery();
            if (valueRs.next()) return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return false;
    }
    
    /**
     * Changes only the region of the country whose name matches; the country name itself is the
     * key and stays the same.
     */
    public boolean updateContry(Country country) {
        if (country == null) return false;
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE COUNTRY_TABLE");
        sb.append(" SET region = '" + Tool.escTextSql(country.getRegion()) + "'");
        sb.append(" WHERE country = '" + Tool.escTextSql(country.getName()) + "'");
        holder.addUpdateCommand(sb.toString());
        return true;
    }
    
    /**
     * Rewrites altitude, latitude, longitude and country for the row named by the city name; the
     * month columns are added only in the branch below.
     */
    public boolean updateCity(City city) {
        if (city == null) return false;
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE CITY_TABLE");
        sb.append(" SET altitude = " + city.getAltitude());
        sb.append(", latitude = '" + escOrNull(city.getLatitude()) + "'");
        sb.append(", longitude = '" + escOrNull(city.getLongitude()) + "'");
        Country country = city.getCountry();
        // Returning here after part of the statement is built is harmless, because nothing has
        // been handed to holder yet.
        if (country == null || CaptionUtil.isEmpty(country.getName())) return false;
        sb.append(", country = '" + Tool.escTextSql(country.getName()) + "'");
        LightData lightData = city.getLightData();
        if (lightData == null) return false;
        // Monthly values are only written when January and the yearly total are set.
        if (!(lightData.getJanuary() > 0.1 && lightData.getAllYear() > 0.1)) {
            // Taken when January or the yearly total is 0.1 or less. For example, with january 0.0
            // the statement updates only altitude, latitude, longitude and country and leaves the
            // stored month values as they were.
            sb.append(" WHERE city = '" + escOrNull(city.getName()) + "'");
            holder.addUpdateCommand(sb.toString());
            return true;
        }
        // Reached for values such as january 5.2 and allYear 1200.0, and then all twelve months
        // plus all_year are overwritten.
        sb.append(", january = " + lightData.getJanuary());
        sb.append(", february = " + lightData.getFebruary());
        sb.append(", march = " + lightData.getMarch());
        sb.append(", april = " + lightData.getApril());
        sb.append(", may = " + lightData.getMay());
        sb.append(", june = " + lightData.getJune());
        sb.append(", july = " + lightData.getJuly());
        sb.append(", august = " + lightData.getAugust());
        sb.append(", september = " + lightData.getSeptember());
        sb.append(", october = " + lightData.getOctober());
        sb.append(", november = " + lightData.getNovember());
        sb.append(", december = " + lightData.getDecember());
        sb.append(", all_year = " + lightData.getAllYear());
        sb.append(" WHERE city = '" + escOrNull(city.getName()) + "'");
        holder.addUpdateCommand(sb.toString());
        return true;
    }
    
    /**
     * An empty city name throws; otherwise this reports whether a row with exactly that name
     * exists.
     */
    public synchronized boolean isCityExists(String cityName) {
    	if (CaptionUtil.isEmpty(cityName)) throw new IllegalArgumentException("City Name is Empty");
        this.initConnection(DB.DATA);
        try {
            PreparedStatement queryStat = conn.prepareStatement("select * from CITY_TABLE where city = ?");
            queryStat.setString(1, cityName);
            ResultSet valueRs = queryStat.executeQuery();
            if (valueRs.next()) return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return false;
    }
    
    /**
     * Updates every column except series and name; the name in the WHERE clause picks the row. A
     * null name becomes the literal text 'null'.
     */
    public boolean updateInverter(Inverter inverter) {
        if (inverter == null) return false;
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE INVERTER_TABLE");
        sb.append(" SET picture_name = '" + escOrNull(inverter.getPictureName()) + "'");
        sb.append(" , country_data = " + inverter.getCountryData());
        sb.append(" , properties_data = " + inverter.getPropertiesData());
        sb.append(" , Pnorm = " + inverter.getpNorm());
        sb.append(" , Vacnorm = " + inverter.getVacNorm());
        sb.append(" , Idc_mpp = " + inverter.getIdcMpp());
        sb.append(" , Idc_short = " + inverter.getIdcShort());
        sb.append(" , Vdcnorm = " + inverter.getVdcNorm());
        sb.append(" , Vdc_max = " + inverter.getVdcMax());
        sb.append(" , E_max = " + inverter.geteMax());
        sb.append(" , E_europe = " + inverter.geteEurope());
        sb.append(" , String_num = " + inverter.getStringNum());
        sb.append(" , Tracker_num = " + inverter.getTrackerNum());
        sb.append(" , Pmax_Per_Tracker = " + inverter.getpMaxPerTracker());
        sb.append(" , Vdc_full = " + inverter.getVdcFull());
        sb.append(" , Iac_max = " + inverter.getIacMax());
        sb.append(" , Phase = " + inverter.getPhase());
        sb.append(" WHERE name = '" + escOrNull(inverter.getName()) + "'");
        holder.addUpdateCommand(sb.toString());
        return true;
    }
    
    /**
     * An empty name throws; otherwise true only when an inverter with exactly this name exists.
     */
    public synchronized boolean isInverterExist(String inverterName) {
    	if (CaptionUtil.isEmpty(inverterName)) throw new IllegalArgumentException("Inverter Name is Empty");
        this.initConnection(DB.DATA);
        try {
            PreparedStatement queryStat = conn.prepareStatement("select * from INVERTER_TABLE where name = ?");
            queryStat.setString(1, inverterName);
            ResultSet valueRs = queryStat.executeQuery();
            if (valueRs.next()) return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finishConnWork();
        }
        return false;
    }

	/**
	 * Clears panels, then cities, then countries. Cities go before countries because CITY_TABLE
	 * references COUNTRY_TABLE. The first failing step returns false without trying the later
	 * tables. INVERTER_TABLE and PROPERTIES_TABLE are not touched.
	 */
	@Override
	public boolean truncateTable() {
		String panelSql = "truncate table PANEL_TABLE";
		boolean rs = this.executeUpdate(DB.DATA, panelSql);
		if (!rs) return false;
		String citySql = "truncate table CITY_TABLE";
		rs = this.executeUpdate(DB.DATA, citySql);
		if (!rs) return false;
		String countrySql = "truncate table COUNTRY_TABLE";
		rs = this.executeUpdate(DB.DATA, countrySql);
		if (!rs) return false;
		return true;
	}
	
}
