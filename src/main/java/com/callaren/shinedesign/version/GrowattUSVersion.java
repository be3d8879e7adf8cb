/*
 * Vendor profile with company id 2 that returns fixed identity and contact strings; product name,
 * version and build id come from the base class.
 */
package com.callaren.shinedesign.version;

public class GrowattUSVersion extends AbstractVersion {

	@Override
	public String getCompanyName() {
		return "Brightcell";
	}

	@Override
	public String getCompanyFullName() {
		return "Brightcell USA Inc.";
	}

	@Override
	public String getCompanyURL() {
		return "www.vendor-one-us.example";
	}

	@Override
	public String getContactTelNumber() {
		return "+00 000 00000003";
	}

	@Override
	public String getContactFaxNumber() {
		return "+00 000 00000003";
	}

	@Override
	public String getContactEmail() {
		return "usa@vendor-one.example";
	}

	@Override
	public String getCompanyAddress() {
		return "100 Sample Street, Unit A, Sample Town, USA";
	}

	/**
	 * Each profile returns a different id, so callers can tell profiles apart by this number
	 * alone.
	 */
	@Override
	public int getCompanyId() {
		return 2;
	}

}
