/*
 * Opens the manual shipped inside the plugin: run locates doc/manual.html in the bundle, converts
 * it to a file URL and hands that string to LTool.openURL. The label follows the language, and a
 * help image shows on hover.
 */
package com.callaren.shinedesign.menu.actions.help;

import com.callaren.shinedesign.Activator;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.views.LTool;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * 打开用户手册 (doc/manual.html，随插件发布)
 */
public class DocumentAction extends AbstractMenuAction{

	/**
	 * Path relative to the bundle root; FileLocator.find returns null when no such entry exists.
	 */
	private static final String DOCUMENT = "doc/manual.html";

	private static final String ID = "com.callaren.shinedesign.menu.help.document";

	public DocumentAction(IWorkbenchWindow window) {
		super(window);
		setHoverImageDescriptor(ImageUtil.getImageDescriptor("help"));
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.help.document"));
	}

	@Override
	public void run() {
		try {
			// The manual is unpacked from the bundle to a file the browser can open.
			LTool.openURL(FileLocator.toFileURL(
					FileLocator.find(Activator.getDefault().getBundle(), new Path(DOCUMENT), null)).toString());
		} catch (IOException e) {
			// An I/O failure only prints the stack trace, and no URL is opened.
			e.printStackTrace();
		}
	}

}
