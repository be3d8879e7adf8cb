/*
 * Smoke test of the workbench start-up: the page must have the project list, system info, notice
 * and main stack views open, found by their view ids. The first project in ProjectManager's list
 * must carry the name that the test extension gave on the first start.
 */
package com.callaren.shinedesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.test.Ui;
import com.callaren.shinedesign.test.WorkbenchExtension;

import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(WorkbenchExtension.class)
class WorkbenchIT {

	@Test
	void startsWithTheFourViewsAndTheFirstProject() {
		IWorkbenchPage page = Ui.page();
		for (String id : new String[] { "com.callaren.shinedesign.views.ProjectListView",
				"com.callaren.shinedesign.views.overview.SystemInfoView",
				"com.callaren.shinedesign.views.notice.NoticeView",
				"com.callaren.shinedesign.views.main.MainStackView" }) {
			// IWorkbenchPage.findView returns null for a view that is not open on the page, and
			// the id is used as the failure message.
			assertNotNull(page.findView(id), id);
		}
		// The first start asked for a project; the extension answered with the proposed name.
		assertEquals("AcmeDemoPlant", ProjectManager.getProjectList().get(0).getName());
	}
}
