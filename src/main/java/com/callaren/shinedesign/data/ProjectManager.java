/*
 * Keeps the loaded projects in a static list, reads them from and writes them to serialized files
 * in a Projects directory, and tracks the current project. Each project's file path is built from
 * its name, so the name acts as its file key for save, delete and refreshProject. Selecting,
 * deleting and reloading a project update the shared state first and then fire ListenerManager
 * events. initialize must run first to fill the list.
 */
package com.callaren.shinedesign.data;

import com.callaren.shinedesign.beans.notice.NOTICE_TYPE;
import com.callaren.shinedesign.beans.notice.NoticeNode;
import com.callaren.shinedesign.beans.notice.NoticeTypeNode;
import com.callaren.shinedesign.beans.project.Project;
import com.callaren.shinedesign.dialogs.project.NewProjectDialog;
import com.callaren.shinedesign.listeners.EVENT_TYPE;
import com.callaren.shinedesign.listeners.ListenerManager;
import com.callaren.shinedesign.listeners.ProjectEvent;
import com.callaren.shinedesign.resource.CaptionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

public class ProjectManager {
	private static ProjectManager	manager			= new ProjectManager();
	private static final String		PROJECTS_DIR	= "Projects";
	static final String				EXTENSION_NAME	= ".Prj";

	private ProjectManager() {
	}

	private List<Project>		projectList		= new ArrayList<Project>();
	private List<String>		currentInverterList	= new ArrayList<String>();
	private Project				currentProject;

	/**
	 * A missing Projects directory is created and the list stays empty; a file that fails to
	 * deserialize is printed and skipped, so the other files still load.
	 */
	public static void initialize() {
		File projectDir = new File(PROJECTS_DIR);
		if (!projectDir.exists() || !projectDir.isDirectory()) {
			projectDir.mkdir();
			return;
		}
		File[] fileList = projectDir.listFiles(new PrjFileFilter());
		for (File file : fileList) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				Project project = (Project) in.readObject();
				project.init();
				manager.projectList.add(project);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The project is listed even if writing its file fails, because the result of save is ignored.
	 */
	public static void addProject(Project project) {
		manager.projectList.add(project);
		save(project);
	}

	public static List<Project> getProjectList() {
		return manager.projectList;
	}

	public static void addInverterList(String inverterName) {
		manager.currentInverterList.add(inverterName);
	}

	public static List<String> getInverterList() {
		return manager.currentInverterList;
	}

	public static boolean isEmpty() {
		return manager.projectList.isEmpty();
	}

	/**
	 * Listeners get null city, panel and inverter events before the user is made to create a
	 * project.
	 */
	public static void checkEmpty() {
		if (isEmpty()) {
			ListenerManager.fireAllCityChangedEvent(null);
			ListenerManager.fireAllPanelChangedEvent(null);
			ListenerManager.fireAllInverterChangedEvent(null);
			createNewProject();
		}
	}

	// keeps asking until a new project has been created
	private static boolean createNewProject() {
		MessageDialog
				.openInformation(
						null,
						CaptionUtil.getCaption("growatt.dialog.info.info"),
						CaptionUtil.getCaption("growatt.dialog.message.new.project"));
		NewProjectDialog dialog = new NewProjectDialog(null);

		// Cancelling recurses into another prompt, so the method returns only after the dialog
		// ends with OK, and its result is always true.
		if (dialog.open() == Window.OK) {
			return true;
		}
		return createNewProject();
	}

	public static Project getCurrentProject() {
		return manager.currentProject;
	}

	/**
	 * Nothing changes unless the file exists, the user confirms and the delete succeeds; only then
	 * does the project leave the list and the current project become null.
	 */
	public static void deleteCurrentProject() {
		if (manager.currentProject != null) {
			String projectFilePath = PROJECTS_DIR + File.separator
					+ manager.currentProject.getName() + EXTENSION_NAME;
			File projectFile = new File(projectFilePath);
			boolean deleteRs = false;
			if (projectFile.exists()) {
				boolean rs = MessageDialog
						.openQuestion(
								null,
								CaptionUtil
										.getCaption("growatt.dialog.info.info"),
								CaptionUtil
										.getCaption("growatt.dialog.message.delete.project")
										+ " '"
										+ manager.currentProject.getName()
										+ "'?");
				if (rs) {
					deleteRs = projectFile.delete();
				}
			}
			if (deleteRs) {
				// The event is built before currentProject is cleared, so it still carries the
				// deleted project.
				ProjectEvent projectEvent = new ProjectEvent(
						manager.currentProject, EVENT_TYPE.DELETE);

				manager.projectList.remove(manager.currentProject);
				manager.currentProject=null;
				ListenerManager.fireAllProjectModifyEvent(projectEvent);
				ListenerManager.fireAllNoticeModifyEvent();
			}
		}
	}

	/**
	 * A null argument is ignored. Switching to a different project clears the previous one's
	 * selected page; selecting the same project again still fires the change event.
	 */
	public static void setCurrentProject(Project currentProject) {
		if (currentProject != null) {
			if (manager.currentProject != null
					&& manager.currentProject != currentProject) {
				manager.currentProject.setSelectPage(null);
			}
			manager.currentProject = currentProject;
			ListenerManager.fireAllCurrentProjectChangedEvent(manager.currentProject);
		}
	}

	/**
	 * Sorts every project's notice nodes into an error root and a warning root and drops other
	 * types; a root is added only if it has children, errors first, so with no notices the list is
	 * empty.
	 */
	public static List<NoticeTypeNode> createNoticeData() {
		NoticeTypeNode errorsNode = new NoticeTypeNode(NOTICE_TYPE.ERROR);
		NoticeTypeNode warnsNode = new NoticeTypeNode(NOTICE_TYPE.WARN);
		List<NoticeNode> errorList = new ArrayList<NoticeNode>();
		List<NoticeNode> warnList = new ArrayList<NoticeNode>();
		for (Project project : manager.projectList) {
			List<NoticeNode> noticeNodeList = project.getNoticeNodeList();
			for (NoticeNode noticeNode : noticeNodeList) {
				if (noticeNode.getNotice().getNoticeType() == NOTICE_TYPE.ERROR) {
					errorList.add(noticeNode);
				} else if (noticeNode.getNotice().getNoticeType() == NOTICE_TYPE.WARN) {
					warnList.add(noticeNode);
				}
			}
		}
		List<NoticeTypeNode> rootList = new ArrayList<NoticeTypeNode>();
		if (!errorList.isEmpty()) {
			errorsNode.setChildren(errorList);
			rootList.add(errorsNode);
		}
		if (!warnList.isEmpty()) {
			warnsNode.setChildren(warnList);
			rootList.add(warnsNode);
		}
		return rootList;
	}

	/**
	 * Returns false when any listed project other than oldProject, compared by identity, has the
	 * same name, so a project being renamed may keep its own name; with oldProject null every
	 * match counts.
	 */
	public static boolean checkNameUnique(Project newProject, Project oldProject) {
		for (Project project : manager.projectList) {
			if (newProject.getName().equals(project.getName())) {
				if (project != oldProject)
					return false;
			}
		}
		return true;
	}

	public static Project getProjectByName(String projectName) {
		if (CaptionUtil.isEmpty(projectName)) {
			return null;
		}
		for (Project project : manager.projectList) {
			if (project.getName().equals(projectName)) {
				return project;
			}
		}
		return null;
	}

	public static boolean needSave() {
		for (Project project : manager.projectList) {
			if (project.isDirty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * clearDirty runs before the write, so a successful save leaves the project clean.
	 */
	public static void saveDirtyProjects() {
		for (Project project : manager.projectList) {
			if (project.isDirty()) {
				project.clearDirty();
				// A failed write marks the project changed again, so it is still offered for saving.
				if (!save(project)) {
					project.getStationPage().setDirty(true);
				}
			}
		}
	}

	/**
	 * Writes the whole project to Projects/<name>.Prj, replacing any existing file; a null
	 * project, an empty name or any write error gives false.
	 */
	public static boolean save(Project project) {
		if (project == null || CaptionUtil.isEmpty(project.getName())) {
			return false;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PROJECTS_DIR + File.separator
				+ project.getName() + EXTENSION_NAME))) {
			out.writeObject(project);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Replaces the given project with a fresh copy read from its file: the copy is appended at the
	 * end of the list, initialised, bound to its pages and announced as an ADD event. If the file
	 * cannot be read, the list is left unchanged.
	 */
	public static void refreshProject(Project project) {
		String projectFilePath = PROJECTS_DIR + File.separator + project.getName()
				+ EXTENSION_NAME;
		File projectFile = new File(projectFilePath);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(projectFile))) {
			Project newProject = (Project) in.readObject();
			// The project leaves the list only once its file has been read back.
			manager.projectList.remove(project);
			newProject.init();
			manager.projectList.add(newProject);
			newProject.setProject2Page();
			newProject.registerNoticeListener();
			newProject.fireAllNoticeModifyEvent();
			ProjectEvent event = new ProjectEvent(newProject, EVENT_TYPE.ADD);
			ListenerManager.fireAllProjectModifyEvent(event);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
