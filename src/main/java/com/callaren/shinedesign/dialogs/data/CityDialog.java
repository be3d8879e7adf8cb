/*
 * Collects a new city (region, country, name, altitude, latitude and longitude in degrees and
 * minutes, and twelve monthly light values) and inserts it into the database on OK. The region
 * combo refills the country combo, and each coordinate field parses and clamps its text on every
 * edit into an int field plus a validity flag; checkLaLoValid later reads those flags instead of
 * parsing again. Two radio buttons choose between typing the monthly values and taking them from
 * an existing city, found as the nearest city of the chosen country or picked in a filter dialog.
 * fillMatchCity shows that city's values in the month fields. okPressed validates the fields in a
 * fixed order, stops at the first failure with an error box, and stores the city only when every
 * check passes.
 */
package com.callaren.shinedesign.dialogs.data;

import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Country;
import com.callaren.shinedesign.beans.project.station.LightData;
import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.dialogs.AbstractTitleAreaDialog;
import com.callaren.shinedesign.dialogs.filter.CityFilterDialog;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.version.VersionManager;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CityDialog extends AbstractTitleAreaDialog {
	
	/**
	 * Index 0 holds the placeholder caption added by fillRegionCombo, so real regions start at
	 * index 1.
	 */
	private Combo regionCombo;
	
	/**
	 * Filled by the region listener, with the placeholder at index 0 and countries from index 1;
	 * it stays empty while no real region is chosen.
	 */
	private Combo countryCombo;
	
	private Text cityNameText;
	
	private Text altitudeText;
	
	private Text latitude1Text;
	
	private Text latitude2Text;
	
	private Text longitude1Text;
	
	private Text longitude2Text;

	private Button selfSetButton;
	
	private Button autoSetButton;
	
	private Text matchCityText;
	
	private Button matchButton;
	
	private Button selectCityButton;
	
	private Text januaryText;
	
	private Text februaryText;
	
	private Text marchText;
	
	private Text aprilText;
	
	private Text mayText;
	
	private Text juneText;
	
	private Text julyText;
	
	private Text augustText;
	
	private Text septemberText;
	
	private Text octoberText;
	
	private Text novemberText;
	
	private Text decemberText;
	
	/**
	 * Written only by the latitude1 listener. An emptied field is skipped, so the flag and
	 * latitude1 keep their last values; checkLaLoValid therefore tests for empty text before it
	 * trusts the flag.
	 */
	private boolean vLatitude1;
	
	private boolean vLatitude2;
	
	private boolean vLongitude1;
	
	private boolean vLongitude2;
	
	/**
	 * Whole degrees, clamped by its listener to -90..90.
	 */
	private int latitude1;
	
	/**
	 * Minutes, clamped by its listener to -60..60.
	 */
	private int latitude2;
	
	/**
	 * Whole degrees, clamped by its listener to -180..180.
	 */
	private int longitude1;
	
	/**
	 * Minutes, clamped by its listener to -60..60.
	 */
	private int longitude2;
	
	/**
	 * Set only when checkAltitudeValid succeeds, then read by okPressed.
	 */
	private int altitude;
	
	/**
	 * Set by the match button or by the filter dialog, and shown by fillMatchCity; null means no
	 * city is shown.
	 */
	private City matchCity;
	
    public CityDialog(Shell parentShell) {
        super(parentShell);
    }
	
    /**
     * One instance per dialog. checkSunDataValid writes it month by month, and okPressed hands it
     * to the new City, so months that passed before a failed month keep their new values.
     */
    private LightData lightData = new LightData();
    
    /**
     * Looked up once when the dialog is built and shared by every error box.
     */
    private final String errorTitle = CaptionUtil.getCaption("growatt.dialog.error.info");
    
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // Window text is the product name, " - ", and the new-city caption.
        newShell.setText(VersionManager.getVersion().getProductName() + " - " + CaptionUtil.getCaption("growatt.dialog.data.city.title.new"));
        newShell.setImage(ImageUtil.getImage("soft_title"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
    	
        setTitle(CaptionUtil.getCaption("growatt.dialog.data.city.title.new"));
        setMessage(Tool.formatProductName("growatt.dialog.data.city.initmessage.new"));
        setTitleImage(ImageUtil.getImage("city"));
        
        createPartArea(parent);
        
        return super.createDialogArea(parent);
    }
    
    @Override
    protected void okPressed() {
    	
    	City city = new City();
    	
    	Country country = new Country();
    	
    	int regionSelect = regionCombo.getSelectionIndex();
    	// A selection of -1 (nothing chosen) or 0 (the placeholder) is rejected.
    	if(regionSelect < 1) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.region.not.select"));
    		return;
    	} else {
    		country.setRegion(regionCombo.getText());
    	}
    	
    	int countrySelect = countryCombo.getSelectionIndex();
    	// While the region is the placeholder the country combo has no items, so its index is -1
    	// and this fails too.
    	if(countrySelect < 1) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.country.not.select"));
    		return;
    	} else {
    		country.setName(countryCombo.getText());
    		city.setCountry(country);
    	}
    	
    	// Trimmed, so a name made only of spaces counts as empty.
    	String cityName = cityNameText.getText().trim();
    	if(CaptionUtil.isEmpty(cityName)) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.city.no.name"));
    		return;
    	} else {
    		city.setName(cityName);
    	}
    	
    	// The check methods show their own error boxes, so this branch and the two checks below
    	// only return.
    	boolean vAltitude = checkAltitudeValid();
    	if(!vAltitude) {
    		return;
    	} else {
    		city.setAltitude(altitude);
    	}
    	
    	boolean laloValid = checkLaLoValid();
    	if(!laloValid) {
    		return;
    	} else {
    		// Stored as text built from the clamped ints. For example latitude1 31 and latitude2
    		// 15 give "31°15′", and -5 with -30 gives "-5°-30′".
    		city.setLatitude(latitude1 + "°" + latitude2 + "′");
    		city.setLongitude(longitude1 + "°" + longitude2 + "′");
    	}
    	
    	boolean sunDataValid = checkSunDataValid();
    	if(!sunDataValid) {
    		return;
    	} else {
    		// The month fields are read whichever radio is selected, so values shown from a
    		// matched city are the ones stored here.
    		city.setLightData(lightData);
    	}
    	
    	// Insert first, then write, so the written data includes the new city before the dialog
    	// closes.
    	DbManager.getDb().insertCity(city);
    	DbManager.writeData2Db();
    	
    	super.okPressed();
    }
    
    private void createPartArea(Composite parent) {

    	Composite comp = new Composite(parent, SWT.NONE);
    	comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Four columns, holding two label and control pairs per row.
        GridLayout compLayout = new GridLayout(4, false);
        compLayout.marginWidth = 20;
        comp.setLayout(compLayout);
        
        Label label = new Label(comp, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.view.station.label.region"));
        GridData comboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        
        regionCombo = new Combo(comp, SWT.READ_ONLY);
        regionCombo.setLayoutData(comboData);
        
        fillRegionCombo();
        // Attached after fillRegionCombo has selected the placeholder. The listener uses
        // countryCombo, which is created only below, so it must not run before then.
        regionCombo.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				
				// Clears the old country list and the data object attached to the combo, so
				// switching regions never leaves countries from the previous region.
				countryCombo.removeAll();
				countryCombo.setData(null);
				
				// Choosing the placeholder region leaves the country combo empty.
				if(regionCombo.getSelectionIndex() > 0) {
					
					String region = regionCombo.getText();
					
					// The placeholder is selected first, so okPressed and the match button reject
					// the country until the user picks one.
					countryCombo.add(CaptionUtil.getCaption("growatt.view.station.item.country.default"));
					countryCombo.select(0);
					
					// A null set leaves only the placeholder. The order of the items follows the
					// set's iteration order.
					Set<String> countryList = DbManager.getDb().getCountryList(region);
					if(countryList == null) {
						return;
					} else {
						for(String countryName : countryList) {
							countryCombo.add(countryName);
						}
					}
				}
			}
        	
        });
        
        label = new Label(comp, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.view.station.label.country"));
        countryCombo = new Combo(comp, SWT.READ_ONLY);
        countryCombo.setLayoutData(comboData);
        
        label = new Label(comp, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.city"));
        cityNameText = new Text(comp, SWT.BORDER);
        cityNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        
        label = new Label(comp, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.altitude"));
        
        Composite altitudeComp = new Composite(comp, SWT.NONE);
        altitudeComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        GridLayout altitudeCompLayout = new GridLayout(2, false);
        altitudeCompLayout.marginHeight = 0;
        altitudeCompLayout.marginWidth = 0;
        altitudeComp.setLayout(altitudeCompLayout);
        
        altitudeText = new Text(altitudeComp, SWT.BORDER | SWT.RIGHT);
        altitudeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Unit label; altitudeComp is two columns, the text and this label.
        new Label(altitudeComp, SWT.NONE).setText("m");
 
        label = new Label(comp, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.view.station.label.latitude"));
        
        Composite latitudeComp = new Composite(comp, SWT.NONE);
        // Four columns: degree text, "°", minute text, "′".
        GridLayout latitudeCompLayout = new GridLayout(4, false);
        latitudeCompLayout.marginHeight = 0;
        latitudeCompLayout.marginWidth = 0;
        latitudeComp.setLayout(latitudeCompLayout);
        
        latitude1Text = new Text(latitudeComp, SWT.BORDER | SWT.RIGHT);
        new Label(latitudeComp, SWT.NONE).setText("°");
        // Parses on every edit. An out-of-range value is clamped and written back, for example
        // "95" becomes "90". Writing it back fires this listener again with the clamped text,
        // which parses cleanly. Text that is not an integer, such as "-" or "3a", sets the flag
        // false; empty text is skipped.
        latitude1Text.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				
				String tmp = latitude1Text.getText();
				if(!CaptionUtil.isEmpty(tmp)) {
					try {
						latitude1 = Integer.parseInt(tmp);
						if(latitude1 < -90) {
							latitude1 = -90;
							latitude1Text.setText(latitude1 + "");
						} else if(latitude1 > 90) {
							latitude1 = 90;
							latitude1Text.setText(latitude1 + "");
						}
						vLatitude1 = true;
					} catch (NumberFormatException e1) {
						vLatitude1 = false;
					}
				}
			}
        	
        });
        
        latitude2Text = new Text(latitudeComp, SWT.BORDER | SWT.RIGHT);
        new Label(latitudeComp, SWT.NONE).setText("′");
        // Same scheme for minutes, with bounds -60..60; for example "75" becomes "60".
        latitude2Text.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				
				String tmp = latitude2Text.getText();
				if(!CaptionUtil.isEmpty(tmp)) {
					try {
						latitude2 = Integer.parseInt(tmp);
						if(latitude2 < -60) {
							latitude2 = -60;
							latitude2Text.setText(latitude2 + "");
						} else if(latitude2 > 60) {
							latitude2 = 60;
							latitude2Text.setText(latitude2 + "");
						}
						vLatitude2 = true;
					} catch (NumberFormatException e1) {
						vLatitude2 = false;
					}
				}
			}
        	
        });
        
        label = new Label(comp, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.view.station.label.longitude"));

        Composite longitudeComp = new Composite(comp, SWT.NONE);
        GridLayout longitudeCompLayout = new GridLayout(4, false);
        longitudeCompLayout.marginHeight = 0;
        longitudeCompLayout.marginWidth = 0;
        longitudeComp.setLayout(longitudeCompLayout);
        
        longitude1Text = new Text(longitudeComp, SWT.BORDER | SWT.RIGHT);
        new Label(longitudeComp, SWT.NONE).setText("°");
        // Same scheme for longitude degrees, with bounds -180..180; for example "-200" becomes
        // "-180".
        longitude1Text.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				
				String tmp = longitude1Text.getText();
				if(!CaptionUtil.isEmpty(tmp)) {
					try {
						longitude1 = Integer.parseInt(tmp);
						if(longitude1 < -180) {
							longitude1 = -180;
							longitude1Text.setText(longitude1 + "");
						} else if(longitude1 > 180) {
							longitude1 = 180;
							longitude1Text.setText(longitude1 + "");
						}
						vLongitude1 = true;
					} catch (NumberFormatException e1) {
						vLongitude1 = false;
					}
				}
			}
        	
        });
        
        longitude2Text = new Text(longitudeComp, SWT.BORDER | SWT.RIGHT);
        new Label(longitudeComp, SWT.NONE).setText("′");
        // Same scheme for longitude minutes, with bounds -60..60.
        longitude2Text.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				
				String tmp = longitude2Text.getText();
				if(!CaptionUtil.isEmpty(tmp)) {
					try {
						longitude2 = Integer.parseInt(tmp);
						if(longitude2 < -60) {
							longitude2 = -60;
							longitude2Text.setText(longitude2 + "");
						} else if(longitude2 > 60) {
							longitude2 = 60;
							longitude2Text.setText(longitude2 + "");
						}
						vLongitude2 = true;
					} catch (NumberFormatException e1) {
						vLongitude2 = false;
					}
				}
			}
        	
        });
        
        GridData separatorData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Spans all four columns of comp, so the separator runs the full width.
        separatorData.horizontalSpan = 4;
        new Label(comp, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(separatorData);
        
        Composite buttonComp = new Composite(comp, SWT.NONE);
        // Five columns: the two radios, the read-only match text, and the match and select
        // buttons.
        GridLayout buttonCompLayout = new GridLayout(5, false);
        buttonCompLayout.marginHeight = 0;
        buttonCompLayout.marginWidth = 0;
        buttonComp.setLayout(buttonCompLayout);
        GridData buttonCompData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        buttonCompData.horizontalSpan = 4;
        buttonComp.setLayoutData(buttonCompData);
        
        selfSetButton = new Button(buttonComp, SWT.RADIO);
        selfSetButton.setText(CaptionUtil.getCaption("growatt.dialog.data.city.button.selfset"));
        // Self entry is the default, which matches the match and select buttons starting disabled
        // below.
        selfSetButton.setSelection(true);
        // SWT sends a selection event to a radio both when it becomes selected and when it is
        // deselected, so this one listener handles both directions. Selected: the month fields
        // become editable and the two buttons are disabled. Deselected: the opposite.
        selfSetButton.addSelectionListener(new SelectionAdapter() {

        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		
        		boolean select = selfSetButton.getSelection();
        		setSunTextEnabled(select);
        		matchButton.setEnabled(!select);
        		selectCityButton.setEnabled(!select);
        	}
        	
        });
        
        autoSetButton = new Button(buttonComp, SWT.RADIO);
        autoSetButton.setText(CaptionUtil.getCaption("growatt.dialog.data.city.button.default"));
        
        // Read-only; fillMatchCity writes "city/country" here.
        matchCityText = new Text(buttonComp, SWT.READ_ONLY | SWT.BORDER);
        matchCityText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        matchButton = new Button(buttonComp, SWT.NONE);
        matchButton.setText(CaptionUtil.getCaption("growatt.dialog.data.city.button.match"));
        matchButton.setEnabled(false);
        // Needs a real country and valid coordinates, then searches that country's cities for the
        // nearest one. On a coordinate failure checkLaLoValid has already shown its specific
        // message, and this shows a general one after it.
        matchButton.addSelectionListener(new SelectionAdapter() {

        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		
        		int countryIndex = countryCombo.getSelectionIndex();
        		
        		if(countryIndex < 1) {
        			MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.country.not.select"));
        			return;
        		} else {
        			
        			boolean laloValid = checkLaLoValid();
        			if(!laloValid) {
        				MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.lalo.not.valid"));
        				return;
        			}
        			
        			String countryName = countryCombo.getText();
        			List<City> cityList = DbManager.getDb().getCityListByCountry(countryName);
        			
        			// nearest city of the country by whole degrees of latitude and longitude; a country
        			// without cities clears the earlier match
        			matchCity = null;
        			fillMatchCity();
        			// Starting bound; a city must differ by less than this to match.
        			int minDiff = 1000;
        			for(City city : cityList) {
        				
        				// Uses only the whole-degree parts and ignores minutes. For example with
        				// latitude1 31 and longitude1 121, a city at 30/120 scores 1+1=2 and one
        				// at 40/116 scores 9+5=14, so the first is chosen.
        				int diff = Math.abs(city.getLatitudeInt() - latitude1) + Math.abs(city.getLongitudeInt() - longitude1);
        				
        				// Strict less-than, so on a tie the city found earlier in the list is
        				// kept.
        				if(diff < minDiff) {
        					matchCity = city;
        					minDiff = diff;
        				}
        			}
        			
        			if(matchCity != null) {
        				
        				// Gives the matched city a Country built from the current combos, so
        				// fillMatchCity's country-name check passes and the text shows the chosen
        				// country.
        				Country country = new Country();
        				country.setRegion(regionCombo.getText());
        				country.setName(countryCombo.getText());
        				matchCity.setCountry(country);
        				
        				fillMatchCity();
        			}
        		}
        	}
        	
        });
        
        selectCityButton = new Button(buttonComp, SWT.NONE);
        selectCityButton.setText(CaptionUtil.getCaption("growatt.dialog.data.city.button.select"));
        selectCityButton.setEnabled(false);
        selectCityButton.addSelectionListener(new SelectionAdapter() {

        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		
        		// A return value of 0 is the JFace OK code. On cancel the current match stays.
        		CityFilterDialog dialog = new CityFilterDialog(null);
        		if(dialog.open() == 0) {
        			matchCity = dialog.getSelectCity();
        			// If the picked city has no country or no country name, fillMatchCity clears
        			// the display instead.
        			fillMatchCity();
        		}
        	}
        	
        });
        
        Group monthGroup = new Group(comp, SWT.NONE);
        // Eight columns, with three months per row: the first two months each take label, text and
        // a spacer label that grabs extra width; the third takes only label and text. This gives
        // four rows.
        monthGroup.setLayout(new GridLayout(8, false));
        GridData groupData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        groupData.horizontalSpan = 4;
        monthGroup.setLayoutData(groupData);
        monthGroup.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.group"));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.january"));
        
        januaryText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.february"));
        
        februaryText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.march"));
        
        marchText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.april"));
        
        aprilText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.may"));
        
        mayText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.june"));
        
        juneText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.july"));
        
        julyText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.august"));
        
        augustText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.september"));
        
        septemberText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.october"));
        
        octoberText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.november"));
        
        novemberText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
        new Label(monthGroup, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        label = new Label(monthGroup, SWT.NONE);
        label.setText(CaptionUtil.getCaption("growatt.dialog.data.city.label.december"));
        
        decemberText = new Text(monthGroup, SWT.BORDER | SWT.RIGHT);
    }
    
    private void fillRegionCombo() {
    	
    	// The placeholder goes in at index 0 and is selected, so okPressed treats the region as
    	// unchosen until the user picks one.
    	regionCombo.add(CaptionUtil.getCaption("growatt.view.station.item.region.default"));
    	regionCombo.select(0);
    	
    	// A null list leaves only the placeholder.
    	List<String> regionList = DbDataManager.getRegionList();
    	if(regionList == null) {
    		return;
    	} else {
    		for(String region : regionList) {
    			regionCombo.add(region);
    		}
    	}
    }
    
    /**
     * Reads the trimmed text and accepts only an integer. For example "120" stores 120, "-5" is
     * accepted, and "12.5" or empty text shows an error. On failure altitude keeps its previous
     * value.
     */
    private boolean checkAltitudeValid() {
    	
		String altitudeTmp = altitudeText.getText().trim();
		if(CaptionUtil.isEmpty(altitudeTmp)) {
			MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.altitude.empty"));
			return false;
		} else {
			
			try {
				altitude = Integer.parseInt(altitudeTmp);
				return true;
			} catch (NumberFormatException e) {
				MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.altitude.not.valid"));
				return false;
			}
		}
    }
    
    /**
     * Checks latitude first, then longitude. Each check tests for empty text first, then the
     * listener flags; it never parses again, so the clamped ints those listeners stored are what
     * callers use. On an invalid pair the focus goes to the first bad field of the pair, for
     * example latitude1 when both latitude flags are false.
     */
    private boolean checkLaLoValid() {
    	
    	String latitude1Tmp = latitude1Text.getText();
		String latitude2Tmp = latitude2Text.getText();
		if(CaptionUtil.isEmpty(latitude1Tmp) || CaptionUtil.isEmpty(latitude2Tmp)) {
			MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.latitude.empty"));
			return false;
		} else {
			
			if(vLatitude1 && vLatitude2) {
				
				String longitude1Tmp = longitude1Text.getText();
				String longitude2Tmp = longitude2Text.getText();
				if(CaptionUtil.isEmpty(longitude1Tmp) || CaptionUtil.isEmpty(longitude2Tmp)) {
					MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.longitude.empty"));
					return false;
				} else {
					
					if(vLongitude1 && vLongitude2) {
						
						return true;
					} else {
						
						MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.longitude.not.valid"));
						if(!vLongitude1) {
							selectTextAll(longitude1Text);
						} else {
							selectTextAll(longitude2Text);
						}
						
						return false;
					}
				}
			} else {
				
				MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.latitude.not.valid"));
				if(!vLatitude1) {
					latitude1Text.forceFocus();
					latitude1Text.selectAll();
				} else {
					latitude2Text.forceFocus();
					latitude2Text.selectAll();
				}
				return false;
			}
		}
    }
    
    /**
     * Applies to all twelve month fields; used by the self-set radio listener.
     */
    private void setSunTextEnabled(boolean enabled) {
    	
    	januaryText.setEnabled(enabled);
    	februaryText.setEnabled(enabled);
    	marchText.setEnabled(enabled);
    	aprilText.setEnabled(enabled);
    	mayText.setEnabled(enabled);
    	juneText.setEnabled(enabled);
    	julyText.setEnabled(enabled);
    	augustText.setEnabled(enabled);
    	septemberText.setEnabled(enabled);
    	octoberText.setEnabled(enabled);
    	novemberText.setEnabled(enabled);
    	decemberText.setEnabled(enabled);
    }
    
    /**
     * Null clears every month field. Otherwise each month is formatted through Tool.formatDouble1,
     * which fills the fields that checkSunDataValid later parses.
     */
    private void setSunText(LightData lightData) {
    	
    	if(lightData == null) {
    		
    		januaryText.setText("");
    		februaryText.setText("");
    		marchText.setText("");
    		aprilText.setText("");
    		mayText.setText("");
    		juneText.setText("");
    		julyText.setText("");
    		augustText.setText("");
    		septemberText.setText("");
    		octoberText.setText("");
    		novemberText.setText("");
    		decemberText.setText("");
    		
    	} else {
    		
    		januaryText.setText(Tool.formatDouble1(lightData.getJanuary()));
    		februaryText.setText(Tool.formatDouble1(lightData.getFebruary()));
    		marchText.setText(Tool.formatDouble1(lightData.getMarch()));
    		aprilText.setText(Tool.formatDouble1(lightData.getApril()));
    		mayText.setText(Tool.formatDouble1(lightData.getMay()));
    		juneText.setText(Tool.formatDouble1(lightData.getJune()));
    		julyText.setText(Tool.formatDouble1(lightData.getJuly()));
    		augustText.setText(Tool.formatDouble1(lightData.getAugust()));
    		septemberText.setText(Tool.formatDouble1(lightData.getSeptember()));
    		octoberText.setText(Tool.formatDouble1(lightData.getOctober()));
    		novemberText.setText(Tool.formatDouble1(lightData.getNovember()));
    		decemberText.setText(Tool.formatDouble1(lightData.getDecember()));
    	}
    }
    
    /**
     * Checks January through December in order. Empty text counts as 0. A negative or unparseable
     * value shows that month's message, focuses its field and stops. Each valid month is written
     * to lightData before the next is checked, so a failure in May leaves January to April already
     * updated. For example "" stores 0.0, "4.5" stores 4.5, and "-1" fails.
     */
    private boolean checkSunDataValid() {
    	
    	String januaryTmp = januaryText.getText();
    	if(CaptionUtil.isEmpty(januaryTmp)) {
    		januaryTmp = "0";
    	}
    	boolean vJanuary = false;
    	try {
    		double january = Double.parseDouble(januaryTmp);
    		if(january < 0) {
    			vJanuary = false;
    		} else {
    			lightData.setJanuary(january);
    			vJanuary = true;
    		}
    	} catch (NumberFormatException e) {
    		vJanuary = false;
    	}
    	if(!vJanuary) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.january.not.valid"));
    		selectTextAll(januaryText);
    		return false;
    	}
    	
    	String februaryTmp = februaryText.getText();
    	if(CaptionUtil.isEmpty(februaryTmp)) {
    		februaryTmp = "0";
    	}
    	boolean vFebruary = false;
    	try {
    		double february = Double.parseDouble(februaryTmp);
    		if(february < 0) {
    			vFebruary = false;
    		} else {
    			lightData.setFebruary(february);
    			vFebruary = true;
    		}
    	} catch (NumberFormatException e) {
    		vFebruary = false;
    	}
    	if(!vFebruary) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.february.not.valid"));
    		selectTextAll(februaryText);
    		return false;
    	}
    	
    	String marchTmp = marchText.getText();
    	if(CaptionUtil.isEmpty(marchTmp)) {
    		marchTmp = "0";
    	}
    	boolean vMarch = false;
    	try {
    		double march = Double.parseDouble(marchTmp);
    		if(march < 0) {
    			vMarch = false;
    		} else {
    			lightData.setMarch(march);
    			vMarch = true;
    		}
    	} catch (NumberFormatException e) {
    		vMarch = false;
    	}
    	if(!vMarch) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.march.not.valid"));
    		selectTextAll(marchText);
    		return false;
    	}
    	
    	String aprilTmp = aprilText.getText();
    	if(CaptionUtil.isEmpty(aprilTmp)) {
    		aprilTmp = "0";
    	}
    	boolean vApril = false;
    	try {
    		double april = Double.parseDouble(aprilTmp);
    		if(april < 0) {
    			vApril = false;
    		} else {
    			lightData.setApril(april);
    			vApril = true;
    		}
    	} catch (NumberFormatException e) {
    		vApril = false;
    	}
    	if(!vApril) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.april.not.valid"));
    		selectTextAll(aprilText);
    		return false;
    	}
    	
    	String mayTmp = mayText.getText();
    	if(CaptionUtil.isEmpty(mayTmp)) {
    		mayTmp = "0";
    	}
    	boolean vMay = false;
    	try {
    		double may = Double.parseDouble(mayTmp);
    		if(may < 0) {
    			vMay = false;
    		} else {
    			lightData.setMay(may);
    			vMay = true;
    		}
    	} catch (NumberFormatException e) {
    		vMay = false;
    	}
    	if(!vMay) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.may.not.valid"));
    		selectTextAll(mayText);
    		return false;
    	}
    	
    	String juneTmp = juneText.getText();
    	if(CaptionUtil.isEmpty(juneTmp)) {
    		juneTmp = "0";
    	}
    	boolean vJune = false;
    	try {
    		double june = Double.parseDouble(juneTmp);
    		if(june < 0) {
    			vJune = false;
    		} else {
    			lightData.setJune(june);
    			vJune = true;
    		}
    	} catch (NumberFormatException e) {
    		vJune = false;
    	}
    	if(!vJune) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.june.not.valid"));
    		selectTextAll(juneText);
    		return false;
    	}
    	
    	String julyTmp = julyText.getText();
    	if(CaptionUtil.isEmpty(julyTmp)) {
    		julyTmp = "0";
    	}
    	boolean vJuly = false;
    	try {
    		double july = Double.parseDouble(julyTmp);
    		if(july < 0) {
    			vJuly = false;
    		} else {
    			lightData.setJuly(july);
    			vJuly = true;
    		}
    	} catch (NumberFormatException e) {
    		vJuly = false;
    	}
    	if(!vJuly) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.july.not.valid"));
    		selectTextAll(julyText);
    		return false;
    	}
    	
    	String augustTmp = augustText.getText();
    	if(CaptionUtil.isEmpty(augustTmp)) {
    		augustTmp = "0";
    	}
    	boolean vAugust = false;
    	try {
    		double august = Double.parseDouble(augustTmp);
    		if(august < 0) {
    			vAugust = false;
    		} else {
    			lightData.setAugust(august);
    			vAugust = true;
    		}
    	} catch (NumberFormatException e) {
    		vAugust = false;
    	}
    	if(!vAugust) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.august.not.valid"));
    		selectTextAll(augustText);
    		return false;
    	}
    	
    	String septemberTmp = septemberText.getText();
    	if(CaptionUtil.isEmpty(septemberTmp)) {
    		septemberTmp = "0";
    	}
    	boolean vSeptember = false;
    	try {
    		double september = Double.parseDouble(septemberTmp);
    		if(september < 0) {
    			vSeptember = false;
    		} else {
    			lightData.setSeptember(september);
    			vSeptember = true;
    		}
    	} catch (NumberFormatException e) {
    		vSeptember = false;
    	}
    	if(!vSeptember) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.september.not.valid"));
    		selectTextAll(septemberText);
    		return false;
    	}
    	
    	String octoberTmp = octoberText.getText();
    	if(CaptionUtil.isEmpty(octoberTmp)) {
    		octoberTmp = "0";
    	}
    	boolean vOctober = false;
    	try {
    		double october = Double.parseDouble(octoberTmp);
    		if(october < 0) {
    			vOctober = false;
    		} else {
    			lightData.setOctober(october);
    			vOctober = true;
    		}
    	} catch (NumberFormatException e) {
    		vOctober = false;
    	}
    	if(!vOctober) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.october.not.valid"));
    		selectTextAll(octoberText);
    		return false;
    	}
    	
    	String novemberTmp = novemberText.getText();
    	if(CaptionUtil.isEmpty(novemberTmp)) {
    		novemberTmp = "0";
    	}
    	boolean vNovember = false;
    	try {
    		double november = Double.parseDouble(novemberTmp);
    		if(november < 0) {
    			vNovember = false;
    		} else {
    			lightData.setNovember(november);
    			vNovember = true;
    		}
    	} catch (NumberFormatException e) {
    		vNovember = false;
    	}
    	if(!vNovember) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.november.not.valid"));
    		selectTextAll(novemberText);
    		return false;
    	}
    	
    	String decemberTmp = decemberText.getText();
    	if(CaptionUtil.isEmpty(decemberTmp)) {
    		decemberTmp = "0";
    	}
    	boolean vDecember = false;
    	try {
    		double december = Double.parseDouble(decemberTmp);
    		if(december < 0) {
    			vDecember = false;
    		} else {
    			lightData.setDecember(december);
    			vDecember = true;
    		}
    	} catch (NumberFormatException e) {
    		vDecember = false;
    	}
    	if(!vDecember) {
    		MessageDialog.openError(null, errorTitle, CaptionUtil.getCaption("growatt.dialog.data.city.error.december.not.valid"));
    		selectTextAll(decemberText);
    		return false;
    	}
    	
    	// Runs only after all twelve months pass; the yearly value comes from LightData's own
    	// count over the months set above.
    	lightData.setAllYear(lightData.getAllYearCount());
    	
		return true;
    }
    
    /**
     * Shows the matched city and fills the month fields from its light data. A missing city, a
     * missing country or an empty country name clears both the text and the month fields, which is
     * how the match button wipes a stale match before searching.
     */
    private void fillMatchCity() {
    	
    	if(matchCity == null || matchCity.getCountry() == null || CaptionUtil.isEmpty(matchCity.getCountry().getName())) {
    		
    		matchCityText.setText("");
    		setSunText(null);
    	} else {
    		
    		// Shown as "name/country", for example "Lyon/France".
    		matchCityText.setText(matchCity.getName() + "/" + matchCity.getCountry().getName());
			setSunText(matchCity.getLightData());
    	}
    }
    
    /**
     * Puts the focus on a rejected field and selects its contents, so the user's next keystrokes
     * replace the bad entry.
     */
    private void selectTextAll(Text text) {
    	text.forceFocus();
    	text.selectAll();
    }
}
