/*
 * Registry of inverter pages whose static methods all work on one shared instance. Pages are
 * appended in call order and duplicates are allowed, and one page can be marked as current.
 */
package com.callaren.shinedesign.beans.project;

import com.callaren.shinedesign.beans.project.inverter.InverterPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InverterManager  implements Serializable{
	private static InverterManager inverterManager = new InverterManager();
	private static final long serialVersionUID = -4579441144783228960L;
	private List<InverterPage> inverterPageList;
	private InverterPage currentPage;
	
	InverterManager() {
		inverterPageList = new ArrayList<InverterPage>();
	}
	
	public static List<InverterPage> getInverterPageList() {
		return inverterManager.inverterPageList;
	}
	
	public static void addInverterPage(InverterPage inverterPage) {
		inverterManager.inverterPageList.add(inverterPage);
	}
	
	public static void setCurrentInverterPage(InverterPage inverterPage) {
		// A null argument is ignored, so once a current page is set it can't be cleared back to
		// null.
		if(inverterPage != null){
			inverterManager.currentPage = inverterPage;
		}
	}
	
	public static InverterPage getCurrentInverterPage() {
		return inverterManager.currentPage;
	}

}
