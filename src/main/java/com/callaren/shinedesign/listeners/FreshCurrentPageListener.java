/*
 * No-argument callback that ListenerManager.fireAllFreshCurrentPageEvent calls synchronously on
 * each registered listener.
 */
package com.callaren.shinedesign.listeners;

/**
 * 重新加载当前Page
 *
 *
 */
public interface FreshCurrentPageListener {
	public void freshCurrentPage();
}
