/*
 * Switches captions to Locale.GERMANY (de_DE); the language event reaches registered listeners
 * only when setLanguage returns true, so a false result refreshes nothing.
 */
package com.callaren.shinedesign.menu.actions.language;

import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.util.Locale;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 切换到德文
 */
public class GermanAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.language.german";

	public GermanAction(IWorkbenchWindow window) {
		super(window);
		// This action is itself a listener, so the event it fires re-reads its own label in the
		// new language.
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.language.german"));
	}

	@Override
	public void run() {
		if (CaptionUtil.setLanguage(Locale.GERMANY)) {
			ListenerManager.fireAllLanguageChangedEvent();
		}
	}

}
