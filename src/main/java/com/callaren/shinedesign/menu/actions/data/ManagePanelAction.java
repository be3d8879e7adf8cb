/*
 * Menu action that opens the panel management dialog and refreshes the database data when that
 * dialog reports a change. Its label comes from a caption key and follows language changes.
 */
package com.callaren.shinedesign.menu.actions.data;

import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.dialogs.data.managepanel.ManagePanelDialog;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 管理组件
 *
 *
 */
public class ManagePanelAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.data.managepanel";

	public ManagePanelAction(IWorkbenchWindow window) {
		super(window);
		setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_manage_panel"));
		// The action subscribes before setting its first label, so both the initial text and every
		// later language event use the same caption lookup.
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.data.manage.module"));
	}

	@Override
	public void run() {
		// The dialog opens with no parent shell. DbDataManager.refresh runs only if isDbDirty is
		// true after open returns; otherwise nothing is reloaded.
		ManagePanelDialog mcd = new ManagePanelDialog(null);
		mcd.open();
		if(mcd.isDbDirty())
			DbDataManager.refresh();
	}

}
