/*
 * GridLayout version of the arrow field: two columns with no spacing or margins, the text filling
 * and growing across the first and an 18-pixel-high slider in the second. The double constructor
 * keeps one decimal place, and setLayoutData places the whole composite in its parent.
 */
package com.callaren.shinedesign.views.component;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;

public class ArrowTextGrid extends AbstractArrowText {

	public ArrowTextGrid(Composite parent, int min, int max, int defaultData) {
		super(min, max, defaultData);
		initialize(parent);
	}

	public ArrowTextGrid(Composite parent, double min, double max,
			double defaultData) {
		super(min, max, defaultData);
		initialize(parent);
	}

	@Override
	public void initialize(Composite parent) {
		comp = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);

		text = new Text(comp, SWT.BORDER | SWT.RIGHT);
		// Only the text grows when the composite widens.
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		GridData sliderData = new GridData();
		sliderData.heightHint = 18;
		slider = new Slider(comp, SWT.VERTICAL);
		slider.setLayoutData(sliderData);

		super.initialize();
	}

	public void setLayoutData(Object layoutData) {
		comp.setLayoutData(layoutData);
	}
}
