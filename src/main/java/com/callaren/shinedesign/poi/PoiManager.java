/*
 * Imports solar-design reference data from an Excel .xls workbook, read either from a local file
 * or from a URL, into the application database. Both entry points read the sheets in a fixed
 * order: Country, City, Inverter, then Panel. Each data row is turned into a bean and is either
 * updated or inserted through DbManager, depending on an existence check by name.
 * DbManager.writeData2Db runs only after all four sheets succeed. Any failure shows a
 * MessageDialog and stops the chain by returning false.
 */
package com.callaren.shinedesign.poi;

import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Country;
import com.callaren.shinedesign.beans.project.station.LightData;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.eclipse.jface.dialogs.MessageDialog;

public class PoiManager {
	/**
	 * Eager singleton; every other member is static, so the instance holds no state and the import
	 * methods can be called without it.
	 */
	private static PoiManager manager = new PoiManager();

	/**
	 * These sheet names must match the workbook's sheet names for the sheets to be found; the file
	 * name is combined with POI_DIR to build the default path.
	 */
	private static final String POI_DIR = "Temp";
	private static final String UPDATE_FILE = "update.xls";
	private static final String COUNTRY = "Country";
	private static final String CITY = "City";
	private static final String INVERTER = "Inverter";
	private static final String PANEL = "Panel";


	private PoiManager() {
	}
	public static PoiManager getInstance() {
		return manager;
	}

	/**
	 * 從 Excel 檔案匯入資料，未指定路徑時使用預設檔案
	 */
	public static boolean updateData(String filePath, boolean deleteSourceData) {
		// The default is the relative path Temp/update.xls under the working directory; any
		// non-empty filePath replaces it.
		File updateFile = new File(POI_DIR + File.separator + UPDATE_FILE);
		if (filePath != null && !"".equals(filePath)) {
			updateFile = new File(filePath);
		}

		if (updateFile.exists() && updateFile.isFile()) {
			boolean rs = true;
			// Truncation runs before the workbook is opened. A failure in any later step therefore
			// returns false after the tables were already emptied.
			if (deleteSourceData) {
				rs  = DbManager.getDb().truncateTable();
			}
			if (rs) {
				try {
					// The four sheet updates run in a fixed order and stop at the first false.
					// Country and City rows are therefore written before Inverter or Panel are
					// checked.
					InputStream ins = new FileInputStream(updateFile);
					HSSFWorkbook wb = new HSSFWorkbook(ins);
					rs = updateCountryData(wb);
					if (!rs) {
						return false;
					}
					rs = updateCityData(wb);
					if (!rs) {
						return false;
					}
					rs = updateInverterData(wb);
					if (!rs) {
						return false;
					}

					rs = updatePanelData(wb);
					if (!rs) {
						return false;
					}

					// This runs only after all four sheets have been processed without error; if
					// it returns false, the import is reported as failed.
					rs = DbManager.writeData2Db();
					if (!rs) {
						MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
								CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.error.message"));
						return false;
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
							CaptionUtil.getCaption("growatt.dialog.message.file.not.exist"));
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
							CaptionUtil.getCaption("growatt.diglog.message.read.fail"));
					return false;
				}
				// Shown only on the path where every step returned true; each failure path returns
				// before reaching it.
				MessageDialog.openInformation(null, CaptionUtil.getCaption("growatt.diglog.message.prompt"),
						CaptionUtil.getCaption("growatt.diglog.message.import.finished"));
			} else {
				MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
						CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.error.message"));
				return false;
			}

		} else {
			// Reached when the path is missing or names a directory.
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.dialog.error.info"),
					CaptionUtil.getCaption("growatt.dialog.message.file.not.exist"));
			return false;
		}

		return true;
	}

	/**
	 * 更新國別資料
	 */
	private static boolean updateCountryData(HSSFWorkbook wb) {
		// A missing Country sheet is not an error: the method returns true, so the import
		// continues with cities.
		HSSFSheet countrySheet = wb.getSheet(COUNTRY);
		if (countrySheet == null) {
			return true;
		}
		// 讀取 sheet(工作表)，
		int firstRowNumber = countrySheet.getFirstRowNum();
		int lastRowNubmer = countrySheet.getLastRowNum();
		int errorRow = firstRowNumber;
		try {
			// 跳過屬性字段，第一行,所以i=firstRowNumber + 1
			for (int i = firstRowNumber + 1; i <= lastRowNubmer; i++) {
				// POI rows are 0-based, so the reported row is shifted to the 1-based number a
				// user sees; for example, i = 4 is reported as row 5. A null row or cell, or a
				// numeric cell read as a string, throws here and lands in the catch with that row
				// number.
				errorRow = i + 1;
				HSSFRow row = countrySheet.getRow(i);
				Country country = new Country();
				String region = row.getCell(0).getStringCellValue();
				String name = row.getCell(1).getStringCellValue();
				// A row with a blank region or name is skipped silently rather than treated as an
				// error.
				if (CaptionUtil.isEmpty(region) || CaptionUtil.isEmpty(name)) {
					continue;
				}
				country.setRegion(region);
				country.setName(name);
				// The country name is the key: an existing name is updated and a new one is
				// inserted, so duplicate names in the sheet leave only the last row's region.
				if (DbManager.getDb().isCountryExist(country.getName())) {
					DbManager.getDb().updateContry(country);
				} else {
					DbManager.getDb().insertCountry(country);
				}
			}
		} catch (Exception e) {
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
					Tool.formatString("growatt.diglog.message.import", COUNTRY, errorRow));
			return false;
		}
		return true;
	}

	/**
	 * 更新城市資料
	 */
	private static boolean updateCityData(HSSFWorkbook wb) {

		// As with countries, a missing City sheet returns true and the import goes on.
		HSSFSheet citySheet = wb.getSheet(CITY);
		// 讀取 sheet(工作表)，
		if (citySheet == null) {
			return true;
		}
		int firstRowNumber = citySheet.getFirstRowNum();
		int lastRowNubmer = citySheet.getLastRowNum();
		int errorRow = firstRowNumber;

		try {
			// 跳過屬性字段，第一行,所以i=firstRowNumber + 1
			for (int i = firstRowNumber + 1; i <= lastRowNubmer; i++) {
				errorRow = i + 1;
				HSSFRow row = citySheet.getRow(i);
				String name = row.getCell(0).getStringCellValue();
				// The altitude is truncated to an int, so 12.7 becomes 12.
				int altitude = (int) row.getCell(1).getNumericCellValue();
				String latitude = row.getCell(2).getStringCellValue();
				String longitude = row.getCell(3).getStringCellValue();
				String countryName = row.getCell(4).getStringCellValue();

				// Only an absent month cell becomes 0; a text cell still throws and aborts the
				// whole sheet. All cells are read before the blank check below, so even a row that
				// would be skipped can raise the error.
				double january = getNumericCellValueOrZero(row.getCell(5));
				double february = getNumericCellValueOrZero(row.getCell(6));
				double march = getNumericCellValueOrZero(row.getCell(7));
				double april = getNumericCellValueOrZero(row.getCell(8));
				double may = getNumericCellValueOrZero(row.getCell(9));
				double june = getNumericCellValueOrZero(row.getCell(10));
				double july = getNumericCellValueOrZero(row.getCell(11));
				double august = getNumericCellValueOrZero(row.getCell(12));
				double september = getNumericCellValueOrZero(row.getCell(13));
				double october = getNumericCellValueOrZero(row.getCell(14));
				double november = getNumericCellValueOrZero(row.getCell(15));
				double december = getNumericCellValueOrZero(row.getCell(16));
				double allYear = getNumericCellValueOrZero(row.getCell(17));
				// Altitude and the light values are not checked; only the four text fields decide
				// whether a row is skipped.
				if (CaptionUtil.isEmpty(name) || CaptionUtil.isEmpty(latitude) || CaptionUtil.isEmpty(longitude)
						|| CaptionUtil.isEmpty(countryName)) {
					continue;
				}
				City city = new City();
				city.setName(name);
				city.setAltitude(altitude);
				city.setLatitude(latitude);
				city.setLongitude(longitude);

				// The city refers to its country only by a Country bean carrying just the name.
				Country country = new Country();
				country.setName(countryName);
				city.setCountry(country);

				LightData lightData = new LightData();
				lightData.setJanuary(january);
				lightData.setFebruary(february);
				lightData.setMarch(march);
				lightData.setApril(april);
				lightData.setMay(may);
				lightData.setJune(june);
				lightData.setJuly(july);
				lightData.setAugust(august);
				lightData.setSeptember(september);
				lightData.setOctober(october);
				lightData.setNovember(november);
				lightData.setDecember(december);
				lightData.setAllYear(allYear);

				city.setLightData(lightData);
				// Cities are matched by name alone, so two cities with the same name in different
				// countries update one record.
				if (DbManager.getDb().isCityExists(name)) {
					DbManager.getDb().updateCity(city);
				} else {
					DbManager.getDb().insertCity(city);
				}
			}
		} catch (Exception e) {
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
					Tool.formatString("growatt.diglog.message.import", CITY, errorRow));
			return false;
		}
		return true;
	}

	/**
	 * 更新逆變器表格資料
	 */
	private static boolean updateInverterData(HSSFWorkbook wb) {

		// Unlike the first two sheets, a missing Inverter sheet returns false with no dialog,
		// which stops the whole import.
		HSSFSheet inverterSheet = wb.getSheet(INVERTER);
		if (inverterSheet == null) {
			return false;
		}
		int firstRowNumber = inverterSheet.getFirstRowNum();
		int lastRowNubmer = inverterSheet.getLastRowNum();
		int errorRow = firstRowNumber;

		try {
			// 跳過屬性字段，第一行,所以i=firstRowNumber + 1
			for (int i = firstRowNumber + 1; i <= lastRowNubmer; i++) {
				errorRow = i + 1;
				HSSFRow row = inverterSheet.getRow(i);
				// 讀取每一行中的的每一個 cell


				String series = row.getCell(0).getStringCellValue();
				String name = row.getCell(1).getStringCellValue();
				String pictureName = row.getCell(2).getStringCellValue();

				// Casting truncates, so a value such as 0.9 becomes 0 and fails the checks below.
				int countryData = (int) row.getCell(3).getNumericCellValue();
				int propertiesData = (int) row.getCell(4).getNumericCellValue();
				int pNorm = (int) row.getCell(5).getNumericCellValue();
				int vacNorm = (int) row.getCell(6).getNumericCellValue();
				int idcMpp = (int) row.getCell(7).getNumericCellValue();
				int idcShort = (int) row.getCell(8).getNumericCellValue();
				int vdcNorm = (int) row.getCell(9).getNumericCellValue();
				int vdcMax = (int) row.getCell(10).getNumericCellValue();
				double eMax = row.getCell(11).getNumericCellValue();
				double eEurope = row.getCell(12).getNumericCellValue();
				int stringNum = (int) row.getCell(13).getNumericCellValue();
				int trackerNum = (int) row.getCell(14).getNumericCellValue();
				int pMaxPerTracker = (int) row.getCell(15).getNumericCellValue();
				int vdcFull = (int) row.getCell(16).getNumericCellValue();
				double iacMax = row.getCell(17).getNumericCellValue();
				int phase = (int) row.getCell(18).getNumericCellValue();


				if (CaptionUtil.isEmpty(series) || CaptionUtil.isEmpty(name) || CaptionUtil.isEmpty(pictureName))
					continue;
				// Because the values are ints, comparing them with 0.1 requires each to be at
				// least 1. eMax and eEurope must lie between 0.1 and 1; iacMax and phase are not
				// checked. A row that fails is skipped without a message.
				if (countryData < 0.1 || propertiesData < 0.1 || pNorm < 0.1 || vacNorm < 0.1 || idcMpp < 0.1 || idcShort < 0.1 || vdcNorm < 0.1
						|| vdcMax < 0.1 || stringNum < 0.1 || trackerNum < 0.1 || pMaxPerTracker < 0.1 || vdcFull < 0.1 || eMax < 0.1 || eMax > 1
						|| eEurope < 0.1 || eEurope > 1) {
					continue;
				}

				Inverter inverter = new Inverter();
				inverter.setSeries(series);
				inverter.setName(name);
				inverter.setPictureName(pictureName);
				inverter.setCountryData(countryData);
				inverter.setPropertiesData(propertiesData);
				inverter.setpNorm(pNorm);
				inverter.setVacNorm(vacNorm);
				inverter.setIdcMpp(idcMpp);
				inverter.setIdcShort(idcShort);
				inverter.setVdcNorm(vdcNorm);
				inverter.setVdcMax(vdcMax);
				inverter.seteMax(eMax);
				inverter.seteEurope(eEurope);
				inverter.setStringNum(stringNum);
				inverter.setTrackerNum(trackerNum);
				inverter.setpMaxPerTracker(pMaxPerTracker);
				inverter.setVdcFull(vdcFull);
				inverter.setIacMax(iacMax);
				inverter.setPhase(phase);

				// Inverters are keyed by name only; the series does not take part in the match.
				if (DbManager.getDb().isInverterExist(inverter.getName())) {
					DbManager.getDb().updateInverter(inverter);
				} else {
					DbManager.getDb().insertInverter(inverter);
				}
			}
		} catch (Exception e) {
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
					Tool.formatString("growatt.diglog.message.import", INVERTER, errorRow));
			return false;
		}
		return true;
	}

	/**
	 * 更新太陽能板表格資料
	 */
	private static boolean updatePanelData(HSSFWorkbook wb) {

		// A missing Panel sheet also returns false without a dialog.
		HSSFSheet panelSheet = wb.getSheet(PANEL);
		if (panelSheet == null) {
			return false;
		}
		int firstRowNumber = panelSheet.getFirstRowNum();
		int lastRowNubmer = panelSheet.getLastRowNum();
		int insertCount = 0;
		int continueCount = 0;
		int errorRow = firstRowNumber;

		try {
			// 跳過屬性字段，第一行,所以i=firstRowNumber + 1
			for (int i = firstRowNumber + 1; i <= lastRowNubmer; i++) {
				errorRow = i + 1;

				HSSFRow row = panelSheet.getRow(i);
				// 讀取每一行中的的每一個 cell
				String company = row.getCell(0).getStringCellValue();
				String name = row.getCell(1).getStringCellValue();

				// A blank cell yields -100 here. Every field read this way must be at least 0.1,
				// so the check below skips such rows.
				int length = (int) getNumericCellValue(row.getCell(2));
				int width = (int) getNumericCellValue(row.getCell(3));
				int pMax = (int) getNumericCellValue(row.getCell(4));

				double vOpen = getNumericCellValue(row.getCell(5));
				double iShort = getNumericCellValue(row.getCell(6));
				double vMpp = getNumericCellValue(row.getCell(7));
				double iMpp = getNumericCellValue(row.getCell(8));

				// 空白时使用默认值
				double istTemp = getNumericCellValue(row.getCell(9), true, 0.05);

				// 数值过大时按百万分之一换算
				if (istTemp > 10000) {
					// Large values are scaled down; for example, 50000 becomes 0.05. A value of
					// 10000 or less is kept as it is.
					istTemp /= 1000000;
				}
				// A blank vocTemp defaults to -0.4; the check below accepts only values from -10
				// to 0.
				double vocTemp = getNumericCellValue(row.getCell(10), true, -0.4);
				// The counter records skips caused by a blank company or name, as well as skips
				// caused by out-of-range values.
				if (CaptionUtil.isEmpty(company) || CaptionUtil.isEmpty(name)) {
					continueCount++;
					continue;
				}
				if (length < 0.1 || width < 0.1 || pMax < 0.1 || vOpen < 0.1 || iShort < 0.1 || vMpp < 0.1 || iMpp < 0.1 || istTemp < 0 || vocTemp > 0 || vocTemp < -10) {
					continueCount++;
					continue;
				}
				// Counts rows that passed validation, whether they are later updated or inserted.
				insertCount++;

				Panel panel = new Panel();
				panel.setCompany(company);
				panel.setName(name);
				panel.setLength(length);
				panel.setWidth(width);
				panel.setpMax(pMax);
				panel.setvOpen(vOpen);
				panel.setiShort(iShort);
				panel.setvMpp(vMpp);
				panel.setiMpp(iMpp);
				panel.setIstTemp(istTemp);
				panel.setVocTemp(vocTemp);

				// Panels are keyed by company and name together, so the same model name from two
				// companies stays separate.
				if (DbManager.getDb().isPanelExists(company, name)) {
					DbManager.getDb().updatePanel(panel);
				} else {
					DbManager.getDb().insertPanel(panel);
				}

			}
			// These counts go to standard output only and do not affect the return value.
			System.out.println("Insert count = " + insertCount);
			System.out.println("Continue count = " + continueCount);
		} catch (Exception e) {
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
					Tool.formatString("growatt.diglog.message.import", PANEL, errorRow));
			return false;
		}
		return true;
	}

	/**
	 * No default is given, so blank cells yield -100.
	 */
	private static double getNumericCellValue(HSSFCell cell) {
		return getNumericCellValue(cell, false, 0d);
	}

	private static double getNumericCellValue(HSSFCell cell, boolean useDefault, double defaultValue) {
		// Numeric cells are returned directly; for any other cell type the text is read and
		// parsed.
		if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
			return cell.getNumericCellValue();
		}
		// An absent cell counts as blank.
		String valueText = cell == null ? null : cell.getStringCellValue();
		// A null or empty text gives the default when useDefault is true, and -100 otherwise.
		if (CaptionUtil.isEmpty(valueText)) {
			if (useDefault) {
				return defaultValue;
			} else {
				// -100 为标记, 由后续逻辑检测
				return -100;
			}
		}
		// Commas are turned into dots so that decimals typed with a comma also parse; for example,
		// "0,05" gives 0.05. Text that is not a number throws NumberFormatException, which the
		// calling sheet method catches and reports with the row.
		return Double.parseDouble(valueText.replace(',', '.'));
	}

	/**
	 * 從遠端網址接受資料
	 */
	public static boolean updateRemoteData(String path) {
		// Unlike updateData, nothing is truncated first, so rows are only updated or inserted.
		try {
			// 建立Excel檔案的網址物件
			URL u = new URL(path);
			// 開啟網址連接物件(openConnection)
			URLConnection urlconn = u.openConnection();
			// 設定對方網站連線逾時時間30秒
			urlconn.setConnectTimeout(30000);
			// 設定資料讀取逾時時間30秒
			urlconn.setReadTimeout(30000);
			System.out.println(u.getPath());
			// 開啟資料流輸入(getInputStream)
			InputStream inputStream = urlconn.getInputStream();
			// 透過POI引用類型POIFSFileSystem
			POIFSFileSystem pf = new POIFSFileSystem(inputStream);
			// POIFSFileSystem reads the whole stream as an OLE2 container, so the response must be
			// a binary .xls file.
			HSSFWorkbook wb = new HSSFWorkbook(pf);

			// The same sheet order and stop-on-first-false rules apply as in updateData.
			boolean rs = updateCountryData(wb);
			if (!rs) {
				return false;
			}
			rs = updateCityData(wb);
			if (!rs) {
				return false;
			}
			rs = updateInverterData(wb);
			if (!rs) {
				return false;
			}

			rs = updatePanelData(wb);
			if (!rs) {
				return false;
			}

			rs = DbManager.writeData2Db();
			if (!rs) {
				MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
						CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.error.message"));
				return false;
			}

		} catch (FileNotFoundException e) {
			// For HTTP URLs a 404 response surfaces here as FileNotFoundException from
			// getInputStream.
			e.printStackTrace();
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
					CaptionUtil.getCaption("growatt.dialog.message.file.not.exist"));
			return false;
		} catch (IOException e) {
			// A malformed URL, a timeout or an unreadable workbook all arrive here as IOException
			// subclasses and share the read-failure message.
			e.printStackTrace();
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.diglog.message.import.error"),
					CaptionUtil.getCaption("growatt.diglog.message.read.fail"));
			return false;
		}
		MessageDialog.openInformation(null, CaptionUtil.getCaption("growatt.diglog.message.prompt"),
				CaptionUtil.getCaption("growatt.diglog.message.import.finished"));
		return true;
	}

	/**
	 * 获取 Excel 单元格中的数值，单元格为空时返回 0
	 */
	private static double getNumericCellValueOrZero(HSSFCell cell) {
		// Only an absent cell gives 0. Any cell that exists is passed to getNumericCellValue, so a
		// text cell throws.
		if (cell == null) {
			return 0;
		}
		return cell.getNumericCellValue();
	}
}
