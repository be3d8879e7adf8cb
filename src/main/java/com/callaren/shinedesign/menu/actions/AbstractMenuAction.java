/*
 * Base for workbench menu actions that take their label from captions. It insists on a window and
 * leaves refreshLanguage empty for subclasses to override.
 */
package com.callaren.shinedesign.menu.actions;

import com.callaren.shinedesign.listeners.LanguageChangedListener;
import com.callaren.shinedesign.listeners.ListenerManager;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractMenuAction extends Action implements ActionFactory.IWorkbenchAction, LanguageChangedListener {

	protected IWorkbenchWindow workbenchWindow;

	public AbstractMenuAction(IWorkbenchWindow window) {
		// A null window is rejected here, so workbenchWindow stays non-null until dispose clears
		// it.
		if (window == null) {
			throw new IllegalArgumentException();
		}
		this.workbenchWindow = window;
	}

	@Override
	public void refreshLanguage() {
		
	}
	
	@Override
	public void dispose() {
		// The action leaves ListenerManager and drops the window reference.
		ListenerManager.removeListener(this);
		workbenchWindow = null;
	}

}
