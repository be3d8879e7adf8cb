/*
 * Renders a one-page A4 PDF report of a PV system design from a Project. createPdf works in a
 * single pass. It places images and green label bars first, then queues lines and curves on the
 * under layer and strokes them in batches. All text then goes on the over layer inside one
 * beginText/endText block. initInverterData and initTechnicalData refill the static label-to-value
 * maps and return the labels in display order, and createPdf walks those lists to place the rows;
 * showTrackerText and showTrackerText2 lay out module data for one or two trackers. The font and
 * over-layer fields are static and assigned inside createPdf, so the showText helpers only work
 * after createPdf has set them.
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
 * Holds only static members; each createPdf call reassigns the font, the over layer and both data
 * maps, so their contents always reflect the most recent report.
 */
public class iTextManager3 {

    /**
     * Written to the PDF metadata together with KEY_WORDS after all page content has been drawn.
     */
    private final static String SUBJECT = "PV System Design";

    private final static String KEY_WORDS = "PV Design";

    /**
     * A4 in iText is 595 × 842 points; every coordinate below is in points measured from the
     * bottom-left corner, so a smaller y is lower on the page.
     */
    private final static Rectangle BACK_BOUNDS = PageSize.A4;

    private final static float BOUNDS_WIDTH = BACK_BOUNDS.getWidth();

    private final static float BOUNDS_HEIGHT = BACK_BOUNDS.getHeight();

    /**
     * 297.5 pt: the divider between the two technical data columns, and the tracker/inverter
     * divider when only one tracker is shown.
     */
    private final static float HALF_BOUNDS_WIDTH = BOUNDS_WIDTH / 2;

    /**
     * Used both as the gap below the top page edge for the logo row and as the left x of the
     * signature and warning block.
     */
    private final static int MARGIN_TOP = 15;

    /**
     * Height and width of the green section bars; their captions are right-aligned at x 190,
     * inside the 200 pt width.
     */
    private final static int LABEL_HEIGHT = 35;

    private final static int LABEL_WIDTH = 200;

    //data 段文本行距
    private final static int TEXT_HEAD_HEIGHT = 25;

    //data 段文本行距及字符高度
    private final static int TEXT_HEIGHT = 15;

    //文本左缩进
    private final static int TEXT_INDENT_LEFT = 25;

    //字体大小（用于文本模块的）
    private final static int FONT_SIZE = 12;

    //中文环境下使用中文字体
    private static BaseFont baseFont;

    /**
     * Set by createPdf and read by both showText overloads, so no text helper may run before
     * createPdf has assigned it.
     */
    private static PdfContentByte over;

    /**
     * Keyed by the displayed caption text, so two labels whose captions resolve to the same text
     * would share one entry and show the later value.
     */
    private static Map<String, String> technicalDataMap = new HashMap<String, String>();

    private static Map<String, String> inverterDataMap = new HashMap<String, String>();

    /**
     * Returns true once document.close() has run; a file, document or font error prints its stack
     * trace and yields false. The output stream is closed by try-with-resources after close() has
     * written the PDF into it.
     */
    public static boolean createPdf(Project project, String destinationFile) {
        Document document = new Document();
        try (FileOutputStream out = new FileOutputStream(destinationFile)) {
            // The writer must be bound to the document before open(), otherwise nothing is written
            // to the stream.
            PdfWriter pdfWriter = PdfWriter.getInstance(document, out);
            // Margins are left, right, top, bottom; every element placed below uses absolute
            // coordinates, so they do not move it.
            document.setMargins(36, 36, 90, 36);
            document.open();

            // Locale.CHINA prints as "zh_CN"; only a current locale with that exact string gets
            // the CJK font, and every other locale uses the default font.
            if (Locale.CHINA.toString().toLowerCase().equals(ResourceManager.getCurrentLocale().toString().toLowerCase())) {
                // Asian font with the UniGB-UCS2-H CMap, not embedded because the third argument
                // is false.
                baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
            } else {
                // No-argument createFont gives Helvetica with WinAnsi encoding, not embedded.
                baseFont = BaseFont.createFont();
            }
            // The over layer is drawn above images added through document.add and the under layer
            // below them, so bars and lines sit behind images while text stays on top.
            over = pdfWriter.getDirectContent();
            PdfContentByte under = pdfWriter.getDirectContentUnder();

            // Paired with the two restoreState calls after endText.
            over.saveState();
            under.saveState();

            Image logoImage = iTextTool.getImage("G_logo.jpg");
            // Company ids 3 and 4 replace the default logo image; any other id keeps it.
            if (VersionManager.getVersion().getCompanyId() == 3) {
                logoImage = iTextTool.getImage("G_logo_ZSD.jpg");
            } else if (VersionManager.getVersion().getCompanyId() == 4) {
                logoImage = iTextTool.getImage("G_logo_replus.bmp");
            }

            float leftX = 0;//横坐标（初始为0）

            //画logo 1
            float baseHeight = BOUNDS_HEIGHT - 65 - MARGIN_TOP;
            // baseHeight = 842 − 65 − 15 = 762 is the logo's bottom edge; the title image sits 8
            // pt higher, directly right of the logo.
            logoImage.setAbsolutePosition(leftX, baseHeight);
            document.add(logoImage);

            //画title text
            Image titleImage = iTextTool.getImage("pdf_title.jpg");
            titleImage.setAbsolutePosition(logoImage.getWidth(), baseHeight + 8);
            document.add(titleImage);

            float baseX = 40;//设置X轴的起始坐标
            // rightX = 595 − 40 = 555, giving symmetric 40 pt side margins for lines and
            // right-aligned text.
            float rightX = BOUNDS_WIDTH - baseX;
            // headerY = 762 − 25 = 737, the baseline of the first dealer and contact lines.
            float headerY = baseHeight - TEXT_HEAD_HEIGHT;

            //画条纹 2
            float overviewLabelY = headerY - 80 - LABEL_HEIGHT;
            // overviewLabelY = 737 − 80 − 35 = 622 is the bar's bottom edge; separateLineY = 622 −
            // 110 = 512 is the bottom of the panel, inverter and grid image row.
            float separateLineY = overviewLabelY - 110;
            // This green fill colour is still active when the technical data bar is filled further
            // down, because nothing changes it in between.
            under.setColorFill(BaseColor.GREEN); //填充颜色 --绿色
            under.rectangle(leftX, overviewLabelY, LABEL_WIDTH, LABEL_HEIGHT);
            under.fill();//画条纹

            //画panel 3
            Image panelImage = iTextTool.getImage("pdf_panel.jpg");
            panelImage.setAbsolutePosition(baseX, separateLineY);
            document.add(panelImage);

            //画中间的 inverter 4
            Inverter inverter = project.getInverterPage().getInverter();
            // Truncated to int; the inverter image is requested 86 pt wide and as tall as the
            // panel image so the three images line up.
            int centerHeight = (int) panelImage.getHeight();
            int centerWidth = 86;
            Image inverterImage = iTextTool.getImage("Inverters" + File.separator + inverter.getPictureName(), centerWidth, centerHeight);
            // Centred using the width actually returned, e.g. a width of 86 gives x = (595 − 86) /
            // 2 = 254.5.
            float inverterImageX = (float) (BOUNDS_WIDTH - inverterImage.getWidth()) / 2;
            inverterImage.setAbsolutePosition(inverterImageX, separateLineY);
            document.add(inverterImage);

            Image grid = iTextTool.getImage("pdf_grid.jpg");
            // The grid image's right edge sits on rightX.
            float gridX = rightX - grid.getWidth();
            grid.setAbsolutePosition(gridX, separateLineY);
            document.add(grid);

            // Power 5
            float arrowLineY = separateLineY + (centerHeight - 10)/2;
            // Integer division because centerHeight is an int: a 60 pt image gives (60 − 10) / 2 =
            // 25, so the connector pair runs 25 and 38 pt above the image bottom. Each connector
            // keeps a 15 pt gap to the images.
            float panelLineStartX = baseX + panelImage.getWidth() + 15;
            float panelLineEndX = inverterImageX - 15;
            float gridCurveStartX = inverterImageX + centerWidth + 15;
            float gridCurveEndX = gridX - 15;

            //panel 与 inverter 之间的直线
            under.moveTo(panelLineStartX, arrowLineY);
            under.lineTo(panelLineEndX, arrowLineY);

            under.moveTo(panelLineStartX, arrowLineY + 13);
            under.lineTo(panelLineEndX, arrowLineY + 13);

            //inverter 与 grid 之间的曲线
            float curveLength = gridCurveEndX - gridCurveStartX;

            // The wave height grows with the gap: a 100 pt gap gives waveHeight = 100 / π × 1.4 ≈
            // 44.6 pt. Control points at one and two thirds, one above and one below the line, give
            // an S-shaped curve whose ends stay on the arrow line.
            float waveHeight = (float)(curveLength/Math.PI*1.4);

            // The second curve repeats the same shape 13 pt higher to pair with the first; the
            // following stroke draws both straight lines and both curves at once.
            under.moveTo(gridCurveStartX, arrowLineY);
            under.curveTo(gridCurveStartX + curveLength / 3, arrowLineY + waveHeight, gridCurveStartX + curveLength * 2 / 3, arrowLineY - waveHeight, gridCurveEndX, arrowLineY);

            under.moveTo(gridCurveStartX, arrowLineY + 13);
            under.curveTo(gridCurveStartX + curveLength / 3, arrowLineY + 13 + waveHeight, gridCurveStartX + curveLength * 2 / 3, arrowLineY + 13 - waveHeight, gridCurveEndX, arrowLineY + 13);
            under.stroke();

            //画直黑线 6,7,8
            float topLineY = separateLineY - 10;       //设置Y的起始坐标
            // topLineY = 512 − 10 = 502, just below the image row; titleLineY = 477 bounds the
            // column heading row.
            under.moveTo(baseX, topLineY);                //画line
            under.lineTo(rightX, topLineY);

            float titleLineY = topLineY - 25;         //设置栏
            under.moveTo(baseX, titleLineY);
            under.lineTo(rightX, titleLineY);

            // lineStep = 15 × 12 + 10 = 190, room for twelve 15 pt text rows; lineY = 477 − 190 =
            // 287 is the bottom of the overview table. A single tracker uses 11 rows (165 pt).
            float lineStep = TEXT_HEIGHT*12+10;
            float lineY = titleLineY - lineStep;
            under.moveTo(baseX, lineY);
            under.lineTo(rightX, lineY);

            //System overview
            CheckList checkList = project.getInverterPage().getCheckList();//获取设置的checklist信息
            // Counts non-empty trackers (0, 1 or 2); the count alone chooses the overview layout.
            Tracker tracker1 = checkList.getTracker1();
            Tracker tracker2 = checkList.getTracker2();
            int trackerCount = 0;
            if (!tracker1.isEmpty()) {
                trackerCount++;
            }
            if (!tracker2.isEmpty()) {
                trackerCount++;
            }

            // firstTrackerWidth is the offset from a label column to its value column. With no
            // tracker trackerX stays 0, so the divider and the inverter column start at the left
            // page edge.
            float trackerX = 0, firstTrackerWidth = 110, secondTrackerX = 0;
            if (trackerCount == 1) {
                // One tracker: divider at 297.5, values 170 pt right of their labels.
                trackerX = HALF_BOUNDS_WIDTH;
                firstTrackerWidth = 170;
            } else if (trackerCount == 2) {
                // Two trackers: divider at 40 + 515 × 2/3 ≈ 383.3 and a second sub-column at ≈
                // 211.7.
                trackerX = baseX + (BOUNDS_WIDTH - 2 * baseX) * 2 / 3;
                secondTrackerX = baseX + (BOUNDS_WIDTH - 2 * baseX) / 3;

                // Horizontal split at 477 + (287 − 477) / 2 = 382, left of the divider only:
                // tracker A goes above it, tracker B below.
                under.moveTo(baseX, titleLineY + (lineY - titleLineY)/2);
                under.lineTo(trackerX, titleLineY + (lineY - titleLineY)/2);
            }

            //tracker 与 inverter 之间的竖线
            under.moveTo(trackerX, topLineY);
            // Vertical divider between the tracker and inverter columns, from 502 down to 287.
            under.lineTo(trackerX, lineY);

            // Strokes every queued line before the rectangle is added, so the following fill only
            // paints the bar and not these paths.
            under.stroke();
            //绘制 technical data 色块
            float technicalLabelY = lineY - 10 - LABEL_HEIGHT;
            // technicalLabelY = 287 − 10 − 35 = 242, filled with the green set earlier.
            under.rectangle(leftX, technicalLabelY, LABEL_WIDTH, LABEL_HEIGHT);
            under.fill();

            // dataTopY = 232 and dataBottomY = 117 leave 115 pt, enough for the at most seven rows
            // per column that initTechnicalData can produce.
            float dataTopY = technicalLabelY - 10;
            under.moveTo(baseX, dataTopY);
            under.lineTo(rightX, dataTopY);

            //画黑线
            float dataBottomY = dataTopY - 115;
            under.moveTo(baseX, dataBottomY);
            under.lineTo(rightX, dataBottomY);

            //画直线 Y坐标方向
            under.moveTo(HALF_BOUNDS_WIDTH, dataTopY);
            // Centre line separating the two technical data columns.
            under.lineTo(HALF_BOUNDS_WIDTH, dataBottomY);

            //画直线 X坐标方向（签字线）
            float signTitleY = dataBottomY - 20;
            // signTitleY = 97 and signLineY = 77; the signature line runs from x 15 to the right
            // edge of the title image.
            float signLineY = signTitleY - 20;

            float signX = MARGIN_TOP;
            float signX1 = logoImage.getWidth() + titleImage.getWidth();
            under.moveTo(signX, signLineY);
            under.lineTo(signX1, signLineY);
            under.stroke();

            //写字
            over.beginText();
            // Every showTextAligned call must sit between beginText and endText, and a font must
            // be set before the first one.
            over.setFontAndSize(baseFont, FONT_SIZE);

            City city = project.getStationPage().getLocation().getCity();
            LayoutData layoutData = project.getResultPage().getLayoutData();
            //写 dealer, location, project name
            showText(CaptionUtil.getCaption("growatt.pdf.label.dealer") + " " + layoutData.getDealer(), baseX, headerY);

            // Dealer, location and project lines are written left-aligned at 737, 717 and 697 in
            // 12 pt.
            String locationTitle = CaptionUtil.getCaption("growatt.pdf.label.location");
            String locationData = locationTitle + " " + city.getName() + "/" + city.getCountry().getName();
            showText(locationData, baseX, headerY - 20);

            String projectTitle = CaptionUtil.getCaption("growatt.pdf.label.project.name");
            String projectName = projectTitle + " " + project.getName();
            showText(projectName, baseX, headerY - 40);

            // 14 pt column headings sit 6 pt above titleLineY; the inverter heading starts 7 pt
            // right of the divider, so it moves with the tracker count.
            over.setFontAndSize(baseFont, 14);
            //写title

            String pvTitle = CaptionUtil.getCaption("growatt.pdf.title.pv.arrays");
            showText(pvTitle, baseX + 7, titleLineY + 6);

            String inverterTitle = CaptionUtil.getCaption("growatt.pdf.title.pv.inverter");
            showText(inverterTitle, trackerX + 7, titleLineY + 6);

            //签字处
            String signTitle = CaptionUtil.getCaption("growatt.pdf.label.note.signature");
            // Position 2 is right alignment, so x is where the text ends; the signature caption
            // ends 5 pt short of the signature line's end.
            showText(2, signTitle, signX1 - 5, signTitleY);

            // White text over the green bars and the title image; the title lands at 784 and the
            // software line at 802, both right-aligned inside the title image.
            over.setColorFill(BaseColor.WHITE);
            String title = CaptionUtil.getCaption("growatt.pdf.title");
            showText(2, title, signX1 - 5, baseHeight + 22);

            over.setFontAndSize(baseFont, 17);
            //写 系统总览和Technical data 大字
            String sysOverview = CaptionUtil.getCaption("growatt.pdf.title.system.overview");
            // 17 pt, right-aligned at x 190 inside the 200 pt bars and 13 pt above each bar's
            // bottom edge.
            showText(2, sysOverview, 190, overviewLabelY + 13);

            String technicalTt = CaptionUtil.getCaption("growatt.pdf.title.technical.data");
            showText(2, technicalTt, 190, technicalLabelY + 13);

            // 9 pt stays in effect for all remaining text, including trackers, inverter rows,
            // technical data and the signature block.
            over.setFontAndSize(baseFont, 9);
            //软件信息
            String software = VersionManager.getVersion().getProductName()+" "+VersionManager.getVersion().getVersion();
            showText(2, software, signX1 - 5, baseHeight + 40);

            // Back to black before the contact block, which is right-aligned on rightX in 14 pt
            // steps from 737 down to 667.
            over.setColorFill(BaseColor.BLACK);
            //写右上角公司信息文本
            showText(2, layoutData.getCompanyName(), rightX, headerY);

            String telTitle = CaptionUtil.getCaption("growatt.pdf.label.tel");
            String telData = telTitle + " " + layoutData.getTel();
            showText(2, telData, rightX, headerY - 14);

            String faxTitle = CaptionUtil.getCaption("growatt.pdf.label.fax");
            String faxData = faxTitle + " " + layoutData.getFax();
            showText(2, faxData, rightX, headerY - 14 * 2);

            String emailTitle = CaptionUtil.getCaption("growatt.pdf.label.email");
            String emailData = emailTitle + " " + layoutData.geteMail();
            showText(2, emailData, rightX, headerY - 14 * 3);

            String webSiteTitle = CaptionUtil.getCaption("growatt.pdf.label.web.site");
            String webSiteData = webSiteTitle + " " + layoutData.getWebSite();
            showText(2, webSiteData, rightX, headerY - 14 * 4);

            String addrTitle = CaptionUtil.getCaption("growatt.pdf.label.address");
            String addrData = addrTitle + " " + layoutData.getAddr();
            showText(2, addrData, rightX, headerY - 14 * 5);

            //显示tracker A/B
            if (trackerCount == 1) {
                // With one tracker, whichever one is non-empty is drawn; labels start at x 55 and
                // values at 200 − 7 = 193.
                if (!tracker1.isEmpty()) { //显示 tracker A
                    showTrackerText(tracker1, baseX + 25 - 10, baseX + firstTrackerWidth - 10, titleLineY, 1);
                } else if (!tracker2.isEmpty()) {//显示 tracker B
                    showTrackerText(tracker2, baseX + 25 - 10, baseX + firstTrackerWidth - 10, titleLineY, 2);
                }
            } else if (trackerCount == 2) {
                // Both trackers share the same x columns; tracker A starts at titleLineY and
                // tracker B at the 382 split line.
                showTrackerText2(tracker1, baseX + 25 - 10, baseX + firstTrackerWidth + 10, secondTrackerX + 25 - 9, secondTrackerX + firstTrackerWidth, titleLineY, 1);
                showTrackerText2(tracker2, baseX + 25 - 10, baseX + firstTrackerWidth + 10, secondTrackerX + 25 - 9, secondTrackerX + firstTrackerWidth, titleLineY + (lineY - titleLineY) / 2, 2);
            }

            //写 inverter数据
            List<String> inverterDataList = initInverterData(project);
            // Inverter labels start 20 pt right of the divider and values firstTrackerWidth
            // further, e.g. one tracker gives 317.5 and 487.5 − 7 = 480.5.
            float inverterDataX = trackerX + 25 - 5, inverterDataRealX = inverterDataX + firstTrackerWidth;
            for (int index = 0; index < inverterDataList.size(); index++) {
                float inverterDataY = titleLineY - 15 * (index + 1); //Y坐标
                String key = inverterDataList.get(index);
                showText(key, inverterDataX, inverterDataY);
                // Entry 0 is the "count x name" heading, which has no map value.
                if (index != 0) {
                    showText(inverterDataMap.get(key), inverterDataRealX - 7, inverterDataY);
                }
            }

            //写data内容
            List<String> technicalDataList = initTechnicalData(project);
            // initTechnicalData both returns the labels and refills technicalDataMap, so it must
            // run before the lookups below.
            int dataCount = technicalDataList.size();
            // Ceiling of n/2, with the odd row on the left: n = 13 gives 7 left rows (indices 0–6)
            // and 6 right rows (7–12).
            int countPerRow = dataCount / 2 + dataCount % 2;
            // In each column the values start 160 pt right of the labels.
            float baseDataX = baseX + 25 - 10, realDataX = baseDataX + 160;
            float baseDataX2 = HALF_BOUNDS_WIDTH + 25, realDataX2 = baseDataX2 + 160;
            for (int index = 0; index < countPerRow; index++) {
                float showY = dataTopY - 15 * (index + 1);
                String techKey = technicalDataList.get(index);
                showText(techKey, baseDataX, showY);
                showText(technicalDataMap.get(techKey), realDataX, showY);

                int secondIndex = countPerRow + index;
                if (secondIndex < dataCount) {
                    String secondTechKey = technicalDataList.get(secondIndex);
                    showText(secondTechKey, baseDataX2 - 7, showY);
                    showText(technicalDataMap.get(secondTechKey), realDataX2, showY);
                }
            }

            //写签字处
            showText(layoutData.getNoteLine(), signX + 5, signLineY + 16);
            float warnHeight = signLineY - 20;
            showText(Tool.formatCompanyName("growatt.pdf.warn1"), signX, warnHeight);
            showText(Tool.formatCompanyName("growatt.pdf.warn2"), signX, warnHeight - TEXT_HEIGHT);
            showText(CaptionUtil.getCaption("growatt.pdf.warn3"), signX, warnHeight - TEXT_HEIGHT * 2);
            //写介绍文本
            float introHeight = warnHeight - 40;
            showText(Tool.formatCompanyName("growatt.copyright"), signX, introHeight);

            over.endText();
            over.restoreState();
            under.restoreState();

            //设置文档信息
            document.addTitle(project.getName());
            // Metadata is set after the content and before close(), which writes it out.
            document.addSubject(SUBJECT);
            document.addKeywords(KEY_WORDS);
            document.addAuthor(VersionManager.getVersion().getProductName());
            document.addCreator(VersionManager.getVersion().getProductName());
            document.addProducer();
            document.addCreationDate();
            // close() finishes the PDF; it is skipped when an exception jumps to the catch blocks.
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
     * Clears and refills inverterDataMap and returns exactly five labels in row order: the count ×
     * name heading, then nominal power, e max, e euro or e us, and max AC current.
     */
    private static List<String> initInverterData(Project project) {
        inverterDataMap.clear();
        List<String> data = new ArrayList<String>();
        Inverter inverter = project.getInverterPage().getInverter();

        InverterResult inverterResult = project.getResultPage().getInverterResult();

        // The count comes from the result page while the name comes from the chosen inverter.
        data.add(inverterResult.getNumber() + " x " + inverter.getName());

        String pNTitle = CaptionUtil.getCaption("growatt.pdf.label.inverter.nominal.power");
        data.add(pNTitle);
        // The "W" unit is appended here; the other three values come already formatted as text.
        inverterDataMap.put(pNTitle, inverter.getpNorm() + "W");

        String eMaxTitle = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.max");
        data.add(eMaxTitle);
        inverterDataMap.put(eMaxTitle, inverter.geteMaxText());

        String eEuroTitle = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro");
        String name = inverter.getName().trim();
        if(name != null && !name.isEmpty()){
            // Names ending in "-US" switch only the caption; the value is still taken from
            // geteEuropeText.
            if(name.endsWith("-US")){
                eEuroTitle = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.us");
            }else{
                eEuroTitle = CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro");
            }
        }
        data.add(eEuroTitle);
        inverterDataMap.put(eEuroTitle, inverter.geteEuropeText());

        String iacMaxTitle = CaptionUtil.getCaption("growatt.pdf.label.pv.iacmax");
        inverterDataMap.put(iacMaxTitle, inverter.getIacMaxText());
        data.add(iacMaxTitle);

        return data;
    }

    /**
     * 初始化 technical data, 基于项目
     *
     * @param project
     * @return
     */
    private static List<String> initTechnicalData(Project project) {
        // The map is shared across calls, so it is cleared before new labels are added.
        technicalDataMap.clear();
        List<String> data = new ArrayList<String>();
        ResultPage resultPage = project.getResultPage();

        // PV generator data
        PVGeneratorResult pvGeneratorResult = resultPage.getPvGeneratorResult();
        // The four PV generator rows are always present.
        String label = CaptionUtil.getCaption("growatt.view.result.label.nominal.power.pv");
        data.add(label);
        technicalDataMap.put(label, pvGeneratorResult.getNominalPowerText());

        label = CaptionUtil.getCaption("growatt.view.result.label.module.number");
        data.add(label);
        technicalDataMap.put(label, String.valueOf(pvGeneratorResult.getModuleNumber()));

        label = CaptionUtil.getCaption("growatt.view.result.label.surface");
        data.add(label);
        technicalDataMap.put(label, pvGeneratorResult.getSurfaceText());

        label = CaptionUtil.getCaption("growatt.view.result.label.panel.load");
        data.add(label);
        technicalDataMap.put(label, pvGeneratorResult.getPanelLoadText());

        // angle setting
        LightData lightData = project.getStationPage().getLocation().getCity().getLightData();
        // Both light values must exceed 0.1 for tilt and azimuth rows. Otherwise, with the percent
        // rule on, a single active power ratio row with "%" is added; otherwise nothing is added
        // here.
        if (lightData.getAllYear() > 0.1 && lightData.getJanuary() > 0.1) {
            AngleSetting angleSetting = project.getStationPage().getAngleSetting();
            label = CaptionUtil.getCaption("growatt.view.station.label.tilt.angle");
            data.add(label);
            technicalDataMap.put(label, angleSetting.getTiltAngleText());

            label = CaptionUtil.getCaption("growatt.view.station.label.azimuth.angle");
            data.add(label);
            technicalDataMap.put(label, angleSetting.getAzimuthAngleText());
        } else if (project.getInverterPage().getSysConfig().isPercentRule()) {

            //插入active power ratio
            label = CaptionUtil.getCaption("growatt.pdf.label.active.power.ratio");
            data.add(label);
            technicalDataMap.put(label, project.getInverterPage().getSysConfig().getPercentRule() + "%");

        }


        // inverter data
        InverterResult inverterResult = resultPage.getInverterResult();
        // The five inverter rows are always present, so the list holds 9 to 14 labels.
        label = CaptionUtil.getCaption("growatt.view.result.label.inverter.number");
        data.add(label);
        technicalDataMap.put(label, String.valueOf(inverterResult.getNumber()));

        label = CaptionUtil.getCaption("growatt.view.result.label.nominal.power.inverter");
        data.add(label);
        technicalDataMap.put(label, inverterResult.getInverterPowerText());

        label = CaptionUtil.getCaption("growatt.view.result.label.emax.inverter");//e max
        data.add(label);
        technicalDataMap.put(label, inverterResult.getInverterEMaxText());

        label = CaptionUtil.getCaption("growatt.view.result.label.inverter.load");//inverter load
        data.add(label);
        technicalDataMap.put(label, inverterResult.getInverterLoadText());

        label = CaptionUtil.getCaption("growatt.view.result.label.nominal.power.ratio");//PV/NP ratio
        data.add(label);
        technicalDataMap.put(label, inverterResult.getNominalPowerRatioText());

        // sys result
        SysResult sysResult = resultPage.getSysResult();

        // Energy rows need the same light check plus a company id other than 3; otherwise a
        // percent rule adds one active power row. Example: no light data with the percent rule
        // gives 4 + 1 + 5 + 1 = 11 labels.
        if (lightData.getAllYear() > 0.1 && lightData.getJanuary() > 0.1
                && VersionManager.getVersion().getCompanyId() != 3) {

            label = CaptionUtil.getCaption("growatt.view.result.label.spec.yearly.energy");//specific yearly energy
            data.add(label);
            technicalDataMap.put(label, sysResult.getSpecYearlyEnergyText());

            label = CaptionUtil.getCaption("growatt.view.result.label.yearly.energy");//yearly energy
            data.add(label);
            technicalDataMap.put(label, sysResult.getYearlyEnergyText());

            label = CaptionUtil.getCaption("growatt.view.result.label.system.match");//system match
            data.add(label);
            technicalDataMap.put(label, sysResult.getSysMatchText());

        } else if (project.getInverterPage().getSysConfig().isPercentRule()) {

            label = CaptionUtil.getCaption("growatt.view.inverter.label.inverter.active.power");//inverter active power
            data.add(label);
            technicalDataMap.put(label, project.getInverterPage().getSysConfig().getActivePowerText());

        }

        return data;
    }


    /**
     * 显示 module tracker 文本
     *
     * @param tracker
     * @param x1
     * @param x2
     * @param y
     * @param trackerNumber 1表示 tracker1, 2表示 tracker2
     */
    private static void showTrackerText(Tracker tracker, float x1, float x2, float y, int trackerNumber) {
        // A local list and map keep the six value rows in order for the loop at the end.
        List<String> dataList = new ArrayList<String>();
        Map<String, String> dataMap = new HashMap<String, String>();
        Panel panel = tracker.getPanel();

        String trackerTitle = CaptionUtil.getCaption("growatt.pdf.label.trackerA");
        if (trackerNumber == 2) {
            trackerTitle = CaptionUtil.getCaption("growatt.pdf.label.trackerB");
        }
        // The title sits 100 pt right of the label column, one row below y.
        showText(trackerTitle, x1 + 100, y - 15);

        String label = CaptionUtil.getCaption("growatt.view.station.label.manufacturer");
        showText(label, x1, y - 15 - TEXT_HEIGHT); //人为的添加TEXT_HEIGHT、sub heading的文本向下移动一行
        showText(panel.getCompany(), x1 + 7, y - 15 - TEXT_HEIGHT * 2);

        label = CaptionUtil.getCaption("growatt.view.station.label.module.type");//module type
        showText(label, x1, y - 15 - TEXT_HEIGHT * 3);
        showText(panel.getName(), x1 + 7, y - 15 - TEXT_HEIGHT * 4);

        label = CaptionUtil.getCaption("growatt.pdf.label.module.string");
        dataList.add(label);
        // Panels per string × number of strings.
        dataMap.put(label, tracker.getPanelNString() + " x " + tracker.getStringNum());

        label = CaptionUtil.getCaption("growatt.pdf.label.module.panel.total.power");//module Power
        dataList.add(label);
        // Total power = pMax × panels per string × strings, e.g. 300 × 10 × 2 = 6000 W.
        dataMap.put(label, Tool.formatDouble2(panel.getpMax() * tracker.getPanelNString() * tracker.getStringNum()) + " W");

        // System Overview
        label = CaptionUtil.getCaption("growatt.view.system.overview.module.open.voltage");//module Voc
        dataList.add(label);
        // Voltages scale with panels per string and currents with the number of strings, e.g. Voc
        // 40 × 10 = 400 V.
        dataMap.put(label, Tool.formatDouble2(panel.getvOpen() * tracker.getPanelNString()) + " V");

        label = CaptionUtil.getCaption("growatt.view.system.overview.module.short.current");//module isc
        dataList.add(label);
        dataMap.put(label, Tool.formatDouble2(panel.getiShort() * tracker.getStringNum()) + " A");

        label = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.voltage");//module MPP voltage
        dataList.add(label);
        dataMap.put(label, Tool.formatDouble2(panel.getvMpp() * tracker.getPanelNString()) + " V");

        label = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.current");//module MPP current
        dataList.add(label);
        dataMap.put(label, Tool.formatDouble2(panel.getiMpp() * tracker.getStringNum()) + " A");

        for (int index = 0; index < dataList.size(); index++) {
            // Rows start six lines below y, after the title and the four manufacturer and type
            // lines; with y = 477 they run from 387 down to 312.
            float showY = y - 15 * (index + 6);
            String key = dataList.get(index);
            showText(key, x1, showY);
            showText(dataMap.get(key), x2 - 7, showY);
        }
    }

    /**
     * 显示两个 module tracker 文本
     *
     * @param tracker
     * @param x1
     * @param x2
     * @param trackerNumber 1表示 tracker1, 2表示 tracker2
     */
    private static void showTrackerText2(Tracker tracker, float x1, float x2, float x3, float x4, float y, int trackerNumber) {
        // Uses 15 pt rows from y − 15 to y − 90, which fits inside the 95 pt half of the overview
        // table.
        Panel panel = tracker.getPanel();

        String trackerTitle = CaptionUtil.getCaption("growatt.pdf.label.trackerA");
        if (trackerNumber == 2) {
            trackerTitle = CaptionUtil.getCaption("growatt.pdf.label.trackerB");
        }
        // The title is centred over the columns by starting 20 pt left of the right label column.
        showText(trackerTitle, x3 - 20, y - 15);

        String label = CaptionUtil.getCaption("growatt.view.station.label.manufacturer");
        // Manufacturer and module type take a whole row with the value in the left value column;
        // the remaining rows pair a left and a right column.
        showText(label, x1, y - 30);
        showText(panel.getCompany(), x2 - 7, y - 30);

        label = CaptionUtil.getCaption("growatt.view.station.label.module.type");
        showText(label, x1, y - 45);
        showText(panel.getName(), x2 - 7, y - 45);

        label = CaptionUtil.getCaption("growatt.pdf.label.module.string");
        showText(label, x1, y - 60);
        showText(tracker.getPanelNString() + " x " + tracker.getStringNum(), x2 - 7, y - 60);

        label = CaptionUtil.getCaption("growatt.pdf.label.module.panel.total.power");//module Power
        // The right column (x3, x4) holds total power and the two currents; the left column holds
        // the string layout and the two voltages.
        showText(label, x3, y - 60);
        showText(Tool.formatDouble2(panel.getpMax() * tracker.getPanelNString() * tracker.getStringNum()) + " W", x4 - 7, y - 60);

        // System Overview
        label = CaptionUtil.getCaption("growatt.view.system.overview.module.open.voltage");//module Voc
        showText(label, x1, y - 60 - 15);
        showText(Tool.formatDouble2(panel.getvOpen() * tracker.getPanelNString()) + " V", x2 - 7, y - 60 - 15);

        label = CaptionUtil.getCaption("growatt.view.system.overview.module.short.current");//module isc
        showText(label, x3, y - 60 - 15);
        showText(Tool.formatDouble2(panel.getiShort() * tracker.getStringNum()) + " A", x4 - 7, y - 60 - 15);

        label = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.voltage");//module MPP voltage
        showText(label, x1, y - 60 - 30);
        showText(Tool.formatDouble2(panel.getvMpp() * tracker.getPanelNString()) + " V", x2 - 7, y - 60 - 30);

        label = CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.current");//module MPP current
        showText(label, x3, y - 60 - 30);
        showText(Tool.formatDouble2(panel.getiMpp() * tracker.getStringNum()) + " A", x4 - 7, y - 60 - 30);
    }

    /**
     * Left-aligned (position 0) at the given point.
     */
    private static void showText(String text, float x, float y) {
        showText(0, text, x, y);
    }

    /**
     * The position is an iText alignment constant (0 left, 1 centre, 2 right), drawn with no
     * rotation; this needs an open text block and a font set on the over layer.
     */
    private static void showText(int position, String text, float x, float y) {
        over.showTextAligned(position, text, x, y, 0);
    }
}
