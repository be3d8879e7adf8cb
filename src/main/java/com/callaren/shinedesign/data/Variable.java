package com.callaren.shinedesign.data;

/**
 * One shared instance, created eagerly. The static accessors read and write its public fields, so
 * both routes change the same values.
 */
public class Variable {
	public int tricker1StringNum;
	public int tricker2StringNum;
	public int tricker1PanelNum;
	public int tricker2PanelNum;

	/**
	 * Created at class load, so getInstance never returns null.
	 */
	private static Variable manager = new Variable();

	private Variable() {
	}

	public static Variable getInstance() {
		return manager;
	}

	public static int getTricker1StringNum() {
		return manager.tricker1StringNum;
	}

	public static void setTricker1StringNum(int tricker1StringNum) {
		manager.tricker1StringNum = tricker1StringNum;
	}

	public static int getTricker2StringNum() {
		return manager.tricker2StringNum;
	}

	public static void setTricker2StringNum(int tricker2StringNum) {
		manager.tricker2StringNum = tricker2StringNum;
	}

	public static int getTricker1PanelNum() {
		return manager.tricker1PanelNum;
	}

	public static void setTricker1PanelNum(int tricker1PanelNum) {
		manager.tricker1PanelNum = tricker1PanelNum;
	}

	public static int getTricker2PanelNum() {
		return manager.tricker2PanelNum;
	}

	public static void setTricker2PanelNum(int tricker2PanelNum) {
		manager.tricker2PanelNum = tricker2PanelNum;
	}
}
