/*
 * Builds a one-page A4 PDF report for a PV project with iText and returns whether it was written.
 * createPdf opens a Document on the target file and picks the font from the current locale. It
 * then draws in two passes: first the logo, the system diagram, the table borders and the green
 * title bands on the under layer, then all text on the over layer through showText. showText reads
 * the static fields baseFont and over, which createPdf sets on each call. initInverterData and
 * initTechnicalData refill the two static maps and return ordered key lists, and each list is read
 * against its map straight after it is built.
 */
package com.callaren.shinedesign.itext;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.inverter.CheckList;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.inverter.Tracker;
import com.callaren.shinedesign.beans.project.result.InverterResult;
import com.callaren.shinedesign.beans.project.result.LayoutData;
import com.callaren.shinedesign.beans.project.result.PVGeneratorResult;
import com.callaren.shinedesign.beans.project.result.ResultPage;
import com.callaren.shinedesign.beans.project.result.SysResult;
import com.callaren.shinedesign.beans.project.station.AngleSetting;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.LightData;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.version.VersionManager;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Has only static members, and keeps per-call state in static fields. A report is therefore
 * produced by one createPdf call at a time.
 */
public class iTextManager4 {
	/**
	 * 属性
	 */
	private static final String SUBJECT = "PV System Design";
	private static final String KEY_WORDS = "PV Design";

	/**
	 * PDF coordinates are in points with the origin at the bottom-left and y growing upward. The
	 * layout therefore walks down the A4 page (595 x 842) by subtracting from y.
	 */
	private static final Rectangle BACK_BOUNDS = PageSize.A4;
	private static final float BOUNDS_WIDTH = BACK_BOUNDS.getWidth();
	private static final float BOUNDS_HEIGHT = BACK_BOUNDS.getHeight();
	/**
	 * About 297.5 pt. It splits the technical data into two columns, and it places the inverter
	 * column when exactly one tracker is shown.
	 */
	private static final float HALF_BOUNDS_WIDTH = BOUNDS_WIDTH / 2;
	private static final int MARGIN_TOP = 15;
	private static final int LABEL_HEIGHT = 40;
	private static final int LABEL_WIDTH = 200;
	private static final int TEXT_HEAD_HEIGHT = 25;
	private static final int TEXT_HEIGHT = 15;
	private static final int TEXT_INDENT_LEFT = 25;
	private static final int FONT_SIZE = 12;
	/**
	 * Both fields are assigned inside createPdf before any text is drawn. showText dereferences
	 * over, so it only works during a createPdf call.
	 */
	private static BaseFont baseFont;
	private static PdfContentByte over;
	/**
	 * Keys are the localized captions. If two captions resolve to the same string, the later put
	 * replaces the earlier value and both rows show that value.
	 */
	private static Map<String, String> technicalDataMap = new HashMap<String, String>();
	private static Map<String, String> inverterDataMap = new HashMap<String, String>();

	/**
	 * 生成项目的PDF文件
	 *
	 * @param filePath
	 */
	public static boolean createPdf(Project project, String filePath) {
		// The try-with-resources closes the file stream after document.close() on success. Any of
		// the three caught exceptions prints a stack trace and makes the method return false.
		Document document = new Document();
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			PdfWriter pdfWriter = PdfWriter.getInstance(document, out);
			// The top margin of 15 + 60 + 15 = 90 pt keeps flowing content below the header band.
			// Everything else on the page is placed at absolute coordinates.
			document.setMargins(36, 36, 15 + 60 + 15, 36);
			document.open();

			// Both locale strings are lower-cased before comparing, so only the zh_CN locale gets
			// the CJK font STSong-Light with UniGB-UCS2-H encoding. Every other locale falls back
			// to iText's default Helvetica.
			if (Locale.CHINA.toString().toLowerCase().equals(ResourceManager.getCurrentLocale().toString().toLowerCase())) {
				baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
			} else {
				baseFont = BaseFont.createFont();
			}

			over = pdfWriter.getDirectContent();
			PdfContentByte under = pdfWriter.getDirectContentUnder();
			// Each layer's graphics state is saved here and restored at the end, after endText.
			over.saveState();
			under.saveState();

			// ----------------
			// LOGO
			// ----------------
			Image logoImage = iTextTool.getImage("G_logo.jpg");

			// Company ids 3 and 4 swap in their own logo files. Any other id keeps G_logo.jpg.
			if (VersionManager.getVersion().getCompanyId() == 3) {
				logoImage = iTextTool.getImage("G_logo_replus.bmp");
			} else if (VersionManager.getVersion().getCompanyId() == 4) {
				logoImage = iTextTool.getImage("G_logo_replus.jpg");
			}

			// On A4 this is 842 - 65 - 15 = 762. logoTop is kept because the white PDF title and
			// the version text are later drawn at logoTop + 22 and logoTop + 40.
			float y = BOUNDS_HEIGHT - 65 - MARGIN_TOP;
			float logoTop = y;
			logoImage.setAbsolutePosition(0, y);
			document.add(logoImage);

			Image titleImage = iTextTool.getImage("pdf_title.jpg");
			// The title image sits directly right of the logo, 8 pt higher. The two widths
			// together also set the right end of the note line further down.
			titleImage.setAbsolutePosition(logoImage.getWidth(), y + 8);
			document.add(titleImage);

			// ----------------
			// 第一行文本
			// ----------------
			float textLeft = 40;
			// With a 40 pt inset, textRight is 555. All right-aligned contact lines end at this x.
			float textRight = BOUNDS_WIDTH - textLeft;
			// textTop is 737. The dealer, location and project lines go down from here on the left
			// in 20 pt steps, and the company lines on the right in 14 pt steps.
			y -= 25;
			float textTop = y;

			// ----------------
			// 系统配置
			// ----------------
			// 系统配置标题
			float NOTE_LEFT = 15;
			// titleTop = textTop - 120 = 617 on A4, leaving room for the contact lines from
			// textTop down to textTop - 70. configTop is 110 pt lower, at 507.
			float titleTop = y - 2 * LABEL_HEIGHT - LABEL_HEIGHT;
			float configTop = titleTop - 110;

			// The green fill colour set here is not changed on the under layer afterwards. The
			// technical data band drawn later is therefore green as well.
			under.setColorFill(BaseColor.GREEN);
			under.rectangle(0, titleTop, LABEL_WIDTH, LABEL_HEIGHT);
			under.fill();

			// 太阳能
			Image panelImage = iTextTool.getImage("pdf_panel.jpg");
			panelImage.setAbsolutePosition(textLeft, configTop);
			document.add(panelImage);
			// 逆变器
			Inverter inverter = project.getInverterPage().getInverter();
			// The inverter picture is requested at width 86 and at the panel image's height, so
			// all three diagram images share a height.
			int inverterImageHeight = (int) panelImage.getHeight();
			int inverterImageWidth =86;
			Image inverterImage = iTextTool.getImage("Inverters" + File.separator + inverter.getPictureName(), inverterImageWidth, inverterImageHeight);

			// Centres the image: for example, a width of 86 gives (595 - 86) / 2 = 254.5.
			float inverterImageLeft = (BOUNDS_WIDTH - inverterImage.getWidth()) / 2;
			inverterImage.setAbsolutePosition(inverterImageLeft, configTop);
			document.add(inverterImage);
			// 电网
			Image gridImage = iTextTool.getImage("pdf_grid.jpg");
			float gridImageLeft = textRight - gridImage.getWidth();
			gridImage.setAbsolutePosition(gridImageLeft, configTop);
			document.add(gridImage);
			// 阳光符号
			float lineTop = configTop + (inverterImageHeight - 10) / 2;
			float lineLeft1 = textLeft + panelImage.getWidth() + 15;
			float lineRight1 = inverterImageLeft - 15;
			// The gap is measured from the fixed width 86, not from the scaled image's actual
			// width.
			float lineLeft2 = inverterImageLeft + inverterImageWidth + 15;
			float lineRight2 = gridImageLeft - 15;

			// The panel-to-inverter link is a pair of straight parallel lines.
			under.moveTo(lineLeft1, lineTop);
			under.lineTo(lineRight1, lineTop);
			under.moveTo(lineLeft1, lineTop + 13);
			under.lineTo(lineRight1, lineTop + 13);

			float lineLength = lineRight2 - lineLeft2;
			// The Bezier control points sit at one and two thirds of the span, pushed up and down
			// by offset, which gives one S-shaped wave. For a 100 pt span, offset is 100 / π × 1.4
			// ≈ 44.6.
			float offset = (float) (lineLength / Math.PI * 1.4);
			under.moveTo(lineLeft2, lineTop);
			under.curveTo(lineLeft2 + lineLength / 3, lineTop + offset, lineLeft2 + lineLength * 2 / 3, lineTop - offset,
					lineRight2, lineTop);
			under.moveTo(lineLeft2, lineTop + 13);
			under.curveTo(lineLeft2 + lineLength / 3, lineTop + 13 + offset, lineLeft2 + lineLength * 2 / 3, lineTop + 13 - offset,
					lineRight2, lineTop + 13);

			// One stroke paints every path built since the last fill: both straight lines and both
			// curves.
			under.stroke();

			// With configTop at 507, the head border is at 497. The body starts 25 pt lower at 472
			// and ends 165 pt below that (10 rows plus one, 15 pt each) at 307.
			y = configTop - 10;
			float tableHeadTop = y;
			under.moveTo(textLeft, y);
			under.lineTo(textRight, y);

			// 前面的表格两列，左列是宽在Panel，右列是宽在Inverter
			y -= TEXT_HEAD_HEIGHT;
			float tableTop = y;
			under.moveTo(textLeft, y);
			under.lineTo(textRight, y);

			y -= 10 * TEXT_HEIGHT + TEXT_HEIGHT;
			float tableBottom = y;
			under.moveTo(textLeft, y);
			under.lineTo(textRight, y);

			CheckList checkList = project.getInverterPage().getCheckList();
			Tracker tracker1 = checkList.getTracker1();
			Tracker tracker2 = checkList.getTracker2();

			final float BOUNDS_PREFER_WIDTH = 110;
			final float BOUNDS_PREFER_WIDTH1 = 170;
			// Counts the non-empty trackers, from 0 to 2. The count chooses the column split and
			// which tracker renderer is used.
			int trackerNum = 0;

			if (!tracker1.isEmpty()) {
				trackerNum++;
			}

			if (!tracker2.isEmpty()) {
				trackerNum++;
			}

			// With no tracker these defaults stay in place: the divider is drawn at x = 0 and the
			// inverter text starts at x = 20.
			float textPos1 = 0;
			float textPos2 = BOUNDS_PREFER_WIDTH;
			float textPos3 = 0;

			// With one tracker, the inverter column starts at mid-page (297.5) and its values sit
			// 170 pt right of the labels. With two trackers, the content width is 515, giving a
			// divider at 383.3 and a second label column at 211.7.
			if (trackerNum == 1) {
				textPos1 = HALF_BOUNDS_WIDTH;
				textPos2 = BOUNDS_PREFER_WIDTH1;
			} else if (trackerNum == 2) {
				textPos1 = textLeft + (BOUNDS_WIDTH - 2 * textLeft) * 2 / 3;
				textPos3 = textLeft + (BOUNDS_WIDTH - 2 * textLeft) / 3;
				// Splits the tracker area into two stacked halves. The line runs at 472 - 165 / 2
				// = 389.5, which is also the top passed for the second tracker.
				under.moveTo(textLeft, tableTop + (y - tableTop) / 2);
				under.lineTo(textPos1, tableTop + (y - tableTop) / 2);
			}

			// The vertical divider runs from the head border to the table bottom, separating the
			// PV array column from the inverter column.
			under.moveTo(textPos1, tableHeadTop);
			under.lineTo(textPos1, y);

			under.stroke();

			// ----------------
			// 技术数据
			// ----------------
			// 技术数据标题
			float titleTop2 = y - 10 - LABEL_HEIGHT;
			under.rectangle(0, titleTop2, LABEL_WIDTH, LABEL_HEIGHT);
			under.fill();

			// ----------------
			// 技术数据列表
			// ----------------
			y = titleTop2 - 10;
			float technicalTop = y;
			under.moveTo(textLeft, y);
			under.lineTo(textRight, y);

			// The box runs 247 down to 132 and fits seven 15 pt rows. That covers the 14 items
			// produced when light data is present, split 7 and 7 across the two columns.
			y -= 115;
			under.moveTo(textLeft, y);
			under.lineTo(textRight, y);

			// 技术数据分为两列展示
			under.moveTo(HALF_BOUNDS_WIDTH, technicalTop);
			under.lineTo(HALF_BOUNDS_WIDTH, y);

			// ----------------
			// 备注条
			// ----------------
			float noteTop = y - 35;
			y = noteTop - 20;
			float NOTE_RIGHT_LINE2 = logoImage.getWidth() + titleImage.getWidth();
			under.moveTo(NOTE_LEFT, y);
			under.lineTo(NOTE_RIGHT_LINE2, y);
			under.stroke();

			// Every showText call below has to fall between this beginText and the endText near
			// the end.
			over.beginText();
			over.setFontAndSize(baseFont, FONT_SIZE);

			City city = project.getStationPage().getLocation().getCity();
			LayoutData layoutData = project.getResultPage().getLayoutData();

			showText(CaptionUtil.getCaption("growatt.pdf.label.dealer") + " " + layoutData.getDealer(), textLeft, textTop);
			String locationStr = CaptionUtil.getCaption("growatt.pdf.label.location");
			locationStr += " " + city.getName() + "/" + city.getCountry().getName();
			showText(locationStr, textLeft, textTop - 20);
			String projectName = CaptionUtil.getCaption("growatt.pdf.label.project.name");
			projectName += " " + project.getName();

			showText(projectName, textLeft, textTop - 40);

			// Column headings are set in 14 pt, 6 pt above the body top and so inside the 25 pt
			// heading band.
			over.setFontAndSize(baseFont, 14);
			String pvArrays = CaptionUtil.getCaption("growatt.pdf.title.pv.arrays");
			showText(pvArrays, textLeft + 7, tableTop + 6);
			String pvInverter = CaptionUtil.getCaption("growatt.pdf.title.pv.inverter");
			showText(pvInverter, textPos1 + 7, tableTop + 6);
			String signature = CaptionUtil.getCaption("growatt.pdf.label.note.signature");

			showText(PdfContentByte.ALIGN_RIGHT, signature, NOTE_RIGHT_LINE2 - 5, noteTop);

			// White fill is used for text drawn over the header images and the green bands. The
			// section titles are right-aligned at x = 190, inside the 200 pt wide bands.
			over.setColorFill(BaseColor.WHITE);
			String pdfTitle = CaptionUtil.getCaption("growatt.pdf.title");
			showText(PdfContentByte.ALIGN_RIGHT, pdfTitle, NOTE_RIGHT_LINE2 - 5, logoTop + 22);
			over.setFontAndSize(baseFont, 17);
			String systemOverviewTitle = CaptionUtil.getCaption("growatt.pdf.title.system.overview");
			showText(PdfContentByte.ALIGN_RIGHT, systemOverviewTitle, 190, titleTop + 13);
			String technicalData = CaptionUtil.getCaption("growatt.pdf.title.technical.data");
			showText(PdfContentByte.ALIGN_RIGHT, technicalData, 190, titleTop2 + 13);

			// The version text is also drawn in white, 18 pt above the PDF title.
			over.setFontAndSize(baseFont, 9);
			// 显示版本
			String soft = VersionManager.getVersion().getProductName() + " " + VersionManager.getVersion().getVersion();
			showText(PdfContentByte.ALIGN_RIGHT, soft, NOTE_RIGHT_LINE2 - 5, logoTop + 40);

			// Switches back to black before the contact lines and the table text.
			over.setColorFill(BaseColor.BLACK);
			showText(PdfContentByte.ALIGN_RIGHT, layoutData.getCompanyName(), textRight, textTop);

			String tel = CaptionUtil.getCaption("growatt.pdf.label.tel") + " " + layoutData.getTel();
			showText(PdfContentByte.ALIGN_RIGHT, tel, textRight, textTop - 14);

			String fax = CaptionUtil.getCaption("growatt.pdf.label.fax") + " " + layoutData.getFax();
			showText(PdfContentByte.ALIGN_RIGHT, fax, textRight, textTop - 28);

			String email = CaptionUtil.getCaption("growatt.pdf.label.email") + " " + layoutData.geteMail();
			showText(PdfContentByte.ALIGN_RIGHT, email, textRight, textTop - 42);

			String web = CaptionUtil.getCaption("growatt.pdf.label.web.site") + " " + layoutData.getWebSite();
			showText(PdfContentByte.ALIGN_RIGHT, web, textRight, textTop - 56);

			String address = CaptionUtil.getCaption("growatt.pdf.label.address") + " " + layoutData.getAddr();
			showText(PdfContentByte.ALIGN_RIGHT, address, textRight, textTop - 70);

			// With one tracker, whichever one is non-empty gets the full-height layout. Labels go
			// at 55 and values at 200 - 7.
			if (trackerNum == 1) {
				if (!tracker1.isEmpty()) {
					showTrackerText(tracker1, textLeft + TEXT_INDENT_LEFT - 10, textLeft + textPos2 - 10, tableTop);
				} else if (!tracker2.isEmpty()) {
					showTrackerText(tracker2, textLeft + TEXT_INDENT_LEFT - 10, textLeft + textPos2 - 10, tableTop);
				}
			} else if (trackerNum == 2) {
				// With two trackers, each uses the compact two-pair layout: tracker1 fills the top
				// half and tracker2 the half starting at 389.5. The label columns are at 55 and
				// about 227.7; the value columns are at 160 and about 321.7, each drawn 7 pt
				// further left.
				showTrackerText2(tracker1, textLeft + TEXT_INDENT_LEFT - 10, textLeft + BOUNDS_PREFER_WIDTH + 10, textPos3
						+ TEXT_INDENT_LEFT - 9, textPos3 + BOUNDS_PREFER_WIDTH, tableTop);
				showTrackerText2(tracker2, textLeft + TEXT_INDENT_LEFT - 10, textLeft + BOUNDS_PREFER_WIDTH + 10, textPos3
						+ TEXT_INDENT_LEFT - 9, textPos3 + BOUNDS_PREFER_WIDTH, tableTop + (tableBottom - tableTop) / 2);
			}

			// With one tracker, labels start at 317.5 and values at 487.5 - 7 = 480.5.
			float lineTextLeft = textPos1 + TEXT_INDENT_LEFT - 5;
			float lineTextRightWidth = lineTextLeft + textPos2;

			// ----------------
			// 逆变器设置数据
			// ----------------
			List<String> inverterDataList = initInverterData(project);

			// Rows go down 15 pt from the body top. Entry 0 is the "N x inverter name" heading,
			// which has no map value, so index 0 skips the value column.
			for (int i = 0; i < inverterDataList.size(); i++) {
				float dataY = tableTop - TEXT_HEIGHT * (i + 1);
				String key = inverterDataList.get(i);
				showText(key, lineTextLeft, dataY);

				if (i != 0) {
					showText(inverterDataMap.get(key), lineTextRightWidth - 7, dataY);
				}
			}

			// ----------------
			// 技术数据
			// ----------------
			List<String> technicalDataList = initTechnicalData(project);

			int listSize = technicalDataList.size();
			// The left column takes the larger half: 13 items give 7 on the left and 6 on the
			// right. Right-column item i shares the row of left item i.
			int leftListSize = listSize / 2 + listSize % 2;

			float technicalLeft1 = textLeft + TEXT_INDENT_LEFT - 10;
			// 硬编码
			float technicalLeft1Width = technicalLeft1 + 160;
			// 25 + 297.5 = 322.5. Labels are drawn 7 pt left of this, and values 160 pt right of
			// it.
			float technicalLeft2 = TEXT_INDENT_LEFT + HALF_BOUNDS_WIDTH;
			// 硬编码
			float technicalLeft2Width = technicalLeft2 + 160;

			for (int i = 0; i < leftListSize; i++) {
				float dataY = technicalTop - 15 * (i + 1);

				// 第一列数据项和数据值
				String key = technicalDataList.get(i);
				showText(key, technicalLeft1, dataY);
				showText(technicalDataMap.get(key), technicalLeft1Width, dataY);

				// 第二列数据项和数据值
				int keyIndex = leftListSize + i;

				if (keyIndex < listSize) {
					key = technicalDataList.get(keyIndex);
					showText(key, technicalLeft2 - 7, dataY);
					showText(technicalDataMap.get(key), technicalLeft2Width, dataY);
				}
			}

			showText(layoutData.getNoteLine(), NOTE_LEFT + 5, y + 16);

			y -= 20;
			showText(Tool.formatCompanyName("growatt.pdf.warn1"), NOTE_LEFT, y);
			showText(Tool.formatCompanyName("growatt.pdf.warn2"), NOTE_LEFT, y - 15);
			showText(CaptionUtil.getCaption("growatt.pdf.warn3"), NOTE_LEFT, y - 30);

			showText(Tool.formatCompanyName("growatt.copyright"), NOTE_LEFT, y - 40);

			over.endText();
			over.restoreState();
			under.restoreState();

			// ----------------
			// PDF文档说明信息
			// ----------------
			document.addTitle(project.getName());
			document.addSubject(SUBJECT);
			document.addKeywords(KEY_WORDS);
			document.addAuthor(VersionManager.getVersion().getProductName());
			document.addCreator(VersionManager.getVersion().getProductName());
			document.addProducer();
			document.addCreationDate();
			document.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clears inverterDataMap, then refills it. The returned list gives row order, and its first
	 * entry is a heading with no value in the map.
	 */
	private static List<String> initInverterData(Project project) {
		inverterDataMap.clear();
		// List保持数据项的顺序，Map保存对应的值
		List<String> data = new ArrayList<String>();

		Inverter inverter = project.getInverterPage().getInverter();
		InverterResult inverterResult = project.getResultPage().getInverterResult();

		data.add(inverterResult.getNumber() + " x " + inverter.getName());

		String inverterNominalPower = CaptionUtil.getCaption("growatt.pdf.label.inverter.nominal.power");
		data.add(inverterNominalPower);
		inverterDataMap.put(inverterNominalPower, inverter.getpNorm() + "W");

		String eMax = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.max");
		data.add(eMax);
		inverterDataMap.put(eMax, inverter.geteMaxText());

		// 型号以"-US"结尾时显示美国效率，否则显示欧洲效率
		String eEuro = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro");
		// After trimming, a model name ending in "-US" switches the efficiency row to the US
		// caption. Any other name keeps the European caption.
		String tempInverterName = inverter.getName().trim();

		if (tempInverterName != null && !tempInverterName.isEmpty()) {
			if (tempInverterName.endsWith("-US")) {
				eEuro = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.us");
			} else {
				eEuro = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro");
			}
		}

		data.add(eEuro);
		inverterDataMap.put(eEuro, inverter.geteEuropeText());

		String iacMaxText = CaptionUtil.getCaption("growatt.pdf.label.pv.iacmax");
		inverterDataMap.put(iacMaxText, inverter.getIacMaxText());
		data.add(iacMaxText);

		return data;
	}

	/**
	 * Clears technicalDataMap and refills it. The list has 10 entries, or 14 when the light-data
	 * check passes both times.
	 */
	private static List<String> initTechnicalData(Project project) {
		technicalDataMap.clear();

		List<String> data = new ArrayList<String>();
		ResultPage resultPage = project.getResultPage();

		PVGeneratorResult pvGeneratorResult = resultPage.getPvGeneratorResult();
		String nominalPowerPV = CaptionUtil.getCaption("growatt.view.result.label.nominal.power.pv");
		data.add(nominalPowerPV);
		technicalDataMap.put(nominalPowerPV, pvGeneratorResult.getNominalPowerText());

		String moduleNumber = CaptionUtil.getCaption("growatt.view.result.label.module.number");
		data.add(moduleNumber);
		// Concatenating with an empty string turns the numeric module count into the map's String
		// value.
		technicalDataMap.put(moduleNumber, pvGeneratorResult.getModuleNumber() + "");

		String surface = CaptionUtil.getCaption("growatt.view.result.label.surface");
		data.add(surface);
		technicalDataMap.put(surface, pvGeneratorResult.getSurfaceText());

		String panelLoad = CaptionUtil.getCaption("growatt.view.result.label.panel.load");
		data.add(panelLoad);
		technicalDataMap.put(panelLoad, pvGeneratorResult.getPanelLoadText());

		LightData lightData = project.getStationPage().getLocation().getCity().getLightData();

		// Tilt and azimuth rows appear only when both the yearly and the January light values
		// exceed 0.1. The same test later gates the two energy rows.
		if (lightData.getAllYear() > 0.1 && lightData.getJanuary() > 0.1) {
			AngleSetting angleSetting = project.getStationPage().getAngleSetting();

			String tiltAngle = CaptionUtil.getCaption("growatt.view.station.label.tilt.angle");
			data.add(tiltAngle);

			technicalDataMap.put(tiltAngle, angleSetting.getTiltAngleText());

			String azimuthAngle = CaptionUtil.getCaption("growatt.view.station.label.azimuth.angle");
			data.add(azimuthAngle);
			technicalDataMap.put(azimuthAngle, angleSetting.getAzimuthAngleText());
		}

		InverterResult inverterResult = resultPage.getInverterResult();
		String inverterNumber = CaptionUtil.getCaption("growatt.view.result.label.inverter.number");
		data.add(inverterNumber);
		technicalDataMap.put(inverterNumber, inverterResult.getNumber() + "");

		String sumInverterNominalPower = CaptionUtil.getCaption("growatt.view.result.label.nominal.power.inverter");
		data.add(sumInverterNominalPower);
		technicalDataMap.put(sumInverterNominalPower, inverterResult.getInverterPowerText());

		String sumInverterEMax = CaptionUtil.getCaption("growatt.view.result.label.emax.inverter");
		data.add(sumInverterEMax);
		technicalDataMap.put(sumInverterEMax, inverterResult.getInverterEMaxText());

		String inverterLoad = CaptionUtil.getCaption("growatt.view.result.label.inverter.load");
		data.add(inverterLoad);
		technicalDataMap.put(inverterLoad, inverterResult.getInverterLoadText());

		String nominalPowerRatio = CaptionUtil.getCaption("growatt.view.result.label.nominal.power.ratio");
		data.add(nominalPowerRatio);
		technicalDataMap.put(nominalPowerRatio, inverterResult.getNominalPowerRatioText());

		SysResult sysResult = resultPage.getSysResult();

		if (lightData.getAllYear() > 0.1 && lightData.getJanuary() > 0.1) {
			String specYearlyEnergy = CaptionUtil.getCaption("growatt.view.result.label.spec.yearly.energy");
			data.add(specYearlyEnergy);
			technicalDataMap.put(specYearlyEnergy, sysResult.getSpecYearlyEnergyText());

			String yearlyEnergy = CaptionUtil.getCaption("growatt.view.result.label.yearly.energy");
			data.add(yearlyEnergy);
			technicalDataMap.put(yearlyEnergy, sysResult.getYearlyEnergyText());
		}

		String sysMatch = CaptionUtil.getCaption("growatt.view.result.label.system.match");
		data.add(sysMatch);
		technicalDataMap.put(sysMatch, sysResult.getSysMatchText());

		return data;
	}

	/**
	 * Full-height layout for one tracker. The manufacturer and module type labels each have their
	 * value on the next line, indented by 7 pt. Those four lines run 15 to 60 pt below the section
	 * top, and the six computed rows start below them.
	 */
	private static void showTrackerText(Tracker tracker, float lineNameLeft, float lineDataLeft, float sectionTitleTop) {
		List<String> trackerDataList = new ArrayList<String>();
		Map<String, String> trackerDataMap = new HashMap<String, String>();

		Panel panel = tracker.getPanel();

		// 为光伏板MAKER和PV_TYPE分行显示
		String manufacturer = CaptionUtil.getCaption("growatt.view.station.label.manufacturer");
		showText(manufacturer, lineNameLeft, sectionTitleTop - 15);
		showText(panel.getCompany(), lineNameLeft + 7, sectionTitleTop - 30);

		String moduleType = CaptionUtil.getCaption("growatt.view.station.label.module.type");
		showText(moduleType, lineNameLeft, sectionTitleTop - 45);
		showText(panel.getName(), lineNameLeft + 7, sectionTitleTop - 60);

		String moduleString = CaptionUtil.getCaption("growatt.pdf.label.module.string");
		trackerDataList.add(moduleString);
		trackerDataMap.put(moduleString, tracker.getPanelNString() + " x " + tracker.getStringNum());

		String panelTotalPower = CaptionUtil.getCaption("growatt.pdf.label.module.panel.total.power");
		trackerDataList.add(panelTotalPower);
		// Total power is pMax × panels per string × string count; for example, 300 W × 10 × 2 =
		// 6000 W.
		trackerDataMap.put(panelTotalPower,
				Tool.formatDouble2(panel.getpMax() * tracker.getPanelNString() * tracker.getStringNum()) + " W");

		String openVoltage = CaptionUtil.getCaption("growatt.view.system.overview.module.open.voltage");
		trackerDataList.add(openVoltage);
		// Voltages scale with the panels in series per string, while the currents below scale with
		// the number of parallel strings.
		trackerDataMap.put(openVoltage, Tool.formatDouble2(panel.getvOpen() * tracker.getPanelNString()) + " V");

		String shortCircuitCurrent = CaptionUtil.getCaption("growatt.view.system.overview.module.short.current");
		trackerDataList.add(shortCircuitCurrent);
		trackerDataMap.put(shortCircuitCurrent, Tool.formatDouble2(panel.getiShort() * tracker.getStringNum()) + " A");

		String mppVoltage = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.voltage");
		trackerDataList.add(mppVoltage);
		trackerDataMap.put(mppVoltage, Tool.formatDouble2(panel.getvMpp() * tracker.getPanelNString()) + " V");

		String mppCurrent = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.current");
		trackerDataList.add(mppCurrent);
		trackerDataMap.put(mppCurrent, Tool.formatDouble2(panel.getiMpp() * tracker.getStringNum()) + " A");

		for (int i = 0; i < trackerDataList.size(); i++) {
			// The offset i + 5 puts the first data row 75 pt below the section top and the sixth
			// at 150 pt. With the body top at 472, that is 322, just above the 307 bottom.
			float dataY = sectionTitleTop - TEXT_HEIGHT * (i + 4 + 1);
			String key = trackerDataList.get(i);
			showText(key, lineNameLeft, dataY);
			showText(trackerDataMap.get(key), lineDataLeft - 7, dataY);
		}
	}

	/**
	 * Compact layout for one of two stacked trackers. It uses five rows, from 15 to 75 pt below
	 * the section top, which fit the 82.5 pt half-height. From the third row on, a second
	 * label/value pair shares the row.
	 */
	private static void showTrackerText2(Tracker tracker, float lineNameLeft, float lineDataLeft, float lineName2Left, float lineData2Left,
			float sectionTitleTop) {
		Panel panel = tracker.getPanel();

		String manufacturer = CaptionUtil.getCaption("growatt.view.station.label.manufacturer");
		showText(manufacturer, lineNameLeft, sectionTitleTop - 15);
		showText(panel.getCompany(), lineDataLeft - 7, sectionTitleTop - 15);

		String moduleType = CaptionUtil.getCaption("growatt.view.station.label.module.type");
		showText(moduleType, lineNameLeft, sectionTitleTop - 30);
		showText(panel.getName(), lineDataLeft - 7, sectionTitleTop - 30);

		String moduleString = CaptionUtil.getCaption("growatt.pdf.label.module.string");
		showText(moduleString, lineNameLeft, sectionTitleTop - 45);
		showText(tracker.getPanelNString() + " x " + tracker.getStringNum(), lineDataLeft - 7, sectionTitleTop - 45);

		String panelTotalPower = CaptionUtil.getCaption("growatt.pdf.label.module.panel.total.power");
		showText(panelTotalPower, lineName2Left, sectionTitleTop - 45);
		showText(Tool.formatDouble2((panel.getpMax() * tracker.getPanelNString() * tracker.getStringNum())) + " W", lineData2Left - 7,
				sectionTitleTop - 45);

		// The open-circuit voltage and short-circuit current share this row. The next row, 15 pt
		// lower, holds the MPP voltage and current.
		float dataY = sectionTitleTop - 60;
		String openVoltage = CaptionUtil.getCaption("growatt.view.system.overview.module.open.voltage");
		showText(openVoltage, lineNameLeft, dataY);
		showText(Tool.formatDouble2(panel.getvOpen() * tracker.getPanelNString()) + " V", lineDataLeft - 7, dataY);

		String shortCircuitCurrent = CaptionUtil.getCaption("growatt.view.system.overview.module.short.current");
		showText(shortCircuitCurrent, lineName2Left, dataY);
		showText(Tool.formatDouble2(panel.getiShort() * tracker.getStringNum()) + " A", lineData2Left - 7, dataY);

		String mppVoltage = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.voltage");
		dataY -= 15;
		showText(mppVoltage, lineNameLeft, dataY);
		showText(Tool.formatDouble2(panel.getvMpp() * tracker.getPanelNString()) + " V", lineDataLeft - 7, dataY);

		String mppCurrent = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.current");
		showText(mppCurrent, lineName2Left, dataY);
		showText(Tool.formatDouble2(panel.getiMpp() * tracker.getStringNum()) + " A", lineData2Left - 7, dataY);
	}

	/**
	 * 显示文本
	 *
	 * @param text
	 *            文本内容
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 */
	private static void showText(String text, float x, float y) {
		// Left-aligned shortcut for the aligned variant.
		showText(PdfContentByte.ALIGN_LEFT, text, x, y);
	}

	/**
	 * 显示文本
	 *
	 * @param alignType
	 *            位置类型
	 * @param text
	 *            文本内容
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 */
	private static void showText(int alignType, String text, float x, float y) {
		// Draws the text unrotated on the over layer. It relies on the font set beforehand and on
		// an open text block.
		over.showTextAligned(alignType, text, x, y, 0);
	}
}
