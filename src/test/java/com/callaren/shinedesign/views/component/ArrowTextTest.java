/*
 * Checks the number field with arrow buttons on its own shell on the default display, without the
 * workbench. Arrow clicks are simulated as Selection events on the field's slider, typed keys as
 * KeyDown events, and each test disposes its shell in finally.
 */
package com.callaren.shinedesign.views.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The arrow buttons beside a number field, as the tabs use them (runs under xvfb-run). */
class ArrowTextTest {

	/**
	 * Each call sends one Selection event, with detail telling the direction, to the slider beside
	 * the field.
	 */
	private static void arrow(AbstractArrowText field, int detail, int times) {
		Event event = new Event();
		event.detail = detail;
		for (int i = 0; i < times; i++) field.slider.notifyListeners(SWT.Selection, event);
	}

	@Test
	void arrowsStepByATenthAndAHundredthExactly() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ArrowTextForm tenths = new ArrowTextForm(shell, 0.1, 10000.0, 0.5);
			tenths.getTextComponent().setText("4.0");
			// 4.0 plus ten steps of 0.1 must read exactly 5.0, and three steps down 4.7, with no
			// floating-point drift in the text.
			arrow(tenths, SWT.ARROW_UP, 10);
			assertEquals("5.0", tenths.getTextComponent().getText());
			arrow(tenths, SWT.ARROW_DOWN, 3);
			assertEquals("4.7", tenths.getTextComponent().getText());

			// Shown with two decimals, as the expected "1.00" shows.
			ArrowTextForm hundredths = new ArrowTextForm(shell, 0.0, 1.0, 0.9, 2);
			hundredths.getTextComponent().setText("0.95");
			arrow(hundredths, SWT.ARROW_UP, 5);
			// 0.95 plus five steps of 0.01 reaches 1.00, the maximum given as 1.0.
			assertEquals("1.00", hundredths.getTextComponent().getText());
			arrow(hundredths, SWT.ARROW_UP, 1);
			assertEquals("1.00", hundredths.getTextComponent().getText(), "clamped at the maximum");
		} finally {
			shell.dispose();
		}
	}

	@Test
	void aValueIsTypedDigitByDigitAndEditingKeysPass() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// A design temperature field: 10 to 70.
			Text text = new ArrowTextForm(shell, 10, 70, 25).getTextComponent();
			text.setText("3");
			text.append("5");
			assertEquals("35", text.getText());
			// The field must not veto any of these keys: each KeyDown event has to leave doit
			// true.
			for (char key : new char[] { SWT.BS, SWT.DEL, 0x16 }) {
				Event event = new Event();
				event.character = key;
				event.doit = true;
				text.notifyListeners(SWT.KeyDown, event);
				assertTrue(event.doit, "key " + (int) key);
			}
		} finally {
			shell.dispose();
		}
	}
}
