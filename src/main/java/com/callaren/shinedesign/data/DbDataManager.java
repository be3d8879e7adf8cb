/*
 * Caches the region, panel company and series name lists read from the database in one static
 * instance, and maps a stored name to its position in those lists. The lists stay null until
 * initialize has run, so it must come before any getter or lookup; refresh reloads them and then
 * notifies listeners.
 */
package com.callaren.shinedesign.data;

import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.util.List;

public class DbDataManager {
	private static DbDataManager	manager				= new DbDataManager();
	private List<String>			regionList;
	private List<String>			panelCompanyList;
	private List<String>			seriesList;

	private DbDataManager() {
	}

	public static void initialize() {
		manager.regionList = DbManager.getDb().getRegionList();
		manager.panelCompanyList = DbManager.getDb()
				.getPanelCompanyList();
		manager.seriesList = DbManager.getDb().getSeriesList();
	}

	/**
	 * Listeners are notified only after all three lists are reloaded, so they read the new data.
	 */
	public static void refresh() {
		initialize();
		ListenerManager.fireAllDbUpdatedEvent();
	}

	public static List<String> getRegionList() {
		return manager.regionList;
	}

	public static List<String> getPanelCompanyList() {
		return manager.panelCompanyList;
	}

	public static List<String> getSeriesList() {
		return manager.seriesList;
	}

	/**
	 * Returns the list position plus one, keeping 0 for no selection: with regions [A, B], "B"
	 * gives 2, while an empty or unknown name gives 0. The panel company and series lookups below
	 * follow the same rule.
	 */
	public static int getRegionSelectIndex(String region) {
		if (CaptionUtil.isEmpty(region)) {
			return 0;
		}
		for (int index = 0; index < manager.regionList.size(); index++) {
			String regionTmp = manager.regionList.get(index);
			if (region.equals(regionTmp)) {
				return index + 1;
			}
		}
		return 0;

	}

	public static int getPanelCompanySelectIndex(String panelCompany) {
		if (CaptionUtil.isEmpty(panelCompany)) {
			return 0;
		}
		for (int index = 0; index < manager.panelCompanyList.size(); index++) {
			String panelCompanyTmp = manager.panelCompanyList
					.get(index);
			if (panelCompany.equals(panelCompanyTmp)) {
				return index + 1;
			}
		}
		return 0;

	}

	public static int getSeriesSelectIndex(String series) {
		if (CaptionUtil.isEmpty(series)) {
			return 0;
		}
		for (int index = 0; index < manager.seriesList.size(); index++) {
			String seriesTmp = manager.seriesList.get(index);
			if (series.equals(seriesTmp)) {
				return index + 1;
			}
		}
		return 0;
	}
}
