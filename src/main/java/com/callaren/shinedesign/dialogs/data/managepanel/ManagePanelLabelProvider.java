/*
 * Turns a Panel into the text of each of the table's eleven columns, which the dialog's
 * TableViewer requests for every row and column index. Name and company are shown as stored;
 * length, width and maximum power use String.valueOf. The four voltage and current values use
 * Tool.formatDouble1, and the two temperature coefficients use Tool.formatDouble2. The provider
 * shows no images and holds no resources or listeners, so those methods do nothing.
 */
package com.callaren.shinedesign.dialogs.data.managepanel;

import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.Tool;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ManagePanelLabelProvider implements ITableLabelProvider {

	@Override
	public void addListener(ILabelProviderListener listener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means a property-only update of a row does not redraw its labels.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {

	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
    public String getColumnText(Object element, int columnIndex) {
	    // Anything that is not a Panel, including null, shows as an empty cell; the instanceof
	    // test alone already rejects null.
	    if(element==null||!(element instanceof Panel))
	        return "";
	    Panel panel=(Panel) element;
	    switch (columnIndex) {
            case 0:
                return panel.getName();
            case 1:
                return panel.getCompany();
            case 2:
                return String.valueOf(panel.getLength());
            case 3:
                return String.valueOf(panel.getWidth());
            case 4:
                return String.valueOf(panel.getpMax());
            case 5:
                return Tool.formatDouble1(panel.getvOpen());
            case 6:
                return Tool.formatDouble1(panel.getiShort());
            case 7:
                return Tool.formatDouble1(panel.getvMpp());
            case 8:
                return Tool.formatDouble1(panel.getiMpp());
            case 9:
                return Tool.formatDouble2(panel.getVocTemp());
            case 10:
                return Tool.formatDouble2(panel.getIstTemp());
            // An index outside 0 to 10 yields an empty cell, so a table column with no matching
            // case stays blank.
            default:
                break;
        }
		return "";
	}

}
