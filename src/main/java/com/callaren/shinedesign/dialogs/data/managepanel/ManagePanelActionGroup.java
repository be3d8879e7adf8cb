/*
 * Builds the toolbar of the panel management dialog from five actions: add, modify, delete, check
 * all and uncheck all. Each action is wrapped in an item that forces its caption text to show. Add
 * and modify open a PanelDialog and, only when it closes with OK, tell the parent dialog to reload
 * its table and to record that the database changed. Delete acts on the checked rows rather than
 * the selected one, removes them, writes the database, and then refreshes the same way. The two
 * viewers are only read when an action runs, so each action sees the table's current rows.
 */
package com.callaren.shinedesign.dialogs.data.managepanel;

import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.dialogs.data.PanelDialog;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.actions.ActionGroup;

public class ManagePanelActionGroup extends ActionGroup {
    /**
     * Receives refreshData and setDbDirty calls after any add, modify or delete that completes.
     */
    private ManagePanelDialog parentDialog;
    /**
     * Read only by ModifyAction, which takes the selected row.
     */
    private TableViewer viewer;
    /**
     * Holds the check states used by delete, check all and uncheck all.
     */
    private CheckboxTableViewer ctViewer;

    public ManagePanelActionGroup(TableViewer viewer, CheckboxTableViewer ctViewer, ManagePanelDialog parentDialog) {
        this.parentDialog = parentDialog;
        this.viewer = viewer;
        this.ctViewer=ctViewer;
    }

    /**
     * Creates new action instances on every call, and the order of the add calls sets the
     * left-to-right order on the toolbar; update(true) forces the manager to rebuild the toolbar
     * so the new items appear.
     */
    public void fillActionToolBars(ToolBarManager actionBarManager) {
        Action addAction = new AddAction();
        Action modifyAction = new ModifyAction();
        Action deleteAction = new DeleteAction();
        Action selectAllAction = new SelectAllAction();
        Action deselectAllAction = new DeselectAllAction();

        actionBarManager.add(createActionContrItem(addAction));
        actionBarManager.add(createActionContrItem(modifyAction));
        actionBarManager.add(createActionContrItem(deleteAction));
        actionBarManager.add(createActionContrItem(selectAllAction));
        actionBarManager.add(createActionContrItem(deselectAllAction));

        actionBarManager.update(true);
    }

    private ActionContributionItem createActionContrItem(IAction action) {
        ActionContributionItem aci = new ActionContributionItem(action);
        // Forces the caption text to show beside any image, so each button is labelled by its
        // CaptionUtil text.
        aci.setMode(ActionContributionItem.MODE_FORCE_TEXT);
        return aci;
    }

    private class AddAction extends Action {
        public AddAction() {
            setText(CaptionUtil.getCaption("growatt.dialog.data.managepanel.action.add"));
            setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_new_panel"));
        }

        @Override
        public void run() {
            PanelDialog dialog = new PanelDialog(null);
            // A cancelled dialog leaves both the table and the dirty flag untouched.
            if (dialog.open() == Window.OK) {
                parentDialog.refreshData();
                parentDialog.setDbDirty(true);
            }
        }

    }

    private class ModifyAction extends Action {
        public ModifyAction() {
            setText(CaptionUtil.getCaption("growatt.dialog.data.managepanel.action.modify"));
            setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_manage_panel"));
        }

        @Override
        public void run() {
            // An empty selection does nothing, and with several selected rows only the first is
            // edited; the cast assumes the viewer's input holds Panel objects.
            IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
            if (!selection.isEmpty()) {
                Panel panel = (Panel) selection.getFirstElement();
                PanelDialog dialog = new PanelDialog(null, panel);
                if (dialog.open() == Window.OK) {
                    parentDialog.refreshData();
                    parentDialog.setDbDirty(true);
                }
            }
        }

    }

    private class DeleteAction extends Action {
        public DeleteAction() {
            setText(CaptionUtil.getCaption("growatt.dialog.data.managepanel.action.delete"));
            setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_delete_panel"));
        }

        @Override
        public void run() {
            // Delete uses check marks, not the highlighted row, so several panels can go at once;
            // with nothing checked the method returns without touching the database.
            Object[] checkObjArray = ctViewer.getCheckedElements();
            if (checkObjArray.length != 0) {
                for (Object obj : checkObjArray) {
                    Panel panel = (Panel) obj;
                    DbManager.getDb().removePanel(panel);
                }
                // The database is written once after all removals, not once per panel, and this
                // happens before the table reload so the reload sees the removals.
                DbManager.writeData2Db();
                parentDialog.refreshData();
                parentDialog.setDbDirty(true);
            }
        }
    }
    
    private class SelectAllAction extends Action{
        public SelectAllAction() {
            setText(CaptionUtil.getCaption("growatt.dialog.data.managepanel.action.select"));
            setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_select_all"));
        }
        @Override
        public void run(){
            // Only rows currently shown by the filter are checked or unchecked.
            ctViewer.setAllChecked(true);
        }
    }

    private class DeselectAllAction extends Action{
        public DeselectAllAction() {
            setText(CaptionUtil.getCaption("growatt.dialog.data.managepanel.action.deselect"));
            setHoverImageDescriptor(ImageUtil.getImageDescriptor("cool_deselect_all"));
        }
        @Override
        public void run(){
            ctViewer.setAllChecked(false);
        }
    }


}
