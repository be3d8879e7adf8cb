/*
 * Computes DC-side and AC-side cable losses for the current project and turns them into warning
 * and error notices. calculate pulls string and panel data from the inverter page's check list and
 * the station page, and fills dcSideCableInfo and acSideCableInfo. checkNotices then compares
 * their stored figures with fixed limits, so calculate must run first for the notices to reflect
 * current inputs. The page counts as dirty when any of its three parts is dirty.
 */
package com.callaren.shinedesign.beans.project.cable;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.project.AbstractPage;
import com.callaren.shinedesign.beans.project.PAGE;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.inverter.CheckList;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.inverter.InverterPage;
import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.data.ProjectManager;

public class CablePage extends AbstractPage {
	private static final long serialVersionUID = 8966247487806383776L;
	private DcCableLength dcCableLength;
    
    public CablePage(Project project, PAGE page){
        super(project, page, page.getName());
        // Field initializers run before this body, so acSideCableInfo already exists here. The AC
        // run starts at length 30, while the DC length is copied from dcCableLength on each
        // calculate.
        this.acSideCableInfo.setLength(30);
    }
    
    private CableInfo dcSideCableInfo = new CableInfo();
    private CableInfo acSideCableInfo = new CableInfo();
    
    public void calculate(){
    	// Reads from ProjectManager's current project, not from the project passed to the
    	// constructor.
    	InverterPage inverterPage = ProjectManager.getCurrentProject().getInverterPage();
    	CheckList checkList = inverterPage.getCheckList();
    	
    	//没有选择逆变器
    	if(checkList.isEmpty()){
    		return;
    	}

		// DC power comes from the tracker with more strings. With 2 strings on tracker1 and 3 on
		// tracker2, powerDC is tracker2's input power * 3, while the current always stays
		// tracker1's panel short-circuit current.
		int panelNString = checkList.getTracker1().getPanelNString();
		
		double currentDC = checkList.getTracker1().getPanel().getiShort();
		
		double powerDC = checkList.getTracker1().getPanelInputPower() * panelNString;
		
		if(!checkList.getTracker2().isEmpty()){
			int panelNString2 = checkList.getTracker2().getPanelNString();
			if(panelNString2 > panelNString){
				panelNString = panelNString2;
				powerDC = checkList.getTracker2().getPanelInputPower() * panelNString;
			}
		}
		Panel panel = ProjectManager.getCurrentProject().getStationPage().getModule().getPanel();
    	// Returning here leaves both CableInfo objects with their previous results.
    	if(panel == null){
    		return;
    	}
    	
	    // The DC length is created lazily with a default of 30; after clearDcCableLength the next
	    // call recreates it.
	    if(dcCableLength == null){
	    	dcCableLength = new DcCableLength();
	    	dcCableLength.setLength(30);
	    }
	    
	    dcSideCableInfo.setLength(dcCableLength.getLength());
	    // The DC multiplier t is 1.
	    dcSideCableInfo.calculate(currentDC, powerDC, 1);
	    
	    Inverter inverter = inverterPage.getInverter();
	    double powerAC = inverter.getpNorm();
	    double currentAC = inverter.getIacMax();
	    // Any phase other than 3 counts as 2. For example, a three-phase inverter with iacMax 8
	    // and a voltage drop of 1 gives an AC loss of 1 * 8 * 3 = 24, which is then divided by
	    // pNorm.
	    int t = inverter.getPhase() == 3 ? 3 : 2;
	    acSideCableInfo.calculate(currentAC, powerAC, t);
    }

    public DcCableLength getDcCableLength() {
        return dcCableLength;
    }

    public void clearDcCableLength() {
    	this.dcCableLength = null;
    }
    
    public void setDcCableLength(DcCableLength dcCableLength) {
        this.dcCableLength = dcCableLength;
    }

	public CableInfo getDcSideCableInfo() {
		return dcSideCableInfo;
	}

	public void setDcSideCableInfo(CableInfo dcSideCableInfo) {
		this.dcSideCableInfo = dcSideCableInfo;
	}

	public CableInfo getAcSideCableInfo() {
		return acSideCableInfo;
	}

	public void setAcSideCableInfo(CableInfo acSideCableInfo) {
		this.acSideCableInfo = acSideCableInfo;
	}

	@Override
	public boolean isDirty() {
		// dcCableLength may be null until the first calculate, so it is checked before use.
		if(this.dcCableLength != null && dcCableLength.isDirty()){
			return true;
		}
		if(this.dcSideCableInfo.isDirty() || this.acSideCableInfo.isDirty()){
			return true;
		}
		return false;
	}
	
    @Override
    public void clearDirty(){
    	if(dcCableLength != null)
    		dcCableLength.setDirty(false);
    	dcSideCableInfo.setDirty(false);
    	acSideCableInfo.setDirty(false);
    }
	
    @Override
    public void checkNotices(){
        // With no panel or no inverter, all six cable notices are withdrawn, so none outlive the
        // inputs they were based on.
        if(project.isPanelEmpty() || project.isInverterEmpty()){
        	project.removeNotice(NOTICE.CABLE_RES_DC_ERROR);
        	project.removeNotice(NOTICE.CABLE_RES_AC_ERROR);
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_DC_WARN);
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_DC_ERROR);
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_AC_WARN);
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_AC_ERROR);
        	return;
        }
        // Above 0.5 the error is added; otherwise it is removed, so each call brings the notices
        // in line with the current values.
        if(dcSideCableInfo.getResistance() > 0.5){
        	project.addNotice(NOTICE.CABLE_RES_DC_ERROR);
        }else{
        	project.removeNotice(NOTICE.CABLE_RES_DC_ERROR);
        }
        // Error and warning never appear together. Above 0.015 only the error is kept, and above
        // 0.01 up to 0.015 only the warning. For example, 0.012 adds the DC warning and removes
        // the DC error.
        if(dcSideCableInfo.getPowerLossPercent() > 0.015){
        	project.addNotice(NOTICE.CABLE_POWER_LOSS_DC_ERROR);
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_DC_WARN);
        }else{
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_DC_ERROR);
            if(dcSideCableInfo.getPowerLossPercent() > 0.01){
            	project.addNotice(NOTICE.CABLE_POWER_LOSS_DC_WARN);
            }else{
            	project.removeNotice(NOTICE.CABLE_POWER_LOSS_DC_WARN);
            }
        }
        // The AC side uses the same limits as the DC side.
        if(acSideCableInfo.getResistance() > 0.5){
        	project.addNotice(NOTICE.CABLE_RES_AC_ERROR);
        }else{
        	project.removeNotice(NOTICE.CABLE_RES_AC_ERROR);
        }
        if(acSideCableInfo.getPowerLossPercent() > 0.015){
        	project.addNotice(NOTICE.CABLE_POWER_LOSS_AC_ERROR);
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_AC_WARN);
        }else{
        	project.removeNotice(NOTICE.CABLE_POWER_LOSS_AC_ERROR);
            if(acSideCableInfo.getPowerLossPercent() > 0.01){
            	project.addNotice(NOTICE.CABLE_POWER_LOSS_AC_WARN);
            }else{
            	project.removeNotice(NOTICE.CABLE_POWER_LOSS_AC_WARN);
            }
        }
    }
}
