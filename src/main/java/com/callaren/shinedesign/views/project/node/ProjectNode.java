/*
 * A top-level tree node for one Project. It always uses the "project" image. Its children come
 * from the project's own page node list, so the tree shows whatever that list holds. It reports
 * itself as a project node, returns null for getPage, and ignores both setters.
 */
package com.callaren.shinedesign.views.project.node;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.resource.ImageUtil;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * 工程节点
 * 
 *
 */
public class ProjectNode implements ITreeEntryP<PageNode> {
	
	private Project project;
	
	public ProjectNode(Project project){
		this.project = project;
	}
	
	@Override
	public String getName() {
		return project.getName();
	}

	@Override
	public Image getImage() {
		return ImageUtil.getImage("project");
	}

	@Override
	public List<PageNode> getChildren() {
		// The project's page node list is returned as its children, so the tree follows that list.
		return project.getPageNodeList();
	}

	@Override
	public boolean isProjectNode() {
		return true;
	}

	@Override
	public boolean isPageNode() {
		return false;
	}

	@Override
	public Project getProject() {
		return project;
	}

	@Override
	public AbstractPage getPage() {
		return null;
	}

	@Override
	public void setName(String name) {
		
	}

	@Override
	public void setChildren(List<PageNode> list) {
		
	}

}
