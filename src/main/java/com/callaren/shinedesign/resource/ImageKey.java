/*
 * String keys under which images are stored in, and fetched from, the shared image registry in
 * ImageUtil.
 */
package com.callaren.shinedesign.resource;

/**
 *描述：标识图片的标签，主要用于ImageRegistry的key
 */
public interface ImageKey {
	
	/**
	 * The PAGE_ keys end in an underscore because a lowercased locale string is appended, e.g.
	 * "page_station_" + "zh_cn". Inverter images are registered under inverter names in the same
	 * registry, so those names share this key space. INVERTER_TITLE keeps the parentheses of its
	 * file name.
	 */
	String 
			SOFT_TITLE = "soft_title",
			
			COOL_NEW_PROJECT = "cool_new_project",
			COOL_SAVE_ALL_PROJECTS = "cool_save_all_projects",
			COOL_DELETE_PROJECT = "cool_delete_project",
			
			COOL_NEW_CITY = "cool_new_city",
			COOL_MANAGE_CITY = "cool_manage_city",

			COOL_NEW_INVERTER = "cool_new_inverter",
			
			COOL_NEW_PANEL = "cool_new_panel", //光伏板
			COOL_MANAGE_PANEL = "cool_manage_panel",
			COOL_DELETE_PANEL = "cool_delete_panel",
			
			COOL_SELECT_ALL = "cool_select_all",
			COOL_DESELECT_ALL = "cool_deselect_all",
			
			PROJECT = "project",//方案信息
			PROJECT_LIST = "project_list",//方案列表
			STATION = "station",//电站
			INVERTER = "inverter",//逆变器
			CABLE = "cable",//电缆
			RESULT = "result",//安装图
			
			PAGE_STATION = "page_station_", //电站总览标题
			PAGE_INVERTER = "page_inverter_",//逆变器设置标题 
			PAGE_CABLE = "page_cable_",		//电缆线标题
			PAGE_RESULT = "page_result_",	 //安装图标题
			
			BLANK = "blank",//空白图片
			OK = "ok",
			WARN = "warn",
			ERROR = "error",
			
			PREVIEW = "preview",
			LAYOUT = "layout",
			PRINT = "print",
			SYSTEM_OVERVIEW = "system_overview",
			
			HELP = "help",					//帮助
			G_LOGO = "g_logo",				//G-LOGO的标签key
			
			CITY = "city",					//城市
			MODULE = "module",				//模块
			INVERTER_TITLE = "inverter(title)",	//逆变器标题
			
			BK = "bk",
			RS = "rs",
			TU = "tu";
}
