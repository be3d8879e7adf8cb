package com.callaren.shinedesign.resource;

import com.callaren.shinedesign.data.Constants;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.listeners.ListenerManager;

import java.util.Locale;

/**
 * @描述: 标题的工具类
 * 
 */
public class CaptionUtil {
	
	/**
	 * 根据资源ID获得相应的语言对应的文字内容
	 * @param captionId 标题ID
	 * @return 根据语言环境获得String
	 */
	public static String getCaption(String captionId){
		if (isEmpty(captionId)) return null;
		// Throws MissingResourceException when the key is absent from the bundle. The bundle is
		// loaded lazily for the current locale.
		return ResourceManager.getResourceBundle().getString(captionId);
	}
	
	/**
	 * 设置语言
	 * @param language 语言对象
	 * @return 设置语言的返回值
	 */
	public static boolean setLanguage(Locale language){
		return ResourceManager.setCurrentLocale(language);
	}
	
	/**
	 * 初始化资源
	 */
	public static void initialize(){
		String language = DbManager.getProperty(Constants.KEY_LOCALE);
		if (!isEmpty(language)) {
			// The locale is only changed when a value was stored. The event below fires either
			// way.
			// The stored value is Locale.toString(), e.g. "zh_CN", so country and language are
			// split again here.
			setLanguage(Locale.forLanguageTag(language.replace('_', '-')));
		}
		//fire language changed event.
		ListenerManager.fireAllLanguageChangedEvent();
	}
	
	/**
	 * 校验是否为空
	 * @param str 以String的形式传入
	 * @return 返回Boolean值，如果为空返回true，如果为非空，返回false
	 */
	public static boolean isEmpty(String str){
		// Only null and "" count as empty. Whitespace is not empty.
		if (null == str || "".equals(str)){
			return true;
		}
		return false;
	}
}
