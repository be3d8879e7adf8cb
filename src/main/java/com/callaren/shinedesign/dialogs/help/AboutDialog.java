package com.callaren.shinedesign.dialogs.help;

import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 关于对话框
 */
public class AboutDialog  extends Dialog {
	
	public AboutDialog(Shell parentShell) {
		super(parentShell);
	}

	// 设置Shell
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(VersionManager.getVersion().getProductName() + " - " + Tool.formatProductName("growatt.dialog.help.about.title"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}
	
	// 创建按钮栏
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is created, so the dialog offers no Cancel button.
		createButton(parent, IDialogConstants.OK_ID,
				CaptionUtil.getCaption("growatt.dialog.ok"), true);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite topComp = new Composite(parent, SWT.NONE);
		// Two columns: the logo canvas on the left spans three rows, so the product, version and
		// build labels stack beside it.
		topComp.setLayout(new GridLayout(2, false));
		
		GridData logoCanvasData = new GridData();
		logoCanvasData.verticalSpan = 3;
		logoCanvasData.widthHint = 220;
		logoCanvasData.heightHint = 65;
		
		Canvas logoCanvas = new Canvas(topComp, SWT.NONE);
		logoCanvas.setLayoutData(logoCanvasData);
		// The logo is fetched from ImageUtil and drawn at the canvas origin on every repaint; the
		// 220 by 65 size hint sets the space it gets.
		logoCanvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.drawImage(ImageUtil.getImage("g_logo"), 0, 0);
			}
		});
		
		CLabel label = new CLabel(topComp, SWT.NONE);
		label.setText(Tool.formatProductName("growatt.dialog.help.about.label.product"));
		LTool.setCLabelColor(label);
		
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		
		label = new CLabel(topComp, SWT.NONE);
		// Version and build id are appended to their captions, taken from the same VersionManager
		// data used in the window title.
		label.setText(CaptionUtil.getCaption("growatt.dialog.help.about.label.version") + VersionManager.getVersion().getVersion());
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		
		label = new CLabel(topComp, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.help.about.label.buildid") + VersionManager.getVersion().getBuildId());
		label.setLayoutData(labelData);
		LTool.setCLabelColor(label);
		
		Composite bottomComp = new Composite(parent, SWT.NONE);
		bottomComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		bottomComp.setLayout(new GridLayout(1, false));
		
		GridData label2Data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		
		label = new CLabel(bottomComp, SWT.NONE);
		label.setText(Tool.formatCompanyName("growatt.copyright"));
		label.setLayoutData(label2Data);
		LTool.setCLabelColor(label);
		
		label = new CLabel(bottomComp, SWT.NONE);
		label.setText(CaptionUtil.getCaption("growatt.dialog.help.about.label.visit") + VersionManager.getVersion().getCompanyURL());
		label.setLayoutData(label2Data);
		LTool.setCLabelColor(label);
		// The hand cursor marks the address line as clickable; a mouse press opens the company URL
		// through LTool.
		label.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				LTool.openURL(VersionManager.getVersion().getCompanyURL());
			}
		});
		
		// Returns the extra composite that the base Dialog adds to the parent after the content
		// built above.
		return super.createDialogArea(parent);
	}
}
