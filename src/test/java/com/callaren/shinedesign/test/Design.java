/*
 * Drives the main view of the running program as a user would, reaching its private widgets by
 * reflection. field reads a named field from an object, or a static one from a class, and tab,
 * choose and text apply it to the main view and its tab objects. showTab and choose each spin the
 * UI loop for 800 ms after acting, so pending work runs before the next step. The combos of a
 * design are set in a fixed order: site first, then module on the Station tab, then series and
 * inverter on the Inverter tab.
 */
package com.callaren.shinedesign.test;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.dialogs.project.NewProjectDialog;
import com.callaren.shinedesign.views.main.MainStackView;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Designs a project through the main view's tabs, as a user does. */
public final class Design {

	private Design() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// A Class owner means a static field is wanted; any other owner is searched from its
			// runtime class.
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			// Climbs the superclasses until one declares the name, so private fields inherited
			// from a parent class are found too.
			while (java.util.Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
				type = type.getSuperclass();
			}
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// The receiver is null for a static field.
			return (T) field.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			// Turns any reflection failure into an AssertionError, so the calling test fails with
			// it.
			throw new AssertionError(e);
		}
	}

	public static boolean notice(Project project, NOTICE notice) {
		// Looks only in the list for the notice's own page, and matches by the list's contains.
		return project.getNoticeByPage(notice.getPage()).contains(notice);
	}

	public static MainStackView main() {
		// The cast assumes the main view is open in the active workbench page.
		return (MainStackView) Ui.page().findView(MainStackView.ID);
	}

	/** The tab item field of the main view: stationTabItem, inverterTabItem, cableTabItem, resultTabItem. */
	public static Object tab(String name) {
		return field(main(), name);
	}

	public static void showTab(int index) {
		CTabFolder folder = field(main(), "tabFolder");
		// setSelection alone does not send SWT a Selection event, so the folder's listeners are
		// notified by hand on the next line.
		folder.setSelection(index);
		folder.notifyListeners(SWT.Selection, null);
		Ui.spin(800);
	}

	public static void choose(Object tab, String comboName, String item) {
		Combo combo = field(tab, comboName);
		// indexOf gives -1 when the item is absent; the error then lists every item offered, to
		// show what the combo held at that moment.
		int index = combo.indexOf(item);
		if (index < 0) throw new AssertionError(item + " not offered by " + comboName + ": " + String.join(", ", combo.getItems()));
		combo.select(index);
		Ui.spin(800);
	}

	public static String text(Object tab, String textName) {
		return ((Text) field(tab, textName)).getText();
	}

	/** Answers the next New project dialog with this name. */
	public static void answerNewProject(String name) {
		// The handler must be set before the dialog opens, because opening blocks until the dialog
		// closes.
		Ui.whenDialog(shell -> {
			// The first Text found in the dialog's widget tree receives the name.
			Ui.find(shell, Text.class).get(0).setText(name);
			Ui.press(shell, "OK");
		});
	}

	/** Creates a project through the New project dialog and makes it current. */
	public static Project newProject(String name) {
		answerNewProject(name);
		// open runs its own event loop; the timer set by answerNewProject fills in the name and
		// presses OK while open waits.
		new NewProjectDialog((Shell) null).open();
		Ui.spin(800);
		// Returns whatever ProjectManager holds under that name once the dialog has closed.
		return ProjectManager.getProjectByName(name);
	}

	/** Chooses the site on the Station tab and returns the tab. */
	public static Object site(String region, String country, String city) {
		// Tab index 0 is the one whose widgets are then read from stationTabItem.
		showTab(0);
		Object station = tab("stationTabItem");
		choose(station, "regionCombo", region);
		choose(station, "countryCombo", country);
		choose(station, "cityCombo", city);
		return station;
	}

	/** Site, module and inverter of a complete design. */
	public static void design(String region, String country, String city, String company, String module,
			String series, String inverter) {
		Object station = site(region, country, city);
		choose(station, "panelCompanyCombo", company);
		choose(station, "panelTypeCombo", module);
		// Index 1 is shown before the inverter tab's combos are set.
		showTab(1);
		Object inverterTab = tab("inverterTabItem");
		choose(inverterTab, "seriesCombo", series);
		choose(inverterTab, "inverterCombo", inverter);
	}
}
