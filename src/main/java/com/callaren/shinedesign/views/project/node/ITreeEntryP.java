/*
 * Contract for nodes in the project tree. T is the child node type. Each node reports whether it
 * is a project or page node, and getProject or getPage returns the object for that kind.
 */
package com.callaren.shinedesign.views.project.node;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.Project;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * 左侧树的节点
 * 
 *
 */
public interface ITreeEntryP<T> {
	
	public String getName();
	public void setName(String name);
	public Image getImage();
	
	public void setChildren(List<T> children);
	public List<T> getChildren();
	
	public boolean isProjectNode();  
	public boolean isPageNode();
	
	public Project getProject(); 
	public AbstractPage getPage();
}
