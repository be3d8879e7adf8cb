/*
 * Edits the contact and note fields of a LayoutData: dealer, company name, telephone, fax, e-mail,
 * web site, address and note line. createDialogArea builds four groups of labelled text fields and
 * fills them from the LayoutData passed in. Restore Defaults refills the fields from a new
 * LayoutData without touching the stored one. OK copies each changed field back and marks the data
 * dirty only when at least one field differed; Cancel leaves the LayoutData unchanged.
 */
package com.callaren.shinedesign.dialogs;

import com.callaren.shinedesign.beans.project.result.LayoutData;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LayoutDialog extends AbstractTitleAreaDialog {

	/**
	 * Id of the extra Restore Defaults button, handled in buttonPressed.
	 */
	private static final int RESTORE_DEFAULTS_ID = 100;

	/**
	 * Edited in place, so the caller sees the new values once OK is pressed.
	 */
	private LayoutData layoutData;
	private Text dealerText;
	private Text companyNameText;
	private Text telText;
	private Text faxText;
	private Text eMailText;
	private Text webSiteText;
	private Text addrText;
	private Text noteLineText;

	public LayoutDialog(Shell parentShell, LayoutData layoutData) {
		super(parentShell);
		this.layoutData = layoutData;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.layout.title"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}
	
	@Override
	protected void okPressed() {		
		// The fields are read before super.okPressed, which closes the dialog and disposes the
		// widgets.
		String dealer = dealerText.getText();
		String companyName = companyNameText.getText();
		String tel = telText.getText();
		String fax = faxText.getText();
		String eMail = eMailText.getText();
		String webSite = webSiteText.getText();
		String address = addrText.getText();
		String noteLine = noteLineText.getText();	
		
		// setDirty is only ever called with true, so this dialog never clears a dirty flag set
		// earlier.
		boolean dirty = false;
		
		// Comparison is exact: stored "ABC" against a typed "ABC " counts as a change and sets the
		// flag.
		if (!dealer.equals(layoutData.getDealer())) {
			layoutData.setDealer(dealer);
			dirty = true;
		}
		
		if (!companyName.equals(layoutData.getCompanyName())) {
			layoutData.setCompanyName(companyName);
			dirty = true;
		}
		
		if (!tel.equals(layoutData.getTel())) {
			layoutData.setTel(tel);
			dirty = true;
		}
		
		if (!fax.equals(layoutData.getFax())) {
			layoutData.setFax(fax);
			dirty = true;
		}
		
		if (!eMail.equals(layoutData.geteMail())) {
			layoutData.seteMail(eMail);
			dirty = true;
		}
		
		if (!webSite.equals(layoutData.getWebSite())) {
			layoutData.setWebSite(webSite);
			dirty = true;
		}
		
		if (!address.equals(layoutData.getAddr())) {
			layoutData.setAddr(address);
			dirty = true;
		}
		
		if (!noteLine.equals(layoutData.getNoteLine())) {
			layoutData.setNoteLine(noteLine);
			dirty = true;
		}
		
		if (dirty) {
			layoutData.setDirty(dirty);
		}
		
		super.okPressed();
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// Only the widgets are refilled; the stored LayoutData changes only if OK is pressed next.
		// JFace's buttonPressed acts only on OK and Cancel, so the dialog stays open.
		if (buttonId == RESTORE_DEFAULTS_ID) {
			fillWithLayoutData(new LayoutData());
		}
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(CaptionUtil.getCaption("growatt.dialog.layout.title"));
		setMessage(Tool.formatProductName("growatt.dialog.layout.initmessage"));
		createComponentArea(parent);		
		return super.createDialogArea(parent);
	}
	
	private void createComponentArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Two columns: the title and contact groups sit side by side, and the address and note
		// groups span both.
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Group titleGroup = new Group(comp, SWT.NONE);
		titleGroup.setText(CaptionUtil.getCaption("growatt.dialog.layout.title.group.title"));
		titleGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		titleGroup.setLayout(new GridLayout(2, false));
		Label label = new Label(titleGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.pdf.label.dealer"));
		dealerText = new Text(titleGroup, SWT.BORDER);
		GridData dealerTextData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The preferred width of this column; the company name field below it fills the same
		// width.
		dealerTextData.widthHint = 222;
		dealerText.setLayoutData(dealerTextData);
		// Limits are written as a base plus 6, giving 36 for the title fields, 33 for the contact
		// fields, 85 for the address and 90 for the note.
		dealerText.setTextLimit(30 + 6);
		
		
		label = new Label(titleGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.layout.label.company.name"));
		companyNameText = new Text(titleGroup, SWT.BORDER);
		companyNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		companyNameText.setTextLimit(30 + 6);
		
		Group addGroup = new Group(comp, SWT.NONE);
		addGroup.setText(CaptionUtil.getCaption("growatt.dialog.layout.add.group.title"));
		addGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		addGroup.setLayout(new GridLayout(2, false));
		
		label = new Label(addGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.layout.add.label.tel"));
		telText = new Text(addGroup, SWT.BORDER);
		GridData telTextData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The preferred width of the contact column, shared by fax, e-mail and web site.
		telTextData.widthHint = 150;
		telText.setLayoutData(telTextData);
		telText.setTextLimit(27 + 6);
		
		label = new Label(addGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.layout.add.label.fax"));
		faxText = new Text(addGroup, SWT.BORDER);
		faxText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		faxText.setTextLimit(27 + 6);
		
		label = new Label(addGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.layout.add.label.email"));
		eMailText = new Text(addGroup, SWT.BORDER);
		eMailText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		eMailText.setTextLimit(27 + 6);
		
		label = new Label(addGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.layout.add.label.web"));
		webSiteText = new Text(addGroup, SWT.BORDER);
		webSiteText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		webSiteText.setTextLimit(27 + 6);
		
		Group addrGroup = new Group(comp, SWT.NONE);
		addrGroup.setText(CaptionUtil.getCaption("growatt.dialog.layout.addr.group.title"));
		GridData addrGroupData = new GridData(SWT.FILL, SWT.TOP, true, false);
		addrGroupData.horizontalSpan = 2;
		addrGroup.setLayoutData(addrGroupData);
		addrGroup.setLayout(new GridLayout(2, false));
		label = new Label(addrGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.layout.add.label.addr"));
		addrText = new Text(addrGroup, SWT.BORDER);
		addrText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addrText.setTextLimit(79 + 6);
		
		Group noteGroup = new Group(comp, SWT.NONE);
		noteGroup.setText(CaptionUtil.getCaption("growatt.dialog.layout.note.group.title"));
		GridData noteGroupData = new GridData(SWT.FILL, SWT.TOP, true, false);
		noteGroupData.horizontalSpan = 2;
		noteGroup.setLayoutData(noteGroupData);
		noteGroup.setLayout(new GridLayout(2, false));
		label = new Label(noteGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.layout.add.label.note"));
		noteLineText = new Text(noteGroup, SWT.BORDER);
		noteLineText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		noteLineText.setTextLimit(84 + 6);
				
		// Must come after all the Text fields exist, since fillWithLayoutData sets every one of
		// them.
		fillWithLayoutData(layoutData);
	}
	
	/**
	 * The parameter hides the field: construction passes the edited data and Restore Defaults
	 * passes a fresh instance.
	 */
	private void fillWithLayoutData(LayoutData layoutData) {
		dealerText.setText(layoutData.getDealer());
		companyNameText.setText(layoutData.getCompanyName());
		telText.setText(layoutData.getTel());
		faxText.setText(layoutData.getFax());
		eMailText.setText(layoutData.geteMail());
		webSiteText.setText(layoutData.getWebSite());
		addrText.setText(layoutData.getAddr());
		noteLineText.setText(layoutData.getNoteLine());
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Created before super's OK and Cancel so it is the first button in the bar.
		createButton(parent, RESTORE_DEFAULTS_ID,
				CaptionUtil.getCaption("growatt.dialog.restore.defaults"), false);
		super.createButtonsForButtonBar(parent);
	}
}
