/*
 * Lets the user pick a solar panel model from the database and stores it on the current project's
 * station or inverter page. Two text fields, for model name and manufacturer, call the inherited
 * checkFreshLater on every edit. refreshData queries the database with whichever filters are
 * non-empty, keeps the result in panelList and fills one table row per panel. okPressed maps the
 * chosen row back to panelList by index, so table rows and list entries must stay in the same
 * order.
 */
package com.callaren.shinedesign.dialogs.filter;

import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.inverter.InverterPage;
import com.callaren.shinedesign.beans.project.station.Module;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * 模块选择对话框
 */
public class ModuleFilterDialog extends AbstractFilterDialog {
	
	private Table table;
	private Text moduleText;
	private Text companyText;
	
	/**
	 * Result of the last query that had at least one filter set; okPressed reads from it by row
	 * index. It is left unchanged when both filters are cleared.
	 */
	private List<Panel> panelList;
	
	/**
	 * Selects which project page okPressed writes the chosen panel to; only STATION and INVERTER
	 * are handled.
	 */
	private PAGE page;
	
	public ModuleFilterDialog(Shell parentShell, PAGE page) {
		super(parentShell);
		this.page = page;
	}
	
	// 设置Shell
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.filter.module.title"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		setTitle(CaptionUtil.getCaption("growatt.dialog.filter.module.title"));
		setMessage(Tool.formatProductName("growatt.dialog.filter.module.initmessage"));
		setTitleImage(ImageUtil.getImage("module"));
		
		createFilterArea(parent);
		
		return super.createDialogArea(parent);
	}
	
	private void createFilterArea(Composite parent){
		Composite comp = new Composite(parent, SWT.NONE);
		// Four grid columns hold label, field, label, field on one row, and the table below spans
		// all four.
		comp.setLayout(new GridLayout(4, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		labelData.widthHint = 150;
		
		CLabel label = new CLabel(comp, SWT.READ_ONLY);
		label.setLayoutData(labelData);
		label.setText(CaptionUtil.getCaption("growatt.dialog.filter.city.label.module.filter"));
		LTool.setCLabelColor(label);
		
		GridData textData = new GridData();
		textData.widthHint = 150;
		
		moduleText = new Text(comp, SWT.BORDER);
		moduleText.setLayoutData(textData);
		// Each edit is passed to the inherited checkFreshLater instead of querying the database
		// here.
		moduleText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				checkFreshLater();
			}
		});
		
		label = new CLabel(comp, SWT.READ_ONLY);
		label.setLayoutData(labelData);
		label.setText(CaptionUtil.getCaption("growatt.dialog.filter.city.label.company.filter"));
		LTool.setCLabelColor(label);
		
		companyText = new Text(comp, SWT.BORDER);
		companyText.setLayoutData(textData);
		companyText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				checkFreshLater();
			}
		});
		
		table = new Table(comp, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.horizontalSpan = 4;
		tableData.heightHint = 160;
		table.setLayoutData(tableData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// Double-clicking a row confirms the dialog through the same checks as the OK button.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				okPressed();
			}
		});
		
		// Column order must match the indexes 0 to 10 that showPanel writes.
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
	}
	
	@Override
	protected void refreshData(){
		// Rows are cleared first, so the early return below leaves the table empty.
		table.removeAll();
		
		// 过滤条件
		String moduleTmp = moduleText.getText().trim().toLowerCase();
		// Both filters are trimmed and lower-cased before being sent to the database, so "  ABC "
		// is queried as "abc".
		String companyTmp = companyText.getText().trim().toLowerCase();
		
		// 是否过滤
		boolean moduleCheck = true;
		boolean companyCheck = true;
		
		// 过滤后的列表
		List<Panel> moduleCheckList = null;
		List<Panel> companyCheckList = null;
		
		if(CaptionUtil.isEmpty(moduleTmp)){
			moduleCheck = false;
		}
		
		if(CaptionUtil.isEmpty(companyTmp)){
			companyCheck = false;
		}
		
		// With both fields empty nothing is queried; panelList keeps its previous contents while
		// the table shows no rows.
		if(!moduleCheck && !companyCheck){
			return;
		}
		
		if(moduleCheck){
			moduleCheckList = DbManager.getDb().getPanelListByName(moduleTmp);
		}
		
		if(companyCheck){
			companyCheckList = DbManager.getDb().getPanelListByCompany(companyTmp);
		}
		
		// With one filter, that query's list is used as is. With both, retainAll keeps only the
		// name matches also present in the company list, compared with Panel.equals, and modifies
		// the name-query list in place.
		if(!companyCheck){
			panelList = moduleCheckList;
		}else if(!moduleCheck){
			panelList = companyCheckList;
		}else{
			moduleCheckList.retainAll(companyCheckList);
			panelList = moduleCheckList;
		}
		
		// Rows are added in panelList order, the order okPressed relies on.
		for(Panel panel : panelList){
			showPanel(panel);
		}
	}
	private void showPanel(Panel panel){
		// Null entries produce no row.
		if(panel == null){
			return;
		}
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(0, panel.getName());
		item.setText(1, panel.getCompany());
		item.setText(2, "" + panel.getLength());
		item.setText(3, "" + panel.getWidth());
		item.setText(4, "" + panel.getpMax());
		item.setText(5, "" + panel.getvOpen());
		item.setText(6, "" + panel.getiShort());
		item.setText(7, "" + panel.getvMpp());
		item.setText(8, "" + panel.getiMpp());
		item.setText(9, "" + panel.getVocTemp());
		item.setText(10, "" + panel.getIstTemp());
	}

	@Override
	protected void okPressed(){
		// Accepts when exactly one row exists, even if it is unselected, or when a row is
		// selected; otherwise an error is shown and the dialog stays open.
		if(table.getItemCount() != 1 && table.getSelectionCount() < 1) {
			MessageDialog.openError(null, CaptionUtil.getCaption("growatt.dialog.error.info"), CaptionUtil.getCaption("growatt.dialog.filter.info.select.module"));
			return;
		}
		
		Panel panel = null;
		
		// 选择的组件
		int index = 0;
		// getSelectionIndex is -1 with no selection, which falls back to index 0. For example, a
		// single unselected row gives panelList.get(0), while selecting the fourth row gives index
		// 3.
		int selectIndex = table.getSelectionIndex();
		if(selectIndex > 0){
			index = selectIndex;
		}
		panel = panelList.get(index);
		
		// For the station page the panel and its manufacturer go onto the module; for the inverter
		// page the panel is passed to setTracker2Panel. Either page is then marked dirty, and any
		// other page value stores nothing but still closes the dialog.
		if(PAGE.STATION.equals(page)){
			Module module = ProjectManager.getCurrentProject().getStationPage().getModule();
			module.setManuFacturer(panel.getCompany());
			module.setPanel(panel);
			module.setDirty(true);
		}else if(PAGE.INVERTER.equals(page)){
			InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
			
			inverterPage.setTracker2Panel(panel);
			inverterPage.setDirty(true);
		}
		
		super.okPressed();
	}
}
