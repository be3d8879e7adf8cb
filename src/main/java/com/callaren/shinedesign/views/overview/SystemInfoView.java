/*
 * Shows the current site, solar module and inverter side by side as three collapsible form
 * sections in an Eclipse view, and keeps them current through four listener callbacks.
 * createPartControl builds every caption label and read-only value field, then calls
 * refreshLanguage to fill the captions. After that, cityChanged, panelChanged and inverterChanged
 * write the chosen object's data into the value fields, and a null argument clears them. Changing
 * a text can change a section's size, so the section is collapsed and re-expanded to make it lay
 * out again. The inverter efficiency caption depends on the shown inverter name, which links
 * inverterChanged and refreshLanguage.
 */
package com.callaren.shinedesign.views.overview;

import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.listeners.CityChangedListener;
import com.callaren.shinedesign.listeners.InverterChangedListener;
import com.callaren.shinedesign.listeners.LanguageChangedListener;
import com.callaren.shinedesign.listeners.PanelChangedListener;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

/**
 * Eine View für die gesamt Informationen
 * 
 */
public class SystemInfoView extends ViewPart implements LanguageChangedListener, CityChangedListener, PanelChangedListener, InverterChangedListener {
    /**
     * View identifier; it equals the fully qualified class name.
     */
    public static final String ID = "com.callaren.shinedesign.views.overview.SystemInfoView";

    /**
     * Created in createPartControl; all form widgets below are made through it, and dispose
     * releases it.
     */
    private FormToolkit toolkit;
    /**
     * Each section wraps one client control; its title text is set only in refreshLanguage.
     */
    private Section citySection;
    private Section panelSection;
    
    /**
     * Caption labels of the module rows; created empty and filled only by refreshLanguage. Each
     * pairs with the Text field of the same prefix.
     */
    private Label pMaxPanelLabel;
    private Label vOpenPanelLabel;
    private Label iShortPanelLabel;
    private Label vMppPanelLabel;
    private Label iMppPanelLabel;
    private Label vocTempPanelLabel;
    private Label istTempPanelLabel;
    
    private Section inverterSection;

    /**
     * Caption labels of the inverter rows. eEuropeInverterLabel is the only caption that changes
     * with data as well as language.
     */
    private Label pNormInverterLabel;
    private Label vacNormInverterLabel;
    private Label idcMppInverterLabel;
    private Label vdcNormInverterLabel;
    private Label vdcMaxInverterLabel;
    private Label eEuropeInverterLabel;
    private Label eMaxInverterLabel;
    
    /**
     * Sole client of the city section; holds "city, country" or is empty.
     */
    private Label locationLabel;
    private Label panelLabel;
    /**
     * Module value fields, written only by panelChanged as number plus unit, e.g. a pMax of 250
     * shows as "250 W".
     */
    private Text pMaxPanelText;
    private Text vOpenPanelText;
    private Text iShortPanelText;
    private Text vMppPanelText;
    private Text iMppPanelText;
    private Text vocTempPanelText;
    private Text istTempPanelText;
    
    /**
     * Shows the inverter name; its trimmed text also decides which efficiency caption is used.
     */
    private Label inverterLabel;
    private Text pNormInverterText;
    private Text vacNormInverterText;
    private Text idcMppInverterText;
    private Text vdcNormInverterText;
    private Text vdcMaxInverterText;
    private Text eEuropeInverterText;
    private Text eMaxInverterText;

    /**
     * Fills or clears the inverter rows. Before createPartControl has run, every widget field is
     * still null, so this and the other listener methods may only be called after the view is
     * created.
     */
    @Override
    public void inverterChanged(Inverter inverter) {
        if (inverter != null) {
            inverterLabel.setText(inverter.getName());
            
            // Numeric values get a space and a fixed unit, e.g. a pNorm of 3000 becomes "3000 W".
            pNormInverterText.setText(inverter.getpNorm() + " W");
            vacNormInverterText.setText(inverter.getVacNorm() + " V");
            idcMppInverterText.setText(inverter.getIdcMpp() + " A");
            vdcNormInverterText.setText(inverter.getVdcNorm() + " V");
            vdcMaxInverterText.setText(inverter.getVdcMax() + " V");
            // The two efficiency values come from getters that already return text, so no unit is
            // appended here.
            eEuropeInverterText.setText(inverter.geteEuropeText());
            eMaxInverterText.setText(inverter.geteMaxText());
        }
        else {
            // An empty name also makes the caption below fall back to the euro text.
            inverterLabel.setText("");
            
            pNormInverterText.setText("");
            vacNormInverterText.setText("");
            idcMppInverterText.setText("");
            vdcNormInverterText.setText("");
            vdcMaxInverterText.setText("");
            eEuropeInverterText.setText("");
            eMaxInverterText.setText("");
        }
        // The efficiency caption follows the inverter shown, as in refreshLanguage.
        eEuropeInverterLabel.setText(CaptionUtil.getCaption(inverterLabel.getText().trim().endsWith("-US")
                ? "growatt.view.system.overview.inverter.e.us" : "growatt.view.system.overview.inverter.e.euro"));
    }

    /**
     * Writes the name row as "name, company", then seven values with units. The section is re-laid
     * out afterwards because the new texts may be wider or narrower.
     */
    @Override
    public void panelChanged(Panel panel) {
        if (panel != null) {
            panelLabel.setText(panel.getName() + ", " + panel.getCompany());
            
            pMaxPanelText.setText(panel.getpMax() + " W");
            vOpenPanelText.setText(panel.getvOpen() + " V");
            iShortPanelText.setText(panel.getiShort() + " A");
            vMppPanelText.setText(panel.getvMpp() + " V");
            iMppPanelText.setText(panel.getiMpp() + " A");
            // The unit caption is looked up at the time of the call, so after a language change
            // these two values keep the old unit text until a panel is set again; refreshLanguage
            // only rewrites captions.
            vocTempPanelText.setText(panel.getVocTemp() + " " + CaptionUtil.getCaption("growatt.unit.tk"));
            istTempPanelText.setText(panel.getIstTemp() + " " + CaptionUtil.getCaption("growatt.unit.tk"));
        }
        else {
            panelLabel.setText("");
            
            pMaxPanelText.setText("");
            vOpenPanelText.setText("");
            iShortPanelText.setText("");
            vMppPanelText.setText("");
            iMppPanelText.setText("");
            vocTempPanelText.setText("");
            istTempPanelText.setText("");
        }
        refreshPanelSection();
    }

    /**
     * Writes "city, country" or clears the label, then forces the city section to lay out again.
     */
    @Override
    public void cityChanged(City city) {
        if (city != null) {
            locationLabel.setText(city.getName() + ", " + city.getCountry().getName());
        }
        else {
            locationLabel.setText("");
        }
        refreshCitySection();
    }

    /**
     * Rewrites the view title, the three section titles and every caption from CaptionUtil,
     * section by section. It refreshes each section after its captions change so it is sized to
     * the new texts. It runs once at the end of createPartControl and again on each language
     * change.
     */
    @Override
    public void refreshLanguage() {
        setPartName(CaptionUtil.getCaption("growatt.view.system.overview.title"));
        citySection.setText(CaptionUtil.getCaption("growatt.view.system.overview.section.city"));
        refreshCitySection();
        panelSection.setText(CaptionUtil.getCaption("growatt.view.system.overview.section.module"));
        pMaxPanelLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.module.nominal.power"));
        vOpenPanelLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.module.open.voltage"));
        iShortPanelLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.module.short.current"));
        vMppPanelLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.voltage"));
        iMppPanelLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.module.mpp.current"));
        vocTempPanelLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.module.ocv.temp"));
        istTempPanelLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.module.ist.temp"));
        refreshPanelSection();
        inverterSection.setText(CaptionUtil.getCaption("growatt.view.system.overview.section.inverter"));
        pNormInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.nominal.ac.power"));
        vacNormInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.nominal.ac.voltage"));
        idcMppInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.max.dc.current"));
        vdcNormInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.nominal.dc.voltage"));
        vdcMaxInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.max.dc.voltage"));
        // The efficiency caption is chosen from the inverter name currently shown, so
        // inverterChanged must have run first. A name ending in "-US" selects the US caption; an
        // empty label or any other name selects the euro caption. inverterChanged picks it the
        // same way.
        String inverterName = inverterLabel.getText().trim();
        if(inverterName==null||inverterName.isEmpty()) {
            eEuropeInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro"));
        } else {
            if(inverterName.endsWith("-US")) {
                eEuropeInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.us"));
            } else {
                eEuropeInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.euro"));
            }
        }
        // The max-efficiency caption is fixed and does not depend on the inverter.
        eMaxInverterLabel.setText(CaptionUtil.getCaption("growatt.view.system.overview.inverter.e.max"));
        // Refreshed last, after both efficiency captions are set.
        refreshInverterSection();
    }

    /**
     * Vorgehen um den citySection neu zu Invalidieren
     * 
     */
    private void refreshCitySection() {
        // Turning the expanded state off and on again makes the section recompute its size for the
        // new label text. A side effect is that the section always ends expanded, even if the user
        // had collapsed it.
        citySection.setExpanded(false);
        citySection.setExpanded(true);
    }
    
    /**
     * Vorgehen um den panelSection neu zu Invalidieren
     * 
     */
    private void refreshPanelSection() {
        // Same collapse and expand step as refreshCitySection, for the module section.
        panelSection.setExpanded(false);
        panelSection.setExpanded(true);
    }
    
    /**
     * Vorgehen um den inverterSection neu zu Invalidieren
     * 
     */
    private void refreshInverterSection() {
        // Same collapse and expand step, for the inverter section.
        inverterSection.setExpanded(false);
        inverterSection.setExpanded(true);
    }
    
    /**
     * Create contents of the view part.
     * 
     * @param parent
     */
    @Override
    public void createPartControl(Composite parent) {
        // Builds the whole widget tree once. Captions stay empty until the final refreshLanguage
        // call fills them.
        setTitleImage(ImageUtil.getImage("system_overview"));

        // init
        toolkit = new FormToolkit(Display.getDefault());
        // Root composite; ColumnLayout stacks the three sections with 8 pixels between them
        // vertically.
        Composite comp = toolkit.createComposite(parent);
        ColumnLayout columnLayout = new ColumnLayout();
        columnLayout.verticalSpacing = 8;
        comp.setLayout(columnLayout);

        // city section
        citySection = toolkit.createSection(comp, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        // Uses the label itself as the section client, with no composite, since the city section
        // shows a single line.
        locationLabel = toolkit.createLabel(citySection, "");
        locationLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        citySection.setClient(locationLabel);

        // These two layout objects are set on every caption and value control in both grids.
        // Captions get a width hint of 180 and take no extra space. Values get a hint of 70 and
        // take any extra width.
        GridData gd_labelLength = new GridData(SWT.FILL, SWT.CENTER, false, false);
        gd_labelLength.widthHint = 180;
        GridData gd_textLength = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd_textLength.widthHint = 70;
        
        // panel section
        panelSection = toolkit.createSection(comp, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        // Two-column grid: caption on the left, value on the right. Controls fill cells in
        // creation order, so a row must always be added as its label first and its Text second.
        Composite panelComp = toolkit.createComposite(panelSection);
        GridLayout panelCompLayout = new GridLayout(2, false);
        panelComp.setLayout(panelCompLayout);
        
        // Spans both columns so the name line takes a full row above the value rows; inverterLabel
        // reuses it.
        GridData gd_panelLabel = new GridData(SWT.FILL, SWT.LEFT, true, false);
        gd_panelLabel.horizontalSpan = 2;
        
        panelLabel = toolkit.createLabel(panelComp, "");
        panelLabel.setLayoutData(gd_panelLabel);
        
        // Each row follows the same pattern: a blue caption label, then a value field.
        pMaxPanelLabel = toolkit.createLabel(panelComp, "");
        pMaxPanelLabel.setLayoutData(gd_labelLength);
        pMaxPanelLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        // A read-only Text rather than a Label, so the value can still be selected and copied but
        // not edited.
        pMaxPanelText = new Text(panelComp, SWT.READ_ONLY | SWT.LEFT);
        pMaxPanelText.setLayoutData(gd_textLength);
        
        vOpenPanelLabel = toolkit.createLabel(panelComp, "");
        vOpenPanelLabel.setLayoutData(gd_labelLength);
        vOpenPanelLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        vOpenPanelText = new Text(panelComp, SWT.READ_ONLY | SWT.LEFT);
        vOpenPanelText.setLayoutData(gd_textLength);
        
        iShortPanelLabel = toolkit.createLabel(panelComp, "");
        iShortPanelLabel.setLayoutData(gd_labelLength);
        iShortPanelLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        iShortPanelText = new Text(panelComp, SWT.READ_ONLY | SWT.LEFT);
        iShortPanelText.setLayoutData(gd_textLength);
        
        vMppPanelLabel = toolkit.createLabel(panelComp, "");
        vMppPanelLabel.setLayoutData(gd_labelLength);
        vMppPanelLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        vMppPanelText = new Text(panelComp, SWT.READ_ONLY | SWT.LEFT);
        vMppPanelText.setLayoutData(gd_textLength);
        
        iMppPanelLabel = toolkit.createLabel(panelComp, "");
        iMppPanelLabel.setLayoutData(gd_labelLength);
        iMppPanelLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        iMppPanelText = new Text(panelComp, SWT.READ_ONLY | SWT.LEFT);
        iMppPanelText.setLayoutData(gd_textLength);
        
        vocTempPanelLabel = toolkit.createLabel(panelComp, "");
        vocTempPanelLabel.setLayoutData(gd_labelLength);
        vocTempPanelLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        vocTempPanelText = new Text(panelComp, SWT.READ_ONLY | SWT.LEFT);
        vocTempPanelText.setLayoutData(gd_textLength);
        
        istTempPanelLabel = toolkit.createLabel(panelComp, "");
        istTempPanelLabel.setLayoutData(gd_labelLength);
        istTempPanelLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        istTempPanelText = new Text(panelComp, SWT.READ_ONLY | SWT.LEFT);
        istTempPanelText.setLayoutData(gd_textLength);
        
        // Makes the grid the content shown or hidden by the section's twistie.
        panelSection.setClient(panelComp);
        
        // inverter section
        inverterSection = toolkit.createSection(comp, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        // Mirrors the module grid: a full-width name row, then seven caption and value rows.
        Composite inverterComp = toolkit.createComposite(inverterSection);
        GridLayout inverterCompLayout = new GridLayout(2, false);
        inverterComp.setLayout(inverterCompLayout);
        
        inverterLabel = toolkit.createLabel(inverterComp, "");
        // Uses the same two-column span layout as the module name row.
        inverterLabel.setLayoutData(gd_panelLabel);
        pNormInverterLabel = toolkit.createLabel(inverterComp, "");
        pNormInverterLabel.setLayoutData(gd_labelLength);
        pNormInverterLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        pNormInverterText = new Text(inverterComp, SWT.READ_ONLY | SWT.LEFT);
        pNormInverterText.setLayoutData(gd_textLength);
        
        vacNormInverterLabel = toolkit.createLabel(inverterComp, "");
        vacNormInverterLabel.setLayoutData(gd_labelLength);
        vacNormInverterLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        vacNormInverterText = new Text(inverterComp, SWT.READ_ONLY | SWT.LEFT);
        vacNormInverterText.setLayoutData(gd_textLength);
        
        idcMppInverterLabel = toolkit.createLabel(inverterComp, "");
        idcMppInverterLabel.setLayoutData(gd_labelLength);
        idcMppInverterLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        idcMppInverterText = new Text(inverterComp, SWT.READ_ONLY | SWT.LEFT);
        idcMppInverterText.setLayoutData(gd_textLength);
        
        vdcNormInverterLabel = toolkit.createLabel(inverterComp, "");
        vdcNormInverterLabel.setLayoutData(gd_labelLength);
        vdcNormInverterLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        vdcNormInverterText = new Text(inverterComp, SWT.READ_ONLY | SWT.LEFT);
        vdcNormInverterText.setLayoutData(gd_textLength);
        
        vdcMaxInverterLabel = toolkit.createLabel(inverterComp, "");
        vdcMaxInverterLabel.setLayoutData(gd_labelLength);
        vdcMaxInverterLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        vdcMaxInverterText = new Text(inverterComp, SWT.READ_ONLY | SWT.LEFT);
        vdcMaxInverterText.setLayoutData(gd_textLength);
        
        // Left empty here; refreshLanguage picks the US or euro caption from the inverter name.
        eEuropeInverterLabel = toolkit.createLabel(inverterComp, "");
        eEuropeInverterLabel.setLayoutData(gd_labelLength);
        eEuropeInverterLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        eEuropeInverterText = new Text(inverterComp, SWT.READ_ONLY | SWT.LEFT);
        eEuropeInverterText.setLayoutData(gd_textLength);
        
        eMaxInverterLabel = toolkit.createLabel(inverterComp, "");
        eMaxInverterLabel.setLayoutData(gd_labelLength);
        eMaxInverterLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        eMaxInverterText = new Text(inverterComp, SWT.READ_ONLY | SWT.LEFT);
        eMaxInverterText.setLayoutData(gd_textLength);
        
        // Registers the grid as the content that the inverter section's twistie shows or hides.
        inverterSection.setClient(inverterComp);

        // Must come after all widgets exist, since it writes to every caption. No inverter is
        // shown yet, so the euro caption is chosen.
        refreshLanguage();
        // Asks the toolkit to draw its borders for the root composite's children.
        toolkit.paintBordersFor(comp);
    }

    /**
     * Left empty, so no control receives focus when the view is activated.
     */
    @Override
    public void setFocus() {
        // do nothing
    }

    /**
     * Releases the toolkit created in createPartControl before the superclass disposes the part.
     */
    @Override
    public void dispose() {
        toolkit.dispose();
        super.dispose();
    }

}
