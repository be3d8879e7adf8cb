/*
 * A leaf tree node for one AbstractPage. Its name and image come from the page's name and image
 * key. It reports itself as a page node, returns null for getProject and for its children, and
 * ignores both setters.
 */
package com.callaren.shinedesign.views.project.node;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.resource.ImageUtil;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * 页面节点
 * 
 */
public class PageNode implements ITreeEntryP {

	private AbstractPage page;

	public PageNode(AbstractPage page) {
		this.page = page;
	}

	@Override
	public String getName() {
		return page.getName();
	}

	@Override
	public Image getImage() {
		return ImageUtil.getImage(page.getImageKey());
	}

	@Override
	public boolean isProjectNode() {
		return false;
	}

	@Override
	public boolean isPageNode() {
		return true;
	}

	@Override
	public Project getProject() {
		// A page node has no project link. The view instead takes the project from the first
		// segment of the selected path.
		return null;
	}

	@Override
	public AbstractPage getPage() {
		return page;
	}

	@Override
	public void setName(String name) {
		
	}

	@Override
	public void setChildren(List children) {
		
	}

	@Override
	public List getChildren() {
		
		// Null children mark this node as having no page list.
		return null;
	}

}
