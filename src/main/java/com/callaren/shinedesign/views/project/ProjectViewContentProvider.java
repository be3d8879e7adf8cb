/*
 * Tree content for the project view: the roots are the input List's elements, each node's children
 * come from its getChildren with null read as empty, and hasChildren builds that array just to
 * test its length. getParent returns null for every element.
 */
package com.callaren.shinedesign.views.project;

import com.callaren.shinedesign.views.project.node.ITreeEntryP;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * 项目树的内容：输入为ProjectNode列表，子节点来自ITreeEntryP
 */
public class ProjectViewContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((List<?>) inputElement).toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		List<?> children = ((ITreeEntryP<?>) parentElement).getChildren();
		return children == null ? new Object[0] : children.toArray();
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
