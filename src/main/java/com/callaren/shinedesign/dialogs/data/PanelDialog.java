/*
 * Collects a panel's size and electrical values and either inserts it as a new entry or updates an
 * existing one in the shared data store. The constructor that takes a Panel switches the window
 * text, title, message and save call to modify mode. It also prefills the fields from that panel
 * and locks type and manufacturer. okPressed reads the fields in a fixed order into a fresh Panel
 * and stops at the first empty or invalid value, showing an error box and focusing that field.
 * Only a fully valid form is saved and written out, and only then does the dialog close.
 */
package com.callaren.shinedesign.dialogs.data;

import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.dialogs.AbstractTitleAreaDialog;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PanelDialog extends AbstractTitleAreaDialog {
	/**
	 * True only when the dialog is built with an existing panel. It selects the titles, whether
	 * the duplicate check runs, and updatePanel versus insertPanel.
	 */
	private boolean modifyProperties;
	/**
	 * Panel whose values prefill the form in modify mode. It stays null with the one-argument
	 * constructor and is only read when modifyProperties is true.
	 */
	private Panel modifyPanel;
	
	private Text moduleTypeText;
	private Text manufacturerText;
	private Text lengthText;
	private Text widthText;
	private Text pNominalText;
	private Text vOpenText;
	private Text iShortText;
	private Text vMppText;
	private Text iMppText;
	private Text vocTempText;
	private Text istTempText;
	
	public PanelDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * A null panel here makes createPartArea fail on its first getter call, because modify mode
	 * dereferences it unconditionally.
	 */
	public PanelDialog(Shell parentShell, Panel panel) {
		super(parentShell);
		modifyProperties = true;
		modifyPanel = panel;
	}

	/**
	 * The window caption is the product name, a dash, and the new or modify title chosen by the
	 * constructor used.
	 */
	protected void configureShell(Shell newShell) {
		
		super.configureShell(newShell);
		
		if (modifyProperties) {
			newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.data.panel.title.modify"));
		} else {
			newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.data.panel.title.new"));
		}
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		if (modifyProperties) {
			setTitle(CaptionUtil.getCaption("growatt.dialog.data.panel.title.modify"));
			setMessage(Tool.formatProductName("growatt.dialog.data.panel.initmessage.modify"));
		} else {
			setTitle(CaptionUtil.getCaption("growatt.dialog.data.panel.title.new"));
			setMessage(Tool.formatProductName("growatt.dialog.data.panel.initmessage.new"));
		}
		setTitleImage(ImageUtil.getImage("module"));
		createPartArea(parent);
		return super.createDialogArea(parent);
	}
	
	@Override
	protected void okPressed() {
		// A new Panel is built even in modify mode, so every value, including the locked type and
		// manufacturer, is copied into it from the text fields. Each early return below leaves the
		// dialog open, because super.okPressed is never reached.
		Panel panel = new Panel();
			
		// Shared title for every error box below. Each box is opened with a null parent shell.
		String errorInfo = CaptionUtil.getCaption("growatt.dialog.error.info");
		//组件类型
		String moduleType = moduleTypeText.getText().trim();
		String manufacturer = null;
		if (CaptionUtil.isEmpty(moduleType)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.type.empty"));
			// Focus moves to the failing field so the user can correct it and press OK again while
			// the dialog stays open.
			moduleTypeText.forceFocus();
			return;
		}
		panel.setName(moduleType);
		
		//制造商
		manufacturer = manufacturerText.getText().trim();
		if (CaptionUtil.isEmpty(manufacturer)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.manu.empty"));
			manufacturerText.forceFocus();
			return;
		}
				
		// The duplicate check, keyed on manufacturer plus type, runs only for new panels. In
		// modify mode both fields are disabled, so the pair read back is the one loaded from the
		// panel being edited.
		if (!modifyProperties) {
			// 如果为新建组件,需要验证是否已经存在
			if (DbManager.getDb().isPanelExists(manufacturer, moduleType)) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.type.exists"));
				moduleTypeText.forceFocus();
				return;
			}
		}
		panel.setCompany(manufacturer);
					
		//组件长度
		int length = 0;
		String lengthTmp = lengthText.getText().trim();
		if (CaptionUtil.isEmpty(lengthTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.length.empty"));
			lengthText.forceFocus();
			return;
		}
		// Integer fields must parse as whole numbers of at least 1. For example, "250.5" throws
		// NumberFormatException and "0" fails the range check, and both show the same not-valid
		// message.
		try {
			length = Integer.parseInt(lengthTmp);
			
			if (length < 1) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.length.not.valid"));
				lengthText.forceFocus();
				return;
			}
			
			panel.setLength(length);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.length.not.valid"));
			lengthText.forceFocus();
			return;
		}
		
		//组件宽度
		String widthTmp = widthText.getText().trim();
		int width = 0;
		if (CaptionUtil.isEmpty(widthTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.width.empty"));
			widthText.forceFocus();
			return;
		}
		try {
			width = Integer.parseInt(widthTmp);
			if (width < 1) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.width.not.valid"));
				widthText.forceFocus();
				return;
			}
			
			panel.setWidth(width);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.width.not.valid"));
			widthText.forceFocus();
			return;
		}
		
		//组件峰值功率
		String pMaxTmp = pNominalText.getText().trim();
		if (CaptionUtil.isEmpty(pMaxTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.nomipower.empty"));
			pNominalText.forceFocus();
			return;
		}
		try {
			int pMax = Integer.parseInt(pMaxTmp);
			if (pMax < 1) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.nomipower.not.valid"));
				pNominalText.forceFocus();
				return;
			}
			
			panel.setpMax(pMax);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.nomipower.not.valid"));
			pNominalText.forceFocus();
			return;
		}
				
		//开路电压
		String vOpenTmp = vOpenText.getText().trim();
		double vOpen;
		if (CaptionUtil.isEmpty(vOpenTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.voc.empty"));
			vOpenText.forceFocus();
			return;
		}
		// Voltages and currents are parsed as doubles and must be at least 0.1. For example,
		// "0.05" and "-3" are rejected while "0.1" passes.
		try {
			vOpen = Double.parseDouble(vOpenTmp);
			if (vOpen < 0.1) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.voc.not.valid"));
				vOpenText.forceFocus();
				return;
			}
			
			panel.setvOpen(vOpen);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.voc.not.valid"));
			vOpenText.forceFocus();
			return;
		}
		
		//短路电流
		String iShortTmp = iShortText.getText().trim();
		double iShort;
		if (CaptionUtil.isEmpty(iShortTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.ist.empty"));
			iShortText.forceFocus();
			return;
		}
		try {
			iShort = Double.parseDouble(iShortTmp);
			if (iShort < 0.1) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.ist.not.valid"));
				iShortText.forceFocus();
				return;
			}
			
			panel.setiShort(iShort);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.ist.not.valid"));
			iShortText.forceFocus();
			return;
		}
		
		//峰值电压
		String vMppTmp = vMppText.getText().trim();
		double vMpp = 0;
		if (CaptionUtil.isEmpty(vMppTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.mppv.empty"));
			vMppText.forceFocus();
			return;
		}
		try {
			vMpp = Double.parseDouble(vMppTmp);
			if (vMpp < 0.1) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.mppv.not.valid"));
				vMppText.forceFocus();
				return;
			}
			
			panel.setvMpp(vMpp);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.mppv.not.valid"));
			vMppText.forceFocus();
			return;
		}
		
		//峰值电流
		String iMppTmp = iMppText.getText().trim();
		double iMpp = 0;
		if (CaptionUtil.isEmpty(iMppTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.mppi.empty"));
			iMppText.forceFocus();
			return;
		}
		try {
			iMpp = Double.parseDouble(iMppTmp);
			if (iMpp < 0.1) {
				MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.mppi.not.valid"));
				iMppText.forceFocus();
				return;
			}
			
			panel.setiMpp(iMpp);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.mppi.not.valid"));
			iMppText.forceFocus();
			return;
		}
		
		//开路电压系数
		String vocTempTmp = vocTempText.getText().trim();
		double vocTemp = 0;
		if (CaptionUtil.isEmpty(vocTempTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.voct.empty"));
			vocTempText.forceFocus();
			return;
		}
		// The temperature coefficients have no range check, so negative values such as "-0.35" are
		// accepted. Only empty or unparsable text is rejected.
		try {
			vocTemp = Double.parseDouble(vocTempTmp);
			panel.setVocTemp(vocTemp);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.voct.not.valid"));
			vocTempText.forceFocus();
			return;
		}
		
		//短路电流系数
		String istTempTmp = istTempText.getText().trim();
		double istTemp = 0;
		if (CaptionUtil.isEmpty(istTempTmp)) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.istt.empty"));
			istTempText.forceFocus();
			return;
		}
		try {
			istTemp = Double.parseDouble(istTempTmp);
			panel.setIstTemp(istTemp);
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, errorInfo, CaptionUtil.getCaption("growatt.dialog.data.panel.error.istt.not.valid"));
			istTempText.forceFocus();
			return;
		}
		
		// In modify mode the freshly built panel goes to updatePanel, and in new mode it goes to
		// insertPanel.
		if (modifyProperties) {
			DbManager.getDb().updatePanel(panel);
		} else {
			DbManager.getDb().insertPanel(panel);
		}	

		// The data is written out before super.okPressed closes the dialog, so a caller that sees
		// OK finds writeData2Db already called.
		DbManager.writeData2Db();
		
		super.okPressed();
	}
	
	/**
	 * Lays out label and text pairs on a four-column grid, two pairs per row, in this order: type
	 * and manufacturer, length and width, vOpen and iShort, vMpp and iMpp, vocTemp and istTemp,
	 * then nominal power alone on the last row.
	 */
	private void createPartArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		
		GridData compGridData = new GridData(GridData.FILL, GridData.FILL,true,true);
		comp.setLayoutData(compGridData);
		GridLayout compGridLayout = new GridLayout(4, false);
		comp.setLayout(compGridLayout);
		
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		// A 170-pixel width hint keeps the label columns the same width on every row.
		labelData.widthHint = 170;
		CLabel label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.type"));
		
		// Every text field below reuses this one GridData, so a change to it affects all of them.
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		moduleTypeText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		moduleTypeText.setLayoutData(textData);
		
		GridData labelData2 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		labelData2.widthHint = 170;
		// The 20-pixel indent separates each row's second label from the first pair's text field.
		labelData2.horizontalIndent = 20;
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData2);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.manu"));
		
		manufacturerText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		manufacturerText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.length"));
		
		lengthText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		
		lengthText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData2);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.width"));
		
		widthText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		widthText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.voc"));
		
		vOpenText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		vOpenText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData2);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.ist"));
		
		iShortText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		iShortText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.mppv"));
		
		vMppText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		vMppText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData2);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.mppi"));
		
		iMppText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		iMppText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.tv"));
		
		vocTempText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		vocTempText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData2);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.ti"));
		
		istTempText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		istTempText.setLayoutData(textData);
		
		label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		label.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.label.nominal.power"));
		
		pNominalText = new Text(comp, SWT.BORDER | SWT.RIGHT);
		pNominalText.setLayoutData(textData);
				
		// Prefilled values are built by string concatenation, so a double prints as Java formats
		// it: 37 stored as a double shows "37.0". That text then passes the same range checks
		// again when OK is pressed.
		if (modifyProperties) {
			moduleTypeText.setText(modifyPanel.getName());
			// Type and manufacturer are disabled, so okPressed copies back the values loaded here.
			// They are the same pair that isPanelExists checks in new mode.
			moduleTypeText.setEnabled(false);
			manufacturerText.setText(modifyPanel.getCompany());
			manufacturerText.setEnabled(false);
			lengthText.setText(modifyPanel.getLength()+"");
			widthText.setText(modifyPanel.getWidth()+"");
			vOpenText.setText(modifyPanel.getvOpen() + "");
			iShortText.setText(modifyPanel.getiShort() + "");
			vMppText.setText(modifyPanel.getvMpp() + "");
			iMppText.setText(modifyPanel.getiMpp() + "");
			vocTempText.setText(modifyPanel.getVocTemp() + "");
			istTempText.setText(modifyPanel.getIstTemp() + "");
			pNominalText.setText(modifyPanel.getpMax() + "");
		}
	}
}
