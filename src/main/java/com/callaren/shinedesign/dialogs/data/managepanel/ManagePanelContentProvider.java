/*
 * Turns the viewer's List input into the row array; an input that is not a List fails with
 * ClassCastException.
 */
package com.callaren.shinedesign.dialogs.data.managepanel;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * 组件管理表格的内容：输入为List&lt;Panel&gt;
 */
public class ManagePanelContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((List<?>) inputElement).toArray();
	}
}
