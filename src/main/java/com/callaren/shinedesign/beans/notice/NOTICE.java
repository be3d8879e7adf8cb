/*
 * Names every notice the design checks can raise, and fixes for each constant the page that owns
 * it and whether it is a warning or an error. Most checks come as a WARN and an ERROR constant
 * with the same stem, and many inverter checks repeat with _1 and _2 suffixes. The constants hold
 * no text: getDescription and getSuggestion build a caption key from the constant's name each time
 * they are called.
 */
package com.callaren.shinedesign.beans.notice;

import static com.callaren.shinedesign.beans.notice.NOTICE_TYPE.ERROR;
import static com.callaren.shinedesign.beans.notice.NOTICE_TYPE.WARN;
import static com.callaren.shinedesign.beans.project.PAGE.CABLE;
import static com.callaren.shinedesign.beans.project.PAGE.INVERTER;
import static com.callaren.shinedesign.beans.project.PAGE.STATION;

import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.resource.CaptionUtil;

/**
 * Every notice a page check can raise, with the page it belongs to and its severity. The
 * description and suggestion are captions under growatt.notice.&lt;name&gt;, looked up on every
 * call, so they follow the current language.
 */
public enum NOTICE {
	/**
	 * Renaming a constant changes its caption keys, so both lookups need entries under the new
	 * lower-cased name.
	 */
	NO_CITY_SELECTED(STATION, ERROR),
	NO_PANEL_SELECTED(STATION, ERROR),
	NO_INVERTER_SELECTED(INVERTER, ERROR),
	INPUT_POWER_WARN_1(INVERTER, WARN),
	INPUT_POWER_ERROR_1(INVERTER, ERROR),
	INPUT_POWER_WARN_2(INVERTER, WARN),
	INPUT_POWER_ERROR_2(INVERTER, ERROR),
	INPUT_POWER_WARN(INVERTER, WARN),
	INPUT_POWER_ERROR(INVERTER, ERROR),
	TRACKER1_STRING_WARN(INVERTER, WARN),
	TRACKER2_STRING_WARN(INVERTER, WARN),
	MIN_MPP_WARN_1(INVERTER, WARN),
	MIN_MPP_ERROR_1(INVERTER, ERROR),
	DESIGN_MPP_WARN_1(INVERTER, WARN),
	DESIGN_MPP_ERROR_1(INVERTER, ERROR),
	MAX_MPP_WARN_1(INVERTER, WARN),
	MAX_MPP_ERROR_1(INVERTER, ERROR),
	MIN_MPP_WARN_2(INVERTER, WARN),
	MIN_MPP_ERROR_2(INVERTER, ERROR),
	DESIGN_MPP_WARN_2(INVERTER, WARN),
	DESIGN_MPP_ERROR_2(INVERTER, ERROR),
	MAX_MPP_WARN_2(INVERTER, WARN),
	MAX_MPP_ERROR_2(INVERTER, ERROR),
	VOC_WARN_1(INVERTER, WARN),
	VOC_ERROR_1(INVERTER, ERROR),
	VOC_WARN_2(INVERTER, WARN),
	VOC_ERROR_2(INVERTER, ERROR),
	IDC_WARN_1(INVERTER, WARN),
	IDC_ERROR_1(INVERTER, ERROR),
	IDC_WARN_2(INVERTER, WARN),
	IDC_ERROR_2(INVERTER, ERROR),
	/**
	 * SHORT_I_125 is error-only, with no warning counterpart.
	 */
	SHORT_I_125(INVERTER, ERROR),
	P_RATE_LOW_WARN(INVERTER, WARN),
	P_RATE_LOW_ERROR(INVERTER, ERROR),
	P_RATE_HIGH_WARN(INVERTER, WARN),
	P_RATE_HIGH_ERROR(INVERTER, ERROR),
	/**
	 * The inverter test expects these _EURO ratio notices for an inverter whose name lacks -US.
	 */
	P_RATE_LOW_WARN_EURO(INVERTER, WARN),
	P_RATE_LOW_ERROR_EURO(INVERTER, ERROR),
	P_RATE_HIGH_WARN_EURO(INVERTER, WARN),
	P_RATE_HIGH_ERROR_EURO(INVERTER, ERROR),
	P_RATE_HIGH_ERROR_EURO_RULE(INVERTER, ERROR),
	CABLE_RES_DC_ERROR(CABLE, ERROR),
	CABLE_RES_AC_ERROR(CABLE, ERROR),
	CABLE_POWER_LOSS_DC_WARN(CABLE, WARN),
	CABLE_POWER_LOSS_DC_ERROR(CABLE, ERROR),
	CABLE_POWER_LOSS_AC_WARN(CABLE, WARN),
	CABLE_POWER_LOSS_AC_ERROR(CABLE, ERROR);

	private final PAGE page;
	private final NOTICE_TYPE noticeType;

	private NOTICE(PAGE page, NOTICE_TYPE noticeType) {
		this.page = page;
		this.noticeType = noticeType;
	}

	public PAGE getPage() {
		return page;
	}

	public NOTICE_TYPE getNoticeType() {
		return noticeType;
	}

	public String getDescription() {
		// For example, NO_CITY_SELECTED is looked up under the key ending
		// no_city_selected.description.
		return CaptionUtil.getCaption("growatt.notice." + name().toLowerCase() + ".description");
	}

	public String getSuggestion() {
		// Uses the same key as getDescription but with the suggestion ending; the inverter test
		// matches both strings against the notice view's columns.
		return CaptionUtil.getCaption("growatt.notice." + name().toLowerCase() + ".suggestion");
	}
}
