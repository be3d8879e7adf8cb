/*
 * Static helpers that style SWT CLabel title and caption labels by setting GridData hints and a
 * gradient background built from white and a given color. It also maps a RESULT to its color or
 * image, with fixed fallbacks for null, and opens a URL in the desktop browser. The display and
 * shared colors are taken from Display.getDefault() when the class loads.
 */
package com.callaren.shinedesign.views;

import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.resource.ImageUtil;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;

public class LTool {
	private static Display display = Display.getDefault();

	public static void createTitleLabel(CLabel label, int hSpan) {
		createTitleLabel(label, hSpan, true);
	}
	
	public static Color COLOR_WHITE = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	public static Color COLOR_BLACK = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
	public static Color COLOR_OK = Display.getDefault().getSystemColor(SWT.COLOR_GREEN);
	/**
	 * This is the only color allocated here; the others are system colors, which SWT says must not
	 * be disposed.
	 */
	public static Color COLOR_WARN = new Color(Display.getDefault(), 240, 128, 10);
	public static Color COLOR_ERROR = Display.getDefault().getSystemColor(SWT.COLOR_RED);
	
	public static Color getColorByResult(RESULT result) {
		// A null result falls back to white instead of failing.
		if (result == null) {
			return COLOR_WHITE;
		}
		return result.getColor();
	}
	
	public static Image getImageByResult(RESULT result) {
		// A null result falls back to the "blank" image.
		if (result == null) {
			return ImageUtil.getImage("blank");
		}
		return result.getImage();
	}
	
	public static void createTitleLabel(CLabel label, int hSpan, boolean vertical) {
		// Each call allocates a new light-gray color for the gradient.
		Color gray = new Color(display, 210, 210, 210);

		createTitleLabel(label, gray, hSpan, vertical);
	}

	public static void createTitleLabel(CLabel label, Color color, int hSpan,
			boolean vertical) {
		GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
		labelData.horizontalSpan = hSpan;
		labelData.heightHint = LConstants.TITLE_HEIGHT;
		label.setLayoutData(labelData);
		// SWT needs one fewer percent than colors: solid white to 45%, white fading into the color
		// from 45% to 70%, then solid color to 100%.
		Color colors[] = new Color[] { display.getSystemColor(SWT.COLOR_WHITE),
				display.getSystemColor(SWT.COLOR_WHITE), color, color };
		int percents[] = new int[] { 45, 70, 100 };
		label.setBackground(colors, percents, vertical);
	}

	public static void createTitleLabelStatus(CLabel label, Color color,
			int hSpan, boolean vertical) {
		GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
		labelData.horizontalSpan = hSpan;
		labelData.heightHint = LConstants.TITLE_HEIGHT;
		label.setLayoutData(labelData);

		changeTitleLabelColor(label, color, vertical);
	}

	public static void changeTitleLabelColor(CLabel label, Color color,
			boolean vertical) {
		// White at the start fades into the color across the whole label.
		Color colors[] = new Color[] { display.getSystemColor(SWT.COLOR_WHITE),
				color };
		int percents[] = new int[] { 100 };
		label.setBackground(colors, percents, vertical);
	}

	public static void initTitleCLabel(CLabel label) {
		initTitleCLabel(label, 160);
	}

	public static void initTitleCLabel(CLabel label, int width) {
		initTitleCLabel(label, width, 0);
	}

	public static void initTitleCLabel(CLabel label, int width, int indent) {
		// A width below 1 leaves both the label's layout and its background untouched.
		if (width < 1) {
			return;
		}
		GridData labelData = new GridData();
		labelData.widthHint = width;
		labelData.horizontalIndent = indent;
		label.setLayoutData(labelData);

		setCLabelColor(label, Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));
	}

	public static void setCLabelColor(CLabel label) {
		setCLabelColor(label, COLOR_WHITE);
	}

	public static void setCLabelColor(CLabel label, Color color) {
		// Solid color to 40%, then fading to the widget background by 100%; this overload of
		// setBackground paints the gradient horizontally.
		Color[] colors = new Color[] { color, color,
				Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND) };
		int[] pers = new int[] { 40, 100 };

		label.setBackground(colors, pers);
	}

	public static void openURL(String url) {
		try {
			URI uri = URI.create(url);

			Desktop dp = Desktop.getDesktop();
			// Where browsing is not supported, the call does nothing.
			if (dp.isSupported(Desktop.Action.BROWSE)) {
				dp.browse(uri);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
