/*
 * Keeps string and panel counts for two trackers in one instance created when the class loads. The
 * static getters and setters all read and write that instance, as does any code using its public
 * fields through getInstance. Every caller therefore sees one shared set of values, each starting
 * at 0.
 */
package com.callaren.shinedesign.data;

public class Variable {
	public int tracker1StringNum;
	public int tracker2StringNum;
	public int tracker1PanelNum;
	public int tracker2PanelNum;

	private static Variable manager = new Variable();

	private Variable() {
	}

	public static Variable getInstance() {
		return manager;
	}

	public static int getTracker1StringNum() {
		return manager.tracker1StringNum;
	}

	public static void setTracker1StringNum(int tracker1StringNum) {
		manager.tracker1StringNum = tracker1StringNum;
	}

	public static int getTracker2StringNum() {
		return manager.tracker2StringNum;
	}

	public static void setTracker2StringNum(int tracker2StringNum) {
		manager.tracker2StringNum = tracker2StringNum;
	}

	public static int getTracker1PanelNum() {
		return manager.tracker1PanelNum;
	}

	public static void setTracker1PanelNum(int tracker1PanelNum) {
		manager.tracker1PanelNum = tracker1PanelNum;
	}

	public static int getTracker2PanelNum() {
		return manager.tracker2PanelNum;
	}

	public static void setTracker2PanelNum(int tracker2PanelNum) {
		manager.tracker2PanelNum = tracker2PanelNum;
	}
}
