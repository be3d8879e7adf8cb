/*
 * Collects the results of checking an inverter against the strings on its two trackers, plus a
 * rate and a per-tracker string limit. The overall result is the most severe of its own result and
 * the two trackers' results, ranked by RESULT declaration order. Only the trackers carry dirty
 * state.
 */
package com.callaren.shinedesign.beans.project.inverter;

import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.data.Tool;

import java.io.Serializable;

public class CheckList implements Serializable {

	private static final long serialVersionUID = -8838767839491212580L;

    private RESULT result;

    private Tracker tracker1 = new Tracker();
    private Tracker tracker2 = new Tracker();

    private double pRate;

    private int maxStringNumPerTracker;

	/**
	 * maxStringNumPerTracker is left untouched; only result, the trackers and pRate are reset.
	 */
	public void clear() {
        this.result = null;
        this.tracker1.clear();
        this.tracker2.clear();

        this.pRate = 0.0;
	}

	public boolean isEmpty(){
	    if(tracker1.isEmpty() && tracker2.isEmpty()){
	        return true;
	    }
	    return false;
	}

    public RESULT getResult() {
        RESULT rs1 = tracker1.getResult();
        RESULT rs2 = tracker2.getResult();
        // Side effect: when neither tracker has a result, any stored result of the list's own is
        // dropped.
        if(rs1 == null && rs2 == null && this.result != null){
            this.result = null;
            return null;
        }

        RESULT rs = result;
        // Null candidates are skipped and the later-declared constant wins. Candidates are
        // compared in the order own, tracker1, tracker2, and strict > keeps the earlier one on a
        // tie.
        if(rs1 != null && (rs == null || rs1.compareTo(rs) > 0)){
            rs = rs1;
        }
        if(rs2 != null && (rs == null || rs2.compareTo(rs) > 0)){
            rs = rs2;
        }
        return rs;
    }

    public void setResult(RESULT result) {
        // An ERROR is kept against a later ERROR or WARN; other values, null included, replace it.
        if((RESULT.ERROR.equals(result) || RESULT.WARN.equals(result)) && RESULT.ERROR.equals(this.result)){
            return;
        }
        this.result = result;
    }

    public Tracker getTracker1() {
        return tracker1;
    }

    public void setTracker1(Tracker tracker1) {
        this.tracker1 = tracker1;
    }

    public Tracker getTracker2() {
        return tracker2;
    }

    public void setTracker2(Tracker tracker2) {
        this.tracker2 = tracker2;
    }

    public int getMaxStringNumPerTracker() {
        return maxStringNumPerTracker;
    }

    public void setMaxStringNumPerTracker(int maxStringNumPerTracker) {
        this.maxStringNumPerTracker = maxStringNumPerTracker;
    }

    public double getpRate() {
        return pRate;
    }
    public String getpRateText(){
        // pRate is kept as a fraction, so 0.853 becomes 85.3 before Tool.formatDouble1 and the
        // percent suffix.
        return Tool.formatDouble1(pRate * 100) + " %";
    }

    public void setpRate(double pRate) {
        this.pRate = pRate;
    }
    public boolean isDirty(){
        // Changing result, pRate or the limit does not mark the list dirty.
        if(this.tracker1.isDirty() || this.tracker2.isDirty()){
            return true;
        }
        return false;
    }
    public void clearDirty(){
        this.tracker1.setDirty(false);
        this.tracker2.setDirty(false);
    }
    
}
