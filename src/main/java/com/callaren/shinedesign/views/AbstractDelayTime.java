/*
 * Debounces refreshes. checkFreshLater queues an index, stamps the edit time and schedules a
 * UI-thread job 301 ms later. A job refreshes the queued indices only when no edit came in during
 * the last 300 ms. One timestamp is shared by all indices, so an edit to any index delays them
 * all.
 */
package com.callaren.shinedesign.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

public abstract class AbstractDelayTime {

	private static final int FRESH_TIME = 300; // ms

	private long modifyTime = -1;

	protected List<Integer> modifyTextIndex = new ArrayList<Integer>();

	protected abstract void refreshData(int index);

	protected void resetModifyTime() {
		modifyTime = System.currentTimeMillis();
	}

	protected void checkFreshLater(int index) {
		// Duplicates are skipped, so each index is refreshed once per burst of edits.
		if (!modifyTextIndex.contains(index)) {
			modifyTextIndex.add(index);
		}
		System.out.println("index = " + index);
		resetModifyTime();
		// Example: edits at 0 and 200 ms schedule jobs for about 301 and 501 ms. The first finds
		// 101 ms elapsed and does nothing; the second finds 301 ms and refreshes.
		new UIJob("Check Fresh Later") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// refresh only once no modification happened for FRESH_TIME
				if (System.currentTimeMillis() - modifyTime > FRESH_TIME) {
					// Every queued index is refreshed. Setting modifyTime back to -1 stops the other
					// jobs still scheduled from running.
					while (!modifyTextIndex.isEmpty()) {
						// remove(0) takes by position, so indices are refreshed in the order they
						// were first queued.
						refreshData(modifyTextIndex.remove(0));
					}
					modifyTime = -1;
				}
				return Status.OK_STATUS;
			}

			@Override
			public boolean shouldRun() {
				if (modifyTime > 0) {
					return true;
				}
				return false;
			}
		}.schedule(FRESH_TIME+1);
	}

}
