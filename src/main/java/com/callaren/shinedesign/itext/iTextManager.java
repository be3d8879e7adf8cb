/*
 * Renders a project's design results as a flowing iText PDF: a bold name and location header, a
 * rule, bulleted lists of PV, inverter and system results, another rule, then the string data of
 * each non-empty tracker. createPdf checks the locale once and stores the outcome in the static
 * fontChinese and chinese fields. Every helper reads those fields when it builds a heading or list
 * item, so the helpers only pick the right font after createPdf has set them. Each helper appends
 * its heading and list straight to the open Document, so the order of calls in createPdf is the
 * order on the page.
 */
package com.callaren.shinedesign.itext;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.inverter.CheckList;
import com.callaren.shinedesign.beans.project.inverter.Tracker;
import com.callaren.shinedesign.beans.project.result.InverterResult;
import com.callaren.shinedesign.beans.project.result.PVGeneratorResult;
import com.callaren.shinedesign.beans.project.result.ResultPage;
import com.callaren.shinedesign.beans.project.result.SysResult;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.version.VersionManager;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.List;
import com.itextpdf.text.ListItem;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * PDF abstract
 *
 */
public class iTextManager {
	/**缩进*/
	public static final int INDENT_LIST = 16;
	/**
	 * Bullet put before each list row; SEPARATOR puts three spaces between a row's label and its
	 * value.
	 */
	public static final String SYMBOL_LIST = "·";
	public static final String SEPARATOR = "   ";
	/**
	 * Point size of the label and value in every list row; the name and location header use 17 and
	 * 14 pt instead.
	 */
	public static final int FONT_SIZE_LIST = 10;
	
	public static final BaseColor RESULT_COLOR = BaseColor.GREEN;
	public static final String SUBJECT = "PV System Design";
	public static final String KEY_WORDS = "PV Design";
	
	/**
	 * Copy source for every CJK font in the document, reassigned on each createPdf call; it is
	 * null outside the Chinese locale, where chinese is false and elements fall back to the
	 * default font.
	 */
	private static Font fontChinese;
	private static boolean chinese;
	
	/**
	 * Writes the project summary to filePath: name and location, then PV, inverter and system
	 * results, then the string data of each used tracker. Exceptions are printed, and false tells
	 * the caller that no complete file was written.
	 */
	public static boolean createPdf(final Project project, final String filePath) {
		Document document = new Document();
		// try-with-resources closes the stream on every path; when an exception is thrown the
		// method falls through to return false, and the body written so far may be incomplete.
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			
			// Both objects are page-event handlers; the writer combines the second setPageEvent
			// call with the first rather than replacing it, so both receive the events.
			TableHeader event = new TableHeader();
			writer.setPageEvent(event);

			WaterMark w = new WaterMark();
			writer.setPageEvent(w);
			
			// Arguments are left, right, top and bottom margins in points; the 90 pt top leaves a
			// band above the flowing content on each page.
			document.setMargins(36, 36, 90, 36);
			document.open();
			// Built on every call but used only when the locale check below matches; the false
			// argument leaves the font unembedded.
			BaseFont bfChinese = BaseFont.createFont("STSong-Light",
					"UniGB-UCS2-H", false);
			// Compares the lowercased string forms, so Locale.CHINA ("zh_CN") matches a current
			// locale of "zh_cn" in any letter case, while "zh" or "zh_TW" does not.
			if (Locale.CHINA.toString().toLowerCase().equals(ResourceManager.getCurrentLocale().toString().toLowerCase())) {
				fontChinese = new Font(bfChinese);
				chinese = true;
			} else {
				fontChinese = null;
				chinese = false;
			}
			
			Chunk projectName = null;
			String name = CaptionUtil.getCaption("growatt.pdf.label.project.name") + project.getName();
			if (chinese) {
				// new Font(fontChinese) copies the shared font, so the bold style and size set
				// below change only this chunk and not fontChinese.
				projectName = new Chunk(name, new Font(fontChinese));
			} else {
				projectName = new Chunk(name);
			}
			projectName.getFont().setStyle(Font.BOLD);
			projectName.getFont().setSize(17);
			City city = project.getStationPage().getLocation().getCity();
			Chunk position = null;
			// Location reads as the caption, then the city and country joined by a comma and a
			// space.
			name = CaptionUtil.getCaption("growatt.pdf.label.location") + city.getName() + ", " + city.getCountry().getName();
			if (chinese) {
				position = new Chunk(name, new Font(fontChinese));
			} else {
				position = new Chunk(name);
			}
			position.getFont().setStyle(Font.BOLD);
			position.getFont().setSize(14);
			
			// Name and location go into one paragraph, separated by Chunk.NEWLINE.
			Paragraph paragraph = new Paragraph();
			paragraph.add(projectName);
			paragraph.add(Chunk.NEWLINE);
			paragraph.add(position);
			document.add(paragraph);
			
			document.add(Chunk.NEWLINE);
			// 创建一个线段
			LineSeparator line = new LineSeparator(1, 100, null, Element.ALIGN_CENTER, -2);
			// A 1 pt rule across 100% of the width, centred, with offset -2 placing it 2 pt below
			// the baseline.
			document.add(line);
			document.add(Chunk.NEWLINE);
			
			// The three result sections are added in a fixed order, PV, inverter and system, and
			// each reads its own part of ResultPage.
			ResultPage resultPage = project.getResultPage();
			addPvGeneratorDocument(document, resultPage);
			addInverterDocument(document, resultPage);
			addSysDocument(document, resultPage);
			
			document.add(Chunk.NEWLINE);
			document.add(new LineSeparator(1, 100, null, Element.ALIGN_CENTER, -2));
			document.add(Chunk.NEWLINE);
			
			CheckList checkList = project.getInverterPage().getCheckList();
			Tracker tracker1 = checkList.getTracker1();
			Tracker tracker2 = checkList.getTracker2();
			// Headings depend on which trackers are used: with both, each gets a bold heading;
			// with only tracker 1, its data follows with no heading; with only tracker 2, its
			// heading is still shown.
			if (!tracker1.isEmpty()) {
				if (!tracker2.isEmpty()) {
					ListItem tracker1Item = null;
					String name1 = CaptionUtil.getCaption("growatt.view.inverter.label.tracker1");
					if (chinese) {
						tracker1Item = new ListItem(name1, new Font(fontChinese));
					} else {
						tracker1Item = new ListItem(name1);
					}
					tracker1Item.getFont().setStyle(Font.BOLD);
					document.add(tracker1Item);
				}
				addTrackerData(document, tracker1);
			}
			if (!tracker2.isEmpty()) {
				ListItem tracker2Item = null;
				String name2 = CaptionUtil.getCaption("growatt.view.inverter.label.tracker2");
				if (chinese) {
					tracker2Item = new ListItem(name2, new Font(fontChinese));
				} else {
					tracker2Item = new ListItem(name2);
				}
				tracker2Item.getFont().setStyle(Font.BOLD);
				document.add(tracker2Item);
				addTrackerData(document, tracker2);
			}
			
			//以下是pdf文档属性
			document.addTitle(project.getName());
			// Metadata is added after the body and just before close().
			document.addSubject(SUBJECT);
			document.addKeywords(KEY_WORDS);
			document.addAuthor(VersionManager.getVersion().getProductName());
			document.addCreator(VersionManager.getVersion().getProductName());
			document.addProducer();
			document.addCreationDate();
			
			// close() is reached only on the success path, so true means the body and metadata
			// were all written.
			document.close();
			return true;
		} catch (FileNotFoundException e) {
			// Exceptions are only printed to standard error; callers learn of a failure solely
			// from the false returned below.
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 光伏发电
	 * @param document
	 * @param resultPage
	 * @throws DocumentException 
	 */
	private static void addPvGeneratorDocument(Document document, ResultPage resultPage) throws DocumentException {
		PVGeneratorResult result = resultPage.getPvGeneratorResult();
        
        // trim() removes leading and trailing spaces from the caption before it becomes the
        // heading.
        String name = CaptionUtil.getCaption("growatt.view.result.title.pv").trim();
        ListItem pv;
        if (chinese) {
			pv = new ListItem(name, new Font(fontChinese));
		} else {
			pv = new ListItem(name);
		}
        pv.getFont().setStyle(Font.BOLD);
		// false makes the list unnumbered; 16 pt is the symbol indent, and "·" becomes each row's
		// bullet.
		List pvList = new List(false, INDENT_LIST);
		pvList.setListSymbol(SYMBOL_LIST);
		addListItem(pvList, CaptionUtil.getCaption("growatt.view.result.label.nominal.power.pv"), result.getNominalPowerText());
		// Numbers go through String.valueOf so addListItem receives text, like every other row.
		addListItem(pvList, CaptionUtil.getCaption("growatt.view.result.label.module.number"), String.valueOf(result.getModuleNumber()));
		addListItem(pvList, CaptionUtil.getCaption("growatt.view.result.label.surface"), result.getSurfaceText());
		addListItem(pvList, CaptionUtil.getCaption("growatt.view.result.label.panel.load"), result.getPanelLoadText());
		
		document.add(pv);
		document.add(pvList);
	}
	
	/**
	 * Same pattern as the PV section: a bold heading added on its own, then six label and value
	 * rows for inverter count, type, power, Emax, power ratio and load.
	 */
	private static void addInverterDocument(Document document, ResultPage resultPage) throws DocumentException {
		InverterResult result = resultPage.getInverterResult();
		
		String name = CaptionUtil.getCaption("growatt.view.result.title.inverter").trim();
		ListItem inverter;
		if (chinese) {
			inverter = new ListItem(name, new Font(fontChinese));
		} else {
			inverter = new ListItem(name);
		}
        inverter.getFont().setStyle(Font.BOLD);
		List inverterList = new List(false, INDENT_LIST);
		inverterList.setListSymbol(SYMBOL_LIST);
		addListItem(inverterList, CaptionUtil.getCaption("growatt.view.result.label.inverter.number"), String.valueOf(result.getNumber()));
		addListItem(inverterList, CaptionUtil.getCaption("growatt.view.result.label.inverter.type"), result.getType());
		addListItem(inverterList, CaptionUtil.getCaption("growatt.view.result.label.nominal.power.inverter"), result.getInverterPowerText());
		addListItem(inverterList, CaptionUtil.getCaption("growatt.view.result.label.emax.inverter"), result.getInverterEMaxText());
		addListItem(inverterList, CaptionUtil.getCaption("growatt.view.result.label.nominal.power.ratio"), result.getNominalPowerRatioText());
		addListItem(inverterList, CaptionUtil.getCaption("growatt.view.result.label.inverter.load"), result.getInverterLoadText());
		
		document.add(inverter);
		document.add(inverterList);
	}
	
	/**
	 * Same heading and list pattern, with a single row holding the system match text.
	 */
	private static void addSysDocument(Document document, ResultPage resultPage) throws DocumentException {
		SysResult result = resultPage.getSysResult();
		
		String name = CaptionUtil.getCaption("growatt.view.result.title.system.match").trim();
		ListItem sys;
		if (chinese) {
			sys = new ListItem(name, new Font(fontChinese));
		} else {
			sys = new ListItem(name);
		}
        sys.getFont().setStyle(Font.BOLD);
		List sysList = new List(false, INDENT_LIST);
		sysList.setListSymbol(SYMBOL_LIST);
		addListItem(sysList, CaptionUtil.getCaption("growatt.view.result.label.system.match"), result.getSysMatchText());

		document.add(sys);
		document.add(sysList);
	}

	/**
	 * Called after the optional tracker heading, using the same bullet list style as the result
	 * sections; getPanel() must return a panel, since both its name and its company are read.
	 */
	private static void addTrackerData(Document document, Tracker tracker) throws DocumentException {
		// Lists string count, panels per string and the panel as "name - company".
		List trackerList = new List(false, INDENT_LIST);
		trackerList.setListSymbol(SYMBOL_LIST);
		addListItem(trackerList, CaptionUtil.getCaption("growatt.pdf.label.string.number"), String.valueOf(tracker.getStringNum()));
		addListItem(trackerList, CaptionUtil.getCaption("growatt.pdf.label.panel.number.per.string"), String.valueOf(tracker.getPanelNString()));
		addListItem(trackerList, CaptionUtil.getCaption("growatt.pdf.label.panel.type"), 
				tracker.getPanel().getName() + " - " + tracker.getPanel().getCompany());
		document.add(trackerList);
	}

	/**
	 * Adds a label followed by its result value to the list.
	 * @param list
	 * @param item
	 * @param data
	 */
	private static void addListItem(final List list, final String item, final String data) {
		// 向字符串中添加字符串块
		Chunk result = new Chunk(data);
		// The value is its own chunk so it can be green and 10 pt apart from the label; in the
		// Chinese locale only the label uses the CJK copy, and the value chunk keeps the default
		// font.
		result.getFont().setColor(RESULT_COLOR);
		result.getFont().setSize(FONT_SIZE_LIST);
		ListItem listItem;
		if (chinese) {
			// Label gets three trailing spaces, so the row reads as the caption, a gap, then the
			// green value.
			listItem = new ListItem(item + SEPARATOR, new Font(fontChinese));
		} else {
			listItem = new ListItem(item + SEPARATOR);
		}
		listItem.add(result);
		// The size is set after the value chunk has been added; that chunk already carries its own
		// 10 pt font.
		listItem.getFont().setSize(FONT_SIZE_LIST);
		list.add(listItem);
	}

}
