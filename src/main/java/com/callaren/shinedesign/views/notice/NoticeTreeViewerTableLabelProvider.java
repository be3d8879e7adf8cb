/*
 * Supplies the per-column images and text for the notice tree. Column 0 uses any tree entry's own
 * image and name. Columns 1 to 3 read a NoticeNode's notice: its page image and name, its
 * description and its suggestion. Other entries get null there.
 */
package com.callaren.shinedesign.views.notice;

import com.callaren.shinedesign.beans.ITreeEntryN;
import com.callaren.shinedesign.beans.notice.NoticeNode;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class NoticeTreeViewerTableLabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		// 第一列
		if (columnIndex == 0) {
			// Every element is cast to ITreeEntryN, so input of any other type throws
			// ClassCastException.
			ITreeEntryN entry = (ITreeEntryN) element;
			return entry.getImage();
		}

		// 第二列
		if (columnIndex == 1) {
			if (element instanceof NoticeNode) {
				NoticeNode node = (NoticeNode) element;
				return ImageUtil.getImage(node.getNotice().getPage().getImageKey());
			}
		}

		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		ITreeEntryN entry = (ITreeEntryN) element;
		NoticeNode node = null;
		// 获取最后一个节点
		if (element instanceof NoticeNode) {
			node = (NoticeNode) element;
		}

		// The cases have no break. For an element that is not a NoticeNode, each check fails and
		// control falls through to the final null. A NoticeNode returns inside its own case.
		switch (columnIndex) {
		case 0:
			return entry.getName();
		case 1:
			if (node != null) {
				return node.getNotice().getPage().getName();
			}
		case 2:
			if (node != null) {
				return node.getNotice().getDescription();
			}
		case 3:
			if (node != null) {
				return node.getNotice().getSuggestion();
			}
		}
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		// Returning false means a property change alone never triggers a relabel.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	
}
