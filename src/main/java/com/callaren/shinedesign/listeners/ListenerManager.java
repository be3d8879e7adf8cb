/*
 * Holds one registry per kind of UI event and delivers events to them: components register through
 * the static add methods, and each fireAll method passes its argument to every listener of that
 * kind. Delivery happens in the caller's thread, except for language changes, which are handed to
 * a UIJob and run later on the UI thread. Changing the current project also broadcasts that
 * project's city, panel and inverter, so one call reaches four registries. All state lives in the
 * single instance behind the static methods.
 */
package com.callaren.shinedesign.listeners;

import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.beans.project.inverter.Inverter;
import com.callaren.shinedesign.beans.project.station.City;
import com.callaren.shinedesign.beans.project.station.Panel;

import java.util.HashSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

/**
 * 监听管理器
 * 
 *
 */
public class ListenerManager {
	/**
	 * Created eagerly when the class loads, so every static method finds it non-null.
	 */
	private static ListenerManager manager;
	static {
		manager = new ListenerManager();
	}

	/**
	 * Private, so the instance built by the static initializer is the only one.
	 */
	private ListenerManager(){}

	/**
	 * Each registry is a HashSet. A listener registered twice is notified once, order is
	 * unspecified, and removeListener takes a listener out of every registry.
	 */
	private HashSet<ProjectModifyListener> projectModifySet;
	private HashSet<CurrentProjectChangedListener> currentProjectChangedSet;
	private HashSet<FreshCurrentPageListener> freshCurrentPageSet;
	private HashSet<CityChangedListener> cityChangedSet;
	private HashSet<PanelChangedListener> panelChangedSet;
	private HashSet<InverterChangedListener> inverterChangedSet;
	private HashSet<DbUpdatedListener> dbUpdatedSet;
	private HashSet<NoticeModifyListener> noticeModifySet;
	private HashSet<LanguageChangedListener> languageChangedSet;
	private HashSet<AddInverterListener> addInverterSet;

	{
		// The instance initializer runs during construction, so all ten sets exist before the
		// static field is assigned.
		projectModifySet = new HashSet<>();
		currentProjectChangedSet = new HashSet<>();
		freshCurrentPageSet = new HashSet<>();
		cityChangedSet = new HashSet<>();
		panelChangedSet = new HashSet<>();
		inverterChangedSet = new HashSet<>();
		dbUpdatedSet = new HashSet<>();
		noticeModifySet = new HashSet<>();
		languageChangedSet = new HashSet<>();
		addInverterSet = new HashSet<>();
	}

	/**
	 * Removes a disposed view or action from every registry it is in.
	 */
	public static void removeListener(Object listener) {
		// Taking Object lets one call clear every registry a listener belongs to; remove on a set
		// that lacks it does nothing.
		manager.projectModifySet.remove(listener);
		manager.currentProjectChangedSet.remove(listener);
		manager.freshCurrentPageSet.remove(listener);
		manager.cityChangedSet.remove(listener);
		manager.panelChangedSet.remove(listener);
		manager.inverterChangedSet.remove(listener);
		manager.dbUpdatedSet.remove(listener);
		manager.noticeModifySet.remove(listener);
		manager.languageChangedSet.remove(listener);
		manager.addInverterSet.remove(listener);
	}

	public static void addProjectModifyListener(ProjectModifyListener listener) {
		manager.projectModifySet.add(listener);
	}

	/**
	 * 触发项目已经被修改的事件
	 */
	public static void fireAllProjectModifyEvent(ProjectEvent projectEvent) {
		// Only this fire method drops a null argument; the others pass null straight to their
		// listeners.
		if(projectEvent == null)
			return;
		// Listeners run in the caller's thread. Registering or removing a listener of this kind
		// from inside a callback changes the set mid-iteration, which HashSet's iterator rejects
		// with ConcurrentModificationException.
		for(ProjectModifyListener listener : manager.projectModifySet) {
			listener.projectModify(projectEvent);
		}
	}

	public static void addCurrentProjectChangedListener(CurrentProjectChangedListener listener) {
		manager.currentProjectChangedSet.add(listener);
	}

	/**
	 * 触发当前项目已经修改的事件
	 */
	public static void fireAllCurrentProjectChangedEvent(Project currentProject) {
		// Project listeners are notified first. Then the new project's city, panel and inverter go
		// to their own registries, in that order.
		for(CurrentProjectChangedListener listener : manager.currentProjectChangedSet) {
			listener.currentProjectChanged(currentProject);
		}
		// currentProject and its station page, location, module and inverter page must all be
		// non-null, since each is dereferenced here.
		fireAllCityChangedEvent(currentProject.getStationPage().getLocation().getCity());
		fireAllPanelChangedEvent(currentProject.getStationPage().getModule().getPanel());
		fireAllInverterChangedEvent(currentProject.getInverterPage().getInverter());
	}

	public static void addFreshCurrentPageListener(FreshCurrentPageListener listener) {
		manager.freshCurrentPageSet.add(listener);
	}

	public static void fireAllFreshCurrentPageEvent() {
		for(FreshCurrentPageListener listener : manager.freshCurrentPageSet) {
			listener.freshCurrentPage();
		}
	}

	public static void addCityChangedListener(CityChangedListener listener) {
		manager.cityChangedSet.add(listener);
	}

	public static void fireAllCityChangedEvent(City city) {
		for(CityChangedListener listener : manager.cityChangedSet) {
			listener.cityChanged(city);
		}
	}

	public static void addPanelChangedListener(PanelChangedListener listener) {
		manager.panelChangedSet.add(listener);
	}

	public static void fireAllPanelChangedEvent(Panel panel) {
		for(PanelChangedListener listener : manager.panelChangedSet) {
			listener.panelChanged(panel);
		}
	}

	public static void addInverterChangedListener(InverterChangedListener listener) {
		manager.inverterChangedSet.add(listener);
	}

	public static void fireAllInverterChangedEvent(Inverter inverter) {
		for(InverterChangedListener listener : manager.inverterChangedSet) {
			listener.inverterChanged(inverter);
		}
	}

	public static void addDbUpdatedListener(DbUpdatedListener listener) {
		manager.dbUpdatedSet.add(listener);
	}

	public static void fireAllDbUpdatedEvent() {
		for(DbUpdatedListener listener : manager.dbUpdatedSet) {
			listener.dbUpdated();
		}
	}

	public static void addNoticeModifyListener(NoticeModifyListener listener) {
		manager.noticeModifySet.add(listener);
	}

	public static void fireAllNoticeModifyEvent() {
		for(NoticeModifyListener listener : manager.noticeModifySet){
			listener.noticeModify();
		}
	}

	public static void addLanguageChangedListener(LanguageChangedListener listener) {
		manager.languageChangedSet.add(listener);
	}

	public static void fireAllLanguageChangedEvent() {
		// Only the set reference is captured. The job iterates the set when it runs, so it sees
		// listeners added or removed after scheduling.
		final HashSet<LanguageChangedListener> languageChangedSet = manager.languageChangedSet;
		// schedule returns at once and runInUIThread runs later on the display thread. This method
		// may therefore be called off the UI thread, and listeners may update widgets.
		new UIJob("Refresh Language") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				for(LanguageChangedListener listener : languageChangedSet){
					listener.refreshLanguage();
				}
				// Reports OK once the loop has finished.
				return Status.OK_STATUS;
			}
		}.schedule();
	}
	public static void addInverterListener(AddInverterListener listener){
		manager.addInverterSet.add(listener);
	}
	/**
	 * The model name is passed to each listener unchanged, including null.
	 */
	public static void fireAllAddInverterEvent(String inverterModelName){
		for(AddInverterListener listener : manager.addInverterSet){
			listener.addInverter(inverterModelName);
		}
	}

}
