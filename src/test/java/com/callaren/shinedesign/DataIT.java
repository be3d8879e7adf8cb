/*
 * Drives the data menu end to end. A city added through its dialog must appear on the station tab
 * without moving the project off its own city, and a filtered deletion must remove only that city.
 * A new module must be choosable on the station tab, and the module manager must filter, add,
 * modify, select all and delete. Results gathered inside dialog handlers go into a captured array
 * and are asserted only after Ui.menu returns.
 */
package com.callaren.shinedesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.test.Design;
import com.callaren.shinedesign.test.Ui;
import com.callaren.shinedesign.test.WorkbenchExtension;

import java.util.Arrays;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(WorkbenchExtension.class)
class DataIT {

	/**
	 * Writes into the Text held under the named field; a field of another type fails the cast.
	 */
	private static void set(Object dialog, String field, String text) {
		((Text) Design.field(dialog, field)).setText(text);
	}

	/**
	 * indexOf gives -1 for a missing item, and SWT's Combo.select ignores an out-of-range index,
	 * so a misspelt item leaves the selection as it was instead of failing.
	 */
	private static void choose(Object dialog, String field, String item) {
		Combo combo = Design.field(dialog, field);
		combo.select(combo.indexOf(item));
	}

	private static String[] items(String comboName) {
		return ((Combo) Design.field(Design.tab("stationTabItem"), comboName)).getItems();
	}

	@Test
	void newCityIsOfferedByTheStationTabAndManageCitiesDeletesOne() {
		// The project starts at Munich, so the test can check that adding another city leaves this
		// choice alone.
		Project project = Design.newProject("New city");
		Object station = Design.site("Europe", "Germany", "Munich");
		Ui.whenDialog(shell -> {
			Object dialog = shell.getData();
			choose(dialog, "regionCombo", "Europe");
			choose(dialog, "countryCombo", "Germany");
			set(dialog, "cityNameText", "Freiburg");
			set(dialog, "altitudeText", "278");
			set(dialog, "latitude1Text", "47");
			set(dialog, "latitude2Text", "59");
			set(dialog, "longitude1Text", "7");
			set(dialog, "longitude2Text", "51");
			String[] months = { "january", "february", "march", "april", "may", "june", "july", "august",
					"september", "october", "november", "december" };
			// The monthly values climb by 10 and fall back: i of 0 gives 30, i of 5 and 6 give 80,
			// and i of 11 gives 30 again.
			for (int i = 0; i < 12; i++) set(dialog, months[i] + "Text", String.valueOf(30 + 10 * Math.min(i, 11 - i)));
			Ui.press(shell, "OK");
		});
		Ui.menu("Data", "New city");
		Ui.spin(1500);
		assertEquals("Munich", project.getStationPage().getLocation().getCity().getName(), "a database change keeps the city");
		assertEquals("Munich", ((Combo) Design.field(station, "cityCombo")).getText());
		Design.choose(station, "regionCombo", "Europe");
		Design.choose(station, "countryCombo", "Germany");
		Design.choose(station, "cityCombo", "Freiburg");
		// get() throws if no Freiburg was stored; the latitude reads back as 47°59′, built from
		// the 47 and 59 entered in the dialog.
		City city = DbManager.getDb().getCityListByCountry("Germany").stream()
				.filter(c -> c.getName().equals("Freiburg")).findFirst().get();
		assertEquals("47°59′", city.getLatitude());

		// The outer handler drives the manage-cities dialog; the inner one fills the filter dialog
		// opened from it with Hamburg, before Delete and OK are pressed.
		Ui.whenDialog(shell -> {
			Ui.whenDialog(filter -> {
				Ui.find(filter, Text.class).get(0).setText("Hamburg");
				Ui.after(1500, () -> Ui.press(filter, "OK"));
			});
			Ui.press(shell, "Filter...");
			Ui.press(shell, "Delete");
			Ui.press(shell, "OK");
		});
		Ui.menu("Data", "Manage cities");
		Ui.spin(1000);
		Design.choose(station, "regionCombo", "Europe");
		Design.choose(station, "countryCombo", "Germany");
		assertFalse(Arrays.asList(items("cityCombo")).contains("Hamburg"));
		assertTrue(Arrays.asList(items("cityCombo")).contains("Munich"));
	}

	/**
	 * A null company or type leaves that field untouched; the figures agree with each other, since
	 * 33.1 V times 9.37 A is about the 310 W entered.
	 */
	private static void fillModule(Object dialog, String company, String type) {
		if (company != null) set(dialog, "manufacturerText", company);
		if (type != null) set(dialog, "moduleTypeText", type);
		set(dialog, "lengthText", "1700");
		set(dialog, "widthText", "1000");
		set(dialog, "pNominalText", "310");
		set(dialog, "vOpenText", "40.2");
		set(dialog, "iShortText", "9.8");
		set(dialog, "vMppText", "33.1");
		set(dialog, "iMppText", "9.37");
		set(dialog, "vocTempText", "-0.3");
		set(dialog, "istTempText", "0.05");
	}

	@Test
	void newModuleIsOfferedByTheStationTab() {
		// This test has no assertion of its own; it passes as long as choosing the new
		// manufacturer and then its type on the station tab raises nothing.
		Design.newProject("New module");
		Ui.whenDialog(shell -> {
			fillModule(shell.getData(), "Nova PV", "NP-310");
			Ui.press(shell, "OK");
		});
		Ui.menu("Data", "New module");
		Ui.spin(1000);
		Design.showTab(0);
		Object station = Design.tab("stationTabItem");
		Design.choose(station, "panelCompanyCombo", "Nova PV");
		Design.choose(station, "panelTypeCombo", "NP-310");
	}

	@Test
	void manageModulesFiltersAddsModifiesSelectsAndDeletes() {
		// Slots filled by the handlers: rows after the company filter, rows after the add and type
		// filter, pMax read back after the modify, checked rows after select all, and rows after
		// delete.
		int[] counts = new int[5];
		Ui.whenDialog(shell -> {
			Object dialog = shell.getData();
			Table table = Ui.find(shell, Table.class).get(0);
			set(dialog, "companyText", "Solaris");
			// Only part of a manufacturer name was typed, yet slot 0 must equal the full name's
			// stored panel count of at least two, so the filter has to match part of a name.
			Ui.after(1500, () -> {
				counts[0] = table.getItemCount();
				Ui.whenDialog(add -> {
					fillModule(add.getData(), "Aurora Cells", "AC-400");
					Ui.press(add, "OK");
				});
				Ui.tool(shell, "Add");
				set(dialog, "companyText", "");
				set(dialog, "moduleText", "AC-400");
				Ui.after(1500, () -> {
					counts[1] = table.getItemCount();
					((TableViewer) Design.field(dialog, "viewer")).setSelection(new StructuredSelection(table.getItem(0).getData()));
					// The modify dialog edits the row selected just above, changing its nominal
					// power from 310 to 405.
					Ui.whenDialog(modify -> {
						set(modify.getData(), "pNominalText", "405");
						Ui.press(modify, "OK");
					});
					Ui.tool(shell, "Modify");
					Ui.after(1500, () -> {
						// Read from the database rather than the table, so slot 2 shows the change
						// was stored.
						counts[2] = DbManager.getDb().getPanelList("Aurora Cells").get(0).getpMax();
						Ui.tool(shell, "Select all");
						counts[3] = ((CheckboxTableViewer) Design.field(dialog, "ctViewer")).getCheckedElements().length;
						Ui.tool(shell, "Delete");
						Ui.after(1500, () -> {
							counts[4] = table.getItemCount();
							Ui.press(shell, "OK");
						});
					});
				});
			});
		});
		Ui.menu("Data", "Manage modules");
		// Slots left at 0 by a handler that never ran fail the first four checks; the last slot
		// expects 0 anyway, so the final check reads the database too.
		assertEquals(DbManager.getDb().getPanelList("Solaris Works").size(), counts[0], "filtered by manufacturer");
		assertTrue(counts[0] >= 2);
		assertEquals(1, counts[1], "added, and filtered by type");
		assertEquals(405, counts[2], "modified");
		assertEquals(1, counts[3], "select all checks the listed rows");
		assertEquals(0, counts[4], "deleted");
		assertTrue(DbManager.getDb().getPanelList("Aurora Cells").isEmpty());
	}
}
