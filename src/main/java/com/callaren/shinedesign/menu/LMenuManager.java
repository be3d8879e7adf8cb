/*
 * A JFace menu manager whose label is looked up in the caption table and which relabels its
 * menu-bar item when the language changes. The constructor registers it for language events.
 * refreshLanguage writes the current caption into the item at index in the active window's menu
 * bar.
 */
package com.callaren.shinedesign.menu;

import com.callaren.shinedesign.listeners.LanguageChangedListener;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.resource.CaptionUtil;

import org.eclipse.jface.action.ExternalActionManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LMenuManager extends MenuManager implements LanguageChangedListener{
	
	public LMenuManager(String textId, String shortCut, int index) {
        // The JFace text is textId followed by shortCut. getMenuText later shows only the caption
        // for textId.
        super(textId+shortCut);
        this.menuText = textId;
        this.index = index; 
        ListenerManager.addLanguageChangedListener(this);
	}
	
	private String menuText = null;
	private String definitionId = null;
	private int index = -1;
	
	@Override
	public String getMenuText() {
		// Two spaces are appended to the caption. Every branch below returns this same value, so
		// definitionId and the callback never change the label.
		String result = CaptionUtil.getCaption(menuText)+"  ";
		if(definitionId == null)
			return result;
		ExternalActionManager.ICallback callback = ExternalActionManager.getInstance().getCallback();
		if(callback != null){
			return result;
		}
		return result;
	}
	

	@Override
	public void setActionDefinitionId(String actionDefinitionId) {
		this.definitionId = actionDefinitionId;
		super.setActionDefinitionId(actionDefinitionId);
	}

	@Override
	public void refreshLanguage() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// index must be this menu's position in the active window's menu bar, and a window must be
		// active, since neither is checked.
		MenuItem menuItem = shell.getMenuBar().getItems()[index];
		menuItem.setText(this.getMenuText());
	}
}
