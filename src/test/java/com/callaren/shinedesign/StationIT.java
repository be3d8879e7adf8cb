/*
 * Integration tests of the station page. The region, country and city combos cascade down to a
 * city, and the module maker and type combos cascade down to a panel. Filter dialogs are another
 * way to choose a city or a module. The tests follow each choice into the project's StationPage,
 * the notices, the angle and yield fields, and the monthly chart. Manual angles are checked to
 * change the yield and to survive a switch to another project and back.
 */
package com.callaren.shinedesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.station.AngleSetting;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.StationPage;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.test.Design;
import com.callaren.shinedesign.test.Ui;
import com.callaren.shinedesign.test.WorkbenchExtension;
import com.callaren.shinedesign.views.component.ArrowTextForm;
import com.callaren.shinedesign.views.main.ShineChart;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(WorkbenchExtension.class)
class StationIT {

	@Test
	void siteFromTheCombosGivesAnglesYieldAndMonthlyChart() {
		Project project = Design.newProject("Site");
		Design.showTab(0);
		Object station = Design.tab("stationTabItem");
		// A new project starts with the missing-city notice, and picking a city must clear it.
		assertTrue(Design.notice(project, NOTICE.NO_CITY_SELECTED));
		Design.choose(station, "regionCombo", "Europe");
		Design.choose(station, "countryCombo", "Spain");
		Design.choose(station, "cityCombo", "Madrid");

		assertEquals("Madrid", project.getStationPage().getLocation().getCity().getName());
		assertFalse(Design.notice(project, NOTICE.NO_CITY_SELECTED));
		// The bounds are kept loose on purpose: the test checks that the optimal tilt is
		// plausible, not its exact value.
		int tilt = Integer.parseInt(Design.text(station, "optimalTiltAngleText"));
		assertTrue(tilt > 10 && tilt < 55, "optimal tilt " + tilt);
		assertTrue(Double.parseDouble(Design.text(station, "capacityText")) > 500);
		CategoryDataset monthly = ShineChart.getChart().getCategoryPlot().getDataset();
		// The chart has 12 columns, read here as months: column 0 is January and column 6 is July,
		// both in data row 0.
		assertEquals(12, monthly.getColumnCount());
		assertTrue(monthly.getValue(0, 6).doubleValue() > monthly.getValue(0, 0).doubleValue(), "July above January");
	}

	@Test
	void cityFilterDialogSetsTheSite() {
		Project project = Design.newProject("Filtered site");
		Object station = Design.site("Europe", "Spain", "Madrid");
		// Selecting this button switches to manual angles. The tilt of 40 set next should then be
		// replaced by the new city's optimal angle once the dialog picks a city.
		Ui.select(Design.<Button>field(station, "useOptimalAngleButton"));
		((ArrowTextForm) Design.field(station, "tiltAngleText")).getTextComponent().setText("40");
		Ui.spin(800);
		Ui.whenDialog(shell -> {
			// The filter text is typed, and Ui.after waits for the table to be filtered down to
			// one row before the dialog is confirmed with OK.
			Ui.find(shell, Text.class).get(0).setText("Phoe");
			Ui.after(1500, () -> {
				assertEquals(1, Ui.find(shell, Table.class).get(0).getItemCount());
				Ui.press(shell, "OK");
			});
		});
		Ui.select(Design.field(station, "cityButton"));
		Ui.spin(1500);
		assertEquals("Phoenix", project.getStationPage().getLocation().getCity().getName());
		// Choosing a city in the dialog also sets its country in the model.
		assertEquals("USA", project.getStationPage().getLocation().getCountry().getName());
		assertEquals("Phoenix", ((Combo) Design.field(station, "cityCombo")).getText());
		City city = project.getStationPage().getLocation().getCity();
		assertEquals(city.getOptimalAngle(), project.getStationPage().getAngleSetting().getTiltAngle());
		// The expected yield is worked out with Tool.calculateEnergyYearly from the same city and
		// angles, so the two values must match exactly.
		assertEquals(Tool.calculateEnergyYearly(city, city.getOptimalAngle(), city.getOptimalAzimuthAngle()),
				project.getStationPage().getAngleSetting().getCapacity(), "the yield at the new city's optimal angles");
	}

	@Test
	void moduleFromTheCombosOrTheFilterAndThePlantSize() {
		Project project = Design.newProject("Modules");
		Design.showTab(0);
		Object station = Design.tab("stationTabItem");
		Design.choose(station, "panelCompanyCombo", "Solaris Works");
		Design.choose(station, "panelTypeCombo", "SW-330");
		StationPage page = project.getStationPage();
		assertEquals(330, page.getModule().getPanel().getpMax());
		assertFalse(Design.notice(project, NOTICE.NO_PANEL_SELECTED));

		// Plant size by the number of modules.
		Text number = ((ArrowTextForm) Design.field(station, "panelNumText")).getTextComponent();
		// The count is written straight into the text widget. The spin lets the form pass the
		// value to the plant design.
		number.setText("24");
		Ui.spin(1500);
		assertEquals(24, page.getPlantDesign().getModuleNum());

		// The filter text "HM-250" is expected to lead to the module HM-250P.
		Ui.whenDialog(shell -> {
			Ui.find(shell, Text.class).get(0).setText("HM-250");
			Ui.after(1500, () -> Ui.press(shell, "OK"));
		});
		Ui.select(Design.field(station, "moduleButton"));
		Ui.spin(800);
		assertEquals("HM-250P", page.getModule().getPanel().getName());
	}

	@Test
	void manualAnglesChangeTheYieldAndStayWithTheProject() {
		Project project = Design.newProject("Manual angles");
		Object station = Design.site("Europe", "Spain", "Madrid");
		// This switches to manual angles, so the tilt and azimuth typed below are kept instead of
		// being replaced by the optimal ones.
		Ui.select(Design.<Button>field(station, "useOptimalAngleButton"));
		Ui.spin(800);
		((ArrowTextForm) Design.field(station, "tiltAngleText")).getTextComponent().setText("20");
		Ui.spin(800);
		AngleSetting angles = project.getStationPage().getAngleSetting();
		// The yield at azimuth 0 (facing south) is kept to compare with the yield after turning
		// the panel to 60.
		double south = angles.getCapacity();
		((ArrowTextForm) Design.field(station, "azimuthAngleText")).getTextComponent().setText("60");
		Ui.spin(800);
		assertTrue(angles.getCapacity() < south, "a panel turned from the south yields less: " + angles.getCapacity() + " / " + south);
		double turned = angles.getCapacity();

		Design.newProject("Other angles");
		// Switching away and back must reload the project without touching the AngleSetting object
		// held above. Its tilt, azimuth and yield must be unchanged, and the tilt field must show
		// "20" again.
		ProjectManager.setCurrentProject(project);
		Ui.spin(1000);
		assertEquals(20, angles.getTiltAngle());
		assertEquals(60, angles.getAzimuthAngle());
		assertEquals(turned, angles.getCapacity());
		assertEquals("20", Design.text(((ArrowTextForm) Design.field(station, "tiltAngleText")), "text"));
	}
}
