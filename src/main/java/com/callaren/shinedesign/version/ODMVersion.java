/*
 * Vendor profile with company id 3. Unlike the base class, it returns a fixed product name instead
 * of the running Eclipse product's name; version and build id are inherited.
 */
package com.callaren.shinedesign.version;

public class ODMVersion extends AbstractVersion {

	@Override
	public String getProductName(){
		return "Northgrid Design";
	}
	
	@Override
	public String getCompanyName() {
		return "northgrid solar";
	}

	@Override
	public String getCompanyFullName() {
		return "NGS GmbH - northgrid solar";
	}

	@Override
	public String getCompanyURL() {
		return "www.vendor-three.example";
	}

	@Override
	public String getContactTelNumber() {
		return "+00 0000 000 00-0";
	}

	@Override
	public String getContactFaxNumber() {
		return "+00 0000 000 00-99";
	}

	@Override
	public String getContactEmail() {
		return "info@vendor-three.example";
	}

	@Override
	public String getCompanyAddress() {
		// Lines are separated by \n, with a trailing one, so the address is shown over several
		// lines rather than on one like the other profiles.
		return "Beispielweg 1 \n00000 Beispielstadt \nGermany \n";
	}

	@Override
	public int getCompanyId() {
		return 3;
	}

}
