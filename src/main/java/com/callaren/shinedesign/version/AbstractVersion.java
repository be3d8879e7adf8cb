/*
 * Base for the vendor profiles: the product name comes from the running Eclipse product unless a
 * subclass overrides it, and the version and build id are fixed strings.
 */
package com.callaren.shinedesign.version;

import org.eclipse.core.runtime.Platform;

public abstract class AbstractVersion implements Version {

	@Override
	public String getProductName() {
		return Platform.getProduct().getName();
	}
	
	@Override
	public String getVersion() {
		return "1.4.0.6";
	}

	@Override
	public String getBuildId() {
		return "20140822";
	}

}
