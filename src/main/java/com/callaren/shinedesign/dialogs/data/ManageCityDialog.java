/*
 * Lets the user pick a city through a filter dialog and delete it from the shared data store. The
 * filter button's listener stores the chosen city in a field and shows it in a read-only text box.
 * The delete button's listener reads that field, removes the city, writes the data out, reports
 * success in the title area and clears the selection. A flag records that at least one deletion
 * happened, and the caller reads it through isDbDirty after the dialog closes.
 */
package com.callaren.shinedesign.dialogs.data;

import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.dialogs.AbstractTitleAreaDialog;
import com.callaren.shinedesign.dialogs.filter.CityFilterDialog;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ManageCityDialog extends AbstractTitleAreaDialog {
	/**
	 * City chosen through the filter dialog and waiting to be deleted. It is null before any
	 * choice and again after each deletion, and while it is null the delete button returns without
	 * doing anything.
	 */
	private City deleteCity;
	/**
	 * Set to true by the first deletion and never set back to false here, so it stays true for the
	 * rest of this dialog's life.
	 */
	private boolean dbDirty;
	private Text deleteCityText;
	public ManageCityDialog(Shell parentShell) {
		super(parentShell);
	}

	protected void configureShell(Shell newShell) {	
		super.configureShell(newShell);
		newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.data.managecity.title"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(CaptionUtil.getCaption("growatt.dialog.data.managecity.title"));
		setMessage(Tool.formatProductName("growatt.dialog.data.managecity.initmessage"));
		setTitleImage(ImageUtil.getImage("city"));
		createPartArea(parent);
		return super.createDialogArea(parent);
	}
	
	private void createPartArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		
		comp.setLayout(new GridLayout(1, false));
		comp.setLayoutData(new GridData(GridData.FILL, GridData.FILL,true, true));		
		
		// group for city delete
		Group deleteGroup = new Group(comp, SWT.NONE);
		deleteGroup.setText(CaptionUtil.getCaption("growatt.dialog.data.managecity.group.delete"));
		deleteGroup.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		deleteGroup.setLayout(new GridLayout(4, false));
		
		Label label = new Label(deleteGroup, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.managecity.delete.city"));
		
		Button filterButton = new Button(deleteGroup, SWT.NONE);
		filterButton.setText(CaptionUtil.getCaption("growatt.view.common.button.filter"));
		filterButton.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				CityFilterDialog dialog = new CityFilterDialog(null);
				// Only an OK close replaces the pending city. Cancelling the filter dialog leaves
				// the earlier choice and its text as they were.
				if (dialog.open() == Dialog.OK) {
					deleteCity = dialog.getSelectCity();
					deleteCityText.setText(deleteCity.getName() + "/" + deleteCity.getCountry().getName());
				}
			}
		});
		
		deleteCityText = new Text(deleteGroup, SWT.BORDER | SWT.READ_ONLY);
		GridData deleteCityData = new GridData();
		deleteCityData.widthHint = 240;
		deleteCityText.setLayoutData(deleteCityData);
		
		Button deleteButton = new Button(deleteGroup, SWT.NONE);
		deleteButton.setText(CaptionUtil.getCaption("growatt.dialog.data.managecity.button.delete"));
		deleteButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// nothing selected yet
				if (deleteCity == null) {
					return;
				}
				DbManager.getDb().removeCity(deleteCity);
				// The write happens inside the button click, before and regardless of how this
				// dialog is later closed, not in an OK handler.
				DbManager.writeData2Db();
				dbDirty = true;
				
				String info = CaptionUtil.getCaption("growatt.dialog.data.managecity.info.delete.success");
				// The name is read here, before deleteCity is cleared below, so the message still
				// names the city that was just removed.
				info += " " + deleteCity.getName() + "/"+deleteCity.getCountry().getName(); 
				setMessage(info, IMessageProvider.INFORMATION);
				deleteCityText.setText("");
				deleteCity = null;
			}
		});
	}

	public boolean isDbDirty() {
		return dbDirty;
	}
}
