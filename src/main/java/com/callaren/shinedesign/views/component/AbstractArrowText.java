/*
 * A bounded numeric input made of a Text and a vertical Slider whose arrow clicks step the value,
 * working in int or double mode as chosen by the constructor. Subclasses build comp, text and
 * slider in initialize(Composite) and then call initialize(), which attaches the listeners. Each
 * edit queues index 0 through checkFreshLater. Once typing pauses, refreshData rewrites the text
 * to the clamped value. Reads through getIntData or getDoubleData are clamped to the range.
 */
package com.callaren.shinedesign.views.component;

import com.callaren.shinedesign.data.Arith;
import com.callaren.shinedesign.data.Tool;
import com.callaren.shinedesign.views.AbstractDelayTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractArrowText extends AbstractDelayTime {

	/**
	 * INT or DOUBLE; each setText overload acts only in its own mode.
	 */
	protected int type;

	protected Composite comp;

	protected Text text;

	protected Slider slider;

	private int minInt;
	private int maxInt;
	private int defaultInt;
	private double minDouble;
	private double maxDouble;
	private double defaultDouble;
	/**
	 * A value of 2 gives two-place formatting and a 0.01 step; any other value gives plain
	 * formatting and a 0.1 step in double mode.
	 */
	private int decimal;

	public static final int INT = 1;
	public static final int DOUBLE = 2;

	public AbstractArrowText(int min, int max, int defaultData) {
		type = INT;
		minInt = min;
		maxInt = max;
		defaultInt = defaultData;
		decimal = 0;
	}

	public AbstractArrowText(double min, double max, double defaultData) {
		type = DOUBLE;
		minDouble = min;
		maxDouble = max;
		defaultDouble = defaultData;
		decimal = 1;
	}
	
	public AbstractArrowText(double min, double max, double defaultData, int decimal) {
		type = DOUBLE;
		minDouble = min;
		maxDouble = max;
		defaultDouble = defaultData;
		this.decimal = decimal;
	}

	public abstract void initialize(Composite parent);

	/**
	 * Needs text and slider to be created first; if called earlier it throws NullPointerException.
	 */
	public void initialize() {

		text.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// Control keys such as backspace, delete and the paste shortcut pass.
				if ((e.character < '0' || e.character > '9') && !Character.isISOControl(e.character)) {
					if (e.character != '.' && e.character != '-') {
						e.doit = false;
					}
				}
			}

		});

		text.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Clamps through the delayed checkFreshLater path, so a value can be typed digit by
				// digit. A clamping setText fires this listener again, and that second pass finds
				// the value in range and stops.
				checkFreshLater(0);

				// Keeps the caret at the end, also after the field is rewritten by code.
				int length = text.getText().length();
				text.setSelection(length, length);
			}

		});

		slider.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// Only arrow clicks act; dragging the thumb or paging does nothing.
				if (e.detail == SWT.ARROW_UP) {
					increase();
				} else if (e.detail == SWT.ARROW_DOWN) {
					decrease();
				}

			}

		});
	}

	public void setTextLimit(int limit) {
		text.setTextLimit(limit);
	}

	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		slider.setEnabled(enabled);
	}
	/**
	 * 设置控件为只读模式
	 * @param  enabled true 为可编辑， false为只读。
	 */
	public void setEditable(boolean enabled) {
		text.setEditable(enabled);
		slider.setEnabled(enabled);
	}

	public Text getTextComponent() {
		return text;
	}

	public void clearText() {
		text.setText("");
		// The default comes at once, while the caller's flags still keep it out of the project.
		refreshData(0);
	}

	public void setText(int intText) {
		// Out-of-range values are clamped, e.g. with range 0..100, 150 shows "100"; in double mode
		// nothing happens.
		if (type == INT) {
			if (intText < minInt) {
				text.setText(minInt + "");
			} else if (intText > maxInt) {
				text.setText(maxInt + "");
			} else {
				text.setText(intText + "");
			}
		}
	}

	public void setText(double doubleText) {
		if (type == DOUBLE && decimal == 2) {
			if (doubleText < minDouble) {
				text.setText(Tool.formatDouble2(minDouble));
			} else if (doubleText > maxDouble) {
				text.setText(Tool.formatDouble2(maxDouble));
			} else {
				text.setText(Tool.formatDouble2(doubleText));
			}
		} else if (type == DOUBLE) {
			// Plain concatenation shows Java's double text, e.g. 3.0 as "3.0".
			if (doubleText < minDouble) {
				text.setText(minDouble + "");
			} else if (doubleText > maxDouble) {
				text.setText(maxDouble + "");
			} else {
				text.setText(doubleText + "");
			}
		}
	}

	/**
	 * Unparsable or empty text is replaced by the default, clamped, and the default is returned. A
	 * value out of range is returned as the nearest bound, which the field shows once typing
	 * pauses.
	 */
	public int getIntData() {
		int data = defaultInt;
		try {
			data = Integer.parseInt(text.getText());
		} catch (Exception e) {
			setText(data);
		}
		return Math.max(minInt, Math.min(maxInt, data));
	}

	public double getDoubleData() {
		// Works like getIntData for doubles: unparsable text is replaced by the clamped default,
		// and out-of-range values come back as the nearest bound.
		double data = defaultDouble;
		try {
			data = Double.parseDouble(text.getText());
		} catch (Exception e) {
			setText(data);
		}
		return Math.max(minDouble, Math.min(maxDouble, data));
	}

	private void increase() {
		if (type == INT) {
			// Unparsable text starts one below the maximum, so arrow up on an empty field lands on
			// the maximum: range 0..100 gives 100. 100 stays 100 because setText clamps.
			int data = maxInt - 1;
			try {
				data = Integer.parseInt(text.getText().trim());
			} catch (Exception e) {
			}
			data++;
			setText(data);
		} else if (type == DOUBLE && decimal == 2) {
			double data = Arith.sub(maxDouble, 0.01);
			try {
				data = Double.parseDouble(text.getText().trim());
			} catch (Exception e) {
			}
			setText(Arith.add(data, 0.01));
		} else if (type == DOUBLE) {
			double data = Arith.sub(maxDouble, 0.1);
			try {
				data = Double.parseDouble(text.getText().trim());
			} catch (Exception e) {
			}
			setText(Arith.add(data, 0.1));
		}
	}

	private void decrease() {
		if (type == INT) {
			// Mirrors increase: unparsable text lands on the minimum, and the minimum stays put.
			int data = minInt + 1;
			try {
				data = Integer.parseInt(text.getText().trim());
			} catch (Exception e) {
			}
			data--;
			setText(data);
		} else if (type == DOUBLE && decimal == 2) {
			double data = Arith.add(minDouble, 0.01);
			try {
				data = Double.parseDouble(text.getText().trim());
			} catch (Exception e) {
			}
			setText(Arith.sub(data, 0.01));
		} else if (type == DOUBLE) {
			double data = Arith.add(minDouble, 0.1);
			try {
				data = Double.parseDouble(text.getText().trim());
			} catch (Exception e) {
			}
			setText(Arith.sub(data, 0.1));
		}
	}

	@Override
	protected void refreshData(int index) {
		// The delayed clamp may come after the field is gone.
		if (text.isDisposed()) {
			return;
		}
		// The index is ignored; this class only queues 0.
		if (type == INT) {
			int data = getIntData();
			// After getIntData the text parses, since bad text was just replaced. It is rewritten
			// only when it differs from the clamped value, e.g. "250" in 0..100 becomes "100"
			// while "42" stays.
			if (Integer.parseInt(text.getText()) != data) {
				setText(data);
			}
		} else if (type == DOUBLE) {
			double data = getDoubleData();
			if (Double.compare(Double.parseDouble(text.getText()), data) != 0) {
				setText(data);
			}
		}
	}
}
