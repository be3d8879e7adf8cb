/*
 * Base title-area dialog with a maximize button whose button bar shows OK, the default button, and
 * Cancel, both with localized captions.
 */
package com.callaren.shinedesign.dialogs;

import com.callaren.shinedesign.resource.CaptionUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractTitleAreaDialog extends TitleAreaDialog {

	public AbstractTitleAreaDialog(Shell parentShell) {
		super(parentShell);
		
		// shell with a maximize button
		setShellStyle(getShellStyle() | SWT.MAX);
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Subclasses that add their own buttons before calling this, as LayoutDialog does, place
		// them ahead of OK and Cancel.
		createButton(parent, IDialogConstants.OK_ID, CaptionUtil.getCaption("growatt.dialog.ok"), true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				CaptionUtil.getCaption("growatt.dialog.cancel"), false);
	}

}
