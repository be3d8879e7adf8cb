/*
 * Tools-menu action that opens an ImportDataDialog with no parent shell on each run and does
 * nothing after it closes; its label is read from a caption.
 */
package com.callaren.shinedesign.menu.actions.tools;

import com.callaren.shinedesign.dialogs.tools.ImportDataDialog;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 从Excel文件导入数据
 */
public class ImportDataAction extends AbstractMenuAction{

	private static final String ID = "com.callaren.shinedesign.menu.tools.importdata";

	public ImportDataAction(IWorkbenchWindow window) {
		super(window);
		// Without this registration, the label would stay in the language that was active at
		// construction.
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.tools.import.data"));
	}

	@Override
	public void run() {
		// The dialog imports and refreshes the cached lists itself.
		new ImportDataDialog(null).open();
	}

}
