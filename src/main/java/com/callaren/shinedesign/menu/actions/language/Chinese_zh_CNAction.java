/*
 * Switches captions to Locale.CHINA; registered listeners, this action among them, re-read their
 * text only when setLanguage returns true, so a false result changes no label.
 */
package com.callaren.shinedesign.menu.actions.language;

import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.util.Locale;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 切换到简体中文
 */
public class Chinese_zh_CNAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.language.chinese";

	public Chinese_zh_CNAction(IWorkbenchWindow window) {
		super(window);
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.language.chinese"));
	}

	@Override
	public void run() {
		// Locale.CHINA is zh_CN, the simplified Chinese that this menu entry offers.
		if (CaptionUtil.setLanguage(Locale.CHINA)) {
			ListenerManager.fireAllLanguageChangedEvent();
		}
	}

}
