/*
 * Draws a fixed one-page A4 design summary by painting straight onto two PDF canvases instead of
 * flowing elements: a logo and dealer contact block at the top, an overview frame with a chart
 * above a grey box, two technical-data tables of grey rows, and a notes box with a signature line.
 * Every position is derived from the 515 by 742 pt content box, which starts 40 pt from the left
 * and 50 pt from the bottom, with y growing upward. The static canvas over is set by createPdf and
 * used by showText, so showText works only inside createPdf, between beginText and endText.
 */
package com.callaren.shinedesign.itext;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.result.LayoutData;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ResourceManager;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.main.ShineChart;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * PDF abstract
 *
 */
public class iTextManager2 {

	private static final String SUBJECT = "PV System Design";
	private static final String KEY_WORDS = "PV Design";
	
	/**
	 * Gap between stacked boxes; SEPARATOR_WIDTH is the gap between the two table columns, and
	 * SEPARATOR_BOTTOM is the left inset of titles.
	 */
	private static final int SEPARATOR_HEIGHT = 10;
	private static final int SEPARATOR_WIDTH = 20;
	private static final int SEPARATOR_BOTTOM = 5;
	/**
	 * Height of a title band and the base step of each table row; text sits TEXT_MARGIN_Y above a
	 * band's lower line.
	 */
	private static final int TEXT_CELL_HEIGHT = 20;
	private static final int TEXT_MARGIN_X = 5;
	private static final int TEXT_MARGIN_Y = 6;
	private static final int FONT_SIZE = 12;
	
	/**
	 * Height reserved for the chart under the overview title rule; the bitmap is drawn 2 pt
	 * smaller so it stays inside a 1 pt inset.
	 */
	private static final int IMAGE_HEIGHT = 120;
	
	private static final int MARGIN_WIDTH = 40;
	private static final int MARGIN_HEIGHT = 50;
	private static final int START_X = MARGIN_WIDTH;
	private static final int START_Y = MARGIN_HEIGHT;
	private static final Rectangle BACK_BOUNDS = PageSize.A4;
	/**
	 * A4 is 595 by 842 pt, so the box is 515 wide and 742 high, starting at (40, 50).
	 */
	private static final float BOUNDS_WIDTH = BACK_BOUNDS.getWidth() - 2 * MARGIN_WIDTH;
	private static final float BOUNDS_HEIGHT = BACK_BOUNDS.getHeight() - 2 * MARGIN_HEIGHT;
	
	/**圆角*/
	private static final int R = 3;
	
	/**
	 * Reassigned on each call to either the CJK font or the default font.
	 */
	private static BaseFont baseFont;
	
	/**
	 * Canvas shared with showText; it is valid only after createPdf assigns it.
	 */
	private static PdfContentByte over;
	
	public static boolean createPdf(final Project project, final String filePath) {
		Document document = new Document();
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			
			// Margins affect only flowing content; everything here is placed at absolute
			// coordinates.
			document.setMargins(36, 36, 90, 36);
			document.open();
			
			// Same lowercase locale comparison as iTextManager; otherwise BaseFont.createFont()
			// gives the default Helvetica.
			if (Locale.CHINA.toString().toLowerCase().equals(ResourceManager.getCurrentLocale().toString().toLowerCase())) {
				baseFont = BaseFont.createFont("STSong-Light",
						"UniGB-UCS2-H", false);	
			} else {
				baseFont = BaseFont.createFont();
			}
			
			// over paints above the document's own content and under paints beneath it, so the
			// grey fills on under never hide the chart image added through document.add.
			over = writer.getDirectContent();
			PdfContentByte under = writer.getDirectContentUnder();

			// Paired with restoreState at the end, so the font, colours and paths set here do not
			// outlast the drawing.
			over.saveState();
			under.saveState();
	
			// set the BaseFont here, all writing op by canvas afterward will use this font by default
			over.setFontAndSize(baseFont, FONT_SIZE - 3);
			
			Image image = iTextTool.getImage("G_logo.jpg");
			// The logo's lower-left corner sits at (40, 742), 50 pt below the top of the content
			// box.
			image.setAbsolutePosition(START_X, START_Y + BOUNDS_HEIGHT - MARGIN_HEIGHT);
			document.add(image);
			
			// Every showText call below falls inside this text block, which endText closes; shapes
			// can still be drawn meanwhile because they go to the separate under canvas.
			over.beginText();
			
			LayoutData layoutData = project.getResultPage().getLayoutData();
			
			// The contact column starts 7/11 across, at about 40 + 327.7 = 367.7 pt; the dealer
			// line sits 10 pt above the box top (page y 802) and the company line at 788.
			float x = BOUNDS_WIDTH * 7 / 11;
			int y = 10;
			showText(layoutData.getDealer(), START_X + x, START_Y + BOUNDS_HEIGHT + y);
			showText(layoutData.getCompanyName(), START_X + x, START_Y + BOUNDS_HEIGHT - 4);
			
			String temp = CaptionUtil.getCaption("growatt.pdf.label.tel") + " " + layoutData.getTel();
			// Lines step down 14 pt from here: tel at 764, fax 750, email 736 and web site 722,
			// all in 9 pt.
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 28);

			temp = CaptionUtil.getCaption("growatt.pdf.label.fax") + " " + layoutData.getFax();
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 42);

			temp = CaptionUtil.getCaption("growatt.pdf.label.email") + " " + layoutData.geteMail();
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 56);
			
			temp = CaptionUtil.getCaption("growatt.pdf.label.web.site") + " " + layoutData.getWebSite();
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 70);
			over.setFontAndSize(baseFont, FONT_SIZE - 2);
			
			temp = CaptionUtil.getCaption("growatt.pdf.label.address") + " " + layoutData.getAddr();
			showText(temp, START_X, START_Y + BOUNDS_HEIGHT - 90);
			over.setFontAndSize(baseFont, FONT_SIZE);
			
			temp = Tool.formatCompanyName("growatt.copyright");
			showText(temp, START_X, START_Y + BOUNDS_HEIGHT - 65);
			
			// 第一部分  大致数据
			float w = BOUNDS_WIDTH;
			// w = 515 and h = 742 * 6/7 = 636, so the overview frame's top lies at page y 686.
			float h = BOUNDS_HEIGHT * 6 / 7;
			
			// overviewRuleY = 616: the overview title rule, 20 pt below the top of the box.
			float overviewRuleY = h - SEPARATOR_HEIGHT * 2;
			
			// 概览边框
			float overviewHeight = h / 2 - SEPARATOR_HEIGHT;
			float overviewBottom = h / 2 + SEPARATOR_HEIGHT;
			// Overview frame runs from overviewBottom = 328 up to 328 + overviewHeight = 636, the top
			// of h.
			under.roundRectangle(START_X, START_Y + overviewBottom, w, overviewHeight, R);
			under.stroke();
			
			// This rule is not stroked here; it stays in the path and is painted by fillStroke
			// together with the grey box.
			under.moveTo(START_X, START_Y + overviewRuleY);
			under.lineTo(START_X + w, START_Y + overviewRuleY);
			
			City city = project.getStationPage().getLocation().getCity();
			String overviewTitle = CaptionUtil.getCaption("growatt.view.system.overview.title") + "("
					+ city.getCountry().getName() + "/" + city.getName() + ")";

			// The title sits at x 45 and page y 672, 6 pt above the rule.
			showText(overviewTitle, START_X + SEPARATOR_BOTTOM, START_Y + overviewRuleY + TEXT_MARGIN_Y);
			// 画一个图
			java.awt.Image bufferedImage = ShineChart.getChart().createBufferedImage((int)w - 2, IMAGE_HEIGHT - 2);
			Image chartImage = Image.getInstance(bufferedImage, null);
			float chartBottom = overviewRuleY - IMAGE_HEIGHT;
			chartImage.setAbsolutePosition(START_X + 1, START_Y + chartBottom + 1);
			document.add(chartImage);
			
			// 画出灰色填充的圆角矩形
			under.setColorFill(new BaseColor(230, 230, 230));
			
			// greyBoxHeight = 496 - 328 = 168: the grey box fills the overview from its bottom up to
			// the chart.
			float greyBoxHeight = chartBottom - overviewBottom;
			under.roundRectangle(START_X, START_Y + overviewBottom, w, greyBoxHeight, R);
			// fillStroke fills the grey box and strokes its outline and the pending overview rule;
			// the grey fill colour stays set and is reused by the table rows.
			under.fillStroke();
			
			// 第二部分   技术参数
			float tableTop = h / 2;
			// tableTop = 318 and tableHeight = 318 * 4/7 - 10, about 171.7, so both tables span y
			// 146.3 to 318. Each column is columnWidth = (515 - 20) / 2 = 247.5 pt wide.
			float tableHeight = tableTop * 4 / 7 - SEPARATOR_HEIGHT;
			float columnWidth = (BOUNDS_WIDTH - SEPARATOR_WIDTH) / 2;
			float tableBottom = tableTop - tableHeight;
			// The notes box top sits 10 pt under the tables.
			float notesTop = tableBottom - SEPARATOR_HEIGHT;
			
			// 左边格子
			under.roundRectangle(START_X, START_Y + tableBottom, columnWidth, tableHeight, R);
			under.stroke();
			
			// 右边格子
			under.roundRectangle(START_X + columnWidth + SEPARATOR_WIDTH, START_Y + tableBottom, columnWidth, tableHeight, R);
			under.stroke();
			
			// tableTitleY = 298: the title band is one 20 pt cell high.
			float tableTitleY = tableTop - TEXT_CELL_HEIGHT;
			// The title sits 6 pt above the title band's lower line, at page y 354, in the left
			// column only.
			showText(CaptionUtil.getCaption("growatt.pdf.label.technical.data"), START_X + SEPARATOR_BOTTOM, START_Y + tableTitleY + TEXT_MARGIN_Y);
			
			// Six grey rows per column: row i's bottom is at page y 328 - 21i (328, 307 ... 223);
			// each row is 19 pt high, so a 2 pt gap separates rows, and each row is inset 1 pt
			// from the column sides.
			for (int i = 0; i < 6; i++) {
				float rowY = START_Y + tableTitleY - ((i + 1) * TEXT_CELL_HEIGHT) - i;
				under.rectangle(START_X + 1, rowY, columnWidth - 2, TEXT_CELL_HEIGHT - 1);
				// Each rectangle is filled at once, so the path is empty before the title rules
				// are built.
				under.fill();
				under.rectangle(START_X + columnWidth + SEPARATOR_WIDTH + 1, rowY, columnWidth - 2, TEXT_CELL_HEIGHT - 1);
				under.fill();
			}
			
			// 左边横线
			under.moveTo(START_X, START_Y + tableTitleY);
			under.lineTo(START_X + columnWidth, START_Y + tableTitleY);
			
			// 右边横线
			under.moveTo(START_X + columnWidth + SEPARATOR_WIDTH, START_Y + tableTitleY);
			under.lineTo(START_X + w, START_Y + tableTitleY);
			// One stroke paints both title rules, left and right, at page y 348.
			under.stroke();
			
			// 第三部分  注释
			float notesBottom = notesTop * 5 / 9;
			// Notes box spans notesBottom, about 75.7, to notesTop, about 136.3. Its outline is
			// painted by the next stroke() together with the two lines.
			float signatureArea = notesBottom - SEPARATOR_BOTTOM;
			// 注释边框
			under.roundRectangle(START_X, START_Y + notesBottom, w, notesTop - notesBottom, R);
			
			// 注释标题下的分隔线
			under.moveTo(START_X, START_Y + notesTop - TEXT_CELL_HEIGHT);
			under.lineTo(START_X + w, START_Y + notesTop - TEXT_CELL_HEIGHT);
			
			// signatureRuleY = (75.7 - 5) * 4/7, about 40.4. The signature rule runs from signatureX,
			// about 314.7, to the right edge.
			float signatureRuleY = signatureArea * 4 / 7;
			float signatureX = w * 11 / 18;
			
			under.moveTo(START_X + signatureX, START_Y + signatureRuleY);
			under.lineTo(START_X + w, START_Y + signatureRuleY);
			under.stroke();
			
			// The notes title sits at about page y 172.3, 6 pt above the rule under the title
			// band.
			showText(CaptionUtil.getCaption("growatt.pdf.label.notes"), START_X + SEPARATOR_BOTTOM, START_Y + (notesTop - TEXT_CELL_HEIGHT) + TEXT_MARGIN_Y);
			// The signature label sits at about x 359.7, 6 pt above the signature rule.
			showText(CaptionUtil.getCaption("growatt.pdf.label.signature"), START_X + signatureX + SEPARATOR_BOTTOM, START_Y + signatureRuleY + TEXT_MARGIN_Y);
			
			over.setFontAndSize(baseFont, FONT_SIZE - 2);
			// The note line sits at x 50 and about page y 149.7, inside the notes box.
			showText(layoutData.getNoteLine(), START_X + 10, START_Y + notesBottom + TEXT_MARGIN_Y + TEXT_CELL_HEIGHT - 2);
			showText("", START_X + SEPARATOR_BOTTOM, START_Y + notesBottom + TEXT_MARGIN_Y + 2);
			// The two warning lines sit below the signature rule at about page y 68.4 and 51.4, 17
			// pt apart.
			showText(Tool.formatCompanyName("growatt.view.result.label.warn1"), START_X, START_Y + signatureRuleY - TEXT_CELL_HEIGHT - 2);
			showText(CaptionUtil.getCaption("growatt.view.result.label.warn2"), START_X, START_Y + signatureRuleY - TEXT_CELL_HEIGHT - 19);
			// The text block must be closed before restoreState, because PDF does not allow
			// graphics-state restores inside a text object.
			over.endText();
			
			over.restoreState();
			under.restoreState();
			
			//以下是pdf文档属性
			document.addTitle(project.getName());
			document.addSubject(SUBJECT);
			document.addKeywords(KEY_WORDS);
			document.addAuthor(VersionManager.getVersion().getProductName());
			document.addCreator(VersionManager.getVersion().getProductName());
			document.addProducer();
			document.addCreationDate();
			
			// close() writes the page with both canvases and the chart.
			document.close();
			
			return true;
		} catch (FileNotFoundException e) {
			// Exceptions are only printed; the caller sees false.
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Writes left-aligned, unrotated text at absolute (x, y) in the font currently set on over,
	 * which must already be inside an open text block.
	 */
	private static void showText(final String text, final float x, final float y) {
		over.showTextAligned(PdfContentByte.ALIGN_LEFT, text, x, y, 0);
	}
	
}
