/*
 * Holds one shared bar chart of twelve monthly light values, and the dataset behind it, in static
 * fields. initChart must run first: it creates the dataset, seeded with zero bars for months 1 to
 * 12, and a chart with no title or legend whose renderer paints its single series yellow and
 * labels each bar with its value. setLightData then replaces the bars with a LightData's
 * January-to-December values, and clearLightData empties the dataset; before initChart both would
 * fail on a null dataset.
 */
package com.callaren.shinedesign.views.main;

import com.callaren.shinedesign.beans.project.station.LightData;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class ShineChart {

	private static JFreeChart chart;
	private static DefaultCategoryDataset dataset;
	
	/**
	 * Each call builds a new chart and dataset and replaces both static references, so a chart
	 * from an earlier call no longer receives updates.
	 */
	public static JFreeChart initChart() {
		chart = ChartFactory.createBarChart(null, "", "Kwh/Kwp", initDataset(),
				PlotOrientation.VERTICAL, false, false, false);
		
		CategoryPlot plot = chart.getCategoryPlot();

		BarRenderer renderer = new BarRenderer();
		renderer.setSeriesPaint(0, Color.YELLOW);
		
		renderer.setBaseItemLabelGenerator(
				new StandardCategoryItemLabelGenerator());
		renderer.setBaseItemLabelsVisible(true);

		plot.setRenderer(renderer);
		
		/** You can resize range axis by this function*/
		ValueAxis rangeAxis = plot.getRangeAxis();

		rangeAxis.setUpperMargin(0.2);// 设置图最大一柱子与不包含柱子的最大值的距离
		rangeAxis.setLowerMargin(0.15);// 设置图最小一柱子与不包含柱子的最小值的距离
		plot.setRangeAxis(rangeAxis);

		plot.setForegroundAlpha(0.85f);
		return chart;
	}
	
	public static void setLightData(LightData lightData) {
		// Clearing first means a null argument leaves no bars at all, not the zero bars from
		// initDataset; bars use an empty row key and the month number as text for the column key.
		clearLightData();
		if (lightData == null) {
			return;
		}
		dataset.addValue(lightData.getJanuary(), "", "1");
	    dataset.addValue(lightData.getFebruary(), "", "2");
	    dataset.addValue(lightData.getMarch(), "", "3");
	    dataset.addValue(lightData.getApril(), "", "4");
	    dataset.addValue(lightData.getMay(), "", "5");
	    dataset.addValue(lightData.getJune(), "", "6");
	    dataset.addValue(lightData.getJuly(), "", "7");
	    dataset.addValue(lightData.getAugust(), "", "8");
	    dataset.addValue(lightData.getSeptember(), "", "9");
	    dataset.addValue(lightData.getOctober(), "", "10");
	    dataset.addValue(lightData.getNovember(), "", "11");
	    dataset.addValue(lightData.getDecember(), "", "12");
	}
	
	public static void clearLightData() {
		dataset.clear();
	}
	
	private static CategoryDataset initDataset() {
		dataset = new DefaultCategoryDataset();
		// Zero bars keep the twelve month categories on the axis until real data arrives.
		for (int i = 1; i <= 12; i++) {
			dataset.addValue(0.0, "", String.valueOf(i));
		}
	    return dataset;
	}
	
	public static JFreeChart getChart() {
		return chart;
	}
}
