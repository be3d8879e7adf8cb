/*
 * Integration tests that drive project handling in the running workbench, through the menu bar and
 * the project tree's context menu, as a user would. They check the results in ProjectManager's
 * list and current project, in the .Prj files under the Projects folder, and in the main tab
 * folder. The private helpers read the tree viewer and the tab folder out of the open views, and
 * fire SWT events at menus and trees. Answers to dialogs are queued with Design.answerNewProject
 * or Ui.whenDialog before the action that opens the dialog. Ui.spin then lets the event loop run
 * before the assertions.
 */
package com.callaren.shinedesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.test.Design;
import com.callaren.shinedesign.test.Ui;
import com.callaren.shinedesign.test.WorkbenchExtension;
import com.callaren.shinedesign.views.component.ArrowTextGrid;
import com.callaren.shinedesign.views.main.cable.CableComponent;
import com.callaren.shinedesign.views.notice.NoticeView;
import com.callaren.shinedesign.views.project.ProjectListView;

import java.io.File;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(WorkbenchExtension.class)
class ProjectIT {

	/**
	 * The viewer is fetched again on every call, so the helpers always act on the view that is
	 * open on the page now.
	 */
	private static TreeViewer projectTree() {
		return Design.field(Ui.page().findView(ProjectListView.ID), "viewer");
	}

	/**
	 * All nodes are expanded first so their child items exist, but only top-level items are
	 * compared by exact text. Returning null instead of failing lets a test assert that a deleted
	 * project is gone from the tree.
	 */
	private static TreeItem projectItem(String name) {
		projectTree().expandAll();
		for (TreeItem item : projectTree().getTree().getItems()) {
			if (item.getText().equals(name)) return item;
		}
		return null;
	}

	/**
	 * The tests compare this index with PAGE ordinals, so a page's tab is expected to sit at its
	 * enum position.
	 */
	private static int selectedTab() {
		return ((CTabFolder) Design.field(Design.main(), "tabFolder")).getSelectionIndex();
	}

	/**
	 * SWT.Show is sent first, as opening the menu would do, and then the first item with exactly
	 * this text gets a Selection event. The AssertionError makes a renamed or missing item fail
	 * the test instead of doing nothing.
	 */
	private static void contextMenu(String text) {
		Menu menu = projectTree().getTree().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(text)) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no context menu item " + text);
	}

	@Test
	void newProjectAppearsWithItsPagesAndBecomesCurrentAndAPageOpensItsTab() {
		// The name must be queued before the menu action, because the action opens the naming
		// dialog.
		Design.answerNewProject("Menu project");
		Ui.menu("Project", "New project");
		Ui.spin(800);
		Project project = ProjectManager.getProjectByName("Menu project");
		assertSame(project, ProjectManager.getCurrentProject());
		TreeItem item = projectItem("Menu project");
		// A new project shows four page children, and the third one (index 2) is expected to be
		// the cable page.
		assertEquals(4, item.getItemCount());
		assertEquals(PAGE.CABLE.getName(), item.getItem(2).getText());

		// The viewer is given the child's data object, because a JFace StructuredSelection holds
		// model elements, not tree items.
		projectTree().setSelection(new StructuredSelection(item.getItem(2).getData()));
		Ui.spin(800);
		assertEquals(PAGE.CABLE.ordinal(), selectedTab());
	}

	@Test
	void contextMenuCopiesAndDeletesProjects() {
		Project original = Design.newProject("Original");
		Design.answerNewProject("Copy of original");
		contextMenu("Copy project");
		Ui.spin(800);
		assertNotNull(ProjectManager.getProjectByName("Copy of original"));
		// The copy counts only if it is both registered with ProjectManager and written as a file
		// under Projects, relative to the working directory.
		assertTrue(new File("Projects/Copy of original.Prj").exists());

		Design.answerNewProject("From the tree");
		contextMenu("New project");
		Ui.spin(800);
		assertSame(ProjectManager.getProjectByName("From the tree"), ProjectManager.getCurrentProject());

		// "Yes" is queued before the delete action so that its confirmation dialog is answered.
		Ui.whenDialog(shell -> Ui.press(shell, "Yes"));
		contextMenu("Delete project");
		Ui.spin(800);
		assertNull(ProjectManager.getProjectByName("From the tree"));
		assertFalse(new File("Projects/From the tree.Prj").exists());
		assertNull(projectItem("From the tree"));
		// After the current project is deleted, some other project must still be current.
		assertNotNull(ProjectManager.getCurrentProject());
		assertNotNull(original);
	}

	@Test
	void saveWritesTheChangedProjectAndItReadsBackWithItsDesign() {
		Project project = Design.newProject("Saved design");
		// The arguments run region, country, city, module maker, module, inverter series and
		// inverter, as the read-back checks below show.
		Design.design("Europe", "Germany", "Munich", "Helio Modules", "HM-250P", "Sunline", "SL 3000");
		Design.showTab(2);
		CableComponent dc = Design.field(Design.tab("cableTabItem"), "dcComp");
		((ArrowTextGrid) dc.getLengthText()).getTextComponent().setText("45");
		// The longer spin gives the typed cable length time to reach the model and mark the
		// project dirty.
		Ui.spin(1500);
		File file = new File("Projects/Saved design.Prj");
		// File.lastModified gives 0 for a file that does not exist, and the assertion after the
		// save allows for that case.
		long before = file.lastModified();
		assertTrue(project.isDirty());

		Ui.menu("Project", "Save projects");
		assertFalse(project.isDirty());
		assertTrue(file.lastModified() > before || before == 0);

		// refreshProject reads the project back from its file, so the names and the length of 45
		// checked below come from disk, not from memory.
		ProjectManager.refreshProject(project);
		Project read = ProjectManager.getProjectByName("Saved design");
		assertFalse(read == project);
		assertEquals("Munich", read.getStationPage().getLocation().getCity().getName());
		assertEquals("HM-250P", read.getStationPage().getModule().getPanel().getName());
		assertEquals("SL 3000", read.getInverterPage().getInverter().getName());
		assertEquals(45, read.getCablePage().getDcCableLength().getLength());
	}

	@Test
	void aFailedWriteOrReadLosesNeitherTheProjectNorItsChanges() {
		Project project = Design.newProject("Blocked");
		project.getStationPage().setDirty(true);
		File file = new File("Projects/Blocked.Prj");
		// With a directory in place of the file, the save cannot write. The project must then stay
		// dirty instead of being reported as saved.
		assertTrue(file.delete() && file.mkdir(), "a folder stands where the file goes");
		Ui.menu("Project", "Save projects");
		assertTrue(project.isDirty(), "still offered for saving");

		assertTrue(file.delete());
		// With no file on disk, the refresh must keep the same in-memory object in the list, not
		// drop it or replace it.
		ProjectManager.refreshProject(project);
		assertSame(project, ProjectManager.getProjectByName("Blocked"));
	}

	@Test
	void switchingProjectsKeepsEachDesignUnchanged() {
		Project munich = Design.newProject("Munich plant");
		Design.design("Europe", "Germany", "Munich", "Helio Modules", "HM-250P", "Sunline", "SL 3000");
		Project madrid = Design.newProject("Madrid plant");
		Design.design("Europe", "Spain", "Madrid", "Solaris Works", "SW-270", "Twinline", "TW 5000");
		Project empty = Design.newProject("Empty plant");
		Ui.menu("Project", "Save projects");
		// Munich comes both first and last, so the check also covers returning to a project that
		// has already been shown. On each pass the station and inverter tabs are opened, so their
		// fields get refilled from the selected project.
		for (Project project : new Project[] { munich, madrid, empty, munich }) {
			projectTree().setSelection(new StructuredSelection(projectItem(project.getName()).getData()));
			Design.showTab(PAGE.STATION.ordinal());
			Design.showTab(PAGE.INVERTER.ordinal());
			Ui.spin(1000);
			// The fields that a project without an inverter empties get their defaults unchanged.
			assertFalse(empty.isDirty(), "the empty project is not changed by the switch");
			// The empty project has no city, module or inverter to compare, so only its dirty flag
			// is checked.
			if (project == empty) continue;
			String city = project == munich ? "Munich" : "Madrid";
			assertEquals(city, project.getStationPage().getLocation().getCity().getName());
			// Besides the model, the city combo on the station tab has to show the selected
			// project's city.
			assertEquals(city, ((Combo) Design.field(Design.tab("stationTabItem"), "cityCombo")).getText());
			assertEquals(project == munich ? "HM-250P" : "SW-270", project.getStationPage().getModule().getPanel().getName());
			assertEquals(project == munich ? "SL 3000" : "TW 5000", project.getInverterPage().getInverter().getName());
			assertFalse(project.isDirty(), project.getName() + " is not changed by the switch");
		}
	}

	@Test
	void deleteActionRemovesTheCurrentProjectAfterTheQuestion() {
		Design.newProject("Doomed");
		// The first answer is "No", which must leave the project in place. The second attempt
		// answers "Yes".
		Ui.whenDialog(shell -> Ui.press(shell, "No"));
		Ui.menu("Project", "Delete project");
		assertNotNull(ProjectManager.getProjectByName("Doomed"));

		Ui.whenDialog(shell -> Ui.press(shell, "Yes"));
		Ui.menu("Project", "Delete project");
		Ui.spin(500);
		assertNull(ProjectManager.getProjectByName("Doomed"));
		assertFalse(new File("Projects/Doomed.Prj").exists());
	}

	@Test
	void noticeViewGroupsTheNoticesAndADoubleClickOpensThePage() {
		Project project = Design.newProject("Noticed");
		// A second project is created, so the notice rows have to single out "Noticed" by its
		// project column.
		Design.newProject("Other");
		Design.showTab(PAGE.INVERTER.ordinal());
		TreeViewer viewer = Design.field(Ui.page().findView(NoticeView.ID), "viewer");
		viewer.expandAll();
		Tree tree = viewer.getTree();
		// The first root row is the Errors group. In its rows, column 0 holds the project name and
		// column 1 the page name.
		assertEquals("Errors", tree.getItem(0).getText(0));
		TreeItem row = null;
		for (TreeItem item : tree.getItem(0).getItems()) {
			if (item.getText(0).equals("Noticed") && item.getText(1).equals(PAGE.STATION.getName())) row = item;
		}
		assertNotNull(row, "the new project's missing city is listed under Errors");
		tree.setSelection(row);
		// A double-click on the selected row must make its project current and bring its page's
		// tab to the front.
		tree.notifyListeners(SWT.MouseDoubleClick, new Event());
		Ui.spin(800);
		assertSame(project, ProjectManager.getCurrentProject());
		assertEquals(PAGE.STATION.ordinal(), selectedTab());
	}
}
