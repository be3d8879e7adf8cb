/*
 * Project-menu action whose run hands the whole deletion to ProjectManager.deleteCurrentProject;
 * it shows the delete-project image on hover and re-reads its label when the language changes.
 */
package com.callaren.shinedesign.menu.actions.project;

import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 删除当前项目
 */
public class DeleteProjectAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.project.deleteproject";

	public DeleteProjectAction(IWorkbenchWindow window) {
		super(window);
		// The image key is resolved through ImageUtil only here, at construction; unlike the
		// label, the image does not follow language changes.
		setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_delete_project"));
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.project.delete"));
	}

	@Override
	public void run() {
		// ProjectManager asks before it deletes.
		ProjectManager.deleteCurrentProject();
	}

}
