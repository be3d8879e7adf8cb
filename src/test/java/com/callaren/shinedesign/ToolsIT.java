/*
 * Integration tests of the Tools, Language and Help menus. The data import and the online update
 * each load a workbook into the database, which is then queried through DbManager.getDb(). The
 * language switch must relabel the menus at once and must be stored so that a fresh caption setup
 * reads it back. Message dialogs are answered through Ui.whenDialog handlers, and their texts are
 * compared with CaptionUtil captions, so the checks do not depend on the current language.
 */
package com.callaren.shinedesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.test.Design;
import com.callaren.shinedesign.test.Ui;
import com.callaren.shinedesign.test.WorkbenchExtension;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(WorkbenchExtension.class)
class ToolsIT {

	/** Texts of the message dialogs that the import shows, answered with OK. */
	private static List<String> answerMessages(int count) {
		return answerMessages(count, new ArrayList<>());
	}

	/**
	 * An anonymous class is used here instead of a lambda, so the handler can queue itself again
	 * through this until count messages have been collected. The caller's list is filled as the
	 * dialogs appear, after this method has returned.
	 */
	private static List<String> answerMessages(int count, List<String> messages) {
		Ui.whenDialog(new java.util.function.Consumer<Shell>() {
			public void accept(Shell shell) {
				messages.add(Design.field(shell.getData(), "message"));
				Ui.press(shell, "OK");
				if (messages.size() < count) Ui.whenDialog(this);
			}
		});
		return messages;
	}

	/**
	 * The import dialog handler queues the message answers before it presses OK, because OK is
	 * what raises the message. If the import dialog is still open 500 ms later, Cancel closes it
	 * so the test can continue.
	 */
	private static List<String> importFile(String path, int messageCount) {
		List<String> messages = new ArrayList<>();
		Ui.whenDialog(shell -> {
			Design.<Text>field(shell.getData(), "filePathText").setText(path);
			answerMessages(messageCount, messages);
			Ui.press(shell, "OK");
			Ui.after(500, () -> {
				if (!shell.isDisposed()) Ui.press(shell, "Cancel");
			});
		});
		Ui.menu("Tools", "Import data");
		Ui.spin(800);
		return messages;
	}

	@Test
	void importAddsTheWorkbookAndRejectsAMissingPathOrAFileThatIsNoWorkbook() throws IOException {
		// An empty path must be rejected with the select-file message.
		List<String> messages = importFile("", 1);
		assertEquals(List.of(CaptionUtil.getCaption("growatt.diglog.tools.import.select.file")), messages);

		// The file has the .xls extension but holds plain text, so it must fail with the
		// read-failure message.
		File notAWorkbook = File.createTempFile("notes", ".xls");
		java.nio.file.Files.writeString(notAWorkbook.toPath(), "just text");
		messages = importFile(notAWorkbook.getPath(), 1);
		assertEquals(List.of(CaptionUtil.getCaption("growatt.diglog.message.read.fail")), messages);

		// The test workbook is taken from the build directory named by the project.build.directory
		// system property.
		String workbook = new File(System.getProperty("project.build.directory"), "test-classes/import.xls").getPath();
		messages = importFile(workbook, 1);
		assertEquals(List.of(CaptionUtil.getCaption("growatt.diglog.message.import.finished")), messages);
		assertTrue(DbManager.getDb().getCountryList("Europe").contains("France"));
		assertEquals("Lyon", DbManager.getDb().getCityListByCountry("France").get(0).getName());
		assertTrue(DbManager.getDb().getInverterList("Sunline").stream().anyMatch(i -> i.getName().equals("SL 2000")));
		Project project = Design.newProject("Imported");
		Design.showTab(0);
		Design.choose(Design.tab("stationTabItem"), "panelCompanyCombo", "Helio Modules");
		Design.choose(Design.tab("stationTabItem"), "panelTypeCombo", "HM-280P");
		// The workbook's new inverter series is offered at once.
		Design.showTab(1);
		Design.choose(Design.tab("inverterTabItem"), "seriesCombo", "Maxline");
		Design.choose(Design.tab("inverterTabItem"), "inverterCombo", "MX 3000");
		assertEquals("MX 3000", project.getInverterPage().getInverter().getName());
	}

	private static void row(HSSFSheet sheet, Object... cells) {
		// The new row goes after the existing rows. Strings become text cells, and any other value
		// must be a Number, which is stored as a double.
		HSSFRow row = sheet.createRow(sheet.getPhysicalNumberOfRows());
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] instanceof String) row.createCell(i).setCellValue((String) cells[i]);
			else row.createCell(i).setCellValue(((Number) cells[i]).doubleValue());
		}
	}

	@Test
	void importKeepsQuotesInNamesAndDefaultsAbsentCoefficientCells() throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		// The first row of each sheet is a header, and data rows start with the second row.
		row(wb.createSheet("Country"), "Region", "Country");
		row(wb.getSheet("Country"), "North America", "Canada");
		row(wb.createSheet("City"), "City");
		// The city name contains a single quote, and the assertion further down expects it to be
		// stored unchanged.
		row(wb.getSheet("City"), "Val-d'Or", 310, "48\u00b006\u2032", "-77\u00b047\u2032", "Canada", 40, 60, 100, 130, 150, 160,
				160, 140, 100, 70, 40, 30, 1180);
		row(wb.createSheet("Inverter"), "Series");
		// No temperature coefficient cells: the defaults apply.
		row(wb.createSheet("Panel"), "Company");
		row(wb.getSheet("Panel"), "Ridge's Solar", "RS-300", 1650, 990, 300, 39.5, 9.8, 32.5, 9.3);
		File file = File.createTempFile("quotes", ".xls");
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			wb.write(out);
		}
		assertEquals(List.of(CaptionUtil.getCaption("growatt.diglog.message.import.finished")), importFile(file.getPath(), 1));
		assertEquals("Val-d'Or", DbManager.getDb().getCityListByCountry("Canada").get(0).getName());
		// The panel row has no temperature coefficient cells, so the Voc coefficient is expected
		// to take its default of -0.4.
		assertEquals(-0.4, DbManager.getDb().getPanelList("Ridge's Solar").get(0).getVocTemp());
	}

	@Test
	void onlineUpdateImportsTheServedWorkbook() throws Exception {
		int port;
		// A socket bound to port 0 gets a free port from the system. It is closed again so that
		// the stub server can take that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File root = new File(System.getProperty("project.build.directory")).getParentFile();
		Process server = new ProcessBuilder("bash", new File(root, "stubs/update-server/start.sh").getPath(), String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File("update-server.log")).start();
		try {
			// The pause gives the stub server time to start before the update fetches from it.
			Thread.sleep(1500);
			System.setProperty("shinedesign.update.url", "http://127.0.0.1:" + port + "/update.xls");
			// The answer handler is queued before the menu action that ends with the finished
			// message.
			List<String> messages = answerMessages(1);
			Ui.menu("Tools", "Online update");
			Ui.spin(800);
			assertEquals(List.of(CaptionUtil.getCaption("growatt.diglog.message.import.finished")), messages);
			assertEquals("Rome", DbManager.getDb().getCityListByCountry("Italy").get(0).getName());
			assertTrue(DbManager.getDb().getInverterList("Twinline").stream().anyMatch(i -> i.getName().equals("TW 10000")));
			assertEquals(360, DbManager.getDb().getPanelList("Solaris Works").stream()
					.filter(p -> p.getName().equals("SW-360")).findFirst().get().getpMax());
		} finally {
			// The server process is stopped in finally, so it stops even when an assertion fails.
			server.destroy();
		}
	}

	private static String menuBarText(int index) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The label is trimmed before the tests compare it.
		return shell.getMenuBar().getItem(index).getText().trim();
	}

	@Test
	void languageSwitchShowsAtOnceAndHoldsWhenTheLocaleIsReadBack() throws Exception {
		Ui.menu("Language", "Deutsch");
		Ui.spin(800);
		// The first menu must be relabelled at once, and the locale must be stored as the property
		// "locale".
		assertEquals("Projekt", menuBarText(0));
		assertEquals("de_DE", DbManager.getProperty("locale"));

		// A new start reads the stored locale back.
		java.lang.reflect.Field current = ResourceManager.class.getDeclaredField("currentLocale");
		current.setAccessible(true);
		current.set(null, null);
		java.lang.reflect.Field bundle = ResourceManager.class.getDeclaredField("resourceBundle");
		bundle.setAccessible(true);
		bundle.set(null, null);
		CaptionUtil.initialize();
		assertEquals(Locale.GERMANY, ResourceManager.getCurrentLocale());
		assertEquals("Daten", CaptionUtil.getCaption("growatt.menu.data"));

		// The menus are now in German, so the way back to English goes through the German menu
		// name.
		Ui.menu("Sprache", "English");
		Ui.spin(800);
		assertEquals("Project", menuBarText(0));
	}

	@Test
	void aboutShowsTheDialog() {
		// A one-element array lets the lambda hand the title back to the test.
		String[] title = new String[1];
		Ui.whenDialog(shell -> {
			title[0] = shell.getText();
			Ui.press(shell, "OK");
		});
		Ui.menu("Help", "About");
		assertEquals("PV Plant Designer - About PV Plant Designer", title[0]);
	}
}
