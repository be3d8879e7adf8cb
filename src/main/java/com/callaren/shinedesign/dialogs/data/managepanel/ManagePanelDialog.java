/*
 * A dialog that lists stored panel models matching two filter fields, module name and company, and
 * lets the user add, edit or delete them. Typing in either field calls checkFreshLater, inherited
 * from AbstractFilterDialog; refreshData clears the table and then refills it on the UI thread
 * from database queries. When both fields are filled, it keeps only the panels found by both
 * queries. The same Table is driven by a TableViewer, used for content, selection and
 * double-click, and by a CheckboxTableViewer for check marks, and the action group works through
 * both. dbDirty records that something was changed, and callers can read it through isDbDirty
 * after the dialog closes.
 */
package com.callaren.shinedesign.dialogs.data.managepanel;

import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.dialogs.data.PanelDialog;
import com.callaren.shinedesign.dialogs.filter.AbstractFilterDialog;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.progress.UIJob;

public class ManagePanelDialog extends AbstractFilterDialog {
    private TableViewer viewer;
    private CheckboxTableViewer ctViewer;
    private Text moduleText;
    private Text companyText;
    /**
     * Last list given to the viewer, replaced on each refresh that finds filter text.
     */
    private List<Panel> panelList;

    /**
     * The shown callers only ever set this to true, after an add, edit or delete completes.
     */
    private boolean dbDirty;

    public ManagePanelDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.data.managepanel.title"));
        newShell.setImage(ImageUtil.getImage("soft_title"));
    }

    @Override
    protected void refreshData() {
        // UIJob runs runInUIThread on the display thread after schedule(), so refreshData returns
        // before the table is rebuilt.
        new UIJob("RefreshData") {

            @Override
            public IStatus runInUIThread(IProgressMonitor monitor) {
                // Rows are cleared first, so if both fields are blank the job cancels and leaves
                // the table empty until some filter text is typed.
                viewer.getTable().removeAll();
                // Both filters are trimmed and lower-cased before querying, so " ABC " is passed
                // as "abc".
                String moduleTmp = moduleText.getText().trim().toLowerCase();
                String companyTmp = companyText.getText().trim().toLowerCase();

                boolean moduleCheck = true;
                boolean companyCheck = true;

                List<Panel> moduleCheckList = null;
                List<Panel> companyCheckList = null;

                if (CaptionUtil.isEmpty(moduleTmp))
                    moduleCheck = false;
                if (CaptionUtil.isEmpty(companyTmp))
                    companyCheck = false;
                if (!moduleCheck && !companyCheck)
                    return Status.CANCEL_STATUS;

                if (moduleCheck) {
                    moduleCheckList = DbManager.getDb().getPanelListByName(moduleTmp);
                }
                if (companyCheck) {
                    companyCheckList = DbManager.getDb().getPanelListByCompany(companyTmp);
                }

                // One field filled uses that field's list alone; both filled uses the
                // intersection, e.g. module matches {A, B} and company matches {B, C} gives {B}.
                // retainAll changes moduleCheckList in place and compares elements with
                // Panel.equals.
                if (!companyCheck)
                    panelList = moduleCheckList;
                else
                if (!moduleCheck)
                    panelList = companyCheckList;
                else {
                    moduleCheckList.retainAll(companyCheckList);
                    panelList = moduleCheckList;
                }

                viewer.setInput(panelList);
                return Status.OK_STATUS;
            }
        }.schedule();

    }

    public boolean isDbDirty() {
        return dbDirty;
    }

    protected void setDbDirty(boolean dbDirty) {
        this.dbDirty = dbDirty;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The filter area is created on parent before the base class builds its area, so it comes
        // first among parent's children.
        setTitle(CaptionUtil.getCaption("growatt.dialog.data.managepanel.title"));
        setMessage(Tool.formatProductName("growatt.dialog.data.managepanel.initmessage"));
        setTitleImage(ImageUtil.getImage("module"));
        createFilterArea(parent);
        return super.createDialogArea(parent);
    }

    private void createFilterArea(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        // Four columns hold label, module text, label and company text on one row; the table below
        // spans all four.
        comp.setLayout(new GridLayout(4, false));
        comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // This layout data is shared by both labels, and textData by both text fields, so both
        // pairs get the same 150-pixel width.
        GridData labelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        labelData.widthHint = 150;
        CLabel label = new CLabel(comp, SWT.SHADOW_OUT);
        label.setLayoutData(labelData);
        label.setText(CaptionUtil.getCaption("growatt.dialog.filter.city.label.module.filter"));
        LTool.setCLabelColor(label);

        GridData textData = new GridData();
        textData.widthHint = 150;
        moduleText = new Text(comp, SWT.BORDER);
        moduleText.setLayoutData(textData);
        moduleText.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // Every keystroke goes to the base class's checkFreshLater; the table is rebuilt
                // by refreshData.
                ManagePanelDialog.this.checkFreshLater();
            }
        });
        label = new CLabel(comp, SWT.SHADOW_OUT);
        label.setLayoutData(labelData);
        label.setText(CaptionUtil.getCaption("growatt.dialog.filter.city.label.company.filter"));
        LTool.setCLabelColor(label);

        companyText = new Text(comp, SWT.BORDER);
        companyText.setLayoutData(textData);
        companyText.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                ManagePanelDialog.this.checkFreshLater();
            }
        });

        ViewForm viewForm = new ViewForm(comp, SWT.NONE);
        viewForm.setLayout(new FillLayout());
        GridData viewData = new GridData(SWT.FILL, SWT.FILL, true, true);
        viewData.horizontalSpan = 4;
        viewData.heightHint = 273;
        viewForm.setLayoutData(viewData);
        // SWT.CHECK puts a checkbox on each row and SWT.SINGLE lets only one row be selected at a
        // time.
        viewer = new TableViewer(viewForm, SWT.CHECK | SWT.SINGLE | SWT.FULL_SELECTION
                | SWT.BORDER);
        Table table = viewer.getTable();
        // The checkbox viewer wraps the table already filled by viewer, so check marks apply to
        // the rows that viewer created; no content provider is set on it.
        ctViewer = new CheckboxTableViewer(table);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        // Column order must match the indices in ManagePanelLabelProvider.getColumnText, 0 to 10:
        // type, maker, length, width, maximum power, four voltage and current values, and two
        // temperature coefficients.
        TableColumn col = new TableColumn(table, SWT.NONE);
        col.setText(CaptionUtil.getCaption("growatt.dialog.filter.city.column.type"));
        col.setWidth(160);
        
        col = new TableColumn(table, SWT.NONE);
        col.setText(CaptionUtil.getCaption("growatt.dialog.filter.city.column.manu"));
        col.setWidth(120);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.length"));
        col.setWidth(110);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText(CaptionUtil.getCaption("growatt.dialog.data.panel.width"));
        col.setWidth(110);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText("P-max(W)");
        col.setWidth(65);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText("V-oc(V)");
        col.setWidth(60);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText("I-short(A)");
        col.setWidth(78);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText("V-mpp(V)");
        col.setWidth(65);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText("I-mpp(A)");
        col.setWidth(65);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText("C-VT(" + CaptionUtil.getCaption("growatt.unit.tk") + ")");
        col.setWidth(78);

        col = new TableColumn(table, SWT.NONE);
        col.setAlignment(SWT.RIGHT);
        col.setText("C-IT(" + CaptionUtil.getCaption("growatt.unit.tk") + ")");
        col.setWidth(78);

        viewer.setContentProvider(new ManagePanelContentProvider());
        viewer.setLabelProvider(new ManagePanelLabelProvider());
        // Both viewers and this dialog are passed so toolbar actions can read rows and trigger
        // refreshData and setDbDirty.
        ManagePanelActionGroup actionGroup = new ManagePanelActionGroup(viewer,ctViewer, this);
        ToolBar toolBar = new ToolBar(viewForm, SWT.FLAT | SWT.WRAP | SWT.RIGHT | SWT.SHADOW_OUT);
        ToolBarManager toolBarManager = new ToolBarManager(toolBar);
        actionGroup.fillActionToolBars(toolBarManager);
        viewForm.setContent(viewer.getControl());
        // Placing the toolbar at the ViewForm's top left puts it directly above the table.
        viewForm.setTopLeft(toolBar);
        
        viewer.addDoubleClickListener(new IDoubleClickListener() {
            
            @Override
            public void doubleClick(DoubleClickEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                Panel panel = (Panel) selection.getFirstElement();
                // Double-click behaves like the modify action, editing the first selected panel
                // and refreshing only on OK.
                PanelDialog dialog = new PanelDialog(null, panel);
                if (dialog.open() == Window.OK) {
                    refreshData();
                    setDbDirty(true);
                }
            }
        });
        
        // Selecting a row toggles its check state
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection=(IStructuredSelection)event.getSelection();
                Object element=selection.getFirstElement();
                // A selection event with no element, for example after the table is cleared, is
                // ignored so no check state is changed.
                if (element == null) {
                    return;
                }
                ctViewer.setChecked(element, !ctViewer.getChecked(element));
            }
        });
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Only an OK button is created, with no Cancel button.
        createButton(parent, IDialogConstants.OK_ID, CaptionUtil.getCaption("growatt.dialog.ok"), true);
    }

}
