/*
 * Holds the station page's chosen panel, manufacturer and panel list, with a dirty flag. The
 * setters keep the references they are given, so the list is shared with its caller, and only
 * callers set or clear the dirty flag.
 */
package com.callaren.shinedesign.beans.project.station;

import java.io.Serializable;
import java.util.List;

/**
 * 电站页的组件部分：所选组件、厂商及其组件列表
 */
public class Module implements Serializable {

	private static final long serialVersionUID = -2834361719006521742L;

	private Panel panel;
	private String manuFacturer;
	private List<Panel> panelList;

	private boolean dirty;

	public Panel getPanel() {
		return panel;
	}

	public void setPanel(Panel panel) {
		this.panel = panel;
	}

	public String getManuFacturer() {
		return manuFacturer;
	}

	public void setManuFacturer(String manuFacturer) {
		this.manuFacturer = manuFacturer;
	}

	public List<Panel> getPanelList() {
		return panelList;
	}

	public void setPanelList(List<Panel> panelList) {
		this.panelList = panelList;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
