/*
 * Labels each project-tree node with its own name and image by casting the element; an element of
 * another type fails with ClassCastException.
 */
package com.callaren.shinedesign.views.project;

import com.callaren.shinedesign.views.project.node.ITreeEntryP;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 项目树的标签：节点的名称和图片
 */
public class ProjectViewLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return ((ITreeEntryP<?>) element).getName();
	}

	@Override
	public Image getImage(Object element) {
		return ((ITreeEntryP<?>) element).getImage();
	}
}
