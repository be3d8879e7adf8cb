/*
 * Carries a changed project and the kind of change; both are set only in the constructor, with no
 * null checks.
 */
package com.callaren.shinedesign.listeners;

import com.callaren.shinedesign.beans.project.Project;

/**
 * 项目事件：被修改的项目和修改的类型
 */
public class ProjectEvent {

	private Project project;
	private EVENT_TYPE eventType;

	public ProjectEvent(Project project, EVENT_TYPE eventType) {
		this.project = project;
		this.eventType = eventType;
	}

	public Project getProject() {
		return project;
	}

	public EVENT_TYPE getEventType() {
		return eventType;
	}
}
