/*
 * No-argument callback that ListenerManager.fireAllDbUpdatedEvent calls on each registered
 * listener.
 */
package com.callaren.shinedesign.listeners;

/**
 * 数据库已经被修改
 *
 *
 */
public interface DbUpdatedListener {
	public void dbUpdated();
}
