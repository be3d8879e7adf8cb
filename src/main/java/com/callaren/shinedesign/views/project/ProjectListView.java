/*
 * Shows every project as a tree node with its pages beneath it, in a workbench view. The tree's
 * input is rebuilt from ProjectManager's project list when the view is created and on every
 * project add or delete event. Selecting a node makes its project current and, for a page, that
 * project's selected page. The view registers with ListenerManager for modify and language events
 * once its viewer exists, and unregisters on dispose, so projectModify and refreshLanguage rely on
 * createPartControl having run first.
 */
package com.callaren.shinedesign.views.project;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.listeners.EVENT_TYPE;
import com.callaren.shinedesign.listeners.LanguageChangedListener;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.listeners.ProjectEvent;
import com.callaren.shinedesign.listeners.ProjectModifyListener;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.views.project.node.ITreeEntryP;
import com.callaren.shinedesign.views.project.node.ProjectNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class ProjectListView extends ViewPart implements ProjectModifyListener, LanguageChangedListener{

	public static final String ID = "com.callaren.shinedesign.views.ProjectListView";
	
	private TreeViewer viewer;
	
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		// Sets the part name and description from captions; refreshLanguage calls the same method
		// again.
		setText();
		
		setTitleImage(ImageUtil.getImage("project_list"));
		
		viewer = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ProjectViewContentProvider());
		viewer.setLabelProvider(new ProjectViewLabelProvider());
		// The input is a list of ProjectNode objects in ProjectManager's order; it is empty when
		// there are no projects.
		viewer.setInput(createTreeData());
		viewer.getControl().addPaintListener(new ProjectPaintListener());
		
		// Registration comes after the viewer is built because both callbacks use the viewer.
		ListenerManager.addProjectModifyListener(this);
		ListenerManager.addLanguageChangedListener(this);
		TreeViewActionGroup actionGroup = new TreeViewActionGroup(viewer);
		 //Create menu manager.
	    MenuManager menuMgr = new MenuManager();
		// The action group attaches its context menu to the tree itself, so this manager only
		// supplies the menu.
		actionGroup.fillContextMenu(menuMgr);
		 
		viewer.addSelectionChangedListener(new ISelectionChangedListener(){
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection, such as after the input is replaced, leaves the current
				// project unchanged.
				if(!event.getSelection().isEmpty()){
					ITreeSelection selection = (ITreeSelection) event.getSelection();
					// Only the first path is used. Its first segment is the project node and its
					// last is the clicked node. Clicking page P under project A gives the path [A,
					// P], so P becomes A's selected page and A becomes current. Clicking A alone
					// gives [A], which makes A current and leaves its page as it was.
					TreePath path = selection.getPaths()[0];
					ProjectNode projectNode = (ProjectNode)path.getFirstSegment();
					Project project = projectNode.getProject();
					ITreeEntryP entry = (ITreeEntryP)path.getLastSegment();
					if(entry.isPageNode()){
						project.setSelectPage(entry.getPage());
					}
					ProjectManager.setCurrentProject(project);
				}
			}
		});
	}
	
	/**
	 * Builds a new list on each call, holding the node each Project keeps for itself.
	 */
	private List<ProjectNode> createTreeData(){
		List<ProjectNode> projectNodeList = new ArrayList<ProjectNode>();
		List<Project> projectList = ProjectManager.getProjectList();
		for (Project project : projectList) {
			projectNodeList.add(project.getProjectNode());
		}
		
		return projectNodeList;
	}
	
	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// Unregisters before the part is disposed, so later events do not reach a disposed viewer.
		ListenerManager.removeListener(this);
		super.dispose();
	}
	
	/**
	 * 新规或删除工程后要更新树
	 */
	public void projectModify(ProjectEvent event) {
		// The input is replaced for every event type, so the tree always matches ProjectManager's
		// current list.
		viewer.setInput(createTreeData());
		
		// After a delete, the first remaining project is selected. Selecting a TreeItem from code
		// does not notify the viewer's selection listeners, so the current project is set here
		// explicitly.
		if(EVENT_TYPE.DELETE.equals(event.getEventType())){
			Tree tree = viewer.getTree();
			TreeItem[] items = tree.getItems();
			if(items.length>0){
				TreeItem selectItem = items[0];
				tree.select(selectItem);
				String projectName = selectItem.getText();
				// The project is found by the item's label text. If no project has that name, the
				// current project stays as it was.
				Project project = ProjectManager.getProjectByName(projectName);
				if(project != null){
					ProjectManager.setCurrentProject(project);
				}
			}else{
				// With no projects left, ProjectManager is left to handle the empty case.
				ProjectManager.checkEmpty();
			}
		}else if(EVENT_TYPE.ADD.equals(event.getEventType())){
			// The tree gets focus before the new project's row, matched by name, is selected.
			viewer.getTree().forceFocus();
			// The added project becomes current, as a selection in the tree makes it.
			for(TreeItem item : viewer.getTree().getItems()){
				if(item.getText().equals(event.getProject().getName())) viewer.getTree().select(item);
			}
			ProjectManager.setCurrentProject(event.getProject());
		}
		
	}
	
	private void setText(){
		setPartName(CaptionUtil.getCaption("growatt.view.projectlist.title"));
		setContentDescription(CaptionUtil.getCaption("growatt.view.projectlist.content.description"));
	}

	@Override
	public void refreshLanguage() {
		setText();
		// Refreshing makes the label provider run again, so labels follow the new language.
		viewer.refresh();
	}
}
