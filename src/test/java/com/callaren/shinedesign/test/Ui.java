package com.callaren.shinedesign.test;

import com.callaren.shinedesign.data.ProjectManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Loaded by the program's bundle (the tests are its fragment): runs test code on the UI thread and
 * drives the dialogs that the program opens.
 */
public final class Ui {

	private Ui() {
	}

	private static Display display() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("workbench".equals(thread.getName()) && Display.findDisplay(thread) != null) {
				return Display.findDisplay(thread);
			}
		}
		return null;
	}

	/**
	 * True once the workbench has started and made a project current; meanwhile answers the start's dialogs
	 * with their default button.
	 */
	public static boolean startup() {
		Display display = display();
		if (display == null || !PlatformUI.isWorkbenchRunning()) return false;
		boolean[] up = new boolean[1];
		display.syncExec(() -> {
			for (Shell shell : dialogs()) {
				if (shell.getDefaultButton() != null) {
					select(shell.getDefaultButton());
					return;
				}
			}
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			up[0] = !PlatformUI.getWorkbench().isStarting() && window != null && window.getActivePage() != null
					&& dialogs().isEmpty() && ProjectManager.getCurrentProject() != null;
		});
		return up[0];
	}

	/** Runs body on the UI thread; after timeoutMs it closes the open dialogs and fails. */
	public static Object run(Callable<Object> body, long timeoutMs) throws Throwable {
		Display display = display();
		Object[] result = new Object[1];
		Throwable[] error = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		display.asyncExec(() -> {
			try {
				result[0] = body.call();
			} catch (Throwable t) {
				error[0] = t;
			} finally {
				done.countDown();
			}
		});
		if (!done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
			display.asyncExec(() -> dialogs().forEach(Shell::close));
			done.await(10, TimeUnit.SECONDS);
			throw new AssertionError("timed out after " + timeoutMs + " ms; open dialogs were closed");
		}
		if (error[0] != null) throw error[0];
		return result[0];
	}

	public static void closeWorkbench() {
		Display display = display();
		if (display == null || display.isDisposed()) return;
		display.syncExec(() -> {
			dialogs().forEach(Shell::close);
			ProjectManager.saveDirtyProjects();
			PlatformUI.getWorkbench().close();
		});
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The visible shells other than the workbench windows. */
	public static List<Shell> dialogs() {
		List<Shell> shells = new ArrayList<>();
		List<Shell> windows = new ArrayList<>();
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) windows.add(window.getShell());
		for (Shell shell : Display.getCurrent().getShells()) {
			if (shell.isVisible() && !windows.contains(shell)) shells.add(shell);
		}
		return shells;
	}

	/** Hands the next dialog that opens to handler, while the code that opens it runs. */
	public static void whenDialog(Consumer<Shell> handler) {
		List<Shell> before = dialogs();
		Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : dialogs()) {
					if (!before.contains(shell)) {
						handler.accept(shell);
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/** Presses the button with this text (a caption, or a JFace label such as "Yes"). */
	public static void press(Shell shell, String text) {
		for (Button button : find(shell, Button.class)) {
			if (text.equals(button.getText().replace("&", ""))) {
				select(button);
				return;
			}
		}
		throw new AssertionError("no button " + text + " in " + Arrays.toString(find(shell, Button.class).stream().map(Button::getText).toArray()));
	}

	public static void select(Button button) {
		if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, null);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) found.add((T) child);
			if (child instanceof Composite) found.addAll(find((Composite) child, type));
		}
		return found;
	}

	/** Runs the menu item of the workbench window's menu bar whose text starts with item. */
	public static void menu(String menu, String item) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		for (MenuItem top : shell.getMenuBar().getItems()) {
			if (!top.getText().replace("&", "").trim().equals(menu)) continue;
			top.getMenu().notifyListeners(SWT.Show, new Event());
			for (MenuItem entry : top.getMenu().getItems()) {
				if (entry.getText().replace("&", "").trim().startsWith(item)) {
					entry.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/** Selects the tool item with this text, as a click on a toolbar button does. */
	public static void tool(Composite parent, String text) {
		for (ToolBar bar : find(parent, ToolBar.class)) {
			for (ToolItem item : bar.getItems()) {
				if (text.equals(item.getText())) {
					item.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
		throw new AssertionError("no tool item " + text);
	}

	public static void after(int ms, Runnable runnable) {
		Display.getCurrent().timerExec(ms, runnable);
	}

	/** Runs the pending UI work (jobs, async runnables) for about ms milliseconds. */
	public static void spin(long ms) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
