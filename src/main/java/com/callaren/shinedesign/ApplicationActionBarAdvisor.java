/*
 * Builds the main window's menus and cool bar from one shared set of fifteen action objects. The
 * base advisor calls makeActions first: it creates every action against the window and registers
 * it. It then calls fillMenuBar and fillCoolBar, which place those same instances, so the fields
 * must be set before either fill method runs. fillMenuBar spreads all fifteen actions over five
 * menus. fillCoolBar puts only the project and data actions on one flat toolbar, so those seven
 * are shared between a menu and the toolbar.
 */
package com.callaren.shinedesign;

import com.callaren.shinedesign.menu.LMenuManager;
import com.callaren.shinedesign.menu.actions.data.ManageCityAction;
import com.callaren.shinedesign.menu.actions.data.ManagePanelAction;
import com.callaren.shinedesign.menu.actions.data.NewCityAction;
import com.callaren.shinedesign.menu.actions.data.NewPanelAction;
import com.callaren.shinedesign.menu.actions.help.AboutAction;
import com.callaren.shinedesign.menu.actions.help.DocumentAction;
import com.callaren.shinedesign.menu.actions.help.OnlineAction;
import com.callaren.shinedesign.menu.actions.language.Chinese_zh_CNAction;
import com.callaren.shinedesign.menu.actions.language.EnglishAction;
import com.callaren.shinedesign.menu.actions.language.GermanAction;
import com.callaren.shinedesign.menu.actions.project.DeleteProjectAction;
import com.callaren.shinedesign.menu.actions.project.NewProjectAction;
import com.callaren.shinedesign.menu.actions.project.SaveProjectAction;
import com.callaren.shinedesign.menu.actions.tools.ImportDataAction;
import com.callaren.shinedesign.menu.actions.tools.OnlineUpdateDBAction;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	/**
	 * Each field keeps an action created in makeActions so that the fill methods can reuse the
	 * same instance; all of them stay null until makeActions has run.
	 */
	private ActionFactory.IWorkbenchAction newProjectAction;
	private ActionFactory.IWorkbenchAction saveProjectAction;
	private ActionFactory.IWorkbenchAction deleteProjectAction;
	private ActionFactory.IWorkbenchAction newCityAction;
	private ActionFactory.IWorkbenchAction manageCityAction;
	private ActionFactory.IWorkbenchAction newPanelAction;
	private ActionFactory.IWorkbenchAction managePanelAction;
	private ActionFactory.IWorkbenchAction englishAction;
	private ActionFactory.IWorkbenchAction chineseAction;
	private ActionFactory.IWorkbenchAction germanAction;
	private ActionFactory.IWorkbenchAction onlineUpdateDBAction;
	private ActionFactory.IWorkbenchAction importDataAction;
	private ActionFactory.IWorkbenchAction documentAction;
	private ActionFactory.IWorkbenchAction onlineAction;
	private ActionFactory.IWorkbenchAction aboutAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * 创建并注册动作
	 */
	protected void makeActions(IWorkbenchWindow window) {
		// 项目
		newProjectAction = new NewProjectAction(window);
		// Every action gets the same window, so each one works on the window this advisor serves.
		saveProjectAction = new SaveProjectAction(window);
		deleteProjectAction = new DeleteProjectAction(window);

		// 数据
		newCityAction = new NewCityAction(window);
		manageCityAction = new ManageCityAction(window);
		newPanelAction = new NewPanelAction(window);
		managePanelAction = new ManagePanelAction(window);

		// 语言
		englishAction = new EnglishAction(window);
		chineseAction = new Chinese_zh_CNAction(window);
		germanAction = new GermanAction(window);

		// 帮助
		documentAction = new DocumentAction(window);
		onlineAction = new OnlineAction(window);
		aboutAction = new AboutAction(window);
		
		// 工具
		onlineUpdateDBAction = new OnlineUpdateDBAction(window);
		importDataAction = new ImportDataAction(window);

		// register these actions with the window so that their key bindings
		// work

		// project
		register(newProjectAction);
		register(saveProjectAction);
		register(deleteProjectAction);

		// data
		register(newCityAction);
		register(manageCityAction);
		register(newPanelAction);
		register(managePanelAction);

		// language
		register(englishAction);
		register(chineseAction);
		register(germanAction);

		// help
		register(documentAction);
		register(onlineAction);
		register(aboutAction);
		
		// tools
		register(onlineUpdateDBAction);
		register(importDataAction);
	}

	/**
	 * 把Action加入到对应的菜单中
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		// project
		IMenuManager administrateManager = new LMenuManager("growatt.menu.project", null, 0);
		administrateManager.add(newProjectAction);
		administrateManager.add(saveProjectAction);
		// The separator sets delete apart from new and save in the project menu.
		administrateManager.add(new Separator());
		administrateManager.add(deleteProjectAction);
		menuBar.add(administrateManager);

		// data
		IMenuManager dataManager = new LMenuManager("growatt.menu.data", null, 1);
		dataManager.add(newCityAction);
		dataManager.add(manageCityAction);
		// The separator splits the city actions from the panel actions.
		dataManager.add(new Separator());
		dataManager.add(newPanelAction);
		dataManager.add(managePanelAction);
		menuBar.add(dataManager);

		// language
		IMenuManager languageManager = new LMenuManager("growatt.menu.language", null, 2);
		languageManager.add(englishAction);
		languageManager.add(chineseAction);
		languageManager.add(germanAction);
		menuBar.add(languageManager);

		// tools
		IMenuManager toolManager = new LMenuManager("growatt.menu.tools", null, 3);
		toolManager.add(onlineUpdateDBAction);
		toolManager.add(importDataAction);
		menuBar.add(toolManager);
		
		// Help
		IMenuManager helpManager = new LMenuManager("growatt.menu.help", null, 4);
		helpManager.add(documentAction);
		helpManager.add(onlineAction);
		helpManager.add(new Separator());
		helpManager.add(aboutAction);
		menuBar.add(helpManager);
	}

	/**
	 * 把Action加入到对应工具栏中
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		// A single flat toolbar holds both the project group and the data group, with no separator
		// between them.
		IToolBarManager toolbarManager = new ToolBarManager(SWT.FLAT);
		
		// project tool bar
		toolbarManager.add(createActionContrItem(newProjectAction));
		toolbarManager.add(createActionContrItem(saveProjectAction));
		toolbarManager.add(createActionContrItem(deleteProjectAction));
		
		// data tool bar
		toolbarManager.add(createActionContrItem(newCityAction));
		toolbarManager.add(createActionContrItem(manageCityAction));
		toolbarManager.add(createActionContrItem(newPanelAction));
		toolbarManager.add(createActionContrItem(managePanelAction));
		
		// The whole toolbar is added to the cool bar as one contribution.
		coolBar.add(toolbarManager);
	}
	
	
	/**
	 * Wraps an action in a contribution item set to MODE_FORCE_TEXT, which makes a toolbar item
	 * show its text even when the action also has an image.
	 */
	private ActionContributionItem createActionContrItem(IAction action){
		ActionContributionItem aci = new ActionContributionItem(action);
		aci.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		return aci;
	}
}
