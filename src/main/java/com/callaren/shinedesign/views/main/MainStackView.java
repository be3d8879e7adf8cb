/*
 * Shows a tab folder with station, inverter, cable and result tabs and keeps them in step with the
 * current project. When the project changes, currentProjectChanged marks every tab stale, selects
 * the project's saved page and refreshes only that tab. The selection listener refills each other
 * tab from the project the first time it is shown afterwards. Every tab shown is recalculated. The
 * view registers with ListenerManager for project, page-refresh, inverter and language events, and
 * dispose unregisters it.
 */
package com.callaren.shinedesign.views.main;

import com.callaren.shinedesign.Activator;
import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.InverterManager;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.listeners.AddInverterListener;
import com.callaren.shinedesign.listeners.CurrentProjectChangedListener;
import com.callaren.shinedesign.listeners.FreshCurrentPageListener;
import com.callaren.shinedesign.listeners.LanguageChangedListener;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.views.main.cable.CableTabItem;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.ViewPart;

public class MainStackView extends ViewPart implements CurrentProjectChangedListener, FreshCurrentPageListener,
		LanguageChangedListener, AddInverterListener {

	public static final String ID = "com.callaren.shinedesign.views.main.MainStackView";

	private CTabFolder tabFolder;

	private StationTabItem stationTabItem;
	private InverterTabItem inverterTabItem;
	private CableTabItem cableTabItem;
	private ResultTabItem resultTabItem;

	/**
	 * Stale flags, one per tab. currentProjectChanged sets all four, and a flag is cleared once
	 * its tab is refilled, so each tab is refilled at most once per project change unless
	 * freshCurrentPage runs again.
	 */
	private boolean newProjectStation;
	private boolean newProjectInverter;
	private boolean newProjectCable;
	private boolean newProjectResult;

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new FillLayout());
		createMainComp(parent);
		ListenerManager.addCurrentProjectChangedListener(this);
		ListenerManager.addFreshCurrentPageListener(this);
		ListenerManager.addInverterListener(this);
	}

	@Override
	public void refreshLanguage() {
		Locale locale = ResourceManager.getCurrentLocale();
		// The lowercased locale name picks the localized title image, e.g. Locale zh_CN gives the
		// key "page_station_zh_cn".
		String suffix = locale.toString().toLowerCase();

		stationTabItem.setTitleImage("page_station_" + suffix);
		stationTabItem.refreshLanguage();

		inverterTabItem.setTitleImage("page_inverter_" + suffix);
		inverterTabItem.refreshLanguage();

		cableTabItem.setTitleImage("page_cable_" + suffix);
		cableTabItem.refreshLanguage();

		resultTabItem.setTitleImage("page_result_" + suffix);
		resultTabItem.refreshLanguage();
	}

	private Composite createMainComp(Composite parent) {
		// Only the language listener is registered here; createPartControl registers the other
		// three after this method returns.
		ListenerManager.addLanguageChangedListener(this);

		tabFolder = new CTabFolder(parent, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tabFolder.setLayoutData(gd);

		tabFolder.setTabHeight(32);

		tabFolder.setBackgroundImage(ImageUtil.getImage("bk"));

		tabFolder.setSimple(false);

		// The listener and freshCurrentPage turn a selection index into a tab by PAGE ordinals, so
		// this creation order has to match the order of those ordinals.
		stationTabItem = new StationTabItem(tabFolder);
		inverterTabItem = new InverterTabItem(tabFolder);
		cableTabItem = new CableTabItem(tabFolder);
		resultTabItem = new ResultTabItem(tabFolder);

		tabFolder.setSelection(0);

		// let s add a SelectionListener to this Folder
		tabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				int index = tabFolder.getSelectionIndex();

				Project currentProject = ProjectManager.getCurrentProject();

				// Only a stale tab is refilled, but every selection recalculates the shown tab,
				// even one that has not changed.
				if (index == PAGE.STATION.ordinal()) {
					if (newProjectStation) {
						refreshTabItem(stationTabItem, currentProject.getStationPage());
						newProjectStation = false;
					}

					stationTabItem.calculate(true);
				} else if (index == PAGE.INVERTER.ordinal()) {
					if (newProjectInverter) {
						refreshTabItem(inverterTabItem, currentProject.getInverterPage());
						newProjectInverter = false;
					}

					inverterTabItem.calculate(true);
				} else if (index == PAGE.CABLE.ordinal()) {
					if (newProjectCable) {
						refreshTabItem(cableTabItem, currentProject.getCablePage());
						newProjectCable = false;
					}

					cableTabItem.calculate(true);
				} else if (index == PAGE.RESULT.ordinal()) {
					if (newProjectResult) {
						refreshTabItem(resultTabItem, currentProject.getResultPage());
						newProjectResult = false;
					}

					resultTabItem.calculate(true);
				}
			}
		});

		return tabFolder;
	}

	public void calculateAllItem() {
		// The station tab is not recalculated here.
		inverterTabItem.calculate(true);
		cableTabItem.calculate(true);
		resultTabItem.calculate(true);		
	}
	
	
	public static void calculateAll() {
		// Static entry point: finds the open instance through the active workbench page and
		// recalculates its inverter, cable and result tabs.
		IWorkbenchPage wbp = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		MainStackView main = (MainStackView)wbp.findView(MainStackView.ID);
		main.calculateAllItem();
		
	}

	public void deleteInverterTab() {

	}

	public void setFocus() {
	}

	@Override
	public void dispose() {
		// Unregisters this view and the station and inverter tabs before the part is disposed.
		ListenerManager.removeListener(this);
		ListenerManager.removeListener(stationTabItem);
		ListenerManager.removeListener(inverterTabItem);
		super.dispose();
	}

	@Override
	public void currentProjectChanged(Project currentProject) {
		// A null project is ignored, and the tabs keep their contents and flags.
		if (currentProject == null) {
			return;
		}

		newProjectStation = true;
		newProjectInverter = true;
		newProjectCable = true;
		newProjectResult = true;

		int index = 0;

		// With no saved page the station tab is shown. A saved inverter page selects index
		// PAGE.INVERTER.ordinal().
		if (currentProject.getSelectPage() == null) {
			index = PAGE.STATION.ordinal();
		} else {
			index = currentProject.getSelectPage().getPage().ordinal();
		}

		// In SWT, setSelection does not fire the selection listener, so the selected tab is
		// refreshed by the explicit call below.
		tabFolder.setSelection(index);

		freshCurrentPage();
	}

	/**
	 * Clears and fills the tab at once, so the calculation job that the caller schedules next
	 * finds the page's own values in the widgets. Clearing first makes the fill start from an
	 * empty tab.
	 */
	private void refreshTabItem(final AbstractTabItem tabItem, final AbstractPage page) {
		tabItem.clearData();

		tabItem.fillData(page);
	}

	@Override
	public void freshCurrentPage() {
		// Unlike the listener, this refills the selected tab whatever its flag says. It needs a
		// current project, since its pages are read without a null check.
		int index = tabFolder.getSelectionIndex();

		Project currentProject = ProjectManager.getCurrentProject();

		if (index == PAGE.STATION.ordinal()) {
			refreshTabItem(stationTabItem, currentProject.getStationPage());
			newProjectStation = false;

			stationTabItem.calculate(true);
		} else if (index == PAGE.INVERTER.ordinal()) {
			refreshTabItem(inverterTabItem, currentProject.getInverterPage());
			newProjectInverter = false;

			inverterTabItem.calculate(true);
		} else if (index == PAGE.CABLE.ordinal()) {
			refreshTabItem(cableTabItem, currentProject.getCablePage());
			newProjectCable = false;

			cableTabItem.calculate(true);
		} else if (index == PAGE.RESULT.ordinal()) {
			refreshTabItem(resultTabItem, currentProject.getResultPage());
			newProjectResult = false;

			resultTabItem.calculate(true);
		}
	}

	@Override
	public void addInverter(String inverterName) {
		Locale locale = ResourceManager.getCurrentLocale();
		String suffix = locale.toString().toLowerCase();

		// The local shadows the field. The new tab goes at the end of the folder, and the flags,
		// the selection listener and refreshLanguage keep using the original inverter tab.
		InverterTabItem inverterTabItem = new InverterTabItem(tabFolder);
		inverterTabItem.setTitleImage("page_inverter_" + suffix);
		inverterTabItem.setText(inverterName);

		// Fills from the inverter page that InverterManager reports as current, not from a page of
		// the current project.
		refreshTabItem(inverterTabItem, InverterManager.getCurrentInverterPage());
		inverterTabItem.calculate(true);
	}
}
