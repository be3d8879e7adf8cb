/*
 * Builds the tree's right-click menu. Its items are rebuilt each time the menu opens, based on the
 * current selection. The actions open NewProjectDialog, either empty or with the current project,
 * or ask ProjectManager to delete the current project.
 */
package com.callaren.shinedesign.views.project;

import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.dialogs.project.NewProjectDialog;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.views.project.node.ITreeEntryP;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.actions.ActionGroup;

/**
 * 树的右键菜单动作
 */
public class TreeViewActionGroup extends ActionGroup{
	
	private TreeViewer treeViewer;
    
    public TreeViewActionGroup (TreeViewer treeViewer) {
        this.treeViewer = treeViewer;
    }
        
    /**
     * The menu must be a MenuManager because of the cast below. Remove-all-when-shown clears the
     * old items, so the listener adds a fresh set each time the menu opens.
     */
    public void fillContextMenu(IMenuManager menu) {
    	Tree tree = treeViewer.getTree();
    	
    	MenuManager menuManager = (MenuManager) menu;
    	menuManager.setRemoveAllWhenShown(true);
    	menuManager.addMenuListener(new IMenuListener () {
      		public void menuAboutToShow(IMenuManager manager) {
      			ITreeEntryP entry = getSelTreeEntry();
      			// Copy is offered only when a project node is selected. New and Delete are always
      			// present, even when nothing is selected.
      			if(entry != null && entry.isProjectNode()){
      				manager.add(new CopyNewProjectAction());
      			}
      			manager.add(new NewProjectAction());
      			manager.add(new DeleteProjectAction());
      		}
      	});
      	
      	Menu treeMenu = menuManager.createContextMenu(tree) ;   	
      	tree.setMenu(treeMenu);
    }
    
    /**
	 * 新增工程
	 *
	 */
	private class NewProjectAction extends Action{
		
		public NewProjectAction(){
			this.setText(CaptionUtil.getCaption("growatt.menu.project.new"));
		}
		
		public void run(){
			// Opens the dialog with a null parent shell.
			NewProjectDialog dialog = new NewProjectDialog(null);
			dialog.open();
		}
	}
	
	/**
	 * 删除工程
	 *
	 */
	private class DeleteProjectAction extends Action{
		
		public DeleteProjectAction(){
			this.setText(CaptionUtil.getCaption("growatt.menu.project.delete"));
		}
		
		public void run(){
			// Acts on ProjectManager's current project, which the view's selection listener keeps
			// in step with the tree selection.
			ProjectManager.deleteCurrentProject();
		}
	}
	
	/**
	 * 复制新工程
	 *
	 */
	private class CopyNewProjectAction extends Action{
		
		public CopyNewProjectAction(){
			this.setText(CaptionUtil.getCaption("growatt.dialog.project.copyAnewproject.title"));
		}
		
		public void run(){
			// The current project is passed to the dialog as the one to copy from.
			NewProjectDialog dialog = new NewProjectDialog(null, ProjectManager.getCurrentProject());
			dialog.open();
		}
	}
	
	/**
	 * Returns the first selected element, or null when nothing is selected.
	 */
	private ITreeEntryP getSelTreeEntry(){
		IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
		  
		return (ITreeEntryP) selection.getFirstElement();
	}
}
