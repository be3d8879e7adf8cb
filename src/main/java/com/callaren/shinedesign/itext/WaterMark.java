/*
 * Stamps two light grey diagonal lines of text on each PDF page as the page ends: a company name
 * at 48 points, then the product name and version at 30 points.
 */
package com.callaren.shinedesign.itext;

import com.callaren.shinedesign.version.VersionManager;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public class WaterMark extends PdfPageEventHelper {

	/**
	 * A gray level of 0.85 is close to white, so the stamp stays faint over the page content.
	 */
	Font FONT_COMPANY = new Font(Font.FontFamily.HELVETICA, 48, Font.BOLD, new GrayColor(0.85f));
	Font FONT_SOFT = new Font(Font.FontFamily.HELVETICA, 30, Font.BOLD, new GrayColor(0.85f));
	
	private String COMPANY_NAME = "ACME";

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		// The phrases are centred at (300, 400) and (320, 380) and both rotated 45 degrees; the
		// (20, -20) offset moves the second line across the diagonal, just below the first.
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(COMPANY_NAME, FONT_COMPANY), 300, 400, 45);
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(
				VersionManager.getVersion().getProductName() + " " + VersionManager.getVersion().getVersion(), FONT_SOFT),
				320, 380, 45);

	}

}
