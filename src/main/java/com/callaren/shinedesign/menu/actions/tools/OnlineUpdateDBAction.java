/*
 * On each run, reads the update address from the system property named below and passes it to
 * PoiManager.updateRemoteData; only when that returns true does it call DbDataManager.refresh.
 */
package com.callaren.shinedesign.menu.actions.tools;

import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.menu.actions.AbstractMenuAction;
import com.callaren.shinedesign.poi.PoiManager;
import com.callaren.shinedesign.resource.CaptionUtil;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * 从更新服务器导入数据，地址由系统属性 shinedesign.update.url 给出
 */
public class OnlineUpdateDBAction extends AbstractMenuAction{

	private static final String UPDATE_URL_PROPERTY = "shinedesign.update.url";

	private static final String ID = "com.callaren.shinedesign.menu.tools.onlineupdatedb";

	public OnlineUpdateDBAction(IWorkbenchWindow window) {
		super(window);
		ListenerManager.addLanguageChangedListener(this);
		refreshLanguage();
		setId(ID);
	}

	@Override
	public void refreshLanguage() {
		setText(CaptionUtil.getCaption("growatt.menu.tools.online.update"));
	}

	@Override
	public void run() {
		// System.getProperty returns null when the property is unset, and that null is passed on
		// unchecked.
		if (PoiManager.updateRemoteData(System.getProperty(UPDATE_URL_PROPERTY))) {
			DbDataManager.refresh();
		}
	}

}
