/*
 * Loads every image the application uses into one static JFace ImageRegistry when the class is
 * first used, then serves Images and descriptors by key. The static block runs declareImages. It
 * picks the title and logo files by the version's company id, then registers the fixed icons and
 * the page title images for each language. Last, it registers one image for each inverter of each
 * series read from the database. Each entry is resolved inside the plugin bundle by
 * declareRegistryImage, and an unresolved path leaves its key unregistered. The database and the
 * plugin activator must therefore be ready before this class is first touched.
 */
package com.callaren.shinedesign.resource;

import com.callaren.shinedesign.Activator;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.data.DbDataManager;
import com.callaren.shinedesign.db.DbManager;
import com.callaren.shinedesign.version.VersionManager;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * 图片工具类
 */
public class ImageUtil {
	/**
	 * Paths are relative to the plugin bundle root and are resolved by FileLocator in
	 * declareRegistryImage.
	 */
	private static final String ICONS_PATH = "icons"+File.separator;//图标目录地址
	/**
	 * Inverter pictures sit in this subfolder; the file name comes from each Inverter's picture
	 * name.
	 */
	private static final String INVERTER_ICONS_PATH=
		ICONS_PATH + "Inverters"+File.separator;//逆变器图片包的路径地址
	
	/**
	 * The registry owns the Images it creates and disposes of them itself, so callers must not
	 * dispose images obtained from getImage.
	 */
	private static ImageRegistry imageregistry =//图片仓库，系统用到的图片都在这里，只加载一次
			new ImageRegistry();
	
	/**
	 * 获得本系统的颜色库对象
	 * @param colorCode 从传过来的颜色代码到本地库中查找对应颜色对象
	 * @return 返回对应的系统颜色对象
	 */
	public static Color getSystemColor(int colorCode){//转化为系统可识别的颜色对象
		// System colors belong to the Display and must not be disposed; Display.getDefault creates
		// a display if none exists yet.
		return Display.getDefault().getSystemColor(colorCode);
	}
	
	/**
	 * Exposed so other code can register further images or query the registry directly.
	 */
	public static ImageRegistry getImageRegistry(){//这里获得一个图片仓库
		return imageregistry;
	}
	/**
	 * 直接运行就是把图片存储到仓库里面去，这样在后面就可以从仓库里面按照标识拿
	 */
	static{
		// Static initializers run in textual order, so imageregistry is already assigned here;
		// placing this block above the field would run the loading before the registry exists.
		declareImages();
	}
	/**
	 * 加载ImageRegistry
	 */
	private static final void declareImages(){//这里把所有的图片都放进图片仓库。
		//The soft title image.
		if (VersionManager.getVersion().getCompanyId() == 3) {
			// Company ids 3 and 4 get their own title and logo files; any other id falls to the
			// else branch.
			declareRegistryImage(ImageKey.SOFT_TITLE, ICONS_PATH + "soft_title.gif");
			declareRegistryImage(ImageKey.G_LOGO, ICONS_PATH + "G_logo_ZSD.jpg");
		}
		else if (VersionManager.getVersion().getCompanyId() == 4) {
			declareRegistryImage(ImageKey.SOFT_TITLE, ICONS_PATH + "soft_title.png");
			declareRegistryImage(ImageKey.G_LOGO, ICONS_PATH + "G_logo_replus.bmp");
		}
		else {
			declareRegistryImage(ImageKey.SOFT_TITLE, ICONS_PATH + "soft_title.png");
			declareRegistryImage(ImageKey.G_LOGO, ICONS_PATH + "G_logo.jpg");
		}
		
		
		//the cool bar images
		declareRegistryImage(ImageKey.COOL_NEW_PROJECT, ICONS_PATH + "cool_new_project.gif");//从图片路径开始一个个的加
		declareRegistryImage(ImageKey.COOL_SAVE_ALL_PROJECTS, ICONS_PATH + "cool_save_all_projects.gif");
		declareRegistryImage(ImageKey.COOL_DELETE_PROJECT, ICONS_PATH + "cool_delete_project.gif");
		
		//city Manager
		declareRegistryImage(ImageKey.COOL_NEW_CITY, ICONS_PATH + "cool_new_city.gif");
		declareRegistryImage(ImageKey.COOL_MANAGE_CITY, ICONS_PATH + "cool_manage_city.gif");
		
		declareRegistryImage(ImageKey.COOL_NEW_INVERTER, ICONS_PATH + "cool_new_inverter.gif");
		
		//Panel
		declareRegistryImage(ImageKey.COOL_NEW_PANEL, ICONS_PATH + "cool_new_panel.gif");
		declareRegistryImage(ImageKey.COOL_MANAGE_PANEL, ICONS_PATH + "cool_manage_panel.gif");
		declareRegistryImage(ImageKey.COOL_DELETE_PANEL, ICONS_PATH + "cool_delete_panel.gif");
		
		//Select and DeSelect All
		declareRegistryImage(ImageKey.COOL_SELECT_ALL, ICONS_PATH + "cool_select_all.gif");
		declareRegistryImage(ImageKey.COOL_DESELECT_ALL, ICONS_PATH + "cool_deselect_all.gif");
		
		
		//projects
		declareRegistryImage(ImageKey.PROJECT, ICONS_PATH + "project.gif");
		declareRegistryImage(ImageKey.PROJECT_LIST, ICONS_PATH + "project_list.gif");
		
		//station
		declareRegistryImage(ImageKey.STATION, ICONS_PATH + "station.gif");
		
		//inverter
		declareRegistryImage(ImageKey.INVERTER, ICONS_PATH + "inverter.gif");
		
		//cable
		declareRegistryImage(ImageKey.CABLE, ICONS_PATH + "cable.gif");
		
		//result
		declareRegistryImage(ImageKey.RESULT, ICONS_PATH + "result.gif");
		
		//zh_CN:
		String languageZhCn = Locale.CHINA.toString().toLowerCase();
		// Locale.CHINA.toString() is "zh_CN", lowercased to "zh_cn", giving the key
		// "page_station_zh_cn"; lookups must build the key from a lowercased locale string the
		// same way.
		declareRegistryImage(ImageKey.PAGE_STATION + languageZhCn, ICONS_PATH + "page_station_zh_cn.gif");
		declareRegistryImage(ImageKey.PAGE_INVERTER + languageZhCn, ICONS_PATH + "page_inverter_zh_cn.gif");
		declareRegistryImage(ImageKey.PAGE_CABLE + languageZhCn, ICONS_PATH + "page_cable_zh_cn.gif");
		declareRegistryImage(ImageKey.PAGE_RESULT + languageZhCn, ICONS_PATH + "page_result_zh_cn.gif");
		
		//en:
		String languageEn = Locale.ENGLISH.toString().toLowerCase();
		// Locale.ENGLISH.toString() is "en", so the key is "page_station_en".
		declareRegistryImage(ImageKey.PAGE_STATION + languageEn, ICONS_PATH + "page_station_en.gif");
		declareRegistryImage(ImageKey.PAGE_INVERTER + languageEn, ICONS_PATH + "page_inverter_en.gif");
		declareRegistryImage(ImageKey.PAGE_CABLE + languageEn, ICONS_PATH + "page_cable_en.gif");
		declareRegistryImage(ImageKey.PAGE_RESULT + languageEn, ICONS_PATH + "page_result_en.gif");
		
		//de:
		String languageDe = Locale.GERMANY.toString().toLowerCase();
		// Locale.GERMANY.toString() is "de_DE", so the key here is "page_station_de_de", while the
		// file name uses "_de".
		declareRegistryImage(ImageKey.PAGE_STATION + languageDe, ICONS_PATH + "page_station_de.gif");
		declareRegistryImage(ImageKey.PAGE_INVERTER + languageDe, ICONS_PATH + "page_inverter_de.gif");
		declareRegistryImage(ImageKey.PAGE_CABLE + languageDe, ICONS_PATH + "page_cable_de.gif");
		declareRegistryImage(ImageKey.PAGE_RESULT + languageDe, ICONS_PATH + "page_result_de.gif");
		
		
		//blank
		declareRegistryImage(ImageKey.BLANK, ICONS_PATH + "blank.gif");
		
		//OK WARN ERROR
		declareRegistryImage(ImageKey.OK, ICONS_PATH + "ok.gif");
		declareRegistryImage(ImageKey.WARN, ICONS_PATH + "warn.gif");
		declareRegistryImage(ImageKey.ERROR, ICONS_PATH + "error.gif");
		
		declareRegistryImage(ImageKey.PREVIEW, ICONS_PATH + "preview.gif");
		declareRegistryImage(ImageKey.LAYOUT, ICONS_PATH + "layout.gif");
		declareRegistryImage(ImageKey.PRINT, ICONS_PATH + "print.gif");
		declareRegistryImage(ImageKey.SYSTEM_OVERVIEW, ICONS_PATH + "system_overview.gif");
		
		//help
		declareRegistryImage(ImageKey.HELP, ICONS_PATH + "help.gif");
		
		declareRegistryImage(ImageKey.BK, ICONS_PATH + "bk.jpg");
		declareRegistryImage(ImageKey.RS, ICONS_PATH + "rs.jpg");
		
		declareRegistryImage(ImageKey.CITY, ICONS_PATH + "city.gif");
		declareRegistryImage(ImageKey.MODULE, ICONS_PATH + "module.gif");
		declareRegistryImage(ImageKey.INVERTER_TITLE, ICONS_PATH + "inverter(title).gif");
		declareRegistryImage(ImageKey.TU, ICONS_PATH + "tu.jpg");
		
		
		//load inverter images.
		List<String> seriesList = DbDataManager.getSeriesList();
		// Both lists must be non-null, because any exception thrown here escapes the static block
		// and class initialization fails.
		for (String series : seriesList) {
			List<Inverter> inverterList = DbManager.getDb().getInverterList(series);
			for (Inverter inverter : inverterList) {
				// ImageRegistry.put rejects a key already in use with IllegalArgumentException,
				// which declareRegistryImage catches and prints. When two inverters share a name,
				// only the first one's image is kept.
				declareRegistryImage(inverter.getName(), INVERTER_ICONS_PATH + inverter.getPictureName());
			}
		}
	}
	/**把图片存入仓库的存贮方法
	 * @param key 图片标识
	 * @param imgPath 插件内的图片路径
	 */
	private static final void declareRegistryImage(String key, String imgPath){
		try{
			// FileLocator.find returns null when the path is not in the bundle; nothing is
			// registered then, and getImage returns null for that key.
			URL url = FileLocator.find(Activator.getDefault().getBundle(), new Path(imgPath),null);
			if (null != url){
				// Only a descriptor is stored; the registry creates the Image on its first get.
				ImageDescriptor id = ImageDescriptor.createFromURL(url);
				getImageRegistry().put(key, id);
			}
		}
		catch(Exception e){
			// A failure for one image is printed, and loading goes on with the next one.
			e.printStackTrace();
		}
	}
	/**获得图片的方法，传入图片标识key就可以了
	 * @param key 图片标识
	 * @return 仓库中对应的图片
	 */
	public static Image getImage(String key){
		// Returns null for a key that was never registered.
		return getImageRegistry().get(key);
	}
	
	public static ImageDescriptor getImageDescriptor(String key) {
		return getImageRegistry().getDescriptor(key);
	}
}
