/*
 * Receives the new current project before ListenerManager broadcasts that project's city, panel
 * and inverter.
 */
package com.callaren.shinedesign.listeners;

import com.callaren.shinedesign.beans.project.Project;

/**
 * 当前项目已经改变
 * 
 * 
 */
public interface CurrentProjectChangedListener {

	public void currentProjectChanged(Project project);
}
