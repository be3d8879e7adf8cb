/*
 * Pads tooltip labels with tabs so that the texts of several tooltips line up in one column,
 * counting label width in tab stops of eight characters.
 */
package com.callaren.shinedesign.beans.project.inverter;

import java.util.List;

public class ToolTip {
	private static final int TABLE_LENGTH = 8;
	
	private String label;
	private String text;
	
	public ToolTip(String label, String text) {
		this.label = label;
		this.text = text;
	}

	public String getLabel() {
		return label;
	}

	public String getText() {
		return text;
	}
	
	public int getLabelLength() {
		return label.length();
	}
	
	/**
	 * Tab stops the label spans; a 10-character label gives 10/8 + 1 = 2.
	 */
	public int getLabelTableNum() {
		return getLabelLength()/TABLE_LENGTH + 1;
	}
	
	public String getToolTipText(final int tableNumMax) {		
		return getToolTipLabel(tableNumMax)+ text;
	}
	/**
	 * One tab, plus one per stop this label falls short of the widest; with tableNumMax 3 and a
	 * 10-character label that makes two tabs.
	 */
	public String getToolTipLabel(final int tableNumMax) {
		String toolTipText = label+ '\t';
		int count = tableNumMax - getLabelTableNum();
		for(int i=0; i<count; i++){
			toolTipText += '\t';
		}
		
		return toolTipText;
	}
	
	/**
	 * Returns -1 for a null or empty list.
	 */
	public static int getTableNumMax(final List<ToolTip> tips) {
		if(tips == null)
			return -1;
		int tableNumMax = -1;
		int toolTipTableNum;
		for(ToolTip tip : tips){
			toolTipTableNum = tip.getLabelTableNum();
			if(toolTipTableNum > tableNumMax)
				tableNumMax = toolTipTableNum;
		}
		return tableNumMax;
	}
}
