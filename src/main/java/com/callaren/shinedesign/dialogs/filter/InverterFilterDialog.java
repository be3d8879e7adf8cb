/*
 * Lets the user pick an inverter and applies it to the current project's inverter page. The name
 * text box, the series combo and every country and property check box call checkFreshLater, so
 * refreshData runs once input pauses. refreshData builds a candidate list from a name search, a
 * series search or both, narrows it once for each checked box, and shows the result in a
 * ten-column table. inverterList holds the result in the order its rows were added, so okPressed
 * can map the chosen row back to an Inverter, store its series and the inverter in the page, and
 * mark the page dirty.
 */
package com.callaren.shinedesign.dialogs.filter;

import com.callaren.shinedesign.beans.project.inverter.COUNTRY;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.inverter.InverterPage;
import com.callaren.shinedesign.beans.project.inverter.PROPERTIES;
import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;
import com.callaren.shinedesign.views.LTool;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class InverterFilterDialog extends AbstractFilterDialog {
	/**
	 * Country check boxes; in refreshData each checked one narrows the candidate list further.
	 */
	private Button germanyButton;
	private Button austriaButton;
	private Button franceButton;
	private Button switzerlandButton;
	private Button ukButton;
	private Button italyButton;
	private Button spainButton;
	private Button usaButton;
	private Button americaButton;
	private Button denmarkButton;
	private Button chinaButton;
	private Button europeButton;
	/**
	 * Property check boxes; they are applied after the country boxes, in the same narrowing way.
	 */
	private Button withTransformerButton;
	private Button transformerLessButton;
	private Button multiStringButton;
	private Button indoorButton;
	private Button outdoorButton;

	private Table table;
	private Text inverterText;
	/**
	 * Item 0 is the all-series entry; the following items are series names from DbDataManager.
	 */
	private Combo seriesCombo;
	// inverter列表
	private List<Inverter> inverterList;

	public InverterFilterDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * One listener is shared by all check boxes, so toggling any box restarts the refresh delay.
	 */
	private SelectionListener selectionListener = new SelectionAdapter() {

		public void widgetSelected(SelectionEvent e) {
			checkFreshLater();
		}
	};

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(VersionManager.getVersion().getProductName() + " - "
				+ CaptionUtil.getCaption("growatt.dialog.filter.inverter.title"));
		newShell.setImage(ImageUtil.getImage("soft_title"));
	}

	/**
	 * 开始刷新数据
	 */
	@Override
	protected void refreshData() {
		// The table is cleared before any filter is read, so an early return leaves it empty.
		table.removeAll();
		// 获取查找过滤条件
		String inverterTmp = inverterText.getText().trim().toLowerCase();
		String seriesTmp = seriesCombo.getText().trim();
		boolean inverterCheck = true;
		boolean seriesCheck = true;
		List<Inverter> inverterCheckList = null;
		List<Inverter> seriesCheckList = null;
		if (CaptionUtil.isEmpty(inverterTmp))
			inverterCheck = false;
		if (CaptionUtil.isEmpty(seriesTmp))
			seriesCheck = false;
		// With neither a name nor a series, the table stays empty and inverterList keeps its
		// previous list.
		if (inverterCheck == false && seriesCheck == false) {
			// 没有过滤条件时不刷新
			return;
		}
		// 初始化 InverterList
		if (inverterCheck) {
			inverterCheckList = DbManager.getDb().getInverterListByName(
					inverterTmp);
		}
		if (seriesCheck) {
			// Index 0 means every series: the loop starts at 1 to skip that label. With items
			// "All", "A" and "B", it joins getInverterList("A") and getInverterList("B").
			if (seriesCombo.getSelectionIndex() == 0) {
				// 表示所有Inverter, 需要遍历所有Series的Inverter
				String[] seriesArray = seriesCombo.getItems();
				seriesCheckList = new ArrayList<Inverter>();
				for (int i = 1; i < seriesArray.length; i++) {
					seriesCheckList.addAll(DbManager.getDb().getInverterList(
							seriesArray[i]));
				}
			} else {
				// Any other selection is looked up by its text.
				seriesCheckList = DbManager.getDb().getInverterList(seriesTmp);
			}
		}

		// Name only gives the name results and series only gives the series results. When both are
		// set, retainAll trims the name list itself down to the entries that also appear in the
		// series list.
		if (seriesCheck == false) {
			inverterList = inverterCheckList;
		} else if (inverterCheck == false) {
			inverterList = seriesCheckList;
		} else {
			inverterCheckList.retainAll(seriesCheckList);
			inverterList = inverterCheckList;
		}

		// Each checked country replaces inverterList with the entries passing that country's
		// check, so the checks combine as AND: if 3 of 5 candidates pass GERMANY and 2 of those
		// pass FRANCE, checking both leaves 2.
		if (germanyButton.getSelection()) {
			checkCountryData(COUNTRY.GERMANY);
		}

		if (austriaButton.getSelection()) {
			checkCountryData(COUNTRY.AUSTRIA);
		}
		if (franceButton.getSelection()) {
			checkCountryData(COUNTRY.FRANCE);
		}

		if (switzerlandButton.getSelection()) {
			checkCountryData(COUNTRY.SWITZERLAND);
		}

		if (ukButton.getSelection()) {
			checkCountryData(COUNTRY.UK);
		}

		if (italyButton.getSelection()) {
			checkCountryData(COUNTRY.ITALY);
		}

		if (spainButton.getSelection()) {
			checkCountryData(COUNTRY.SPAIN);
		}
		if (usaButton.getSelection()) {
			checkCountryData(COUNTRY.USA);
		}
		if (americaButton.getSelection()) {
			checkCountryData(COUNTRY.AMERICA);
		}
		if (denmarkButton.getSelection()) {
			checkCountryData(COUNTRY.DENMARK);
		}
		if (chinaButton.getSelection()) {
			checkCountryData(COUNTRY.CHINA);
		}

		if (europeButton.getSelection()) {
			checkCountryData(COUNTRY.EUROPE);
		}

		// Property checks narrow the list the same way, starting from the country-filtered list.
		if (withTransformerButton.getSelection()) {
			checkPropertiesData(PROPERTIES.WITH_TRANSFORMER);
		}
		if (transformerLessButton.getSelection()) {
			checkPropertiesData(PROPERTIES.TRANSFORMERLESS);
		}
		if (multiStringButton.getSelection()) {
			checkPropertiesData(PROPERTIES.MULTI_STRING);
		}
		if (indoorButton.getSelection()) {
			checkPropertiesData(PROPERTIES.INDOOR);
		}
		if (outdoorButton.getSelection()) {
			checkPropertiesData(PROPERTIES.OUTDOOR);
		}

		// Rows are added in list order, so row i of the table corresponds to inverterList.get(i).
		for (Inverter inverter : inverterList) {
			showInverter(inverter);
		}

	}

	/**
	 * 显示逆变器信息
	 * 
	 * @param inverter
	 */
	private void showInverter(Inverter inverter) {
		if (inverter == null) {
			return;
		}
		// Column order matches the headers built in createFilterArea; numeric values become text
		// through string concatenation.
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(0, inverter.getName());
		item.setText(1, inverter.getSeries());
		item.setText(2, inverter.getpNorm() + "");
		item.setText(3, inverter.getVacNorm() + "");
		item.setText(4, inverter.getIdcMpp() + "");
		item.setText(5, inverter.getIdcShort() + "");
		item.setText(6, inverter.getVdcNorm() + "");
		item.setText(7, inverter.getVdcMax() + "");
		item.setText(8, inverter.geteEurope() + "");
		item.setText(9, inverter.geteMax() + "");
	}

	/**
	 * 检查inverter的Country信息
	 * 
	 * @param country
	 */
	private void checkCountryData(COUNTRY country) {
		// Builds a new list instead of removing entries while iterating; the previous list object
		// is left unchanged.
		List<Inverter> inverterListTmp = inverterList;
		inverterList = new ArrayList<Inverter>();
		for (Inverter inverter : inverterListTmp) {
			if (inverter.checkCountryData(country)) {
				inverterList.add(inverter);
			}
		}
	}

	/**
	 * 检查inverter的Properties信息
	 * 
	 * @param proper
	 */
	private void checkPropertiesData(PROPERTIES proper) {
		// Same narrowing as checkCountryData, tested against a property instead of a country.
		List<Inverter> inverterListTmp = inverterList;
		inverterList = new ArrayList<Inverter>();
		for (Inverter inverter : inverterListTmp) {
			if (inverter.checkPropertiesData(proper)) {
				inverterList.add(inverter);
			}
		}
	}

	@Override
	protected void okPressed() {
		// Same acceptance rule as the city dialog: exactly one row, or a selected row, is
		// required.
		if (table.getItemCount() != 1 && table.getSelectionCount() < 1) {
			MessageDialog.openError(null,
					CaptionUtil.getCaption("growatt.dialog.error.info"),
					CaptionUtil
							.getCaption("growatt.dialog.filter.info.select.inverter"));
			return;
		}
		Inverter inverter = null;
		int index = 0;
		// A selection index of -1 (nothing selected) or 0 both map to the first entry; a selected
		// row n above 0 maps to inverterList.get(n).
		int selectIndex = table.getSelectionIndex();
		if (selectIndex > 0)
			index = selectIndex;
		inverter = inverterList.get(index);
		// The choice is written straight into the current project's inverter page, and
		// setDirty(true) marks that page as changed.
		InverterPage inverterPage = ProjectManager.getCurrentProject()
				.getInverterPage();
		inverterPage.setSeries(inverter.getSeries());
		inverterPage.setInverter(inverter);
		inverterPage.setDirty(true);
		super.okPressed();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(CaptionUtil
				.getCaption("growatt.dialog.filter.inverter.title"));
		// Set the message
		setMessage(Tool
				.formatProductName("growatt.dialog.filter.inverter.initmessage"));
		setTitleImage(ImageUtil.getImage("inverter(title)"));
		// The filter composite is created on parent before the base dialog area is added.
		createFilterArea(parent);
		return super.createDialogArea(parent);
	}

	private void createFilterArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Four columns: the two groups span two each and sit side by side, then label, text, label
		// and combo share one row, and the table spans all four.
		GridLayout compLayout = new GridLayout(4, false);
		compLayout.verticalSpacing = 8;
		comp.setLayout(compLayout);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridData groupData = new GridData(SWT.FILL, SWT.TOP, true, false);
		groupData.horizontalSpan = 2;

		Group countryGroup = new Group(comp, SWT.NONE);
		countryGroup.setLayoutData(groupData);
		// Four equal columns lay out the twelve country boxes in three rows.
		countryGroup.setLayout(new GridLayout(4, true));
		countryGroup.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.inverter.label.country"));

		germanyButton = new Button(countryGroup, SWT.CHECK);
		germanyButton.setText(COUNTRY.GERMANY.getButtonText());
		germanyButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false));
		germanyButton.addSelectionListener(selectionListener);
		austriaButton = new Button(countryGroup, SWT.CHECK);
		austriaButton.setText(COUNTRY.AUSTRIA.getButtonText());
		austriaButton.addSelectionListener(selectionListener);
		franceButton = new Button(countryGroup, SWT.CHECK);
		franceButton.setText(COUNTRY.FRANCE.getButtonText());
		franceButton.addSelectionListener(selectionListener);
		switzerlandButton = new Button(countryGroup, SWT.CHECK);
		switzerlandButton.setText(COUNTRY.SWITZERLAND.getButtonText());
		switzerlandButton.addSelectionListener(selectionListener);
		ukButton = new Button(countryGroup, SWT.CHECK);
		ukButton.setText(COUNTRY.UK.getButtonText());
		ukButton.addSelectionListener(selectionListener);
		italyButton = new Button(countryGroup, SWT.CHECK);
		italyButton.setText(COUNTRY.ITALY.getButtonText());
		italyButton.addSelectionListener(selectionListener);
		spainButton = new Button(countryGroup, SWT.CHECK);
		spainButton.setText(COUNTRY.SPAIN.getButtonText());
		spainButton.addSelectionListener(selectionListener);
		usaButton = new Button(countryGroup, SWT.CHECK);
		usaButton.setText(COUNTRY.USA.getButtonText());
		usaButton.addSelectionListener(selectionListener);
		americaButton = new Button(countryGroup, SWT.CHECK);
		americaButton.setText(COUNTRY.AMERICA.getButtonText());
		americaButton.addSelectionListener(selectionListener);
		denmarkButton = new Button(countryGroup, SWT.CHECK);
		denmarkButton.setText(COUNTRY.DENMARK.getButtonText());
		denmarkButton.addSelectionListener(selectionListener);
		chinaButton = new Button(countryGroup, SWT.CHECK);
		chinaButton.setText(COUNTRY.CHINA.getButtonText());
		chinaButton.addSelectionListener(selectionListener);
		europeButton = new Button(countryGroup, SWT.CHECK);
		europeButton.setText(COUNTRY.EUROPE.getButtonText());
		europeButton.addSelectionListener(selectionListener);

		Group specGroup = new Group(comp, SWT.NONE);
		// copyData gives this group its own GridData, since SWT layout data should not be shared
		// between controls.
		specGroup.setLayoutData(GridDataFactory.copyData(groupData));
		// Three equal columns put the five property boxes in two rows.
		specGroup.setLayout(new GridLayout(3, true));
		specGroup.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.inverter.label.properties"));
		withTransformerButton = new Button(specGroup, SWT.CHECK);
		withTransformerButton.setText(PROPERTIES.WITH_TRANSFORMER
				.getButtonText());
		withTransformerButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false));
		withTransformerButton.addSelectionListener(selectionListener);
		transformerLessButton = new Button(specGroup, SWT.CHECK);
		transformerLessButton.setText(PROPERTIES.TRANSFORMERLESS
				.getButtonText());
		transformerLessButton.addSelectionListener(selectionListener);
		multiStringButton = new Button(specGroup, SWT.CHECK);
		multiStringButton.setText(PROPERTIES.MULTI_STRING.getButtonText());
		multiStringButton.addSelectionListener(selectionListener);
		indoorButton = new Button(specGroup, SWT.CHECK);
		indoorButton.setText(PROPERTIES.INDOOR.getButtonText());
		indoorButton.addSelectionListener(selectionListener);
		outdoorButton = new Button(specGroup, SWT.CHECK);
		outdoorButton.setText(PROPERTIES.OUTDOOR.getButtonText());
		outdoorButton.addSelectionListener(selectionListener);

		GridData labelData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		labelData.widthHint = 120;
		CLabel label = new CLabel(comp, SWT.SHADOW_OUT);
		label.setLayoutData(labelData);
		label.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.city.label.inverter.filter"));
		LTool.setCLabelColor(label);

		inverterText = new Text(comp, SWT.BORDER);
		inverterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		inverterText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				checkFreshLater();
			}
		});

		label = new CLabel(comp, SWT.SHADOW_OUT);
		// The second label gets its own copy of labelData for the same reason as the group.
		label.setLayoutData(GridDataFactory.copyData(labelData));
		label.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.city.label.series.filter"));
		LTool.setCLabelColor(label);
		// READ_ONLY limits the combo to its listed items.
		seriesCombo = new Combo(comp, SWT.READ_ONLY);
		seriesCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		seriesCombo.add(CaptionUtil
				.getCaption("growatt.dialog.filter.city.label.all.series"));
		// The combo starts on item 0, which refreshData treats as every listed series.
		seriesCombo.select(0);
		List<String> seriesList = DbDataManager.getSeriesList();
		// If no series list is available, only the all-series entry is offered.
		if (seriesList != null) {
			for (String series : seriesList) {
				seriesCombo.add(series);
			}
		}
		// Changing the combo's selection fires this modify listener, which starts the same delayed
		// refresh.
		seriesCombo.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				checkFreshLater();
			}
		});

		// SINGLE allows at most one selected row for okPressed.
		table = new Table(comp, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.horizontalSpan = 4;
		tableData.heightHint = 132;
		table.setLayoutData(tableData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// A double-click runs the same checks as the OK button.
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				okPressed();
			}
		});
		TableColumn col = new TableColumn(table, SWT.NONE);
		col.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.inverter.column.inverter"));
		col.setWidth(110);
		col = new TableColumn(table, SWT.NONE);
		col.setText(CaptionUtil
				.getCaption("growatt.dialog.filter.inverter.column.series"));
		col.setWidth(100);
		col = new TableColumn(table, SWT.NONE);
		// Numeric columns are right-aligned, and their order matches indexes 2 to 9 in
		// showInverter.
		col.setAlignment(SWT.RIGHT);
		col.setText("P-normal(W)");
		col.setWidth(87);

		col = new TableColumn(table, SWT.NONE);
		col.setAlignment(SWT.RIGHT);
		col.setText("Vac-normal(V)");
		col.setWidth(95);
		col = new TableColumn(table, SWT.NONE);
		col.setAlignment(SWT.RIGHT);
		col.setText("Idc-mpp(A)");
		col.setWidth(80);
		col = new TableColumn(table, SWT.NONE);
		col.setAlignment(SWT.RIGHT);
		col.setText("Idc-short(A)");
		col.setWidth(90);
		col = new TableColumn(table, SWT.NONE);
		col.setAlignment(SWT.RIGHT);
		col.setText("Vdc-normal(V)");
		col.setWidth(95);
		col = new TableColumn(table, SWT.NONE);
		col.setAlignment(SWT.RIGHT);
		col.setText("Vdc-max(V)");
		col.setWidth(80);
		col = new TableColumn(table, SWT.NONE);
		col.setAlignment(SWT.RIGHT);
		col.setText("E-europe(%)");
		col.setWidth(90);
		col = new TableColumn(table, SWT.NONE);
		col.setAlignment(SWT.RIGHT);
		col.setText("E-max(%)");
		col.setWidth(75);
	}

}
