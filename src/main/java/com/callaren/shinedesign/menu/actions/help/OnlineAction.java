/*
 * Opens the URL that the current version object reports through getCompanyURL, using
 * LTool.openURL; the menu label is re-read from its caption on each language change.
 */
package com.callaren.shinedesign.menu.actions.help;

import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 公司网站
 */
public class OnlineAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.help.online";

	public OnlineAction(IWorkbenchWindow window) {
		super(window);
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.help.online"));
	}

	@Override
	public void run() {
		// The URL is fetched on every run rather than once at construction.
		LTool.openURL(VersionManager.getVersion().getCompanyURL());
	}

}
