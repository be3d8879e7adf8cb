/*
 * Holds the editable contact and note text printed on a project's layout: dealer, company,
 * telephone, fax, e-mail, web site, address and a note line. Each field starts from a class
 * default, either a fixed string or a value read from VersionManager's current version. Every
 * setter ignores null, so a null argument keeps the previous text. The dirty flag is not touched
 * by these setters; callers set it explicitly, and ResultPage reports and clears it as the page's
 * own dirty state.
 */
package com.callaren.shinedesign.beans.project.result;

import com.callaren.shinedesign.version.VersionManager;

import java.io.Serializable;

public class LayoutData implements Serializable {

	/**
	 * These length limits are public for callers; the setters in this class do not check them.
	 */
	public static final int						TITLE_LENGTH_MAX	= 36;

	public static final int						ADD_LENGTH_MAX		= 33;

	public static final int						ADDR_LENGTH_MAX		= 85;

	public static final int						NOTE_LENGTH_MAX		= 90;

	/**
	 * A blank line of underscores that stands in the dealer field until a dealer name is set.
	 */
	private static final String					DEALER				= "________________";

	/**
	 * These version-based defaults are read once, when the class is initialized, and then shared
	 * by every new instance.
	 */
	private static final String					COMPANY_NAME		= VersionManager.getVersion().getCompanyFullName();

	private static final String					WEB_SITE			= VersionManager.getVersion().getCompanyURL();

	private static final String					TELEPHONE			= VersionManager.getVersion().getContactTelNumber();

	private static final String					FAX					= VersionManager.getVersion().getContactFaxNumber();

	private static final String					EMAIL				= VersionManager.getVersion().getContactEmail();

	private static final String					ADDRESS				= VersionManager.getVersion().getCompanyAddress();

	private static final String					NOTE				= "Environment Description...";

	private static final long					serialVersionUID	= -8390657328942303587L;

	/**
	 * Each instance field starts from its static default, so a fresh object is fully filled before
	 * any setter runs.
	 */
	private String								dealer				= LayoutData.DEALER;

	private String								companyName			= LayoutData.COMPANY_NAME;

	private String								tel					= LayoutData.TELEPHONE;

	private String								fax					= LayoutData.FAX;

	private String								eMail				= LayoutData.EMAIL;

	private String								webSite				= LayoutData.WEB_SITE;

	private String								addr				= LayoutData.ADDRESS;

	private String								noteLine			= LayoutData.NOTE;

	/**
	 * False by default; only setDirty changes it, so code that edits the text must also mark the
	 * data dirty.
	 */
	private boolean								dirty;

	public LayoutData() {
		super();
	}

	public String getDealer() {
		return dealer;
	}

	/**
	 * A null argument is ignored rather than stored, so getDealer keeps returning the earlier
	 * text.
	 */
	public void setDealer(String dealer) {
		if (dealer != null) {
			this.dealer = dealer;
		}
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		if (companyName != null) {
			this.companyName = companyName;
		}
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		if (tel != null) {
			this.tel = tel;
		}
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		if (fax != null) {
			this.fax = fax;
		}
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		if (eMail != null) {
			this.eMail = eMail;
		}
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		if (webSite != null) {
			this.webSite = webSite;
		}
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		if (addr != null) {
			this.addr = addr;
		}
	}

	public String getNoteLine() {
		return noteLine;
	}

	public void setNoteLine(String noteLine) {
		if (noteLine != null) {
			this.noteLine = noteLine;
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * ResultPage.clearDirty calls this with false after its state has been handled.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
