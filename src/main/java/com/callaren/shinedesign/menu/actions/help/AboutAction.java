/*
 * Help-menu action that opens the about dialog, with no parent shell, each time it runs; its label
 * comes from a caption and is reset whenever the language changes.
 */
package com.callaren.shinedesign.menu.actions.help;

import com.callaren.shinedesign.dialogs.help.AboutDialog;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 关于
 */
public class AboutAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.help.about";

	public AboutAction(IWorkbenchWindow window) {
		super(window);
		// Without this registration, the label would keep the language that was active at
		// construction.
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.help.about"));
	}

	@Override
	public void run() {
		new AboutDialog(null).open();
	}

}
