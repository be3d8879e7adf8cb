/*
 * Menu action that opens the new-city dialog and refreshes the database data only when the dialog
 * closes with OK. Its label is the caption for its key and is updated on every language change
 * event.
 */
package com.callaren.shinedesign.menu.actions.data;

import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.dialogs.data.CityDialog;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * 新建城市
 * 
 *
 */
public class NewCityAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.data.newcity";
	
	public NewCityAction(IWorkbenchWindow window) {
		super(window);
		setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_new_city"));
		// Registration comes before refreshLanguage, so the text is set immediately and also
		// whenever the language later changes.
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.data.new.city"));

	}

	@Override
	public void run() {
		CityDialog nc = new CityDialog(null);
		// Only an OK_ID result from open triggers DbDataManager.refresh; any other return code,
		// such as a cancel, skips the refresh entirely.
		if(nc.open() == IDialogConstants.OK_ID){
			DbDataManager.refresh();
		}
	}

}
