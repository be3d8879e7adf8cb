package com.callaren.shinedesign.beans.project;

import com.callaren.shinedesign.Activator;
import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.notice.NOTICE_TYPE;
import com.callaren.shinedesign.beans.notice.NoticeNode;
import com.callaren.shinedesign.beans.project.cable.CablePage;
import com.callaren.shinedesign.beans.project.inverter.InverterPage;
import com.callaren.shinedesign.beans.project.result.ResultPage;
import com.callaren.shinedesign.beans.project.station.StationPage;
import com.callaren.shinedesign.data.ProjectManager;
import com.callaren.shinedesign.listeners.EVENT_TYPE;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.listeners.NoticeModifyListener;
import com.callaren.shinedesign.listeners.ProjectEvent;
import com.callaren.shinedesign.resource.CaptionUtil;
import com.callaren.shinedesign.views.notice.NoticeView;
import com.callaren.shinedesign.views.project.node.PageNode;
import com.callaren.shinedesign.views.project.node.ProjectNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;

/**
 * this is the <code>Project</code> class. it has all <code>StationPage, InverterPage, CablePage, ResultPage</code>
 * for its own.
 */
public class Project implements Serializable {
	private static final long serialVersionUID = 586549646019781021L;
	
	private String name;
	private AbstractPage selectPage;
	private StationPage stationPage;
	private InverterPage inverterPage;
	private CablePage cablePage;
	private ResultPage resultPage;
	private List<AbstractPage> pageList;
	/**
	 * The field initializer runs before the constructor body, so this list already exists when the
	 * constructor adds the first inverter page.
	 */
	private List<InverterPage> inverterPageList = new ArrayList<InverterPage>();
	private NoticeManager noticeManager;
	/**
	 * Transient, so the listener set is not serialized. After deserialization it stays null until
	 * registerNoticeListener runs again.
	 */
	private transient HashSet<NoticeModifyListener> noticeModifySet;
	
	/**
	 * Needs an active workbench page, because registerNoticeListener looks up the notice view.
	 * Pages go into pageList in station, inverter, cable, result order. The first inverter page is
	 * also the first entry of inverterPageList.
	 */
	public Project(String name) {
		this.name = name;
		stationPage = new StationPage(this, PAGE.STATION);
		inverterPage = new InverterPage(this, PAGE.INVERTER, PAGE.INVERTER.getName());
		cablePage = new CablePage(this, PAGE.CABLE);
		resultPage = new ResultPage(this, PAGE.RESULT);
		pageList = new ArrayList<AbstractPage>();
		pageList.add(stationPage);
		pageList.add(inverterPage);
		pageList.add(cablePage);
		pageList.add(resultPage);
		inverterPageList.add(inverterPage);
		// notice manager
		noticeManager = new NoticeManager(name);
		registerNoticeListener();
	}
	
	/**
	 * Clears the selection first, then initialises only the four named pages. Other inverter pages
	 * in pageList are not initialised.
	 */
	public void init() {
		setSelectPage(null);
		stationPage.init();
		inverterPage.init();
		cablePage.init();
		resultPage.init();
	}
	
	/**
	 * Only the four named pages are repointed at this project.
	 */
	public void setProject2Page() {
		stationPage.setProject(this);
		inverterPage.setProject(this);
		cablePage.setProject(this);
		resultPage.setProject(this);
	}
	
	/**
	 * Replaces any previously registered listeners with just the notice view.
	 */
	public void registerNoticeListener() {
		noticeModifySet = new HashSet<NoticeModifyListener>();
		IWorkbenchPage wbp = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		NoticeView noticeView 	= (NoticeView) wbp.findView("com.callaren.shinedesign.views.notice.NoticeView");
		// Without an open notice view no listener is registered.
		if (noticeView != null) {
			noticeModifySet.add(noticeView);
		}
	}
	
	public ProjectNode getProjectNode() {
		return new ProjectNode(this);
	}
	
	public List<PageNode> getPageNodeList() {
		List<PageNode> pageNodeList = new ArrayList<PageNode>();
		for(AbstractPage page : pageList){
			pageNodeList.add(page.getPageNode());
		}
		return pageNodeList;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public AbstractPage getSelectPage() {
		return this.selectPage;
	}
	
	public void setSelectPage(AbstractPage selectPage) {
		this.selectPage = selectPage;
	}
	
	public StationPage getStationPage() {
		return stationPage;
	}

	public void setStationPage(StationPage stationPage) {
		this.stationPage = stationPage;
	}

	
	public InverterPage getInverterPage() {
		return inverterPage;
	}


	public void setInverterPage(InverterPage inverterPage) {
		this.inverterPage = inverterPage;
	}

	
	public CablePage getCablePage() {
		return cablePage;
	}

	public void setCablePage(CablePage cablePage) {
		this.cablePage = cablePage;
	}

	public ResultPage getResultPage() {
		return resultPage;
	}

	public void setResultPage(ResultPage resultPage) {
		this.resultPage = resultPage;
	}

	public List<AbstractPage> getPageList() {
		return pageList;
	}
	
	public List<InverterPage> getInverterPageList(){
		return this.inverterPageList;
	}
	
	public void setInverterPageList(List<InverterPage> inverterPageList){
		this.inverterPageList=inverterPageList;
	}


	public boolean isPanelEmpty() {
		if(stationPage.getModule().getPanel()==null)
			return true;
		else
			return false;
	}

	public boolean isInverterEmpty() {
		if(inverterPage.getInverter()==null)
			return true;
		else
			return false;
	}

	public List<NoticeNode> getNoticeNodeList() {
		return noticeManager.getNoticeNodeList();
	}
	
	/**
	 * Already-present and absent notices return early, so listeners fire only when the set
	 * actually changes.
	 */
	public void addNotice(NOTICE notice) {
		if(noticeManager.isNoticeExists(notice)){
			return;
		}
		this.noticeManager.addNotice(notice);
		fireAllNoticeModifyEvent();
	}
	
	public void removeNotice(NOTICE notice) {
		if(!noticeManager.isNoticeExists(notice)){
			return;
		}
		this.noticeManager.removeNotice(notice);
		fireAllNoticeModifyEvent();
	}
	
	/**
	 * this method is to find all the notice list according to the 
	 * target {@link PAGE}. 
	 * 
	 * @param page
	 * @return
	 */
	public Set<NOTICE> getNoticeByPage(PAGE page) {
		return getNoticeByPage(page, null);
	}
	
	/**
	 * this method is to find all the notice list according to target {@link PAGE}.
	 * if {@link NOTICE_TYPE} is not null, there will be filtered by {@link NOTICE_TYPE}.
	 * 
	 * @param page
	 * @param noticeType
	 * @return
	 */
	public Set<NOTICE> getNoticeByPage(PAGE page, NOTICE_TYPE noticeType) {
		return this.noticeManager.getNoticeByPage(page, noticeType);
	}
	
	public void fireAllNoticeModifyEvent() {
		for(NoticeModifyListener listener : noticeModifySet){
			listener.noticeModify();
		}
	}
	
	/**
	 * inverterPage is the most recently added inverter page. Earlier inverter pages are not
	 * checked here, nor in clearData or clearDirty.
	 */
	public boolean isDirty() {
		if(stationPage.isDirty() || inverterPage.isDirty() 
				|| cablePage.isDirty() || resultPage.isDirty()) {
			return true;
		}
		return false;
	}
	
	public void clearData(){
		inverterPage.clearDemoData();
		inverterPage.clearTracker2Panel();
		cablePage.clearDcCableLength();
		resultPage.clearPvGeneratorResult();
		resultPage.clearInverterResult();
		resultPage.clearSysResult();
	}
	
	public void clearDirty() {
		stationPage.clearDirty();
		inverterPage.clearDirty();
		cablePage.clearDirty();
		resultPage.clearDirty();
	}

	/**
	 * this method is for new inverterpage increase.
	 */
	
	public void addInverterPage(){	
		// The number is taken before the add. With one inverter page the new one is named
		// "<inverter caption> 2", and a number still in use after a delete is skipped. The
		// inverterPage field then points to the new page.
		int number = inverterPageList.size() + 1;
		for (InverterPage page : inverterPageList) {
			if (page.getName().equals(PAGE.INVERTER.getName() + " " + number)) {
				number++;
			}
		}
		inverterPage=new InverterPage(this,PAGE.INVERTER,PAGE.INVERTER.getName()+" "+number);
		this.pageList.add(inverterPage);
		this.inverterPageList.add(inverterPage);
		ProjectEvent projectEvent = new ProjectEvent(ProjectManager.getCurrentProject(),EVENT_TYPE.ADD);
		// Listeners are notified before the project is saved.
		ListenerManager.fireAllProjectModifyEvent(projectEvent);
		ListenerManager.fireAllAddInverterEvent(String.valueOf(number));
		ProjectManager.addInverterList(PAGE.INVERTER.getName()+" "+number);
		ProjectManager.save(ProjectManager.getCurrentProject());	
	}
	
	/**
	 * this method is to delete the selected inverter page after confirmation.
	 */
	
	public void deleteInverterPage(){
		// Works on the current project's selected page, and removes it from both lists only when
		// the user answers yes. Only an inverter page other than the last one left can go, and
		// inverterPage then points to the latest remaining one.
		AbstractPage currentPage=ProjectManager.getCurrentProject().getSelectPage();
		if (!inverterPageList.contains(currentPage) || inverterPageList.size() == 1) {
			return;
		}
		boolean rs=MessageDialog.openQuestion(null, CaptionUtil.getCaption("growatt.dialog.info.info"), CaptionUtil.getCaption("growatt.dialog.message.delete.project")+" '" +ProjectManager.getCurrentProject().getSelectPage().getName()+ "'?");
		if(rs){
			this.pageList.remove(ProjectManager.getCurrentProject().getSelectPage());
			this.inverterPageList.remove(ProjectManager.getCurrentProject().getSelectPage());	
			inverterPage = inverterPageList.get(inverterPageList.size() - 1);
			}
		ProjectEvent projectEvent = new ProjectEvent(ProjectManager.getCurrentProject(),EVENT_TYPE.DELETE);
		ListenerManager.fireAllProjectModifyEvent(projectEvent);
		ProjectManager.save(ProjectManager.getCurrentProject());
	}	
}
