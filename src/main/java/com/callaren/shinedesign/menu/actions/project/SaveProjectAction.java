/*
 * run delegates wholly to ProjectManager.saveDirtyProjects and picks no project of its own; the
 * action shows the save image on hover and re-reads its label when the language changes.
 */
package com.callaren.shinedesign.menu.actions.project;

import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 保存已修改的项目
 */
public class SaveProjectAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.project.saveproject";

	public SaveProjectAction(IWorkbenchWindow window) {
		super(window);
		setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_save_all_projects"));
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.project.save"));
	}

	@Override
	public void run() {
		// This action passes no project and checks no state, leaving every decision to the
		// manager.
		ProjectManager.saveDirtyProjects();
	}

}
