/*
 * Keeps the one running plugin instance in a static field: start stores it after the base class
 * has started, stop clears it before the base class stops, and getDefault returns null outside
 * that span.
 */
package com.callaren.shinedesign;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * 插件类，控制插件的生命周期
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.callaren.shinedesign";

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return 共享的插件实例
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
