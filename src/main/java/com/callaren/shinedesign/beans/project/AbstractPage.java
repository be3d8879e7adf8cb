/*
 * Base for a project's pages, holding the owning project, the page kind and an optional display
 * name; subclasses supply notice checks and dirty tracking.
 */
package com.callaren.shinedesign.beans.project;

import com.callaren.shinedesign.views.project.node.PageNode;

import java.io.Serializable;

/**
 * this is an abstract class for other <code>Page</code>(like Station, Inverter, ...) to extend.
 */
public abstract class AbstractPage implements Serializable {
	private static final long serialVersionUID = -6835323540723130755L;
	
	protected Project project;
	protected PAGE page;
	protected String name;
	
	public AbstractPage(Project project, PAGE page, String name) {
		this.project = project;
		this.page = page;
		this.name = name;
	}
	
	public void init(){}
	
	public void setProject(Project project) {
		this.project = project;
	}

	public Project getProject() {
		return project;
	}
	
	public String getName() {
		// A null name falls back to the caption of the page kind, so a station page built without
		// a name shows the station caption.
		if(name == null){
			return page.getName();
		}
		return name;
	}
	
	public abstract void checkNotices();
	
	public abstract boolean isDirty();
	
	public String getImageKey() {
		return page.getImageKey();
	}
	
	public PageNode getPageNode() {
		// Each call builds a new node.
		return new PageNode(this);
	}
	
	public PAGE getPage() {
		return page;
	}
	
	public abstract void clearDirty();


}
