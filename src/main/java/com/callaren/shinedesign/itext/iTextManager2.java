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
	
	private static final int SEPARATOR_HEIGHT = 10;
	private static final int SEPARATOR_WIDTH = 20;
	private static final int SEPARATOR_BOTTOM = 5;
	private static final int TEXT_CELL_HEIGHT = 20;
	private static final int TEXT_MARGIN_X = 5;
	private static final int TEXT_MARGIN_Y = 6;
	private static final int FONT_SIZE = 12;
	
	private static final int IMAGE_HEIGHT = 120;
	
	private static final int MARGIN_WIDTH = 40;
	private static final int MARGIN_HEIGHT = 50;
	private static final int START_X = MARGIN_WIDTH;
	private static final int START_Y = MARGIN_HEIGHT;
	private static final Rectangle BACK_BOUNDS = PageSize.A4;
	/**
	 * With A4 at 595 x 842 pt, the drawable area is 515 x 742 pt, starting at (40, 50).
	 */
	private static final float BOUNDS_WIDTH = BACK_BOUNDS.getWidth() - 2 * MARGIN_WIDTH;
	private static final float BOUNDS_HEIGHT = BACK_BOUNDS.getHeight() - 2 * MARGIN_HEIGHT;
	
	/**圆角*/
	private static final int R = 3;
	
	private static BaseFont baseFont;
	
	/**
	 * Assigned in createPdf and used by showText, which only works after that assignment.
	 */
	private static PdfContentByte over;
	
	public static boolean createPdf(final Project project, final String filePath) {
		Document document = new Document();
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			
			document.setMargins(36, 36, 90, 36);
			document.open();
			
			// Chinese CID font only for an exact zh_CN locale; otherwise the default base font.
			if (Locale.CHINA.toString().toLowerCase().equals(ResourceManager.getCurrentLocale().toString().toLowerCase())) {
				baseFont = BaseFont.createFont("STSong-Light",
						"UniGB-UCS2-H", false);	
			} else {
				baseFont = BaseFont.createFont();
			}
			
			over = writer.getDirectContent();
			// Frames, fills and rules go on under, beneath the page; all text goes on over.
			PdfContentByte under = writer.getDirectContentUnder();

			// Each saveState is matched by a restoreState after the text block.
			over.saveState();
			under.saveState();
	
			// set the BaseFont here, all writing op by canvas afterward will use this font by default
			over.setFontAndSize(baseFont, FONT_SIZE - 3);
			
			Image image = iTextTool.getImage("G_logo.jpg");
			// Logo at (40, 742), the top-left of the drawable area.
			image.setAbsolutePosition(START_X, START_Y + BOUNDS_HEIGHT - MARGIN_HEIGHT);
			document.add(image);
			
			// Every showText call below must stay inside this text block, which endText closes.
			over.beginText();
			
			LayoutData layoutData = project.getResultPage().getLayoutData();
			
			// Contact block starts 7/11 of 515, about 327.7 pt, from the left margin. Title lines
			// are at y 802 and 788, then contact lines step down 14 pt from 764 at 9 pt.
			float x = BOUNDS_WIDTH * 7 / 11;
			int y = 10;
			showText(layoutData.getDealer(), START_X + x, START_Y + BOUNDS_HEIGHT + y);
			showText(layoutData.getCompanyName(), START_X + x, START_Y + BOUNDS_HEIGHT - 4);
			
			String temp = new StringBuilder(String.valueOf(CaptionUtil.getCaption("growatt.pdf.label.tel"))).append(" ").append(layoutData.getTel()).toString();
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 28);

			temp = new StringBuilder(String.valueOf(CaptionUtil.getCaption("growatt.pdf.label.fax"))).append(" ").append(layoutData.getFax()).toString();
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 42);

			temp = new StringBuilder(String.valueOf(CaptionUtil.getCaption("growatt.pdf.label.email"))).append(" ").append(layoutData.geteMail()).toString();
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 56);
			
			temp = new StringBuilder(String.valueOf(CaptionUtil.getCaption("growatt.pdf.label.web.site"))).append(" ").append(layoutData.getWebSite()).toString();
			showText(temp, START_X + x, START_Y + BOUNDS_HEIGHT - 70);
			over.setFontAndSize(baseFont, FONT_SIZE - 2);
			
			temp = new StringBuilder(String.valueOf(CaptionUtil.getCaption("growatt.pdf.label.address"))).append(" ").append(layoutData.getAddr()).toString();
			showText(temp, START_X, START_Y + BOUNDS_HEIGHT - 90);
			over.setFontAndSize(baseFont, FONT_SIZE);
			
			temp = Tool.formatCompanyName("growatt.copyright");
			showText(temp, START_X, START_Y + BOUNDS_HEIGHT - 65);
			
			// 第一部分  大致数据
			float w = BOUNDS_WIDTH;
			// Boxes fill the lower 6/7 of the area: h = 742 * 6/7 = 636 pt. The top part holds the
			// header.
			float h = BOUNDS_HEIGHT * 6 / 7;
			
			// x5 = 616: the overview title rule, 20 pt below the top of the box.
			float x5 = h - SEPARATOR_HEIGHT * 2;
			
			// 概览边框
			float x1 = h / 2 - SEPARATOR_HEIGHT;
			float x2 = h / 2 + SEPARATOR_HEIGHT;
			// Overview frame runs from x2 = 328 up to 328 + x1 = 636, the top of h.
			under.roundRectangle(START_X, START_Y + x2, w, x1, R);
			under.stroke();
			
			// This rule is only painted by the fillStroke further down, together with the grey
			// box.
			under.moveTo(START_X, START_Y + x5);
			under.lineTo(START_X + w, START_Y + x5);
			
			City city = project.getStationPage().getLocation().getCity();
			String temp1 = CaptionUtil.getCaption("growatt.view.system.overview.title");
			temp1 = new StringBuilder(String.valueOf(temp1)).append("(").append(city.getCountry().getName())
					.append("/").append(city.getName()).append(")")
					.toString();

			showText(temp1, START_X + SEPARATOR_BOTTOM, START_Y + x5 + TEXT_MARGIN_Y);
			// 画一个图
			java.awt.Image bufferedImage = ShineChart.getChart().createBufferedImage((int)w - 2, IMAGE_HEIGHT - 2);
			Image img1 = Image.getInstance(bufferedImage, null);
			float x6 = x5 - IMAGE_HEIGHT;
			img1.setAbsolutePosition(START_X + 1, START_Y + x6 + 1);
			document.add(img1);
			
			// 画出灰色填充的圆角矩形
			under.setColorFill(new BaseColor(230, 230, 230));
			
			// x7 = 496 - 328 = 168: the grey box fills the overview from its bottom up to the
			// chart.
			float x7 = x6 - x2;
			under.roundRectangle(START_X, START_Y + x2, w, x7, R);
			under.fillStroke();
			
			// 第二部分   技术参数
			float x4 = h / 2;
			// x4 = 318 and h1 = 318 * 4/7 - 10, about 171.7, so both tables span y 146.3 to 318.
			// Each column is l = (515 - 20) / 2 = 247.5 pt wide.
			float h1 = x4 * 4 / 7 - SEPARATOR_HEIGHT;
			float l = (BOUNDS_WIDTH - SEPARATOR_WIDTH) / 2;
			float x8 = x4 - h1;
			float h4 = x8 - SEPARATOR_HEIGHT;
			
			// 左边格子
			under.roundRectangle(START_X, START_Y + x8, l, h1, R);
			under.stroke();
			
			// 右边格子
			under.roundRectangle(START_X + l + SEPARATOR_WIDTH, START_Y + x8, l, h1, R);
			under.stroke();
			
			// x9 = 298: the title band is one 20 pt cell high.
			float x9 = x4 - TEXT_CELL_HEIGHT;
			showText(CaptionUtil.getCaption("growatt.pdf.label.technical.data"), START_X + SEPARATOR_BOTTOM, START_Y + x9 + TEXT_MARGIN_Y);
			
			// Six rows per column, 19 pt high and stepping down 21 pt. The last row starts at 298
			// - 120 - 5 = 173, still above the table bottom at 146.3.
			for (int i = 0; i < 6; i++) {
				float y1 = START_Y + x9 - ((i + 1) * TEXT_CELL_HEIGHT) - i;
				under.rectangle(START_X + 1, y1, l - 2, TEXT_CELL_HEIGHT - 1);
				under.fill();
				under.rectangle(START_X + l + SEPARATOR_WIDTH + 1, y1, l - 2, TEXT_CELL_HEIGHT - 1);
				under.fill();
			}
			
			// 左边横线
			under.moveTo(START_X, START_Y + x9);
			under.lineTo(START_X + l, START_Y + x9);
			
			// 右边横线
			under.moveTo(START_X + l + SEPARATOR_WIDTH, START_Y + x9);
			under.lineTo(START_X + w, START_Y + x9);
			under.stroke();
			
			// 第三部分  注释
			float y2 = h4 * 5 / 9;
			// Notes box spans y2, about 75.7, to h4, about 136.3. Its outline is painted by the
			// next stroke() together with the two lines.
			float x10 = y2 - SEPARATOR_BOTTOM;
			// 注释边框
			under.roundRectangle(START_X, START_Y + y2, w, h4 - y2, R);
			
			// 注释标题下的分隔线
			under.moveTo(START_X, START_Y + h4 - TEXT_CELL_HEIGHT);
			under.lineTo(START_X + w, START_Y + h4 - TEXT_CELL_HEIGHT);
			
			// y3 = (75.7 - 5) * 4/7, about 40.4. The signature rule runs from x11, about 314.7, to
			// the right edge.
			float y3 = x10 * 4 / 7;
			float x11 = w * 11 / 18;
			
			under.moveTo(START_X + x11, START_Y + y3);
			under.lineTo(START_X + w, START_Y + y3);
			under.stroke();
			
			showText(CaptionUtil.getCaption("growatt.pdf.label.notes"), START_X + SEPARATOR_BOTTOM, START_Y + (h4 - TEXT_CELL_HEIGHT) + TEXT_MARGIN_Y);
			showText(CaptionUtil.getCaption("growatt.pdf.label.signature"), START_X + x11 + SEPARATOR_BOTTOM, START_Y + y3 + TEXT_MARGIN_Y);
			
			over.setFontAndSize(baseFont, FONT_SIZE - 2);
			showText(layoutData.getNoteLine(), START_X + 10, START_Y + y2 + TEXT_MARGIN_Y + TEXT_CELL_HEIGHT - 2);
			showText("", START_X + SEPARATOR_BOTTOM, START_Y + y2 + TEXT_MARGIN_Y + 2);
			// Warnings go below the signature rule, about 18 and 1 pt above START_Y.
			showText(Tool.formatCompanyName("growatt.view.result.label.warn1"), START_X, START_Y + y3 - TEXT_CELL_HEIGHT - 2);
			showText(CaptionUtil.getCaption("growatt.view.result.label.warn2"), START_X, START_Y + y3 - TEXT_CELL_HEIGHT - 19);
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
	 * Left-aligned, unrotated text on over in its current font; x and y are absolute page points.
	 */
	private static void showText(final String text, final float x, final float y) {
		over.showTextAligned(PdfContentByte.ALIGN_LEFT, text, x, y, 0);
	}
	
}
