/*
 * Builds the station tab of the main view and keeps it in step with the current project's
 * StationPage, covering location, PV temperature limits, module, plant size and panel angles with
 * a light-data chart. The region, country and city combos cascade: each modify listener empties
 * the combos below it, refills the next one from the database and stores the choice in the model.
 * The manufacturer and module-type combos cascade the same way. User edits mark the touched part
 * dirty and usually trigger a recalculation through MainStackView.calculateAll. fillData copies a
 * saved page back into the widgets while the fillData flag is set, so the listeners those writes
 * fire leave the model alone. The tab registers as a database-update listener and rebuilds its
 * top-level combos when the database changes.
 */
package com.callaren.shinedesign.views.main;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.station.AngleSetting;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Country;
import com.callaren.shinedesign.beans.project.station.LightData;
import com.callaren.shinedesign.beans.project.station.Location;
import com.callaren.shinedesign.beans.project.station.Module;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.beans.project.station.PlantDesign;
import com.callaren.shinedesign.beans.project.station.StationPage;
import com.callaren.shinedesign.beans.project.station.Temperature;
import com.callaren.shinedesign.data.Constants;
import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.dialogs.filter.CityFilterDialog;
import com.callaren.shinedesign.dialogs.filter.ModuleFilterDialog;
import com.callaren.shinedesign.listeners.DbUpdatedListener;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;
import com.callaren.shinedesign.views.component.ArrowTextForm;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;
import org.jfree.chart.swt.ChartComposite;

/**
 * Station tab: location, temperature limits, module, plant size and angle settings of the current
 * project. Widgets write into the StationPage model. The flags fillData and refreshingLanguage
 * mark programmatic updates that the listeners must not treat as user edits.
 */
public class StationTabItem extends AbstractTabItem implements DbUpdatedListener {

	/**---------------------Location --------------------------------------*/
	/**region*/
	private Combo regionCombo;
	/**country*/
	private Combo countryCombo;
	/**city*/
	private Combo cityCombo;

	/**---------------------Module --------------------------------------*/
	/**manufacturer*/
	private Combo panelCompanyCombo;
	/**module type*/
	private Combo panelTypeCombo;
	/**min temperature*/
	private ArrowTextForm minTempText;
	/**design temperature*/
	private ArrowTextForm designTempText;
	/**max temperature*/
	private ArrowTextForm maxTempText;
	/**Plant Design section - standard*/
	private Button numberButton;
	/**Plant Design section - desired*/
	private Button powerButton;
	/**
	 * Module-count field, editable only while the count radio button is selected; its value drives
	 * the power field when a panel is chosen.
	 */
	private ArrowTextForm panelNumText;
	/**
	 * Plant power field in kWp, editable only while the power radio button is selected; its value
	 * drives the module count when a panel is chosen.
	 */
	private ArrowTextForm powerText;
	/**
	 * Group holding the optimal, manual and yield angle controls; its caption is set in
	 * refreshLanguage.
	 */
	private Group angleGroup;
	/**
	 * Disabled display of the selected city's optimal tilt. Its text is parsed with
	 * Integer.parseInt when optimal angles are applied, so it must always hold a whole number.
	 */
	private Text optimalTiltAngleText;
	/**
	 * Disabled display of the city's optimal azimuth, parsed back to an int the same way as the
	 * optimal tilt.
	 */
	private Text optimalAzimuthAngleText;
	/**
	 * Check box that makes the manual angle fields follow the optimal ones and locks them while
	 * checked.
	 */
	private Button useOptimalAngleButton;
	/**
	 * Manual tilt field, range 0 to 90 with default 0; each text change goes through
	 * modifyTiltAngleText.
	 */
	private ArrowTextForm tiltAngleText;
	/**
	 * Manual azimuth field, range 0 to 360 with default 0; each text change goes through
	 * modifyAzimuthAngleText.
	 */
	private ArrowTextForm azimuthAngleText;
	/**
	 * Disabled field showing the yearly yield kept in AngleSetting, formatted to one decimal by
	 * Tool.formatDouble1.
	 */
	private Text capacityText;
	
	

	/**
	 * Read-only latitude of the selected city, emptied whenever the city is cleared.
	 */
	private Text latitudeText;
	private Text longitudeText;

	/**
	 * Toggle that shows or hides the light-data chart. It refuses to switch on while no city is
	 * chosen.
	 */
	private Button lightDataButton;
	/**
	 * JFreeChart composite that holds the chart built by ShineChart.initChart; it is hidden until
	 * the light-data toggle is on.
	 */
	private Composite chartComp;
	/**
	 * Lower area spanning both columns. It is shown only when the chosen city has usable light
	 * data.
	 */
	private Composite anglePart;

	private CLabel locationLabel;
	private CLabel regionLabel;
	private CLabel countryLabel;
	private CLabel cityLabel;
	private Button cityButton;
	private CLabel moduleLabel;
	private CLabel manufacturerLabel;
	private CLabel moduleTypeLabel;
	private Button moduleButton;
	private CLabel tempLabel;
	private CLabel minTempLabel;
	private CLabel designTempLabel;
	private CLabel maxTempLabel;
	private CLabel stationLabel;
	private CLabel optimalTiltAngleLabel;
	private CLabel optimalAzimuthAngleLabel;
	
	
	
	private CLabel tiltAngleLabel;
	private CLabel azimuthAngleLabel;
	private CLabel capacityLabel;
	private CLabel latitudeLabel;
	private CLabel longitudeLabel;
	/**
	 * Four angle unit labels, all filled with the same caption in refreshLanguage.
	 */
	private Label angleUnit1, angleUnit2, angleUnit3, angleUnit4;
	
	private Label tempUnit1, tempUnit2, tempUnit3;
	/**
	 * Root composite returned to the tab item as its control.
	 */
	private Composite stationTabComp;

	/**
	 * Builds all widgets first, because createPartControl also fills the region and manufacturer
	 * combos and sets the captions. The title image is picked by current locale. Registering with
	 * ListenerManager makes dbUpdated run after database changes.
	 */
	StationTabItem(CTabFolder tabFolder) {
		super();
		tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setControl(createPartControl(tabFolder));
		setTitleImage("page_station_" + ResourceManager.getCurrentLocale());
		ListenerManager.addDbUpdatedListener(this);
	}

	/**
	 * Writes a StationPage into the widgets; null or any other page type is ignored. Order
	 * matters: selecting the region fires its listener, which refills the country combo and its
	 * name map before the country lookup reads that map. Selecting the country then refills the
	 * city combo and the Location's city list before the city lookup. With fillData set, those
	 * listeners do not reset the model, and the city listener keeps the saved angles instead of
	 * applying the optimal ones.
	 */
	@Override
	public void fillData(AbstractPage page) {
		if (page != null && page instanceof StationPage) {
			StationPage stationPage = (StationPage) page;
			// Set before the first widget write, so every listener fired by the selections below
			// treats them as programmatic.
			fillData = true;
			/*****************************location****************************/
			Location location = stationPage.getLocation();
			Country country = location.getCountry();
			String region = country.getRegion();
			regionCombo.select(DbDataManager.getRegionSelectIndex(region));
			String countryName = country.getName();
			// The combo's data is the name-to-position map built by the region listener. Positions
			// start at 1 because index 0 holds the placeholder, so with countries A and B the map
			// is A→1, B→2.
			if (!CaptionUtil.isEmpty(countryName)) {
				@SuppressWarnings("unchecked")
				 int countryNameIndex = ((HashMap<String, Integer>) countryCombo.getData()).get(countryName);
				countryCombo.select(countryNameIndex);
			}
			City city = location.getCity();
			AngleSetting angleSetting = stationPage.getAngleSetting();
			// The city is selected through the map the country listener just built. The optimal
			// angles, coordinates and chart are then set from the saved city. The chart uses light
			// data at the saved tilt angle.
			if (city != null) {
				@SuppressWarnings("unchecked")
				int cityNameIndex = ((HashMap<String, Integer>) cityCombo.getData()).get(city.getName());
				cityCombo.select(cityNameIndex);
				optimalTiltAngleText.setText(city.getOptimalAngle() + "");
				optimalAzimuthAngleText.setText(city.getOptimalAzimuthAngle() + "");
				latitudeText.setText(city.getLatitude());
				longitudeText.setText(city.getLongitude());
				ShineChart.setLightData(city.getLightData(angleSetting.getTiltAngle()));
			}
			Temperature temperature = stationPage.getTemperature();
			minTempText.setText(temperature.getMinPvTemp());
			designTempText.setText(temperature.getDesignPvTemp());
			maxTempText.setText(temperature.getMaxPvTemp());
			Module module = stationPage.getModule();
			String panelCompany = module.getManuFacturer();
			Panel panel = module.getPanel();
			// The manufacturer comes from the saved panel's company when a panel exists, otherwise
			// from the stored manufacturer name. Selecting it fires the manufacturer listener,
			// which rebuilds the module-type combo, its map and the Module's panel list before the
			// panel lookup below.
			if (panel != null) {
				panelCompanyCombo.select(DbDataManager.getPanelCompanySelectIndex(panel.getCompany()));
			} else {
				panelCompanyCombo.select(DbDataManager.getPanelCompanySelectIndex(panelCompany));
			}
			if (panel != null) {
				@SuppressWarnings("unchecked")
				int panelNameIndex = ((HashMap<String, Integer>) panelTypeCombo.getData()).get(panel.getName());
				panelTypeCombo.select(panelNameIndex);
			}
			
			PlantDesign plantDesign = stationPage.getPlantDesign();
			
			// One flag drives both radio buttons and the enabled state of both size fields, so
			// exactly one of module count and power is editable.
			boolean numberSelected = plantDesign.isModuleNumSelected();
			numberButton.setSelection(numberSelected);
			powerButton.setSelection(!numberSelected);
			panelNumText.setText(plantDesign.getModuleNum());
			panelNumText.setEnabled(numberSelected);
			powerText.setText(plantDesign.getPower());
			powerText.setEnabled(!numberSelected);
			
			// The saved tilt, azimuth and yield are written as stored. With fillData set, the
			// angle modify listeners leave AngleSetting unchanged.
			useOptimalAngleButton.setSelection(angleSetting.isUseOptimalAngle());
			tiltAngleText.setText(angleSetting.getTiltAngle());
			azimuthAngleText.setText(angleSetting.getAzimuthAngle());
			capacityText.setText(Tool.formatDouble1(angleSetting.getCapacity()));
			
			// Chart visibility follows the page flag. setLightDataVisible schedules a UI job, so
			// the chart changes after this method returns.
			boolean showLightData = stationPage.isShowLightData();
			lightDataButton.setSelection(showLightData);
			setLightDataVisible(showLightData);
			fillData = false;
		}
	}

	/**
	 * Resets the location, manufacturer, angle and coordinate widgets under the fillData flag.
	 * Selecting region 0 fires the region listener, which empties the country and city combos
	 * without clearing the model. Temperature and plant-size fields keep their current text.
	 */
	@Override
	public void clearData() {
		fillData = true;
		regionCombo.select(0);
		// When VersionManager reports company id 3, the first real manufacturer at index 1 is
		// preselected instead of the placeholder. fillPanelCompanyCombo applies the same rule.
		if (VersionManager.getVersion().getCompanyId() == 3) {
			panelCompanyCombo.select(1);
		} else {
			panelCompanyCombo.select(0);
		}
		optimalTiltAngleText.setText("0");
		optimalAzimuthAngleText.setText("0");
		tiltAngleText.setText(0);
		azimuthAngleText.setText(0);
		capacityText.setText("");
		
		latitudeText.setText("");
		longitudeText.setText("");
		ShineChart.clearLightData();
		lightDataButton.setSelection(false);
		setLightDataVisible(false);
		fillData = false;

	}

	/**
	 * The fill methods only append items, so both combos are emptied first. Refilling happens
	 * under fillData so the cascading listeners do not wipe the model. The current project's
	 * station page is then applied again to restore the selections. fillData is cleared before
	 * that call because fillData(AbstractPage) sets and clears the flag itself.
	 */
	@Override
	public void dbUpdated() {
		fillData = true;
		regionCombo.removeAll();
		fillRegionCombo();
		panelCompanyCombo.removeAll();
		fillPanelCompanyCombo();
		fillData = false;
		fillData(ProjectManager.getCurrentProject().getStationPage());
	}

	/**
	 * Sets every caption from CaptionUtil. It is also called at the end of createPartControl,
	 * after all labels exist, to give the new widgets their first text.
	 */
	@Override
	public void refreshLanguage() {
		locationLabel.setText(CaptionUtil.getCaption("growatt.view.station.title.location"));
		regionLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.region"));
		countryLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.country"));
		cityLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.city"));
		cityButton.setText(CaptionUtil.getCaption("growatt.view.common.button.filter"));

		moduleLabel.setText(CaptionUtil.getCaption("growatt.view.station.title.module"));
		manufacturerLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.manufacturer"));
		moduleTypeLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.module.type"));
		moduleButton.setText(CaptionUtil.getCaption("growatt.view.common.button.filter"));

		tempLabel.setText(CaptionUtil.getCaption("growatt.view.station.title.temperature"));
		minTempLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.temp.min"));
		designTempLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.temp.design"));
		maxTempLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.temp.max"));
		tempUnit1.setText(CaptionUtil.getCaption("growatt.unit.temp"));
		tempUnit2.setText(CaptionUtil.getCaption("growatt.unit.temp"));
		tempUnit3.setText(CaptionUtil.getCaption("growatt.unit.temp"));
		
		stationLabel.setText(CaptionUtil.getCaption("growatt.view.station.title.plant.design"));
		numberButton.setText(CaptionUtil.getCaption("growatt.view.station.label.panel.number"));
		powerButton.setText(CaptionUtil.getCaption("growatt.view.station.label.power"));
		angleGroup.setText(CaptionUtil.getCaption("growatt.view.station.title.angle.setting"));
		optimalTiltAngleLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.optimal.tilt.angle"));
		optimalAzimuthAngleLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.optimal.azimuth.angle"));
		useOptimalAngleButton.setText(CaptionUtil.getCaption("growatt.view.station.label.use.optimal"));
		tiltAngleLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.tilt.angle"));
		azimuthAngleLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.azimuth.angle"));
		capacityLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.energy"));
		angleUnit1.setText(CaptionUtil.getCaption("growatt.unit.angle"));
		angleUnit2.setText(CaptionUtil.getCaption("growatt.unit.angle"));
		angleUnit3.setText(CaptionUtil.getCaption("growatt.unit.angle"));
		angleUnit4.setText(CaptionUtil.getCaption("growatt.unit.angle"));
		latitudeLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.latitude"));
		longitudeLabel.setText(CaptionUtil.getCaption("growatt.view.station.label.longitude"));
		lightDataButton.setText(CaptionUtil.getCaption("growatt.view.station.label.sun"));
		// While refreshingLanguage is set, the combo modify listeners return at once. Replacing
		// the placeholder text at index 0 then does not clear the dependent combos or touch the
		// model.
		refreshingLanguage = true;
		// The dependent combos stay empty until their parent has a real selection. setItem on an
		// empty combo would throw, so each replacement first checks the item count.
		if (regionCombo.getItemCount() > 0) {
			regionCombo.setItem(0, CaptionUtil.getCaption("growatt.view.station.item.region.default"));
		}
		if (countryCombo.getItemCount() > 0) {
			countryCombo.setItem(0, CaptionUtil.getCaption("growatt.view.station.item.country.default"));
		}
		if (cityCombo.getItemCount() > 0) {
			cityCombo.setItem(0, CaptionUtil.getCaption("growatt.view.station.item.city.default"));
		}
		if (panelCompanyCombo.getItemCount() > 0) {
			panelCompanyCombo.setItem(0, CaptionUtil.getCaption("growatt.view.station.item.panel.company.default"));
		}
		if (panelTypeCombo.getItemCount() > 0) {
			panelTypeCombo.setItem(0, CaptionUtil.getCaption("growatt.view.station.item.panel.name.default"));
		}
		refreshingLanguage = false;
	}

	/**
	 * Two equal columns put the location part and the module part side by side; the angle part
	 * spans both columns below them. refreshLanguage runs last because it touches every label
	 * created by the three builders.
	 */
	private Composite createPartControl(Composite tabCompParent) {
		stationTabComp = new Composite(tabCompParent, SWT.NONE);
		GridLayout compLayout = new GridLayout(2, true);
		stationTabComp.setLayout(compLayout);
		createLocationPart(stationTabComp);
		createModulePart(stationTabComp);
		createAnglePart(stationTabComp);

		refreshLanguage();
		return stationTabComp;

	}

	// ----------------------------------------------------------------------------------------------------
	private void fillRegionCombo() {
		regionCombo.add(CaptionUtil.getCaption("growatt.view.station.item.region.default"));
		regionCombo.select(0);
		List<String> regionList = DbDataManager.getRegionList();
		if (regionList != null) {
			for (String region : regionList) {
				regionCombo.add(region);
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------
	private void fillPanelCompanyCombo() {
		panelCompanyCombo.add(CaptionUtil.getCaption("growatt.view.station.item.panel.company.default"));
		List<String> panelCompanyList = DbDataManager.getPanelCompanyList();
		if (panelCompanyList != null) {
			for (String company : panelCompanyList) {
				panelCompanyCombo.add(company);
			}
		}
		if (VersionManager.getVersion().getCompanyId() == 3) {
			panelCompanyCombo.select(1);
		} else {
			panelCompanyCombo.select(0);
		}
	}

	// ----------------------------------------------------------------------------------------------------
	private void createLocationPart(Composite parent) {
		GridData locationPartData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Composite locationPart = new Composite(parent, SWT.NONE);
		locationPart.setLayoutData(locationPartData);
		GridLayout locationLayout = new GridLayout(1, false);
		locationLayout.verticalSpacing = 1;
		locationPart.setLayout(locationLayout);

		locationLabel = new CLabel(locationPart, SWT.READ_ONLY);
		LTool.createTitleLabel(locationLabel, 1);

		Composite cityGroup = new Composite(locationPart, SWT.NONE);
		cityGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cityGroup.setLayout(new GridLayout(3, false));
		// Shared by the region and country combos, which span two of the three columns. The city
		// combo gets its own one-column layout data so the filter button fits in the third column.
		GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
		comboData.horizontalSpan = 2;
		GridData labelData = new GridData();
		labelData.widthHint = 60;
		labelData.horizontalIndent = 7;

		regionLabel = new CLabel(cityGroup, SWT.READ_ONLY);
		regionLabel.setLayoutData(labelData);
		LTool.setCLabelColor(regionLabel);
		regionCombo = new Combo(cityGroup, SWT.READ_ONLY);
		regionCombo.setLayoutData(comboData);
		fillRegionCombo();
		// Runs on every region change, including programmatic ones. It always empties both
		// dependent combos and their maps first, so no country or city from an earlier region
		// survives.
		regionCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Caption refreshes and events that isLateEvent reports for this combo are ignored
				// completely.
				if (refreshingLanguage || isLateEvent(regionCombo)) {
					return;
				}
				if (!fillData) {
					ProjectManager.getCurrentProject().getStationPage().getLocation().setDirty(true);
				}
				countryCombo.removeAll();
				countryCombo.setData(null);
				cityCombo.removeAll();
				cityCombo.setData(null);

				// A real region is stored on the model's Country, and the country combo gets a
				// placeholder plus every country for that region. Each name is mapped to its combo
				// position, so for a set iterating X then Y the map holds X→1, Y→2 and matches the
				// combo order.
				if (regionCombo.getSelectionIndex() > 0) {
					String region = regionCombo.getText();
					Project currentProject = ProjectManager.getCurrentProject();
					if (currentProject != null) {
						Country country = currentProject.getStationPage().getLocation().getCountry();
						country.setRegion(region);
					}
					countryCombo.add(CaptionUtil.getCaption("growatt.view.station.item.country.default"));
					countryCombo.select(0);
					Set<String> countryList = DbManager.getDb().getCountryList(region);
					if (countryList != null) {
						HashMap<String, Integer> countryMap = new HashMap<String, Integer>();
						int index = 1;
						for (String countryName : countryList) {
							countryCombo.add(countryName);
							countryMap.put(countryName, index++);
						}
						countryCombo.setData(countryMap);
					}
				} else if (!fillData) {
					Project currentProject = ProjectManager.getCurrentProject();
					if (currentProject != null) {
						Country country = currentProject.getStationPage().getLocation().getCountry();
						country.setRegion(null);
						country.setName(null);
						currentProject.getStationPage().getLocation().setCity(null);
					}
					latitudeText.setText("");
					longitudeText.setText("");
					ShineChart.clearLightData();
				}
			}
		});

		countryLabel = new CLabel(cityGroup, SWT.READ_ONLY);
		countryLabel.setLayoutData(labelData);
		LTool.setCLabelColor(countryLabel);
		countryCombo = new Combo(cityGroup, SWT.READ_ONLY);
		countryCombo.setLayoutData(comboData);
		// Runs on every country change and always empties the city combo and its map. A real
		// country is written into the model's Country.
		countryCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (refreshingLanguage || isLateEvent(countryCombo)) {
					return;
				}
				if (!fillData) {
					ProjectManager.getCurrentProject().getStationPage().getLocation().setDirty(true);
				}
				cityCombo.removeAll();
				cityCombo.setData(null);
				if (countryCombo.getSelectionIndex() > 0) {
					String countryName = countryCombo.getText();

					Location location = ProjectManager.getCurrentProject().getStationPage().getLocation();
					Country country = location.getCountry();
					country.setName(countryName);

					cityCombo.add(CaptionUtil.getCaption("growatt.view.station.item.city.default"));
					cityCombo.select(0);
					// The city list is stored on the Location as well as shown in the combo. The
					// city listener finds the chosen City by combo position minus one, so both
					// must be built from the same list in the same order.
					List<City> cityList = DbManager.getDb().getCityListByCountry(countryName);
					location.setCityList(cityList);
					if (cityList != null) {
						HashMap<String, Integer> cityMap = new HashMap<String, Integer>();
						int index = 1;
						for (City city : cityList) {
							cityCombo.add(city.getName());
							cityMap.put(city.getName(), index++);
						}
						cityCombo.setData(cityMap);
					}
				} else if (!fillData && countryCombo.getSelectionIndex() == 0) {
					Project currentProject = ProjectManager.getCurrentProject();
					if (currentProject != null) {
						Country country = currentProject.getStationPage().getLocation().getCountry();
						country.setName(null);
						currentProject.getStationPage().getLocation().setCity(null);
					}
					latitudeText.setText("");
					longitudeText.setText("");
				}
			}
		});

		cityLabel = new CLabel(cityGroup, SWT.READ_ONLY);
		cityLabel.setLayoutData(labelData);
		LTool.setCLabelColor(cityLabel);
		cityCombo = new Combo(cityGroup, SWT.READ_ONLY);
		cityCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Applies a city choice to the model and the angle, coordinate and chart widgets, and
		// tells other listeners through ListenerManager.
		cityCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (refreshingLanguage || isLateEvent(cityCombo)) {
					return;
				}
				StationPage stationPage = ProjectManager.getCurrentProject().getStationPage();
				int citySelectionIndex = cityCombo.getSelectionIndex();
				
				if (citySelectionIndex > 0) {
					City selectCity = null;
					Location location = stationPage.getLocation();
					List<City> cityList = location.getCityList();
					// Position minus one skips the placeholder. For example, combo position 3
					// selects cityList.get(2).
					selectCity = cityList.get(citySelectionIndex - 1);
					location.setCity(selectCity);
					// The angle area appears only when both the yearly and the January light
					// values exceed 0.1; otherwise it is hidden.
					if (selectCity.getLightData().getAllYear() > 0.1 && selectCity.getLightData().getJanuary() > 0.1) {
						anglePart.setVisible(true);
					} else {
						anglePart.setVisible(false);
					}
					optimalTiltAngleText.setText(selectCity.getOptimalAngle() + "");
					optimalAzimuthAngleText.setText(selectCity.getOptimalAzimuthAngle()+"");
					// Choosing a city resets to the optimal angles and locks the manual angle
					// fields. Restoring a page keeps its saved angles and capacity.
					AngleSetting angleSetting = stationPage.getAngleSetting();
					if (!fillData) {
						useOptimalAngleButton.setSelection(true);
						tiltAngleText.setText(Integer.parseInt(optimalTiltAngleText.getText()));
						azimuthAngleText.setText(Integer.parseInt(optimalAzimuthAngleText.getText()));
						tiltAngleText.setEnabled(false);
						azimuthAngleText.setEnabled(false);
						// The yearly yield is computed from the angles held in AngleSetting, not
						// read from the text fields, then stored and shown with one decimal.
						double capacity = Tool.calculateEnergyYearly(selectCity, angleSetting.getTiltAngle(), angleSetting.getAzimuthAngle());
						angleSetting.setCapacity(capacity);
						capacityText.setText(Tool.formatDouble1(capacity));
					}
					
					latitudeText.setText(selectCity.getLatitude());
					longitudeText.setText(selectCity.getLongitude());
					ShineChart.setLightData(selectCity.getLightData(angleSetting.getTiltAngle()));
					// A City without a Country gets one built from the current region and country
					// combo texts, so listeners receiving it can read its region and country.
					if (selectCity.getCountry() == null) {
						Country country = new Country();
						country.setRegion(regionCombo.getText());
						country.setName(countryCombo.getText());
						selectCity.setCountry(country);
					}
					// Listeners receive the selected City here, and null when the placeholder is
					// chosen.
					ListenerManager.fireAllCityChangedEvent(selectCity);
				} else {
					anglePart.setVisible(false);
					ListenerManager.fireAllCityChangedEvent(null);
                    if (!fillData) {
    					Project currentProject = ProjectManager.getCurrentProject();
    					if (currentProject != null) {
    						currentProject.getStationPage().getLocation().setCity(null);
    					}
    					latitudeText.setText("");
    					longitudeText.setText("");
    					ShineChart.clearLightData();
    				}
				}
				// Only user choices mark the location dirty and rerun the page's notice checks.
				if (!fillData) {
					stationPage.getLocation().setDirty(true);
					stationPage.checkNotices();
				}
			}
		});
		cityButton = new Button(cityGroup, SWT.NONE);
		// Opens the city filter with no parent shell. Only an OK result with a city that carries a
		// Country changes anything: the Location takes both, and the fresh-page event makes the
		// tab refill from the model.
		cityButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CityFilterDialog dialog = new CityFilterDialog(null);
				if (dialog.open() == Dialog.OK) {
					City selectCity = dialog.getSelectCity();
					if (selectCity != null && selectCity.getCountry() != null) {
						Location location = ProjectManager.getCurrentProject().getStationPage().getLocation();
						location.setCountry(selectCity.getCountry());
						location.setCity(selectCity);
						location.setDirty(true);
						// The refill keeps the page's angles, so the new city's optimal angles and yield
						// are set here, as choosing the city in its combo does.
						AngleSetting angleSetting = ProjectManager.getCurrentProject().getStationPage().getAngleSetting();
						angleSetting.setTiltAngle(selectCity.getOptimalAngle());
						angleSetting.setAzimuthAngle(selectCity.getOptimalAzimuthAngle());
						angleSetting.setCapacity(Tool.calculateEnergyYearly(selectCity, angleSetting.getTiltAngle(), angleSetting.getAzimuthAngle()));
						ListenerManager.fireAllFreshCurrentPageEvent();
					}
				}
			}
		});
		tempLabel = new CLabel(locationPart, SWT.READ_ONLY);
		LTool.createTitleLabel(tempLabel, 1);
		Composite tempGroup = new Composite(locationPart, SWT.NONE);
		tempGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tempGroup.setLayout(new GridLayout(3, false));
		// Temperature rows: the label fills the first column, the value field is right-aligned at
		// 40 pixels, and the unit label sits in the third column.
		GridData label2Data = new GridData(GridData.FILL_HORIZONTAL);
		label2Data.horizontalIndent = 7;
		GridData textData = new GridData();
		textData.grabExcessHorizontalSpace = true;
		textData.horizontalAlignment = GridData.END;
		textData.widthHint = 40;
		GridData sliderData = new GridData();
		sliderData.horizontalAlignment = GridData.BEGINNING;
		sliderData.heightHint = 20;

		minTempLabel = new CLabel(tempGroup, SWT.READ_ONLY);
		minTempLabel.setLayoutData(label2Data);
		LTool.setCLabelColor(minTempLabel);
		// Each temperature field is built with its minimum, maximum and default constants. Its
		// listener runs the matching modify method, which also enforces the order min ≤ design ≤
		// max.
		minTempText = new ArrowTextForm(tempGroup, Constants.MIN_TEMP_MIN, Constants.MAX_TEMP_MIN, Constants.DEFAULT_TEMP_MIN);
		minTempText.setText(Constants.DEFAULT_TEMP_MIN);
		tempUnit1 = new Label(tempGroup, SWT.NONE);
		minTempText.getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifyMinTempText();
			}
		});

		designTempLabel = new CLabel(tempGroup, SWT.READ_ONLY);
		designTempLabel.setLayoutData(label2Data);
		LTool.setCLabelColor(designTempLabel);
		designTempText = new ArrowTextForm(tempGroup, Constants.MIN_TEMP_DESIGN, Constants.MAX_TEMP_DESIGN,
				Constants.DEFAULT_TEMP_DESIGN);
		designTempText.setText(Constants.DEFAULT_TEMP_DESIGN);
		tempUnit2 = new Label(tempGroup, SWT.NONE);
		designTempText.getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifyDesignTempText();
			}
		});

		maxTempLabel = new CLabel(tempGroup, SWT.READ_ONLY);
		maxTempLabel.setLayoutData(label2Data);
		LTool.setCLabelColor(maxTempLabel);
		maxTempText = new ArrowTextForm(tempGroup, Constants.MIN_TEMP_MAX, Constants.MAX_TEMP_MAX, Constants.DEFAULT_TEMP_MAX);
		maxTempText.setText(Constants.DEFAULT_TEMP_MAX);
		tempUnit3 = new Label(tempGroup, SWT.NONE);
		maxTempText.getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifyMaxTempText();
			}
		});

	}

	// ----------------------------------------------------------------------------------------------------
	private void createModulePart(Composite parent) {
		GridData modulePartData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Composite modulePart = new Composite(parent, SWT.NONE);
		modulePart.setLayoutData(modulePartData);
		GridLayout moduleLayout = new GridLayout(1, false);
		modulePart.setLayout(moduleLayout);

		moduleLabel = new CLabel(modulePart, SWT.READ_ONLY);
		LTool.createTitleLabel(moduleLabel, 1, true);

		Composite moduleGroup = new Composite(modulePart, SWT.NONE);
		moduleGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		moduleGroup.setLayout(new GridLayout(3, false));
		GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
		comboData.horizontalSpan = 2;
		GridData labelData = new GridData();
		labelData.widthHint = 110;
		labelData.horizontalIndent = 7;

		manufacturerLabel = new CLabel(moduleGroup, SWT.READ_ONLY);
		manufacturerLabel.setLayoutData(labelData);
		LTool.setCLabelColor(manufacturerLabel);
		panelCompanyCombo = new Combo(moduleGroup, SWT.READ_ONLY);
		panelCompanyCombo.setLayoutData(comboData);
		fillPanelCompanyCombo();
		// Same cascade as the location combos. Every change empties the module-type combo and its
		// map before a real manufacturer refills it.
		panelCompanyCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (refreshingLanguage || isLateEvent(panelCompanyCombo)) {
					return;
				}
				if (!fillData) {
					ProjectManager.getCurrentProject().getStationPage().getModule().setDirty(true);
				}
				panelTypeCombo.removeAll();
				panelTypeCombo.setData(null);
				// The manufacturer name and its panel list go into the Module. The module-type
				// listener finds the chosen Panel by combo position minus one in that list.
				if (panelCompanyCombo.getSelectionIndex() > 0) {
					panelTypeCombo.add(CaptionUtil.getCaption("growatt.view.station.item.panel.name.default"));
					panelTypeCombo.select(0);
					String panelCompany = panelCompanyCombo.getText();
					Module module = ProjectManager.getCurrentProject().getStationPage().getModule();
					module.setManuFacturer(panelCompany);
					List<Panel> panelList = DbManager.getDb().getPanelList(panelCompany);
					module.setPanelList(panelList);
					if (panelList != null) {
						HashMap<String, Integer> panelMap = new HashMap<String, Integer>();
						int index = 1;
						for (Panel panel : panelList) {
							panelTypeCombo.add(panel.getName());
							panelMap.put(panel.getName(), index++);
						}
						panelTypeCombo.setData(panelMap);
					}
				} else if (!fillData && panelCompanyCombo.getSelectionIndex() == 0) {
					Module module = ProjectManager.getCurrentProject().getStationPage().getModule();
					module.setManuFacturer(null);
					module.setPanel(null);
				}
			}
		});

		moduleTypeLabel = new CLabel(moduleGroup, SWT.READ_ONLY);
		moduleTypeLabel.setLayoutData(labelData);
		LTool.setCLabelColor(moduleTypeLabel);
		panelTypeCombo = new Combo(moduleGroup, SWT.READ_ONLY);
		panelTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Applies a module choice and brings the inactive size field in line with the active one
		// using the panel's pMax.
		panelTypeCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (refreshingLanguage || isLateEvent(panelTypeCombo)) {
					return;
				}
				Project currentProject = ProjectManager.getCurrentProject();
				StationPage stationPage = currentProject.getStationPage();
				int panelSelectionIndex = panelTypeCombo.getSelectionIndex();
				if (panelSelectionIndex > 0) {
					Panel panel = null;
					Module module = stationPage.getModule();
					List<Panel> panelList = module.getPanelList();
					panel = panelList.get(panelSelectionIndex - 1);
					module.setPanel(panel);
					// Count mode: power = count × pMax / 1000, so 20 modules at 400 give 8.0 kWp.
					// The value is rounded to two decimals by formatDouble2 and parsed back before
					// display.
					if (numberButton.getSelection()) {
						double power = panelNumText.getIntData() * panel.getpMax() / 1000.0;
						powerText.setText(Double.parseDouble(Tool.formatDouble2(power)));
					}else if (powerButton.getSelection()) {
						double power = powerText.getDoubleData();
						int pMax = panel.getpMax();
						int panelNum = (int) (power * 1000 / pMax);
						if (power * 1000 % pMax > pMax / 2.0) {
							panelNum += 1;
						}
						panelNumText.setText(panelNum);
					}
					ListenerManager.fireAllPanelChangedEvent(panel);
				} else {
					ListenerManager.fireAllPanelChangedEvent(null);
					if (!fillData) {
						stationPage.getModule().setPanel(null);
					}
				}
				// Any user change of module clears the project's computed data, marks the module
				// dirty, reruns notices and recalculates everything.
				if (!fillData) {
					currentProject.clearData();
					stationPage.getModule().setDirty(true);
					stationPage.checkNotices();
					MainStackView.calculateAll();
				}
			}
		});
		GridData buttonData = new GridData();
		buttonData.horizontalAlignment = GridData.END;
		moduleButton = new Button(moduleGroup, SWT.NONE);
		moduleButton.setLayoutData(buttonData);
		// The module filter dialog is opened for the station page; after OK, the fresh-page event
		// refills this tab from the model.
		moduleButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ModuleFilterDialog dialog = new ModuleFilterDialog(null, PAGE.STATION);
				if (dialog.open() == Dialog.OK) {
					ListenerManager.fireAllFreshCurrentPageEvent();
				}
			}
		});

		// -----------------------------------------------------Station----------------------------------------------------
		stationLabel = new CLabel(modulePart, SWT.READ_ONLY);
		LTool.createTitleLabel(stationLabel, 1, true);

		Composite designGroup = new Composite(modulePart, SWT.NONE);
		designGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		designGroup.setLayout(new GridLayout(3, false));

		// SWT sends a selection event to the button being deselected as well as to the one being
		// selected. The events with selection false are the ones that mark dirty, clear results
		// and recalculate, so one switch does this once. Both events write their own flag into
		// PlantDesign.
		numberButton = new Button(designGroup, SWT.RADIO);
		numberButton.setLayoutData(labelData);
		numberButton.setSelection(true);
		numberButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button button = (Button)e.getSource();
				boolean selected = button.getSelection();
				panelNumText.setEnabled(selected);
				Project currentProject = ProjectManager.getCurrentProject();
				PlantDesign plantDesign = currentProject.getStationPage().getPlantDesign();

				if (!fillData && !selected) {
					plantDesign.setDirty(true);
					currentProject.clearData();
					MainStackView.calculateAll();
				}
				plantDesign.setModuleNumSelected(selected);
			}
		});

		GridData arrowTextData = new GridData();
		arrowTextData.grabExcessHorizontalSpace = true;
		arrowTextData.horizontalSpan = 2;
		arrowTextData.horizontalAlignment = GridData.END;
		panelNumText = new ArrowTextForm(designGroup, Constants.PANEL_NUM_MIN, Constants.PANEL_NUM_MAX,
				Constants.PANEL_NUM_DEFAULT);
		panelNumText.setText(Constants.PANEL_NUM_DEFAULT);
		// Caps the module count at four typed characters, in addition to the form's minimum and
		// maximum.
		panelNumText.setTextLimit(4);
		panelNumText.setLayoutData(arrowTextData);
		panelNumText.getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifyPanelNumText();
			}
		});

		powerButton = new Button(designGroup, SWT.RADIO);
		powerButton.setLayoutData(labelData);
		powerButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
                Button button = (Button)e.getSource();
                boolean selected = button.getSelection();
                powerText.setEnabled(selected);
				Project currentProject = ProjectManager.getCurrentProject();
				PlantDesign plantDesign = currentProject.getStationPage().getPlantDesign();
				if (!fillData && !selected) {
					plantDesign.setDirty(true);
					currentProject.clearData();
					MainStackView.calculateAll();
				}
				plantDesign.setPowerSelected(selected);
			}
		});
		GridData arrowText2Data = new GridData();
		arrowText2Data.grabExcessHorizontalSpace = true;
		arrowText2Data.horizontalAlignment = GridData.END;
		powerText = new ArrowTextForm(designGroup, Constants.POWER_MIN, Constants.POWER_MAX, Constants.POWER_DEFAULT);
		powerText.setText(Constants.POWER_DEFAULT);
		powerText.setLayoutData(arrowText2Data);
		// Starts disabled because count mode is the default selection.
		powerText.setEnabled(false);
		powerText.getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifyPowerText();
			}
		});
		GridData label2Data = new GridData();
		label2Data.widthHint = 20;
		label2Data.horizontalAlignment = GridData.END;
		Label labelUnit = new Label(designGroup, SWT.NONE);
		labelUnit.setLayoutData(label2Data);
		// Fixed unit text; refreshLanguage does not change it.
		labelUnit.setText("kWp");
	}

	/**
	 * Create Shine Data Part part
	 */
	/** 下部分绘图区域 */
	public void createAnglePart(Composite parent) {
		// Hidden at first; the city listener shows it only for a city whose light data passes its
		// threshold.
		anglePart = new Composite(parent, SWT.NONE);
		GridData anglePartData = new GridData(GridData.FILL_BOTH);
		anglePartData.grabExcessVerticalSpace = true;
		anglePartData.horizontalSpan = 2;
		anglePart.setLayoutData(anglePartData);
		GridLayout angleLayout = new GridLayout(6, false);
		anglePart.setLayout(angleLayout);
		anglePart.setVisible(false);
		
		angleGroup = new Group(anglePart, SWT.NONE);
		GridData angleGroupData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
		angleGroupData.verticalSpan = 2;
		angleGroup.setLayoutData(angleGroupData);
		angleGroup.setLayout(new GridLayout(3, false));
		
		
		GridData uoaButtonData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		uoaButtonData.horizontalSpan = 5;
		useOptimalAngleButton = new Button(angleGroup, SWT.CHECK);
		useOptimalAngleButton.setLayoutData(uoaButtonData);
		// Stores the check box state in AngleSetting. calculate(false) then copies the optimal
		// angles into the manual fields when checked and sets their enabled state.
		useOptimalAngleButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Project currentProject = ProjectManager.getCurrentProject();
				StationPage stationPage = currentProject.getStationPage();
				AngleSetting angleSetting = stationPage.getAngleSetting();
				boolean selection = useOptimalAngleButton.getSelection();
				angleSetting.setUseOptimalAngle(selection);
				calculate(false);
			}
		});
		
		GridData labelData = new GridData();
		labelData.widthHint = 138;

		optimalTiltAngleLabel = new CLabel(angleGroup, SWT.NONE);
		optimalTiltAngleLabel.setLayoutData(labelData);
		LTool.setCLabelColor(optimalTiltAngleLabel);
		GridData textData = new GridData();
		textData.widthHint = 40;
		optimalTiltAngleText = new Text(angleGroup, SWT.RIGHT | SWT.BORDER);
		optimalTiltAngleText.setLayoutData(textData);
		optimalTiltAngleText.setEnabled(false);
		angleUnit1 = new Label(angleGroup, SWT.NONE);
		
		optimalAzimuthAngleLabel = new CLabel(angleGroup, SWT.NONE);
		optimalAzimuthAngleLabel.setLayoutData(labelData);
		LTool.setCLabelColor(optimalAzimuthAngleLabel);
		optimalAzimuthAngleText = new Text(angleGroup, SWT.RIGHT | SWT.BORDER);
		optimalAzimuthAngleText.setLayoutData(textData);
		optimalAzimuthAngleText.setEnabled(false);
		angleUnit2 = new Label(angleGroup, SWT.NONE);
		
		GridData spLabelData = new GridData(GridData.FILL_HORIZONTAL);
		spLabelData.horizontalSpan = 5;
		new Label(angleGroup, SWT.SEPARATOR|SWT.HORIZONTAL).setLayoutData(spLabelData);
		
		tiltAngleLabel = new CLabel(angleGroup, SWT.NONE);
		tiltAngleLabel.setLayoutData(labelData);
		LTool.setCLabelColor(tiltAngleLabel);
		tiltAngleText = new ArrowTextForm(angleGroup, 0, 90, 0);
		tiltAngleText.setTextWidth(24);
		tiltAngleText.getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifyTiltAngleText();
			}
		});
		angleUnit3 = new Label(angleGroup, SWT.NONE);
		
		azimuthAngleLabel = new CLabel(angleGroup, SWT.NONE);
		azimuthAngleLabel.setLayoutData(labelData);
		LTool.setCLabelColor(azimuthAngleLabel);
		azimuthAngleText = new ArrowTextForm(angleGroup, 0, 360, 0);
		azimuthAngleText.setTextWidth(24);
		azimuthAngleText.getTextComponent().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifyAzimuthAngleText();
			}
		});
		angleUnit4 = new Label(angleGroup, SWT.NONE);
		
		capacityLabel = new CLabel(angleGroup, SWT.NONE);
		capacityLabel.setLayoutData(labelData);
		LTool.setCLabelColor(capacityLabel);
		GridData text2Data = new GridData();
		text2Data.widthHint = 50;
		text2Data.horizontalSpan = 2;
		capacityText = new Text(angleGroup, SWT.RIGHT | SWT.BORDER);
		capacityText.setLayoutData(text2Data);
		capacityText.setEnabled(false);
		
		GridData text3Data = new GridData();
		text3Data.widthHint = 54;
		latitudeLabel = new CLabel(anglePart, SWT.READ_ONLY);
		LTool.initTitleCLabel(latitudeLabel, 85);
		latitudeText = new Text(anglePart, SWT.RIGHT | SWT.BORDER | SWT.READ_ONLY);
		latitudeText.setLayoutData(text3Data);
		longitudeLabel = new CLabel(anglePart, SWT.READ_ONLY);
		LTool.initTitleCLabel(longitudeLabel, 85, 5);
		longitudeText = new Text(anglePart, SWT.RIGHT | SWT.BORDER | SWT.READ_ONLY);
		longitudeText.setLayoutData(text3Data);

		lightDataButton = new Button(anglePart, SWT.TOGGLE);
		GridData buttonData = new GridData();
		buttonData.widthHint = 170;
		buttonData.horizontalIndent = 10;
		lightDataButton.setLayoutData(buttonData);
		// Chart composite built around the chart returned by ShineChart.initChart. It spans the
		// five columns after the angle group and stays hidden until the light-data toggle is on.
		chartComp = new ChartComposite(anglePart, SWT.NONE, ShineChart.initChart(), false, false, false, false, false);
		GridData chartCompData = new GridData(GridData.FILL_BOTH);
		chartCompData.horizontalSpan = 5;
		chartComp.setLayoutData(chartCompData);
		chartComp.pack();
		chartComp.setVisible(false);
		// Without a city, shows an error and switches the toggle back off, leaving the model
		// untouched. Otherwise the page's show flag and the chart visibility follow the toggle.
		lightDataButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				StationPage stationPage = ProjectManager.getCurrentProject().getStationPage();
				City city = stationPage.getLocation().getCity();
				if (city == null) {
					MessageDialog.openError(null, CaptionUtil.getCaption("growatt.dialog.error.info"), CaptionUtil.getCaption("growatt.dialog.message.no.city.light"));
					lightDataButton.setSelection(false);
					return;
				}
				if (!fillData) {
					ProjectManager.getCurrentProject().getStationPage().setDirty(true);
				}
				boolean selection = lightDataButton.getSelection();
				stationPage.setShowLightData(selection);
				setLightDataVisible(selection);
			}
		});
	}

	/**
	 * Visibility is changed in a scheduled UIJob, so it runs on the UI thread after the caller
	 * returns.
	 */
	private void setLightDataVisible(final boolean visible) {
		new UIJob("Show Shine Data") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				chartComp.setVisible(visible);
				return Status.OK_STATUS;
			}
		}.schedule();
	}

	@Override
	public void calculate(final boolean checkNotice) {
		new UIJob("Calculate") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				calculate = true;
				if(checkNotice){
					ProjectManager.getCurrentProject().getStationPage().checkNotices();
				}
				boolean selection = useOptimalAngleButton.getSelection();
				if (selection) {
					tiltAngleText.setText(Integer.parseInt(optimalTiltAngleText.getText()));
					azimuthAngleText.setText(Integer.parseInt(optimalAzimuthAngleText.getText()));
				}
				tiltAngleText.setEnabled(!selection);
				azimuthAngleText.setEnabled(!selection);
				calculate = false;
				return Status.OK_STATUS;
			}
		}
		.schedule();
	}

	
	
	@Override
	public void checkResult() {

	}

	@Override
	protected void refreshData(int index) {
		System.out.println("comming station");
		switch (index) {
		case 1:
			modifyMinTempText();
			break;
		case 2:
			modifyDesignTempText();
			break;
		case 3:
			modifyMaxTempText();
			break;
		case 4:
			modifyPanelNumText();
			break;
		case 5:
			modifyPowerText();
			break;
		case 6:
			modifyTiltAngleText();
			break;
		case 7:
			modifyAzimuthAngleText();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps min ≤ design. A value above the design temperature is replaced by the design value,
	 * and nothing is stored on that pass; for example, min 30 with design 25 resets the field to
	 * 25. Valid values are stored even during fillData, but only user edits mark dirty and
	 * recalculate.
	 */
	public void modifyMinTempText() {
		Project currentProject = ProjectManager.getCurrentProject();
		if (currentProject != null) {
			int minTemp = minTempText.getIntData();
			if (minTemp > designTempText.getIntData()) {
				minTempText.setText(designTempText.getIntData());
				return;
			}
			Temperature temperature = currentProject.getStationPage().getTemperature();
			temperature.setMinPvTemp(minTemp);
			if (!fillData) {
				ProjectManager.getCurrentProject().getStationPage().getTemperature().setDirty(true);
				MainStackView.calculateAll();
			}
		}
	}

	/**
	 * Keeps the design temperature between min and max. An out-of-range value is replaced by the
	 * nearer limit and nothing is stored on that pass.
	 */
	public void modifyDesignTempText() {
		Project currentProject = ProjectManager.getCurrentProject();
		if (currentProject != null) {
			int designTemp = designTempText.getIntData();
			if (designTemp > maxTempText.getIntData()) {
				designTempText.setText(maxTempText.getIntData());
				return;
			} else if (designTemp < minTempText.getIntData()) {
				designTempText.setText(minTempText.getIntData());
				return;
			}
			Temperature temperature = currentProject.getStationPage().getTemperature();
			temperature.setDesignPvTemp(designTempText.getIntData());
			if (!fillData) {
				ProjectManager.getCurrentProject().getStationPage().getTemperature().setDirty(true);
				MainStackView.calculateAll();
			}
		}
	}

	/**
	 * Keeps max ≥ design. A lower value is replaced by the design temperature and nothing is
	 * stored on that pass.
	 */
	public void modifyMaxTempText() {
		Project currentProject = ProjectManager.getCurrentProject();
		if (currentProject != null) {
			int maxTemp = maxTempText.getIntData();
			if (maxTemp < designTempText.getIntData()) {
				maxTempText.setText(designTempText.getIntData());
				return;
			}
			Temperature temperature = currentProject.getStationPage().getTemperature();
			temperature.setMaxPvTemp(maxTempText.getIntData());
			if (!fillData) {
				ProjectManager.getCurrentProject().getStationPage().getTemperature().setDirty(true);
				MainStackView.calculateAll();
			}
		}
	}

	/**
	 * Ignored during fillData. The module count is always stored. Power is derived and results
	 * recalculated only when a panel is chosen and count mode is active; 20 modules at pMax 400
	 * give 8.0 kWp.
	 */
	public void modifyPanelNumText() {
		if (fillData) {
			return;
		}
		Project currentProject = ProjectManager.getCurrentProject();
		StationPage stationPage = currentProject.getStationPage();
		PlantDesign plantDesign = stationPage.getPlantDesign();

		plantDesign.setModuleNum(panelNumText.getIntData());
		Panel panel = stationPage.getModule().getPanel();
		if (panel != null && numberButton.getSelection()) {
			double power = panelNumText.getIntData() * panel.getpMax() / 1000.0;
			powerText.setText(Double.parseDouble(Tool.formatDouble2(power)));
			if (!fillData) {
				plantDesign.setDirty(true);
				currentProject.clearData();
				MainStackView.calculateAll();
			}
		}
	}

	/**
	 * Ignored during fillData. The power is always stored. The count is derived only with a panel
	 * chosen and power mode active, using the same round-half-up rule as the module-type listener:
	 * 11.0 kWp at pMax 300 gives 37.
	 */
	public void modifyPowerText() {
		if (fillData) {
			return;
		}
		Project currentProject = ProjectManager.getCurrentProject();
		StationPage stationPage = currentProject.getStationPage();
		PlantDesign plantDesign = stationPage.getPlantDesign();

		double power = powerText.getDoubleData();
		plantDesign.setPower(power);
		Panel panel = stationPage.getModule().getPanel();
		if (panel != null && powerButton.getSelection()) {
			int pMax = panel.getpMax();
			int panelNum = (int) (power * 1000 / pMax);
			if (power * 1000 % pMax > pMax / 2.0) {
				panelNum += 1;
			}
			if (!fillData) {
				plantDesign.setDirty(true);
				currentProject.clearData();
				MainStackView.calculateAll();
			}
			panelNumText.setText(panelNum);
		}
	}

	/**
	 * Compares the field against the tilt stored in AngleSetting. Writing back an equal value, as
	 * fillData does, changes nothing.
	 */
	public void modifyTiltAngleText() {
		StationPage stationPage = ProjectManager.getCurrentProject().getStationPage();
		AngleSetting angleSetting = stationPage.getAngleSetting();
		int oldTiltAngle = angleSetting.getTiltAngle();
		int newTiltAngle = tiltAngleText.getIntData();
		// Runs only on a real change, so setting the same value neither recomputes nor marks
		// dirty. Capacity here is the yearly total of the city's light data at the new tilt.
		// Clearing or filling the tab leaves the model alone.
		if (oldTiltAngle != newTiltAngle) {
			if (!fillData) {
				angleSetting.setTiltAngle(newTiltAngle);
				City city = stationPage.getLocation().getCity();
				if (city != null) {
					LightData lightData = city.getLightData(newTiltAngle);
					ShineChart.setLightData(lightData);
					double capacity = lightData.getAllYearCount();
					angleSetting.setCapacity(capacity);
					capacityText.setText(Tool.formatDouble1(capacity));
				}
				angleSetting.setDirty(true);
			}
		}
	}

	/**
	 * Compares the field against the stored azimuth. A user change is stored; the yield is
	 * recomputed with Tool.calculateEnergyYearly from the stored tilt and the new azimuth only
	 * when a city is chosen and no calculate job is running.
	 */
	public void modifyAzimuthAngleText() {
		StationPage stationPage = ProjectManager.getCurrentProject().getStationPage();
		AngleSetting angleSetting = stationPage.getAngleSetting();
		int oldAzimuthAngle = angleSetting.getAzimuthAngle();
		int newAzimuthAngle = azimuthAngleText.getIntData();
		// Clearing or filling the tab leaves the model alone.
		if (oldAzimuthAngle != newAzimuthAngle && !fillData) {
			angleSetting.setAzimuthAngle(newAzimuthAngle);
			if (!fillData && !calculate) {
				City city = stationPage.getLocation().getCity();
				if (city != null) {
					double capacity = Tool.calculateEnergyYearly(city, angleSetting.getTiltAngle(), newAzimuthAngle);
					angleSetting.setCapacity(capacity);
					capacityText.setText(Tool.formatDouble1(capacity));
				}
				angleSetting.setDirty(true);
			}
		}
	}

}
