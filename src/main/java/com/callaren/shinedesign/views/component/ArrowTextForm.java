/*
 * FormLayout version of the arrow field. The slider's right edge is attached to the composite at
 * an offset of text width plus ADJUST, and the text's right edge sits against the slider's left
 * edge. Constructors build the widgets, apply the text width, then set the slider height to height
 * + 4; the text itself gets no height. getControl exposes the composite for the caller's layout.
 */
package com.callaren.shinedesign.views.component;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;

public class ArrowTextForm extends AbstractArrowText {

	private static final int DEFAULT_TEXT_WIDTH = 40;
	private static final int DEFAULT_TEXT_HEIGHT = 14;
	/**
	 * 18 by default, matching what the constructors give for the default height of 14.
	 */
	private static final int DEFAULT_SLIDER_HEIGHT = DEFAULT_TEXT_HEIGHT + 4;
	private static final int ADJUST = 23;

	public ArrowTextForm(Composite parent, int min, int max, int defaultData) {
		this(parent, DEFAULT_TEXT_WIDTH, DEFAULT_TEXT_HEIGHT, min, max,
				defaultData);
	}

	public ArrowTextForm(Composite parent, int width, int height, int min,
			int max, int defaultData) {
		super(min, max, defaultData);
		initialize(parent);
		setTextWidth(width);
		((FormData) slider.getLayoutData()).height = height + 4;
	}

	public ArrowTextForm(Composite parent, double min, double max,
			double defaultData) {
		// Double fields default to one decimal place.
		this(parent, DEFAULT_TEXT_WIDTH, DEFAULT_TEXT_HEIGHT, min, max,
				defaultData, 1);
	}
	
	public ArrowTextForm(Composite parent, double min, double max,
			double defaultData, int decimal) {
		this(parent, DEFAULT_TEXT_WIDTH, DEFAULT_TEXT_HEIGHT, min, max,
				defaultData, decimal);
	}

	public ArrowTextForm(Composite parent, int width, int height, double min,
			double max, double defaultData, int decimal) {
		super(min, max, defaultData, decimal);
		initialize(parent);
		// Must follow initialize, which creates the FormData objects being cast and changed here.
		setTextWidth(width);
		((FormData) slider.getLayoutData()).height = height + 4;
	}

	@Override
	public void initialize(Composite parent) {
		comp = new Composite(parent, SWT.NULL);
		comp.setLayout(new FormLayout());
		
		FormData sliderData = new FormData();
		sliderData.height = DEFAULT_SLIDER_HEIGHT;
		// The same rule that setTextWidth applies.
		sliderData.right = new FormAttachment(comp, DEFAULT_TEXT_WIDTH + ADJUST, SWT.RIGHT);
		slider = new Slider(comp, SWT.VERTICAL);
		slider.setLayoutData(sliderData);
		
		FormData textData = new FormData();
		textData.width = DEFAULT_TEXT_WIDTH;
		textData.right = new FormAttachment(slider, 0, SWT.LEFT);
		text = new Text(comp, SWT.BORDER | SWT.RIGHT);
		text.setLayoutData(textData);
		
		super.initialize();
	}

	public Composite getControl() {
		return comp;
	}

	public void setLayoutData(Object layoutData) {
		comp.setLayoutData(layoutData);
	}

	public void setTextWidth(int width) {
		// Widths outside 5..400 are ignored; e.g. 60 sets the text width to 60 and the slider
		// offset to 83.
		if (width < 5 || width > 400) {
			return;
		}
		((FormData) text.getLayoutData()).width = width;
		((FormData) slider.getLayoutData()).right.offset = width + ADJUST;
	}

}
