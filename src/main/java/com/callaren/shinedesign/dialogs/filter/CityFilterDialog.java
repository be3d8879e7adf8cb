/*
 * Lets the user pick one city by typing part of its name. Each edit of the text box calls
 * checkFreshLater, so refreshData runs only after typing pauses; it queries the database with the
 * trimmed, lower-cased text and fills a three-column table of city, country and region. cityList
 * holds the matches in the order their rows were added, which okPressed relies on to map the
 * chosen row back to a City. OK or a double-click stores that city in selectCity, which the caller
 * reads through getSelectCity once the dialog closes.
 */
package com.callaren.shinedesign.dialogs.filter;

import com.callaren.shinedesign.beans.project.station.City;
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
 * 城市过滤框
 */
public class CityFilterDialog extends AbstractFilterDialog {

	private Text cityText;
	// 城市显示列表
	private List<City> cityList;
	private Table table;

	public CityFilterDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The window title joins the product name and the localized dialog title with " - ".
		newShell.setText(VersionManager.getVersion().getProductName() + " - "
				+ CaptionUtil.getCaption("growatt.dialog.filter.city.title"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}

	/**
	 * 开始进行刷新数据操作
	 */
	@Override
	protected void refreshData() {
		// Rows are cleared first, so an empty filter ends with an empty table and a null cityList.
		table.removeAll();
		String cityTmp = cityText.getText().trim().toLowerCase();
		if (!CaptionUtil.isEmpty(cityTmp)) {
			// 如果不为空
			cityList = DbManager.getDb().getCityListByCityName(cityTmp);
			for (City city : cityList) {
				showCity(city);
			}
		} else {
			// 不进行处理
			cityList = null;
		}
	}

	/**
	 * 显示电站城市
	 * 
	 * @param city
	 */
	private void showCity(City city) {
		// A null entry adds no row.
		if (city == null) {
			return;
		}
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(0, city.getName());
		item.setText(1, city.getCountry().getName());
		item.setText(2, city.getCountry().getRegion());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Set the title
		setTitle(CaptionUtil
				.getCaption("growatt.dialog.filter.city.title"));
		// Set the message
		setMessage(Tool
				.formatProductName("growatt.dialog.filter.city.initmessage"));
		setTitleImage(ImageUtil.getImage("city"));

		// The filter composite is added to parent before super.createDialogArea runs, so it comes
		// first among parent's children.
		createFilterArea(parent);
		return super.createDialogArea(parent);
	}

	/**
	 * 点击确定命令
	 */
	@Override
	protected void okPressed() {
		// OK is accepted when the table shows exactly one row, even unselected, or when a row is
		// selected; an empty table, or several rows with none selected, shows an error and keeps
		// the dialog open.
		if (table.getItemCount() != 1 && table.getSelectionCount() < 1) {
			MessageDialog.openError(null,
					CaptionUtil.getCaption("growatt.dialog.error.info"),
					CaptionUtil
							.getCaption("growatt.dialog.filter.info.select.city"));
			return;
		}
		// getSelectionIndex gives -1 when nothing is selected, so a lone unselected row maps to
		// index 0, while a selected third row (index 2) maps to cityList.get(2).
		int index = 0;
		int selectIndex = table.getSelectionIndex();
		if (selectIndex > 0)
			index = selectIndex;
		selectCity = cityList.get(index);
		super.okPressed();
	}

	/**
	 * Stays null until okPressed accepts a row.
	 */
	private City selectCity;

	public City getSelectCity() {
		return selectCity;
	}

	/**
	 * 构造过滤UI
	 * 
	 * @param parent
	 */
	private void createFilterArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		labelData.widthHint = 90;
		CLabel label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		label.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.city.label.city.filter"));
		LTool.setCLabelColor(label);

		cityText = new Text(comp, SWT.BORDER);
		cityText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Each keystroke restarts the delay in checkFreshLater, so a query runs only once typing
		// has paused.
		cityText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				checkFreshLater();
			}
		});
		// SINGLE allows at most one selected row, which is what okPressed expects.
		table = new Table(comp, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.horizontalSpan = 2;
		tableData.heightHint = 160;
		table.setLayoutData(tableData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// A double-click goes through the same checks as the OK button.
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				okPressed();
			}
		});

		// Column order matches the indexes 0, 1 and 2 used in showCity.
		TableColumn cityColumn = new TableColumn(table, SWT.NONE);
		cityColumn.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.city.column.city"));
		cityColumn.setWidth(180);

		TableColumn countryColumn = new TableColumn(table, SWT.NONE);
		countryColumn.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.city.column.country"));
		countryColumn.setWidth(170);
		TableColumn regionColumn = new TableColumn(table, SWT.NONE);
		regionColumn.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.city.column.region"));
		regionColumn.setWidth(120);
	}

}
