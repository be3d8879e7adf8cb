/*
 * Holds one candidate layout of strings across trackers together with its power ratio pRate, and
 * orders candidates so the preferred one sorts first. Only the first two trackers have dedicated
 * accessors, while the string and panel totals sum over all trackers.
 */
package com.callaren.shinedesign.beans.project.inverter.demo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DemoData implements Comparable<DemoData>, Serializable {
	private static final long serialVersionUID = -3601696398436788144L;
	
	private List<DemoTracker> trackerList;
	private double pRate;
	
	/**
	 * Creates trackerN trackers with zero strings and zero panels.
	 */
	public DemoData(int trackerN) {
		trackerList = new ArrayList<DemoTracker>();
		for(int i=0; i<trackerN; i++)
			trackerList.add(new DemoTracker());
	}
	
	public DemoTracker getDemoTracker1(){
		if(!trackerList.isEmpty())
			return trackerList.get(0);
		return null;
	}
	
	public DemoTracker getDemoTracker2(){
		if(trackerList.size()>1)
			return trackerList.get(1);
		return null;
	}
	
	/**
	 * Removes only the tracker at index 1; with three or more trackers, the later ones shift down.
	 */
	public void clearDemoTracker2() {
		if(trackerList.size()>1)
			trackerList.remove(1);
	}
	
	/**
	 * Adds a second tracker only when exactly one exists.
	 */
	public void addDemoTracker2() {
		if(trackerList.size()==1)
			trackerList.add(new DemoTracker());
	}
	
	public int getStringNum() {
		int stringNum = 0;
		for(DemoTracker tracker : trackerList)
			stringNum += tracker.getStringN();
		return stringNum;
	}
	
	public int getPanelNum() {
		int panelNum = 0;
		for(DemoTracker tracker : trackerList)
			panelNum += tracker.getPanelNum();
		return panelNum;
	}

	public List<DemoTracker> getTrackerList() {
		return trackerList;
	}

	public void setTrackerList(List<DemoTracker> trackerList) {
		this.trackerList = trackerList;
	}

	public double getpRate() {
		return pRate;
	}

	public void setpRate(double pRate) {
		this.pRate = pRate;
	}

	// orders by power ratio closest to 1, then fewer strings, then more evenly filled trackers
	@Override
	public int compareTo(DemoData o) {
		// Distance of each ratio from 1. For example, 0.98 against 1.03 gives 0.02 - 0.03 = -0.01,
		// which lies outside the 0.005 tie band, so this one sorts first.
		double diff = Math.abs(1-this.pRate) - Math.abs(1 -o.pRate);
		if(Math.abs(diff) < 0.005){
			if(this.getStringNum() < o.getStringNum())
				return -1;
			else if(this.getStringNum() == o.getStringNum()){
				// Evenness compares only the panels per string of the first two trackers; unless
				// both sides have at least two trackers, they compare equal.
				if(this.trackerList.size() > 1 && o.trackerList.size() > 1){
					DemoTracker tracker1 = this.getDemoTracker1();
					DemoTracker tracker2 = this.getDemoTracker2();
					DemoTracker otherTracker1 = o.getDemoTracker1();
					DemoTracker otherTracker2 = o.getDemoTracker2();
					int diffP = Math.abs(tracker1.getPanelNString()-tracker2.getPanelNString());
					int otherDiffP = Math.abs(otherTracker1.getPanelNString()-otherTracker2.getPanelNString());
					return diffP - otherDiffP;
				}else
					return 0;
			}
			return 1;
		}if(diff<0)
			return -1;
		else if(diff>0)
			return 1;
		return 0;
	}
	
	
}
