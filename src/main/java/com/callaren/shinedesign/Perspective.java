/*
 * Lays out the startup page: a non-closable left folder with the project list and system info
 * views, a title-less notice view along the bottom and the main stack view above it, with the
 * editor area hidden.
 */
package com.callaren.shinedesign;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	/**
	 * 初始化布局
	 */
	public void createInitialLayout(IPageLayout layout) {
		String mainArea = layout.getEditorArea();
		
		// With LEFT, the ratio is the left part's share, so the folder gets 26 percent of the
		// width.
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.26f,
				mainArea);
		left.addView("com.callaren.shinedesign.views.ProjectListView");
		left.addView("com.callaren.shinedesign.views.overview.SystemInfoView");

		layout.getViewLayout("com.callaren.shinedesign.views.ProjectListView").setCloseable(false);
		layout.getViewLayout("com.callaren.shinedesign.views.overview.SystemInfoView").setCloseable(false);
		
		// 底部通知面板
		layout.addStandaloneView("com.callaren.shinedesign.views.notice.NoticeView", false, IPageLayout.BOTTOM, 0.88f, mainArea);
		
		// 主面板
		layout.addStandaloneView("com.callaren.shinedesign.views.main.MainStackView", false, IPageLayout.TOP, 0.95f, mainArea);
		
		// 隐藏编辑器区域
		layout.setEditorAreaVisible(false);
	}

}
