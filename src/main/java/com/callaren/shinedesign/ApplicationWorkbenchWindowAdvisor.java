/*
 * Drives the main window's lifecycle. preWindowOpen sets the size, bars and title and initialises
 * the project, database, caption and data managers. createWindowContents adds the title icon.
 * postWindowOpen centres the shell, then queues a task that attaches every project to the page,
 * hooks the system info view to change listeners, makes the first project current and runs the
 * first calculation. preWindowShellClose asks whether to save unsaved projects before the window
 * closes.
 */
package com.callaren.shinedesign;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.main.MainStackView;
import com.callaren.shinedesign.views.overview.SystemInfoView;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}
	
	/**
	 * 创建个性化菜单设配器
	 */
    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
    	// Menus and toolbar come from ApplicationActionBarAdvisor, one instance per window.
    	return new ApplicationActionBarAdvisor(configurer);
    }

    /**
     * 设置窗口标题栏的图标
     */
    @Override
	public void createWindowContents(Shell shell) {
		// The default contents are built first, and the icon is then set on the finished shell.
		super.createWindowContents(shell);
		shell.setImage(ImageUtil.getImage("soft_title"));
	}
    
    /**
     * 设置窗口大小和视图样式
     */
    public void preWindowOpen() {
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        // The window opens at 1150 by 680 pixels with the cool bar and menu bar shown and no
        // status line.
        configurer.setInitialSize(new Point(1150, 680));
        configurer.setShowCoolBar(true);
        configurer.setShowStatusLine(false);
		configurer.setShowMenuBar(true);
        
        // set windows title
        configurer.setTitle(VersionManager.getVersion().getProductName() + " - " + VersionManager.getVersion().getVersion());
        
        // 初始化管理器
        ProjectManager.initialize();
        DbManager.initialize();
        CaptionUtil.initialize();
        DbDataManager.initialize();
    }
    
    /**
     * 设置窗口位置 - 居中显示
     */
	public void postWindowOpen() {
	    Shell shell = getWindowConfigurer().getWindow().getShell();
	    Rectangle screenSize = Display.getDefault().getClientArea();
	       
	    // Integer centring: with a 1920 by 1040 client area and a 1150 by 680 shell, the shell
	    // goes to (385, 180); a shell larger than the area gets a negative offset.
	    Rectangle frameSize = shell.getBounds();
	    shell.setLocation((screenSize.width - frameSize.width) / 2,   
	        		(screenSize.height - frameSize.height) / 2);
	    
	    // 初始化项目视图
	    // Deferred until the window is built: the first start's dialogs run an event loop, which
	    // must not run while the workbench still creates the window's trim.
	    Display.getDefault().asyncExec(() -> {
		    // get(0) further down throws if the project list is still empty after this call.
		    ProjectManager.checkEmpty();
		    for(Project prj : ProjectManager.getProjectList()){
		    	// For each project, the three calls run in this order: attach it to the page,
		    	// register its notice listener, then fire all of its notice events.
		    	prj.setProject2Page();
		    	prj.registerNoticeListener();
		    	prj.fireAllNoticeModifyEvent();
		    }
	    
		    // 注册项目监听
			IWorkbenchPage wbp = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// The id must match the one Perspective adds to the left folder; findView returns null
			// when that view is not in the active page.
			SystemInfoView systemInfoView = (SystemInfoView) wbp.findView("com.callaren.shinedesign.views.overview.SystemInfoView");

			ListenerManager.addCityChangedListener(systemInfoView);
			ListenerManager.addPanelChangedListener(systemInfoView);
			ListenerManager.addInverterChangedListener(systemInfoView);
			ListenerManager.addLanguageChangedListener(systemInfoView);
		
			// 启动后第一个项目为当前项目，如同在项目树中选中它
			ProjectManager.setCurrentProject(ProjectManager.getProjectList().get(0));

			// 初始化计算
			MainStackView.calculateAll();
	    });
	}

	/**
	 * 程序关闭前，如果有未保存的项目要提示用户保存项目
	 */
	@Override
	public boolean preWindowShellClose() {
		// The question is only asked when a project needs saving; answering no skips saving, and
		// the window still closes.
		if (ProjectManager.needSave()) {
			boolean rs = MessageDialog.openQuestion(null, CaptionUtil.getCaption("growatt.dialog.info.info"),
					CaptionUtil.getCaption("growatt.dialog.message.save.project"));
			// 询问是否保存项目
			if (rs) {
				ProjectManager.saveDirtyProjects();
			}
		}
		// The result comes from the base advisor, which allows the close by default.
		return super.preWindowShellClose();
	}
	
	
}
