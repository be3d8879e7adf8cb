/*
 * Exposes one shared vendor profile, the company id 1 profile, created when the class loads.
 */
package com.callaren.shinedesign.version;

public class VersionManager {  
	
	private static final Version version = new GrowattVersion();
	
	public static Version getVersion() {
		return version;
	}
}
