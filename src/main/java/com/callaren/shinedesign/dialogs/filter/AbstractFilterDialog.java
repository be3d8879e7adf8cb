package com.callaren.shinedesign.dialogs.filter;

import com.callaren.shinedesign.dialogs.AbstractTitleAreaDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.progress.UIJob;

public abstract class AbstractFilterDialog extends AbstractTitleAreaDialog {
	private static final int FRESH_TIME = 800;

	public AbstractFilterDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * 刷新数据
	 */
	protected abstract void refreshData();

	/**
	 * 内容修改时间
	 */
	private long modifyTime = -1;

	/**
	 * 重置修改时间
	 */
	protected void resetModifyTime() {
		modifyTime = System.currentTimeMillis();
	}

	/**
	 * 检查过一段时间后刷新
	 */
	protected void checkFreshLater() {
		resetModifyTime();
		UIJob job = new UIJob("Check Fresh Later") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// Only a job running over 800 ms after the latest edit refreshes: edits at 0 and
				// 500 ms give checks at 801 (gap 301, skipped) and 1301 (refresh).
				// A dialog closed in the meantime has no shell left to refresh.
				if (getShell() != null && System.currentTimeMillis() - modifyTime > FRESH_TIME) {
					// 如果当前时间与最后一次内容变动时间的间隔大于预设值
					refreshData();
					modifyTime = -1;
				}
				return Status.OK_STATUS;
			}

			@Override
			public boolean shouldRun() {
				// -1 after a refresh makes the other pending jobs skip.
				if (modifyTime > 0) {
					return true;
				}
				return false;
			}

		};
		job.schedule(FRESH_TIME + 1);
	}
}
