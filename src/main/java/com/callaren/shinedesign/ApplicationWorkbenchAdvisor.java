/*
 * Plugs the custom window advisor into workbench startup and names the perspective used for the
 * first window.
 */
package com.callaren.shinedesign;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {
	/**
	 * The workbench opens the first window with the perspective registered under this id.
	 */
	private static final String PERSPECTIVE_ID = "com.callaren.shinedesign.perspective";
	
	/**
	 * 创建个性化窗口设置器
	 */
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	/**
	 * 取得初始化透视图的ID
	 */
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

}
