/*
 * Paints a canvas with an image and, to its left, one horizontal line per string for two trackers,
 * reading both string counts from Variable on every repaint. createPartControl builds the
 * 200-pixel-high canvas and then calls createChart, which registers the paint and dispose
 * listeners. createChart needs the canvas to exist first. getInstance hands out one shared
 * instance.
 */
package com.callaren.shinedesign.views.main.cable;

import com.callaren.shinedesign.data.Variable;
import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

public class TrackerChart extends ViewPart {

	private static TrackerChart trackerChart = new TrackerChart();

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static TrackerChart getInstance() {
		return trackerChart;
	}

	public Canvas canvas;

	@Override
	public void createPartControl(Composite parent) {
		canvas = new Canvas(parent, SWT.NONE);
		// Fills the width and grabs extra horizontal space only; heightHint fixes the height at
		// 200.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.heightHint = 200;
		canvas.setLayoutData(gridData);
		createChart();
	}

	@Override
	public void setFocus() {

	}

	public void createChart() {
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {

				e.gc.drawImage(ImageUtil.getImage("tu"), 200, 2);

				// 第一个组件上连接的组串数
				int stringNum1 = Variable.getTracker1StringNum();
				// 画布高度
				int trackHeight1 = 73;
				// 所有组串之间的间距
				for (int i = 0; i < stringNum1; i++) {

					// Up to three strings are spaced evenly in the first band. For 2 strings,
					// width is 73/3 = 24, so lines fall at y=26 and y=50. With more than three,
					// one line is drawn at y=10 and the loop ends.
					if (stringNum1 > 3) {
						e.gc.drawLine(5, (i + 10), 200, (i + 10));
						break;
					}

					// 组串间的间距
					int width = trackHeight1 / (stringNum1 + 1);
					// 使组串均匀分布在画布中间
					e.gc.drawLine(5, ((i + 1) * width) + 2, 200, ((i + 1) * width) + 2);
				}

				// 第二个组件上连接的组串数
				int stringNum2 = Variable.getTracker2StringNum();
				int trackHeight2 = 71;
				for (int j = 0; j < stringNum2; j++) {

					if (stringNum2 > 3) {
						e.gc.drawLine(5, (j + 85), 200, (j + 85));
						break;
					}

					// The second band is offset by 75. For 3 strings, width is 71/4 = 17, so lines
					// fall at y=92, 109 and 126.
					int width = trackHeight2 / (stringNum2 + 1);
					e.gc.drawLine(5, ((j + 1) * width) + 75, 200, ((j + 1) * width) + 75);

				}

				e.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			}

		});

		canvas.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Disposing the canvas also disposes this view part.
				dispose();
			}

		});
	}
}
