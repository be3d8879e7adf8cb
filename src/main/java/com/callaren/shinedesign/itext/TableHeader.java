/*
 * Draws a header on each PDF page as an iText page event. onOpenDocument must run first to create
 * the 30 by 16 template, because onEndPage wraps that template in a cell of every header. Each
 * header is a locked-width two-column table with the bundle's logo on the left and the current
 * date on the right, followed by the template cell. The table is written at a fixed position on
 * the page's direct content.
 */
package com.callaren.shinedesign.itext;

import com.callaren.shinedesign.Activator;
import com.callaren.shinedesign.data.Tool;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;

public class TableHeader extends PdfPageEventHelper {
	/** The template placed in the last header cell. */
	private PdfTemplate total;

	/**
	 * Creates the PdfTemplate shown in the header.
	 * 
	 * @see com.itextpdf.text.pdf.PdfPageEventHelper#onOpenDocument(com.itextpdf.text.pdf.PdfWriter,
	 *      com.itextpdf.text.Document)
	 */
	@Override
	public void onOpenDocument(PdfWriter writer, Document document) {
		total = writer.getDirectContent().createTemplate(30, 16);
	}

	/**
	 * Adds a header to every page
	 * 
	 * @see com.itextpdf.text.pdf.PdfPageEventHelper#onEndPage(com.itextpdf.text.pdf.PdfWriter,
	 *      com.itextpdf.text.Document)
	 */
	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		PdfPTable table = new PdfPTable(2);
		try {
			// Equal relative widths over a locked total of 527 points give two columns of 263.5
			// points each.
			table.setWidths(new int[] { 50, 50 });
			table.setTotalWidth(527);
			table.setLockedWidth(true);
			// Defaults set before addCell apply to the cells added after them: 35-point rows with
			// only a bottom border.
			table.getDefaultCell().setFixedHeight(35);
			table.getDefaultCell().setBorder(Rectangle.BOTTOM);
			// The logo is looked up inside this plugin's bundle through FileLocator, not on the
			// file system.
			String path = "icons" + File.separator + "G_logo.jpg";
			URL url = FileLocator.find(Activator.getDefault().getBundle(),
					new Path(path), null);
			Image img = Image.getInstance(url);
			table.addCell(img);
			// The alignment changes after the logo cell, so only the date cell is aligned right
			// and bottom.
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.getDefaultCell().setVerticalAlignment(Element.ALIGN_BOTTOM);
			Phrase datePhrase = new Phrase(Tool.getCurrentDate());
			datePhrase.getFont().setSize(10);
			table.addCell(datePhrase);
			// An explicitly built PdfPCell does not take the default cell settings, so its bottom
			// border is set again here.
			PdfPCell cell = new PdfPCell(Image.getInstance(total));
			cell.setBorder(Rectangle.BOTTOM);
			table.addCell(cell);
			// Rows 0 to -1 select all rows; the table's top-left corner is placed at (34, 803) in
			// points.
			table.writeSelectedRows(0, -1, 34, 803,
					writer.getDirectContent());
		} catch (DocumentException de) {
			// Layout errors are rethrown unchecked because onEndPage cannot declare checked
			// exceptions; image loading errors are only printed, and that page then gets no
			// header.
			throw new ExceptionConverter(de);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
