/*
 * Collects static helpers that keep no state: caption formatting with MessageFormat, character
 * checks and quote doubling for text, locale-fixed rounding, date strings, and energy arithmetic.
 * Yearly energy is the sum of twelve calculateEnergyMonthly calls. Each call maps its month to
 * day-of-year numbers through getDayNumberFromMonth and adds one AzimuthLightCal result per day.
 * Panel values are shifted from the spec temperature to a given one through calculateDataTemp.
 */
package com.callaren.shinedesign.data;

import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.version.VersionManager;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tool {
	public static String formatProductName(String captionId) {
		return formatString(captionId, VersionManager.getVersion()
				.getProductName());
	}

	public static String formatCompanyName(String captionId) {
		return formatString(captionId, VersionManager.getVersion()
				.getCompanyName());
	}

	private static String formatString(String captionId, String name) {
		return MessageFormat.format(CaptionUtil.getCaption(captionId), name);
	}

	/**
	 * The caption supplies {0} for text and {1} for number, and MessageFormat renders the int as a
	 * number with the default locale's grouping.
	 */
	public static String formatString(String captionId, String text, int number) {
		return MessageFormat.format(CaptionUtil.getCaption(captionId), text,
				number);
	}

	public static String formatIntText(String captionId, int temp) {
		return MessageFormat.format(CaptionUtil.getCaption(captionId), temp);
	}

	/**
	 * Accepts only ASCII letters, digits, underscore and space. An empty string passes because the
	 * loop never runs, and a null one throws.
	 */
	public static boolean checkValid(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || c == '_'
					|| c == ' ' || (c >= 'A' && c <= 'Z'))) {
				return false;
			}
		}
		return true;
	}

	public static String escTextSql(String text) {
		if (!text.contains(String.valueOf('\''))) {
			return text;
		}

		String textTmp = "";

		// Every quote is doubled, so "it's" becomes "it''s".
		for (int i = 0; i < text.length(); i++) {
			char cTmp = text.charAt(i);
			// if character is ', then duplicate it
			if (cTmp == '\'')
				textTmp += '\'';
			textTmp += cTmp;
		}

		return textTmp;

	}

	public static float formatFloat(float data) {
		return formatFloat(data, 1);
	}

	/**
	 * Rounds to at most digits fraction digits. Locale.CHINA writes a dot as the decimal mark and
	 * grouping is off, so Float.valueOf can parse the text back: 3.14159 with 1 digit gives "3.1",
	 * then 3.1f.
	 */
	public static float formatFloat(float data, int digits) {
		NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(digits);
		return Float.valueOf(nf.format(data));
	}

	public static String formatDouble1(double data) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
		df.setGroupingUsed(false);
		// The pattern keeps one integer digit and exactly one decimal, so 7 becomes "7.0" and
		// 12.345 becomes "12.3".
		df.applyPattern("#0.0");
		return df.format(data);
	}

	public static String formatDouble2(double data) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
		df.setGroupingUsed(false);
		df.applyPattern("#0.00");
		return df.format(data);
	}

	/**
	 * The spec temperature is fixed at SPEC_TEMP for all three panel values.
	 */
	public static double calculateVOpen(Panel panel, int tFact) {
		return calculateDataTemp(panel.getvOpen(), Constants.SPEC_TEMP, tFact,
				panel.getVocTemp());
	}

	public static double calculateVMpp(Panel panel, int tFact) {
		return calculateDataTemp(panel.getvMpp(), Constants.SPEC_TEMP, tFact,
				panel.getVocTemp());
	}

	public static double calculateIShort(Panel panel, int tFact) {
		return calculateDataTemp(panel.getiShort(), Constants.SPEC_TEMP, tFact,
				panel.getIstTemp());
	}

	public static double calculateDataTemp(double dataSpec, int tSpec,
			int tFact, double qTemp) {
		if (tSpec == tFact) {
			return dataSpec;
		}

		// qTemp is a percent per degree: with dataSpec 40, tSpec 25, tFact 65 and qTemp -0.3, x is
		// -0.003 * 40 = -0.12 and the result is 40 * 0.88 = 35.2.
		double x = (qTemp / 100) * (tFact - tSpec);

		return dataSpec * (1 + x);
	}

	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDate(Date date) {
		return getDateFormat().format(date);
	}

	public static String getCurrentDate() {
		return formatDate(new Date());
	}

	public static double calculateEnergyYearly(City city, int beta, int azimuth) {
		double rsYear = 0;
		for (int month = 1; month <= 12; month++) {
			rsYear += calculateEnergyMonthly(month, city, beta, azimuth);
		}

		return rsYear;
	}

	public static double calculateEnergyMonthly(int month, City city, int beta) {
		return calculateEnergyMonthly(month, city, beta, 0);
	}

	public static double calculateEnergyMonthly(int month, City city, int beta, int azimuth) {
		double rsMonth = 0;
		int dayNumber = getDayNumberFromMonth(month);
		// Finds the day of year of the month's first day. For March this is 1 + 31 + 28 = 60, so
		// days 60 to 90 are summed.
		int nStart = 1;
		for (int i = 1; i < month; i++) {
			nStart += getDayNumberFromMonth(i);
		}
		
		// For a month outside 1 to 12, dayNumber is -1, the loop never runs and the result is 0.
		for (int n=nStart;n<nStart+dayNumber;n++){
			AzimuthLightCal lightCal = new AzimuthLightCal(city);
			double rsDay = lightCal.calculate(n, beta, azimuth, city
					.getI0PerDay(month));
			rsMonth +=rsDay;
		}

		return rsMonth * 1.5;
	}

	public static int getDayNumberFromMonth(int month) {
		int rs = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			rs = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			rs = 30;
			break;
		// February is always 28 days, so the twelve months add up to 365 in the yearly sum.
		case 2:
			rs = 28;
			break;
		default:
			rs = -1;
			break;
		}

		return rs;
	}
}
