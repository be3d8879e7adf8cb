/*
 * Opens a NewProjectDialog with no parent shell on each run and ignores its result, so confirming
 * or cancelling makes no difference to the action itself; the new-project image shows on hover,
 * and the label follows the language.
 */
package com.callaren.shinedesign.menu.actions.project;

import com.callaren.shinedesign.dialogs.project.NewProjectDialog;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 新建项目
 */
public class NewProjectAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.project.newproject";

	public NewProjectAction(IWorkbenchWindow window) {
		super(window);
		// The image key is resolved once, here, through ImageUtil.
		setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_new_project"));
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.project.new"));
	}

	@Override
	public void run() {
		NewProjectDialog dialog = new NewProjectDialog(null);
		dialog.open();
	}

}
