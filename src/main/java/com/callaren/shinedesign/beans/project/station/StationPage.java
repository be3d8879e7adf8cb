/*
 * Page object for a project's station step that groups the location, module, temperature, plant
 * design and angle settings, each created new with the page. checkNotices adds or removes project
 * notices depending on whether a city and a panel are chosen. The page counts as dirty if its own
 * flag or any part's flag is set, and clearDirty resets all of these flags together.
 */
package com.callaren.shinedesign.beans.project.station;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;

public class StationPage extends AbstractPage {

	private static final long serialVersionUID = 7361532378341313786L;

	public StationPage(Project project, PAGE page) {
		super(project, page, page.getName());
	}

	/**
	 * These initializers run after the super call returns, so the parts do not yet exist while
	 * AbstractPage's constructor runs.
	 */
	private Location location = new Location();
	private Module module = new Module();
	private Temperature temperature = new Temperature();
	private PlantDesign plantDesign = new PlantDesign();
	private AngleSetting angleSetting = new AngleSetting();
	private boolean showLightData;
	
	private boolean dirty;
	
	/**
	 * Each notice is added when its condition holds and removed otherwise, so a repeat call after
	 * any change brings the notices in line with the current selection.
	 */
	public void checkNotices(){
		//city not selected
		if (location.getCity()==null) {
			project.addNotice(NOTICE.NO_CITY_SELECTED);
		} else {
			project.removeNotice(NOTICE.NO_CITY_SELECTED);
		}
		//panel not selected
		if (module.getPanel()==null) {
			project.addNotice(NOTICE.NO_PANEL_SELECTED);
		} else {
			project.removeNotice(NOTICE.NO_PANEL_SELECTED);
		}
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public Temperature getTemperature() {
		return temperature;
	}

	public void setTemperature(Temperature temperature) {
		this.temperature = temperature;
	}
	
	public PlantDesign getPlantDesign() {
		return plantDesign;
	}

	public void setPlantDesign(PlantDesign plantDesign) {
		this.plantDesign = plantDesign;
	}

	public AngleSetting getAngleSetting() {
		return angleSetting;
	}

	public void setAngleSetting(AngleSetting angleSetting) {
		this.angleSetting = angleSetting;
	}

	public boolean isShowLightData() {
		return showLightData;
	}

	public void setShowLightData(boolean showLightData) {
		this.showLightData = showLightData;
	}
	
	public boolean isDirty() {
		// Reads the parts held at call time, so a part replaced through a setter is judged by its
		// own flag.
		if (!dirty && !location.isDirty() && !module.isDirty() && !temperature.isDirty() && !plantDesign.isDirty() && !angleSetting.isDirty()) {
			return false;
		} else {
			return true;
		}
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	/**
	 * Resets only the parts held at call time; parts that were swapped out earlier keep their
	 * flags.
	 */
	public void clearDirty() {
		location.setDirty(false);
		module.setDirty(false);
		temperature.setDirty(false);
		plantDesign.setDirty(false);
		angleSetting.setDirty(false);
		this.dirty = false;
	}

}
