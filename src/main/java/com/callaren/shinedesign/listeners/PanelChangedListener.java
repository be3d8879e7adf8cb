package com.callaren.shinedesign.listeners;

import com.callaren.shinedesign.beans.project.station.Panel;

/**
 * 组件已经改变
 * 
 * 
 */
public interface PanelChangedListener {
	public void panelChanged(Panel panel);
}
