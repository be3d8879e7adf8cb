package com.callaren.shinedesign.views;

/**
 * Shared UI constants; TITLE_HEIGHT is the height hint LTool gives title labels.
 */
public interface LConstants {
	
	public static final int TITLE_HEIGHT = 24;
	
	public static final int RESTORE_BUTTON_ID = 100;
	
}
