/*
 * Receives the inverter ListenerManager broadcasts, including the new current project's inverter.
 */
package com.callaren.shinedesign.listeners;

import com.callaren.shinedesign.beans.project.inverter.Inverter;

/**
 * 逆变器已经改变
 *
 *
 */
public interface InverterChangedListener {
	public void inverterChanged(Inverter inverter);
}
