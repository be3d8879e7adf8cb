/*
 * Menu action that opens the city management dialog and refreshes the database data afterwards if
 * the dialog reports a change. Its label is the caption for its key and is rewritten on each
 * language change.
 */
package com.callaren.shinedesign.menu.actions.data;

import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.dialogs.data.ManageCityDialog;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 管理城市
 *
 *
 */
public class ManageCityAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.data.managecity";

	public ManageCityAction(IWorkbenchWindow window) {
		super(window);
		setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_manage_city"));
		// The action registers before its first refreshLanguage call, so the label is set now and
		// every later language event rewrites it.
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.data.manage.city"));
	}

	@Override
	public void run() {
		// The dialog gets a null parent. isDbDirty is read only after open returns, so at most one
		// refresh happens per run, whichever way the dialog closed.
		ManageCityDialog mcd = new ManageCityDialog(null);
		mcd.open();
		if(mcd.isDbDirty())
			DbDataManager.refresh();
	}

}
