/*
 * Covers the inverter and cable tabs. Choosing a design fills the inverter check list, and
 * changing the module count raises and clears a voltage notice in both the model and the notice
 * view. With the percent rule on, the power ratio must come from the layout's module count. The
 * inverter filter dialog must pick a match from partial text, and the cable figures and system
 * overview must follow the design.
 */
package com.callaren.shinedesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.cable.CableInfo;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.inverter.InverterPage;
import com.callaren.shinedesign.beans.project.inverter.demo.DemoData;
import com.callaren.shinedesign.test.Design;
import com.callaren.shinedesign.test.Ui;
import com.callaren.shinedesign.test.WorkbenchExtension;
import com.callaren.shinedesign.views.component.ArrowTextGrid;
import com.callaren.shinedesign.views.notice.NoticeView;
import com.callaren.shinedesign.views.overview.SystemInfoView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(WorkbenchExtension.class)
class InverterIT {

	/**
	 * Flattens the notice tree into five-string rows: the group's first column, then the item's
	 * first four columns. The tree is expanded first so that every item exists to be read.
	 */
	private static List<String[]> noticeRows() {
		TreeViewer viewer = Design.field(Ui.page().findView(NoticeView.ID), "viewer");
		viewer.expandAll();
		List<String[]> rows = new ArrayList<>();
		for (TreeItem group : viewer.getTree().getItems()) {
			for (TreeItem item : group.getItems()) {
				rows.add(new String[] { group.getText(0), item.getText(0), item.getText(1), item.getText(2), item.getText(3) });
			}
		}
		return rows;
	}

	/**
	 * True when some item's first column names the project and its third and fourth columns show
	 * this notice's description and suggestion, both fetched in the current language.
	 */
	private static boolean listed(NOTICE notice, String project) {
		for (String[] row : noticeRows()) {
			if (row[1].equals(project) && row[3].equals(notice.getDescription()) && row[4].equals(notice.getSuggestion())) return true;
		}
		return false;
	}

	@Test
	void inverterFillsTheCheckListAndTheNoticesFollowTheLayout() {
		Project project = Design.newProject("Strings");
		Design.design("Europe", "Spain", "Madrid", "Helio Modules", "HM-300M", "Twinline", "TW 5000");
		Object tab = Design.tab("inverterTabItem");
		assertEquals("TW 5000", project.getInverterPage().getInverter().getName());
		assertFalse(Design.notice(project, NOTICE.NO_INVERTER_SELECTED));
		assertEquals("1000 V", Design.text(tab, "maxAllowedDCVText_1"));
		assertTrue(Design.text(tab, "inputPowerText_1").endsWith("kW"));

		// 30 modules of 44 V at -10 °C exceed the inverter's 1000 V.
		Text modules = ((ArrowTextGrid) Design.field(tab, "panelNumText_1")).getTextComponent();
		// 30 times 44 V is 1320 V, above the limit; the 12 modules set later give 528 V, under it,
		// so VOC_ERROR_1 must clear.
		modules.setText("30");
		Ui.spin(1500);
		// The error is checked in the project model here and, through listed, in the notice view
		// below.
		assertTrue(Design.notice(project, NOTICE.VOC_ERROR_1));
		// Inverter power over PV power, for a name without "-US": far too little inverter.
		assertTrue(Design.notice(project, NOTICE.P_RATE_LOW_ERROR_EURO));
		// The high-ratio warning must not appear alongside the low-ratio error.
		assertFalse(Design.notice(project, NOTICE.P_RATE_HIGH_WARN_EURO));
		assertTrue(listed(NOTICE.VOC_ERROR_1, "Strings"), "in the notice view with description and suggestion");

		modules.setText("12");
		Ui.spin(1500);
		assertFalse(Design.notice(project, NOTICE.VOC_ERROR_1));
		// Clearing the error in the model must also remove its row from the notice view.
		assertFalse(listed(NOTICE.VOC_ERROR_1, "Strings"));
	}

	@Test
	void percentRuleCountsBothTrackersAndAnEmptyFirstTrackerIsBlanked() {
		Project project = Design.newProject("Two trackers");
		Design.design("Europe", "Spain", "Madrid", "Helio Modules", "HM-300M", "Twinline", "TW 5000");
		InverterPage page = project.getInverterPage();
		Inverter inverter = page.getInverter();
		page.getSysConfig().setPercentRule(true);
		page.clearDemoData();
		DemoData demo = page.getDemoData();
		assertNotNull(demo.getDemoTracker2(), "the layout uses both trackers");
		// The expected PV power counts every module in the layout at 70 % of pMax; 20 modules of
		// 300 W, for example, give 4200.
		double pv = demo.getPanelNum() * project.getStationPage().getModule().getPanel().getpMax() * 0.7;
		// The ratio divides pNorm by eEurope, multiplies by the power factor and divides by that
		// PV power; for example, 5000 / 0.95 × 1.0 / 4200 is about 1.253.
		assertEquals(inverter.getpNorm() / inverter.geteEurope() * page.getSysConfig().getPowerFactor() / pv, demo.getpRate(), 1e-9);

		Object tab = Design.tab("inverterTabItem");
		// The field is filled before the change, so the blank checks below show that zero strings
		// on the first input cleared it.
		assertFalse(Design.text(tab, "manufacturerText_1").isEmpty());
		((ArrowTextGrid) Design.field(tab, "stringNumText_1")).getTextComponent().setText("0");
		Ui.spin(1500);
		assertEquals("", Design.text(tab, "manufacturerText_1"));
		assertEquals("", Design.text(tab, "inputPowerText_1"));
	}

	@Test
	void inverterFilterDialogChoosesTheInverter() {
		Project project = Design.newProject("Inverter filter");
		Design.showTab(1);
		Ui.whenDialog(shell -> {
			// The filter text is lower case and shorter than the name the final assertion expects.
			Ui.find(shell, Text.class).get(0).setText("sl 30");
			Ui.after(1500, () -> Ui.press(shell, "OK"));
		});
		Ui.select(Design.field(Design.tab("inverterTabItem"), "inverterButton"));
		Ui.spin(800);
		assertEquals("SL 3000", project.getInverterPage().getInverter().getName());
	}

	@Test
	void cableFiguresAndSystemOverviewFollowTheDesign() {
		Project project = Design.newProject("Cables");
		Design.design("Asia", "China", "Beijing", "Solaris Works", "SW-270", "Sunline", "SL 3000");
		Design.showTab(2);
		CableInfo dc = project.getCablePage().getDcSideCableInfo();
		CableInfo ac = project.getCablePage().getAcSideCableInfo();
		// A new design's DC cable length starts at 30, and its resistance, voltage drop and loss
		// must all be positive.
		assertEquals(30, dc.getLength());
		assertTrue(dc.getResistance() > 0 && dc.getVoltageDrop() > 0 && dc.getPowerLoss() > 0);
		// The AC side carries the inverter's AC current, 14.5 A on one phase for the SL 3000.
		assertTrue(ac.getResistance() > 0);
		// The drop is resistance times 14.5 A, and the loss is that drop times 14.5 A times two;
		// for 0.1 Ω that gives 1.45 V and 42.05 W.
		assertEquals(ac.getResistance() * 14.5, ac.getVoltageDrop(), 1e-9);
		assertEquals(ac.getVoltageDrop() * 14.5 * 2, ac.getPowerLoss(), 1e-9);
		// A longer DC cable loses more.
		double loss = dc.getPowerLoss();
		Object dcComp = Design.field(Design.tab("cableTabItem"), "dcComp");
		Text length = ((com.callaren.shinedesign.views.main.cable.CableComponent) dcComp).getLengthText().getTextComponent();
		// Tripling the length from 30 to 90 must raise the DC loss above the value saved before.
		length.setText("90");
		Ui.spin(1500);
		assertEquals(90, project.getCablePage().getDcCableLength().getLength());
		assertTrue(project.getCablePage().getDcSideCableInfo().getPowerLoss() > loss);
		// A length beyond the range counts as the bound that the field shows.
		length.setText("12345");
		Ui.spin(1500);
		// The field is rewritten to 10000 and the model stores the same value, so the display and
		// the data agree.
		assertEquals("10000", length.getText());
		assertEquals(10000, project.getCablePage().getDcCableLength().getLength());

		SystemInfoView overview = (SystemInfoView) Ui.page().findView(SystemInfoView.ID);
		// The overview labels join city with country, and module type with manufacturer, using a
		// comma and a space.
		assertEquals("Beijing, China", ((Label) Design.field(overview, "locationLabel")).getText());
		assertEquals("SW-270, Solaris Works", ((Label) Design.field(overview, "panelLabel")).getText());
		assertEquals("SL 3000", ((Label) Design.field(overview, "inverterLabel")).getText());
	}
}
