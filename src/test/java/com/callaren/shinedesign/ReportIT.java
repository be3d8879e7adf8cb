/*
 * Integration test of the PDF report. It builds a complete design, enters a dealer name through
 * the layout dialog on the result tab, and then calls iTextManager3.createPdf directly. createPdf
 * returns false when the target cannot be written. The written file is read back with iText's
 * PdfReader and PdfTextExtractor, and the test checks that the report has one page and contains
 * the dealer, the site, the project name, the devices and the specific yield.
 */
package com.callaren.shinedesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.itext.iTextManager3;
import com.callaren.shinedesign.test.Design;
import com.callaren.shinedesign.test.Ui;
import com.callaren.shinedesign.test.WorkbenchExtension;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(WorkbenchExtension.class)
class ReportIT {

	@Test
	void printWritesAOnePageReportOfTheCompleteProject() throws Exception {
		Project project = Design.newProject("Report");
		Design.design("Europe", "Germany", "Munich", "Helio Modules", "HM-300M", "Twinline", "TW 5000");
		Design.showTab(3);
		// The handler is queued before the layout button is pressed. It takes the dialog object
		// from shell.getData() to reach its dealer text field.
		Ui.whenDialog(shell -> {
			Design.<Text>field(shell.getData(), "dealerText").setText("Sunny Roofs Ltd");
			Ui.press(shell, "OK");
		});
		Ui.select(Design.field(Design.tab("resultTabItem"), "layoutButton"));
		assertEquals("Sunny Roofs Ltd", project.getResultPage().getLayoutData().getDealer());

		// The folder in this path does not exist, so the write fails and createPdf must return
		// false instead of throwing.
		assertFalse(iTextManager3.createPdf(project, "no such folder/Report.pdf"), "a report that cannot be written fails");
		File pdf = new File("Report.pdf");
		assertTrue(iTextManager3.createPdf(project, pdf.getPath()));
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		// The yield text is taken from the model's own result, so the check follows whatever
		// number the calculation produced.
		for (String expected : new String[] { "Sunny Roofs Ltd", "Munich/Germany", "Report", "TW 5000", "HM-300M",
				project.getResultPage().getSysResult().getSpecYearlyEnergyText() }) {
			assertTrue(text.contains(expected), expected + " in\n" + text);
		}
	}
}
