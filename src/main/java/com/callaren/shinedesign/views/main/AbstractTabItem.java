package com.callaren.shinedesign.views.main;

import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.views.AbstractDelayTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;

/**
 * Base for the tabs of the main view. Subclasses must assign tabItem before either setter is
 * called, because both setters use it directly.
 */
public abstract class AbstractTabItem extends AbstractDelayTime {
	protected CTabItem tabItem;

	protected boolean fillData = false;
	protected boolean calculate = false;
	private Font font;

	protected boolean refreshingLanguage = false;

	/**
	 * On GTK, removeAll() of a read-only combo whose selected entry has text posts its Modify
	 * event: it arrives on a later turn of the event loop, after fillData has refilled the combo,
	 * chosen its entry again and reset the flag. Such a late event finds the entries and the
	 * selection that the combo's last event left, or an empty combo; its listener returns at once
	 * for it, as for refreshingLanguage.
	 */
	protected static boolean isLateEvent(Combo combo) {
		String state = combo.getSelectionIndex() + "\n" + String.join("\n", combo.getItems());
		boolean late = combo.getSelectionIndex() < 0 || state.equals(combo.getData("lastEvent"));
		combo.setData("lastEvent", state);
		return late;
	}

	public void setTitleImage(String imageKey) {
		tabItem.setImage(ImageUtil.getImage(imageKey));
	}

	/**
	 * Besides the caption, this gives the tab a bold 11-point font and a close button.
	 */
	public void setText(String text) {
		tabItem.setText(text);
		// One font serves every call.
		if (font == null) {
			font = new Font(Display.getDefault(), "宋体", 11, SWT.BOLD);
		}
		tabItem.setFont(font);
		tabItem.setShowClose(true);
	}

	public abstract void calculate(boolean needCalculate);

	public abstract void checkResult();

	public abstract void fillData(AbstractPage page);

	public abstract void clearData();

	public abstract void refreshLanguage();

}
