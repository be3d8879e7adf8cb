/*
 * Tree content for the notice view: the roots are the input List's elements, children come from
 * each node's getChildren with null read as none, and hasChildren builds that array just to test
 * its length. getParent returns null for every element.
 */
package com.callaren.shinedesign.views.notice;

import com.callaren.shinedesign.beans.ITreeEntryN;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * 通知树的内容：输入为NoticeTypeNode列表，子节点来自ITreeEntryN
 */
public class NoticeTreeViewerContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((List<?>) inputElement).toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		List<?> children = ((ITreeEntryN<?>) parentElement).getChildren();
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
