/*
 * Runs the workbench on a new display until it exits, reports a restart request as EXIT_RESTART
 * and anything else as EXIT_OK, and disposes the display even when the run throws.
 */
package com.callaren.shinedesign;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * 程序入口，创建显示并运行工作台
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// Closing has to run on the UI thread; syncExec waits for it, and the disposed check skips
		// a display that is already gone.
		display.syncExec(() -> {
			if (!display.isDisposed()) workbench.close();
		});
	}
}
