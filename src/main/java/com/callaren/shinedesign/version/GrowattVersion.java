/*
 * Vendor profile with company id 1, the one VersionManager hands out. Its identity and contact
 * values are fixed strings, and everything else is inherited from the base class.
 */
package com.callaren.shinedesign.version;

public class GrowattVersion extends AbstractVersion {

	@Override
	public String getCompanyName() {
		return "Brightcell";
	}

	@Override
	public String getCompanyFullName() {
		return "Brightcell Energy Technology Co., Ltd";
	}

	@Override
	public String getCompanyURL() {
		return "http://vendor-one.example";
	}

	@Override
	public String getContactTelNumber() {
		return "+00 000 00000001";
	}

	@Override
	public String getContactFaxNumber() {
		return "+00 000 00000002";
	}

	@Override
	public String getContactEmail() {
		return "service@vendor-one.example";
	}

	@Override
	public String getCompanyAddress() {
		return "1 Example Road, Example Industrial Zone, Example City";
	}

	/**
	 * The company name is the same as in the id 2 profile, so this number, not the name, separates
	 * the two.
	 */
	@Override
	public int getCompanyId() {
		return 1;
	}

}
