/*
 * Lets the user choose an .xls file and an import mode, then hands both to PoiManager.
 * createDialogArea builds two radio buttons, update (selected by default) and delete, plus a path
 * field that can be typed into or filled from a file chooser. okPressed reads that path and
 * refuses an empty one with an information message. Otherwise it calls PoiManager.updateData with
 * a flag that is true only when the delete option is selected. The dialog closes only when that
 * call reports success, and DbDataManager.refresh runs after every attempted import, whatever its
 * outcome.
 */
package com.callaren.shinedesign.dialogs.tools;

import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.dialogs.AbstractTitleAreaDialog;
import com.callaren.shinedesign.poi.PoiManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ImportDataDialog extends AbstractTitleAreaDialog {

	/**
	 * SWT radio buttons that share a parent are mutually exclusive, so okPressed only needs to
	 * test dropData.
	 */
	private Button dropData;
	private Button addData;
	private Text filePathText;
	private Button fileButton;

	public ImportDataDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(VersionManager.getVersion().getProductName() + " - "
				+ Tool.formatProductName("growatt.menu.tools.import.data"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		this.setTitle(CaptionUtil.getCaption("growatt.menu.tools.import.data"));
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 700;
		// main composite
		Composite comp = new Composite(parent, SWT.NULL);
		comp.setLayout(new GridLayout(4, false));
		comp.setLayoutData(gridData);

		// import basic data selection
		CLabel nameLabel = new CLabel(comp, SWT.SHADOW_OUT);
		nameLabel.setText(CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.importtype"));
		LTool.initTitleCLabel(nameLabel, 100, 40);

		GridData buttonData = new GridData();
		buttonData.widthHint = 250;

		addData = new Button(comp, SWT.RADIO);
		addData.setText(CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.update"));
		addData.setLayoutData(buttonData);
		addData.setSelection(true);

		dropData = new Button(comp, SWT.RADIO);
		dropData.setText(CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.delete"));
		dropData.setLayoutData(buttonData);

		// import file selection
		GridData pathData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The path row has its own three-column composite: label, text field, browse button.
		pathData.horizontalSpan = 4;
		Composite pathComp = new Composite(parent, SWT.NULL);
		pathComp.setLayout(new GridLayout(3, false));
		pathComp.setLayoutData(pathData);

		// file path select
		CLabel filePathLabel = new CLabel(pathComp, SWT.SHADOW_OUT);
		filePathLabel.setText(CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.path"));
		LTool.initTitleCLabel(filePathLabel, 100, 40);

		GridData labelData = new GridData();
		labelData.widthHint = 360;
		filePathText = new Text(pathComp, SWT.BORDER);
		// The field stays editable, so a path can be typed by hand as well as chosen.
		filePathText.setLayoutData(labelData);

		fileButton = new Button(pathComp, SWT.NULL);
		fileButton.setText(CaptionUtil.getCaption("growatt.diglog.tools.import.dialog.file"));

		fileButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// popup import file dialog selection
				FileDialog dlg = new FileDialog(Display.getDefault().getActiveShell(), SWT.OPEN);
				// The chooser starts in the working directory and lists only .xls files.
				dlg.setFilterPath(".");
				dlg.setFilterExtensions(new String[] { "*.xls" });
				String filePath = dlg.open();
				// FileDialog.open returns null when cancelled; the field then keeps its previous
				// path.
				if (CaptionUtil.isEmpty(filePath)) {
					return;
				}
				filePathText.setText(filePath);
			}
		});

		return super.createDialogArea(parent);
	}

	@Override
	protected void okPressed() {
		// The path is taken exactly as shown in the field, without trimming.
		String filePath = filePathText.getText();
		if (CaptionUtil.isEmpty(filePath)) {
			MessageDialog.openInformation(null, CaptionUtil.getCaption("growatt.diglog.message.prompt"),
					CaptionUtil.getCaption("growatt.diglog.tools.import.select.file"));
			return;
		}

		boolean rs = false;
		// The delete radio maps to true and the default update radio maps to false.
		if (dropData.getSelection()) {
			rs = PoiManager.updateData(filePath, true);
		} else {
			rs = PoiManager.updateData(filePath, false);
		}
		// On failure the dialog stays open so the user can change the file or the mode.
		if (rs) {
			close();
		}
		// refresh data manager
		DbDataManager.refresh();

	}
}
