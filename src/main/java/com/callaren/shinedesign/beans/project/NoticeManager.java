package com.callaren.shinedesign.beans.project;

import com.callaren.shinedesign.beans.notice.NOTICE;
import com.callaren.shinedesign.beans.notice.NOTICE_TYPE;
import com.callaren.shinedesign.beans.notice.NoticeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class NoticeManager implements Serializable {
	private static final long serialVersionUID = -6970320147081071225L;
	private String projectName;
	
	/**
	 * EnumSet holds each NOTICE at most once and iterates in declaration order. Node lists come
	 * out in that order.
	 */
	Set<NOTICE> noticeSet = EnumSet.noneOf(NOTICE.class);
	
	NoticeManager (String projectName) {
		this.projectName = projectName;
	}
	
	public boolean isNoticeExists(NOTICE notice) {
		return noticeSet.contains(notice);
	}
	
	public void addNotice(NOTICE notice) {
		noticeSet.add(notice);
	}
	
	public void removeNotice(NOTICE notice) {
		noticeSet.remove(notice);
	}
	
	/**
	 * Rebuilds the nodes on every call. Each node is tagged with the project name given at
	 * construction, and renaming the project later does not change it.
	 */
	public List<NoticeNode> getNoticeNodeList() {
		List<NoticeNode> noticeNodeList = new ArrayList<NoticeNode>();
		for(NOTICE notice : noticeSet){
			NoticeNode noticeNode = new NoticeNode(notice);
			noticeNode.setProject(projectName);
			noticeNodeList.add(noticeNode);
		}
		return noticeNodeList;
	}
	
	/**
	 * this method is to find all the notice list according to target {@link PAGE}.
	 * if {@link NOTICE_TYPE} is not null, there will be filtered by {@link NOTICE_TYPE}.
	 * 
	 * @param page
	 * @param noticeType
	 * @return Set<NOTICE>
	 */
	public Set<NOTICE> getNoticeByPage(PAGE page, NOTICE_TYPE noticeType) {
		// A null noticeType means no type filter. A null page matches nothing. The result is never
		// null, only possibly empty.
		Set<NOTICE> set = EnumSet.noneOf(NOTICE.class);
		for(NOTICE notice : noticeSet){
			if(notice.getPage().equals(page)){
				if(noticeType != null){
					if(noticeType.equals(notice.getNoticeType())){
						set.add(notice);
					}
				}else{
					set.add(notice);
				}
			}
		}
		return set;
	}
	
}
