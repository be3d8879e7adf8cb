/*
 * Vendor profile with company id 4 that returns fixed identity and contact strings and inherits
 * product name, version and build id from the base class.
 */
package com.callaren.shinedesign.version;

public class ReplusVersion extends AbstractVersion {

	@Override
	public String getCompanyName() {
		return "Solvantis";
	}

	@Override
	public String getCompanyFullName() {
		return "Solvantis Ltd.";
	}

	@Override
	public String getCompanyURL() {
		return "http://www.vendor-four.example";
	}

	@Override
	public String getContactTelNumber() {
		return "+00 0000000004";
	}

	@Override
	public String getContactFaxNumber() {
		return "+00 0000000005";
	}

	@Override
	public String getContactEmail() {
		return " support@vendor-four.example";
	}

	@Override
	public String getCompanyAddress() {
		return "2 Sample Avenue, Sample District, Sample City";
	}

	/**
	 * VersionManager picks a profile by creating its instance, not by looking up this number.
	 */
	@Override
	public int getCompanyId() {
		return 4;
	}

}
