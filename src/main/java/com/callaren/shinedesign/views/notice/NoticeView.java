/*
 * Shows project notices in a four-column tree, and a double-click on a row opens the page that
 * notice refers to. createPartControl builds the viewer, columns and label provider, then
 * registers this view for notice and language changes. noticeModify reloads the whole input from
 * ProjectManager, refreshLanguage re-reads the column captions, and dispose unregisters the view.
 * A double-click matches the row's first two cell texts against project and page names.
 */
package com.callaren.shinedesign.views.notice;

import java.util.List;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.listeners.LanguageChangedListener;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.listeners.NoticeModifyListener;
import com.callaren.shinedesign.resource.CaptionUtil;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * 注意事项页
 */
public class NoticeView extends ViewPart implements NoticeModifyListener, LanguageChangedListener {

	private static final long serialVersionUID = -3656295327684499285L;

	public static final String ID = "com.callaren.shinedesign.views.notice.NoticeView"; // 视图ID

	private TreeViewer viewer;

	/* 列 */
	private TreeColumn projectColumn; // 项目列
	private TreeColumn stepColumn; // 步骤列
	private TreeColumn descriptionColumn; // 失败原因列
	private TreeColumn suggestionColumn; // 解决方案列

	@Override
	public void refreshLanguage() {
		// 更新列标题
		initColumnText();
		// 重新加载数据
		viewer.refresh();
	}

	/**
	 * Needs all four columns created first; it runs once at creation and again on every language
	 * change.
	 */
	private void initColumnText() {
		// 初始化列标题
		projectColumn.setText(CaptionUtil.getCaption("growatt.view.notice.column.project"));
		stepColumn.setText(CaptionUtil.getCaption("growatt.view.notice.column.step"));
		descriptionColumn.setText(CaptionUtil.getCaption("growatt.view.notice.column.description"));
		suggestionColumn.setText(CaptionUtil.getCaption("growatt.view.notice.column.suggestion"));
	}

	@Override
	public void createPartControl(Composite parent) {
		// 创建树形结构视图
		viewer = new TreeViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);

		// 获取树控件(用户设置树控件属性)
		viewer.setContentProvider(new NoticeTreeViewerContentProvider());
		Tree tree = viewer.getTree();

		// 设置标题
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// 添加第一列
		projectColumn = new TreeColumn(tree, SWT.LEFT);
		projectColumn.setWidth(120);

		stepColumn = new TreeColumn(tree, SWT.LEFT);
		stepColumn.setWidth(75);

		descriptionColumn = new TreeColumn(tree, SWT.LEFT);
		descriptionColumn.setWidth(300);

		suggestionColumn = new TreeColumn(tree, SWT.LEFT);
		suggestionColumn.setWidth(240);

		// 设置列字段
		initColumnText();

		// 设置标签提供者
		viewer.setLabelProvider(new NoticeTreeViewerTableLabelProvider());

		tree.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {

				TreeItem[] treeItems = tree.getSelection();
				// Only a single selected row goes on; an empty or multiple selection stops here.
				if (treeItems == null) {
					return;
				}
				if (treeItems.length != 1) {
					return;
				}
				TreeItem treeItem = treeItems[0];
				// These texts come from the label provider: column 0 is the entry name and column
				// 1 the page name. Rows that show no page name stop at the next check.
				String projectName = treeItem.getText(0);
				String pageName = treeItem.getText(1);
				if (CaptionUtil.isEmpty(projectName) || CaptionUtil.isEmpty(pageName)) {
					return;
				}

				Project project = ProjectManager.getProjectByName(projectName);
				if (project == null) {
					return;
				}
				List<AbstractPage> pageList = project.getPageList();
				// There is no break, so if several pages share the name, the last one ends up
				// selected. The current project is set once for each match.
				for (AbstractPage page : pageList) {
					if (page.getName().equals(pageName)) {
						project.setSelectPage(page);
						// 设置当前的项目
						ProjectManager.setCurrentProject(project);
					}
				}

			}
		});

		// Registered only after the viewer exists, because both callbacks use it.
		ListenerManager.addNoticeModifyListener(this);
		ListenerManager.addLanguageChangedListener(this);

	}

	@Override
	public void noticeModify() {

		// Replaces the whole input rather than updating nodes, so expandAll is needed to reopen
		// every branch.
		viewer.setInput(ProjectManager.createNoticeData());
		viewer.expandAll();
	}

	@Override
	public void setFocus() {

	}

	@Override
	public void dispose() {
		// Unregisters before the superclass dispose, so later notice and language events no longer
		// reach this disposed viewer.
		ListenerManager.removeListener(this);
		super.dispose();
	}

}
