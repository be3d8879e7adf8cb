/*
 * Contract for a vendor profile: product identity, release version and build id, company contact
 * details, and a numeric company id that differs per profile.
 */
package com.callaren.shinedesign.version;

public interface Version {
	
	public String getProductName();
	
	public String getCompanyName();
	
	public String getCompanyFullName();
	
	public String getVersion();
	
	public String getBuildId();
	
	public String getCompanyURL();
	
	public String getContactTelNumber();
	
	public String getContactFaxNumber();
	
	public String getContactEmail();
	
	public String getCompanyAddress();
	
	public int getCompanyId();
	
}
