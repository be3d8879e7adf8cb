/*
 * Holds the SQL fragments, table and column names, and integer limits used to build query strings,
 * and composes them into ready queries with ? markers for bound parameters. Each fragment carries
 * its own surrounding spaces, so plain concatenation yields spaced SQL. LOWER opens a parenthesis
 * that LIKE closes, so the two must be used as a pair. All queries are compile-time constants, and
 * values enter them only through the ? markers.
 */
package com.callaren.shinedesign.db;

public interface TableConstants {
	//Constants
	public static final String TABLE = "TABLE";
	public static final String SELECT = "select ";
	public static final String DISTINCT = "distinct ";
	public static final String FROM = " from ";
	/**
	 * Expands to "select * from " with the trailing space ready for a table name.
	 */
	public static final String SELECT_ALL_FROM = SELECT + "*" + FROM;
	public static final String WHERE = " where ";
	public static final String LIKE = ") like ?";
	public static final String EQUAL = " = ";
	/**
	 * Ends in a JDBC-style ? marker, so each use adds one parameter to bind, in order.
	 */
	public static final String BE_EQUAL_TO = EQUAL + "?";
	public static final String AND = " and ";
	public static final String UPDATE = "update ";
	public static final String SET = " set ";
	public static final String DELETE_FROM = "delete from ";
	/**
	 * After WHERE, which already ends in a space, this yields two spaces, as in " where
	 * lower(name) like ?", which SQL accepts.
	 */
	public static final String LOWER = " lower(";
	
	//countryTable
	public static final String COUNTRY_TABLE = "COUNTRY_TABLE";
	public static final String REGION = "region";
	public static final String COUNTRY = "country";
	public static final int REGION_MAX = 15;
	public static final int COUNTRY_MAX = 35;
	
	//cityTable
	public static final String CITY_TABLE = "CITY_TABLE";
	public static final String CITY = "city";
	public static final String ALTITUDE = "altitude";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String JANUARY = "january";
	public static final String FEBRUARY = "february";
	public static final String MARCH = "march";
	public static final String APRIL = "april";
	public static final String MAY = "may";
	public static final String JUNE = "june";
	public static final String JULY = "july";
	public static final String AUGUST = "august";
	public static final String SEPTEMBER = "september";
	public static final String OCTOBER = "october";
	public static final String NOVEMBER = "november";
	public static final String DECEMBER = "december";
	public static final String ALL_YEAR = "all_year";
	public static final int CITY_MAX = 41;
	public static final int LATITUDE_MAX = 8;
	public static final int LONGITUDE_MAX = 8;
	
	//inverterTable
	public static final String INVERTER_TABLE = "INVERTER_TABLE";
	public static final String SERIES = "series";
	public static final String NAME = "name";
	public static final String PICTURE_NAME = "picture_name";
	public static final String COUNTRY_DATA = "country_data";
	public static final String PROPERTIES_DATA = "properties_data";
	public static final String PNORM = "Pnorm";
	public static final String VACNORM = "Vacnorm";
	public static final String IDC_MPP = "Idc_mpp";
	public static final String IDC_SHORT = "Idc_short";
	public static final String VDCNORM = "Vdcnorm";
	public static final String VDC_MAX = "Vdc_max";
	public static final String E_MAX = "E_max";
	public static final String E_EUROPE = "E_europe";
	public static final String STRING_NUM = "String_num";
	public static final String TRACKER_NUM = "Tracker_num";
	public static final String PMAX_PER_TRACKER = "Pmax_Per_Tracker";
	public static final String VDC_FULL = "Vdc_full";
	public static final String IAC_MAX = "Iac_max";
	public static final String PHASE = "Phase";
	public static final int SERIES_MAX = 20;
	public static final int TYPE_MAX = 70;	
	public static final int PICTURE_NAME_MAX = 30;
	
	//panelTable
	public static final String PANEL_TABLE = "PANEL_TABLE";
	public static final String COMPANY = "company";
	public static final String LENGTH = "length";
	public static final String WIDTH = "width";
	public static final String PMAX = "Pmax";
	public static final String VOPEN = "Vopen";
	public static final String ISHORT = "Ishort";
	public static final String VMPP = "Vmpp";
	public static final String IMPP = "Impp";
	public static final String ISTTEMP = "Isttemp";
	public static final String VOCTEMP = "Voctemp";
	public static final int COMPANY_MAX = 70;
	
	//propertiesTable
	public static final String PROPERTIES_TABLE = "PROPERTIES_TABLE";
	public static final String KEY = "key";
	public static final String VALUE = "value";
	public static final int KEY_MAX = 20;
	public static final int VALUE_MAX = 30;

	//queries
	public static final String QUERY_REGION = SELECT + DISTINCT + REGION + FROM + COUNTRY_TABLE;
	/**
	 * Binds one region: "select country from COUNTRY_TABLE where region = ?".
	 */
	public static final String QUERY_COUNTRY = SELECT + COUNTRY + FROM + COUNTRY_TABLE + WHERE + REGION + BE_EQUAL_TO;
	public static final String QUERY_COUNTRY_EXISTS = SELECT_ALL_FROM + COUNTRY_TABLE + WHERE + COUNTRY + BE_EQUAL_TO;
	public static final String QUERY_CITY_BY_COUNTRY = SELECT_ALL_FROM + CITY_TABLE + WHERE + COUNTRY + BE_EQUAL_TO;
	public static final String QUERY_CITY_EXISTS = SELECT_ALL_FROM + CITY_TABLE + WHERE + CITY + BE_EQUAL_TO;
	/**
	 * Joins the two tables on their shared country column: "select * from CITY_TABLE,
	 * COUNTRY_TABLE where CITY_TABLE.country = COUNTRY_TABLE.country and  lower(city) like ?".
	 * Only the column is lowered, so the bound pattern must itself be lower case to match a city
	 * with capitals, and it may carry % or _ wildcards.
	 */
	public static final String QUERY_CITY_BY_CITY = SELECT_ALL_FROM + CITY_TABLE + ", " + COUNTRY_TABLE + WHERE + CITY_TABLE + "." + COUNTRY + EQUAL + COUNTRY_TABLE + "." + COUNTRY + AND + LOWER + CITY + LIKE;
	public static final String QUERY_PANEL_COMPANY = SELECT + DISTINCT + COMPANY + FROM + PANEL_TABLE;
	public static final String QUERY_PANEL = SELECT_ALL_FROM + PANEL_TABLE + WHERE + COMPANY + BE_EQUAL_TO;
	/**
	 * Uses the same lowered LIKE form as the city search, over the panel name column; binding
	 * "%abc%" finds names containing abc in any letter case.
	 */
	public static final String QUERY_PANEL_BY_NAME = SELECT_ALL_FROM + PANEL_TABLE + WHERE + LOWER + NAME + LIKE;
	public static final String QUERY_PANEL_BY_COMPANY = SELECT_ALL_FROM + PANEL_TABLE + WHERE + LOWER + COMPANY + LIKE;
	public static final String QUERY_SERIES = SELECT + DISTINCT + SERIES + FROM + INVERTER_TABLE;
	public static final String QUERY_INVERTER_BY_NAME = SELECT_ALL_FROM + INVERTER_TABLE + WHERE + LOWER + NAME + LIKE;
	/**
	 * Matches on the exact name, unlike the lowered LIKE search in QUERY_INVERTER_BY_NAME.
	 */
	public static final String QUERY_INVERTER_EXISTS = SELECT_ALL_FROM + INVERTER_TABLE + WHERE + NAME + BE_EQUAL_TO;
	public static final String QUERY_INVERTER = SELECT_ALL_FROM + INVERTER_TABLE + WHERE + SERIES + BE_EQUAL_TO;
	/**
	 * Selects only the value column for one bound key, giving "select value from PROPERTIES_TABLE
	 * where key = ?".
	 */
	public static final String QUERY_PROPERTIES = SELECT + VALUE + FROM + PROPERTIES_TABLE + WHERE + KEY + BE_EQUAL_TO;
	/**
	 * Takes two parameters in order, company first and then name, and matches only rows where both
	 * agree.
	 */
	public static final String QUERY_PANEL_EXISTS = SELECT_ALL_FROM + PANEL_TABLE + WHERE + COMPANY + BE_EQUAL_TO + AND + NAME + BE_EQUAL_TO;

}
