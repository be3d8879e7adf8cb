/*
 * Switches captions to Locale.ENGLISH and, only when setLanguage returns true, fires the language
 * event that makes every registered listener re-read its text.
 */
package com.callaren.shinedesign.menu.actions.language;

import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.util.Locale;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 切换到英文
 */
public class EnglishAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.language.english";

	public EnglishAction(IWorkbenchWindow window) {
		super(window);
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.language.english"));
	}

	@Override
	public void run() {
		// Locale.ENGLISH carries no country, unlike the Chinese and German actions, which pass
		// zh_CN and de_DE.
		if (CaptionUtil.setLanguage(Locale.ENGLISH)) {
			ListenerManager.fireAllLanguageChangedEvent();
		}
	}

}
