/*
 * Callback that ListenerManager runs later on the UI thread through a UIJob, so implementations
 * may touch widgets.
 */
package com.callaren.shinedesign.listeners;

/**
 * 语言已经改变
 *
 *
 */
public interface LanguageChangedListener {
	public void refreshLanguage();
}
