/*
 * Holds the current locale and a lazily loaded ResourceBundle for it. When no locale is set,
 * English is used. setCurrentLocale stores a new locale, persists it via DbManager and drops the
 * cached bundle, so the next getResourceBundle reloads it. All state is static and unsynchronized.
 */
package com.callaren.shinedesign.resource;

import com.callaren.shinedesign.data.Constants;
import com.callaren.shinedesign.db.DbManager;

import java.util.Locale;
import java.util.ResourceBundle;

/**资源管理器
 * 管理资源文件的内容
 * 主要维护资源包resource包的内容
 *
 */
public class ResourceManager {
	private static final String RESOURCE_PATH = "com.callaren.shinedesign.resource.resources";

	/**
	 * 单例resourceBundle的总线
	 */
	private static ResourceBundle resourceBundle = null;
	
	private static Locale currentLocale = null;
	
	private static Locale defaultLocale = Locale.ENGLISH;
	/**
	 * 获得在resources文件中的内容
	 * @return 获得资源文件中的全部内容
	 */
	static ResourceBundle getResourceBundle(){
		if (null == resourceBundle){
			resourceBundle = ResourceBundle.getBundle(RESOURCE_PATH, getCurrentLocale());
		}
		return resourceBundle;
	}
	
	/**
	 * 当前使用的改变语言环境
	 * @return 获取当前语言环境
	 */
	public static Locale getCurrentLocale(){
		if (null == currentLocale){
			return defaultLocale;
		}
		return currentLocale;
	}
	
	/**
	 * 按照Locale语言包回调设置语言环境
	 * 然后实现重新刷新
	 * @param locale 新的语言环境
	 * @return 语言环境被改变时返回true
	 */
	static boolean setCurrentLocale(Locale locale){
		if (null == locale) return false;//如果是个空值直接返回
		// This is a case-insensitive suffix test: current "en" and new "EN" give false, so nothing
		// is stored or reloaded.
		if (null != currentLocale
			&& locale.toString().toLowerCase().endsWith(currentLocale.toString().toLowerCase()))//如果那么不是空的并且它的参数已经赋值过了，就不用给它赋值了
			return false;
		currentLocale = locale;//赋值当前的locale
		//save the locale to the db.
		DbManager.setProperty(Constants.KEY_LOCALE, currentLocale.toString());//把当前的locale值存在属性表里面
		resourceBundle = null;//单例的resourceBundle要先清空，这样才能保证下次获取时按新的locale加载
		
		return true;//最后返回正确
	}
}
