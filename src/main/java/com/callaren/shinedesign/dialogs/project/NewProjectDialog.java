/*
 * Shows a dialog that either creates a project or, when built with an existing project, renames it
 * while carrying over that project's four pages. The constructor used sets the mode: only the
 * second one sets modifyProperties and modifyProject, and createComponentArea reads them to
 * prefill the name field. A focus listener and a modify listener on the name field enable the OK
 * button only while the trimmed name is non-blank and passes Tool.checkValid, and show an error
 * otherwise. okPressed builds the project from the trimmed name and stops if
 * ProjectManager.checkNameUnique rejects it. Otherwise it registers the project, then either
 * refreshes it or fires a project event.
 */
package com.callaren.shinedesign.dialogs.project;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.dialogs.AbstractTitleAreaDialog;
import com.callaren.shinedesign.listeners.EVENT_TYPE;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.listeners.ProjectEvent;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewProjectDialog extends AbstractTitleAreaDialog {

	private Text nameText;

	/**
	 * True only when the dialog was built with a project to edit; it selects prefilling in
	 * createComponentArea and the refresh path in okPressed.
	 */
	private boolean modifyProperties;

	private Project modifyProject;

	public NewProjectDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Edit mode: modifyProject must be non-null, because createComponentArea and okPressed
	 * dereference it whenever modifyProperties is true.
	 */
	public NewProjectDialog(Shell parentShell, Project modifyProject) {
		super(parentShell);
		this.modifyProperties = true;
		this.modifyProject = modifyProject;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.project.newproject.title"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		this.setTitle(CaptionUtil.getCaption("growatt.dialog.project.newproject.title"));
		this.setMessage(Tool.formatProductName("growatt.dialog.project.newproject.initmessage"));

		createComponentArea(parent);

		return super.createDialogArea(parent);

	}

	private void createComponentArea(Composite parent) {
		// main composite
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// project name
		CLabel nameLabel = new CLabel(comp, SWT.SHADOW_OUT);
		nameLabel.setText(CaptionUtil.getCaption("growatt.dialog.project.newproject.name"));
		LTool.initTitleCLabel(nameLabel, 100, 40);

		GridData textData = new GridData();
		textData.widthHint = 160;
		nameText = new Text(comp, SWT.BORDER);
		nameText.setLayoutData(textData);
		nameText.setTextLimit(20);
		if (modifyProperties) {
			nameText.setText(modifyProject.getName());
		} else if (VersionManager.getVersion().getCompanyId() == 1) {
			nameText.setText("AcmeDemoPlant");
		}
		// Disables OK when the field gains focus while still empty, because the modify listener
		// runs only on changes and would not catch an untouched blank field.
		nameText.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e) {
				if (nameText.getCharCount() == 0) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				}
			}
		});
		nameText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// A whitespace-only name such as three spaces has a non-zero char count, so the
				// trimmed text is also tested with CaptionUtil.isEmpty.
				if (nameText.getCharCount() == 0 || CaptionUtil.isEmpty(nameText.getText().trim())) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
					setErrorMessage(CaptionUtil.getCaption("growatt.dialog.project.newproject.error.name.empty"));
				} else {
					// Validity is checked on the untrimmed text, while okPressed stores the
					// trimmed text.
					if (Tool.checkValid(nameText.getText())) {
						getButton(IDialogConstants.OK_ID).setEnabled(true);
						setErrorMessage(null);
					} else {
						setErrorMessage(CaptionUtil.getCaption("growatt.dialog.project.newproject.error.name.invalid"));
						getButton(IDialogConstants.OK_ID).setEnabled(false);
					}
				}
			}
		});

	}

	@Override
	protected void okPressed() {
		// Edit mode builds a fresh Project rather than changing modifyProject, and copies the
		// station, inverter, cable and result pages onto it.
		Project newProject = new Project(nameText.getText().trim());
		Project oldProject = null;
		if (modifyProperties) {
			newProject.setStationPage(modifyProject.getStationPage());
			newProject.setInverterPage(modifyProject.getInverterPage());
			newProject.setCablePage(modifyProject.getCablePage());
			newProject.setResultPage(modifyProject.getResultPage());
		}
		// On a name clash the early return skips super.okPressed, so the dialog stays open and
		// shows the error.
		if (!ProjectManager.checkNameUnique(newProject, oldProject)) {
			setErrorMessage(CaptionUtil.getCaption("growatt.dialog.project.newproject.error.name.exists"));
			return;
		}
		
		ProjectManager.addProject(newProject);
		
		// Edit mode hands the project to ProjectManager.refreshProject; create mode instead fires
		// an ADD ProjectEvent through ListenerManager.
		if (modifyProperties) {
			ProjectManager.refreshProject(newProject);
		} else {
			ProjectEvent event = new ProjectEvent(newProject, EVENT_TYPE.ADD);
			ListenerManager.fireAllProjectModifyEvent(event);
		} 
		// Reached only after the name check has passed; the superclass call closes the dialog with
		// the OK result.
		super.okPressed();
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 450 by 220 pixels.
		return new Point(450, 220);
	}

}
