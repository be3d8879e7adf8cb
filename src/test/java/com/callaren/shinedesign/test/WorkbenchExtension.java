/*
 * Lets JUnit run a test class inside the started program. The first constructor call starts
 * Equinox on a daemon thread named "workbench", which Ui looks for to find the display, and waits
 * until Ui.startup reports the workbench up. Every constructor and lifecycle method call is then
 * skipped in JUnit's own copy of the class; the bundle-loaded copy runs instead, on the UI thread
 * through Ui.run. INSTANCES pairs each JUnit instance with its bundle-side twin. A shutdown
 * registered in the root store closes the workbench after all tests.
 */
package com.callaren.shinedesign.test;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside the started program: Equinox is started once per JVM with the bundles of
 * target/plugins, the freshly built bundle and target/test-classes as its fragment; the application
 * runs on the thread "workbench". Each constructor and method call of a test is redirected to the
 * bundle-loaded copy of the test class and run on the UI thread through {@link Ui}.
 */
public class WorkbenchExtension implements InvocationInterceptor {

	private static final String HOST = "com.callaren.shinedesign";
	/**
	 * Time limit, in milliseconds, for each test call on the UI thread.
	 */
	private static final long TIMEOUT = 60_000;
	private static Bundle host;
	private static Thread workbench;
	/**
	 * Maps the instance JUnit created to the instance built from the bundle-loaded class; redirect
	 * runs methods on the value.
	 */
	private static final Map<Object, Object> INSTANCES = new HashMap<>();

	/**
	 * Synchronized and cached in host, so the program starts at most once per JVM even if several
	 * test classes need it.
	 */
	private static synchronized Bundle host() throws Exception {
		if (host != null) return host;
		File target = new File(System.getProperty("project.build.directory", "target")).getAbsoluteFile();
		File run = new File(".").getCanonicalFile();
		// Clears the data folders in the working directory and reseeds db with Data.script from
		// data/db beside target, so every run starts from the same database.
		for (String dir : new String[] { "Projects", "db", "Temp" }) delete(new File(run, dir));
		new File(run, "db").mkdirs();
		Files.copy(new File(target.getParentFile(), "data/db/Data.script").toPath(),
				new File(run, "db/Data.script").toPath(), StandardCopyOption.REPLACE_EXISTING);

		List<String> bundles = new ArrayList<>();
		File[] jars = new File(target, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
		for (File jar : jars) {
			String name = jar.getName();
			// The framework and launcher jars are skipped; EclipseStarter already provides the
			// framework.
			if (name.startsWith("org.eclipse.osgi-") || name.startsWith("org.eclipse.equinox.launcher-")) continue;
			try (JarFile jf = new JarFile(jar)) {
				// Jars without a Bundle-SymbolicName are not OSGi bundles and cannot be installed.
				if (jf.getManifest() == null || jf.getManifest().getMainAttributes().getValue("Bundle-SymbolicName") == null) continue;
			}
			// In osgi.bundles syntax, "@2:start" installs at start level 2 and starts the bundle,
			// "@start" starts it at the default level, and an empty suffix only installs it at the
			// default level 4 set below.
			String level = name.matches("(org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event)-.*") ? "@2:start"
					: name.startsWith("org.eclipse.core.runtime-") ? "@start" : "";
			bundles.add("reference:file:" + jar + level);
		}
		File[] own = target.listFiles((d, n) -> n.matches("com\\.callaren\\.shinedesign-.*\\.jar"));
		// The first jar in target matching the bundle's name is taken as the freshly built host.
		bundles.add("reference:file:" + own[0]);
		// The trailing slash makes the test-classes folder a directory bundle, attached as the
		// host's fragment.
		bundles.add("reference:file:" + new File(target, "test-classes") + "/");

		File app = new File(target, "it-app");
		Map<String, String> props = new HashMap<>();
		props.put("osgi.install.area", app.toURI().toString());
		props.put("osgi.configuration.area", new File(app, "configuration").toURI().toString());
		props.put("osgi.instance.area", new File(app, "workspace").toURI().toString());
		props.put("osgi.bundles", String.join(",", bundles));
		props.put("osgi.bundles.defaultStartLevel", "4");
		// Discards cached framework state from earlier runs.
		props.put("osgi.clean", "true");
		props.put("eclipse.application", HOST + ".application");
		props.put("eclipse.product", HOST + ".product");
		props.put("eclipse.consoleLog", "true");
		props.put("osgi.parentClassloader", "fwk");
		// Boot delegation makes JUnit and opentest4j classes come from the JVM class path inside
		// the bundles too, so assertion errors thrown there are the types JUnit recognises.
		props.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,org.opentest4j,org.opentest4j.*");
		props.put("osgi.compatibility.bootdelegation", "false");
		EclipseStarter.setInitialProperties(props);

		workbench = new Thread(() -> {
			try {
				// EclipseStarter.run blocks until the application ends, hence its own thread.
				EclipseStarter.run(new String[] { "-clearPersistedState" }, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "workbench");
		// A daemon thread cannot keep the JVM alive if shutdown does not finish.
		workbench.setDaemon(true);
		workbench.start();

		// Polls every 200 ms for up to 120 s, and gives up early if the application thread dies.
		long end = System.currentTimeMillis() + 120_000;
		Bundle bundle = null;
		while (System.currentTimeMillis() < end && workbench.isAlive()) {
			BundleContext context = EclipseStarter.getSystemBundleContext();
			if (context != null && bundle == null) {
				for (Bundle b : context.getBundles()) {
					if (HOST.equals(b.getSymbolicName())) bundle = b;
				}
			}
			// Ui.startup also presses the default button of any dialog shown during start, so each
			// poll can move the start along.
			if (bundle != null && bundle.getState() == Bundle.ACTIVE
					&& (Boolean) ui(bundle, "startup", new Class<?>[0])) {
				host = bundle;
				return host;
			}
			Thread.sleep(200);
		}
		throw new IllegalStateException("the application ended before the workbench was up");
	}

	private static void shutdown() {
		try {
			// Closes dialogs, saves dirty projects and closes the workbench on the UI thread, then
			// waits up to 30 s for the application thread before stopping the framework.
			ui(host, "closeWorkbench", new Class<?>[0]);
			workbench.join(30_000);
			EclipseStarter.shutdown();
		} catch (Exception e) {
			// Errors are only printed, so closing the store after all tests does not fail the run.
			e.printStackTrace();
		}
	}

	private static Object ui(Bundle bundle, String method, Class<?>[] types, Object... args) throws Exception {
		// Ui is loaded through the bundle, so it shares the program's classes rather than JUnit's
		// copies.
		Method m = bundle.loadClass("com.callaren.shinedesign.test.Ui").getMethod(method, types);
		try {
			return m.invoke(null, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the original exception or assertion reaches JUnit.
			throw rethrow(e.getCause());
		}
	}

	/**
	 * Always throws; the RuntimeException return type only lets callers write throw rethrow(...).
	 * Checked exceptions are wrapped.
	 */
	private static RuntimeException rethrow(Throwable t) {
		if (t instanceof RuntimeException) throw (RuntimeException) t;
		if (t instanceof Error) throw (Error) t;
		throw new RuntimeException(t);
	}

	/** Runs body in the workbench's UI thread, failing after TIMEOUT. */
	private static Object onUi(Callable<Object> body) throws Exception {
		return ui(host(), "run", new Class<?>[] { Callable.class, long.class }, body, TIMEOUT);
	}

	private static Method bundleMethod(Class<?> testClass, Method method) throws Exception {
		// Loads the class of the same name from the host bundle, which resolves to the fragment's
		// copy of the test class.
		Class<?> copy = host().loadClass(testClass.getName());
		Method m = copy.getDeclaredMethod(method.getName(), method.getParameterTypes());
		m.setAccessible(true);
		return m;
	}

	private static Object call(Method m, Object target) throws Exception {
		return onUi(() -> {
			try {
				// Invokes with no arguments, so only parameterless methods can be redirected this
				// way.
				return m.invoke(target);
			} catch (InvocationTargetException e) {
				throw rethrow(e.getCause());
			}
		});
	}

	@Override
	public <T> T interceptTestClassConstructor(Invocation<T> invocation,
			ReflectiveInvocationContext<java.lang.reflect.Constructor<T>> context, ExtensionContext extensionContext)
			throws Throwable {
		// Keyed by this class, so the shutdown is registered once; the root store closes it after
		// every test class has finished.
		extensionContext.getRoot().getStore(ExtensionContext.Namespace.GLOBAL).getOrComputeIfAbsent(
				WorkbenchExtension.class, key -> (ExtensionContext.Store.CloseableResource) WorkbenchExtension::shutdown);
		// JUnit's own instance is kept only as the key to its bundle-side twin.
		T shell = invocation.proceed();
		Class<?> copy = host().loadClass(context.getExecutable().getDeclaringClass().getName());
		java.lang.reflect.Constructor<?> constructor = copy.getDeclaredConstructor();
		constructor.setAccessible(true);
		// The twin is built on the UI thread, so its field initialisers may create widgets.
		INSTANCES.put(shell, onUi(() -> constructor.newInstance()));
		return shell;
	}

	private void redirect(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context) throws Throwable {
		// Skips JUnit's copy of the method; only the bundle copy runs.
		invocation.skip();
		Method m = bundleMethod(context.getTargetClass(), context.getExecutable());
		// A static method such as a before-all has no target, so it is invoked with a null
		// receiver.
		call(m, context.getTarget().map(INSTANCES::get).orElse(null));
	}

	@Override
	public void interceptBeforeAllMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extensionContext) throws Throwable {
		redirect(invocation, context);
	}

	@Override
	public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extensionContext) throws Throwable {
		redirect(invocation, context);
	}

	@Override
	public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extensionContext) throws Throwable {
		redirect(invocation, context);
	}

	@Override
	public void interceptAfterEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extensionContext) throws Throwable {
		redirect(invocation, context);
	}

	private static void delete(File file) throws IOException {
		if (!file.exists()) return;
		try (Stream<java.nio.file.Path> paths = Files.walk(file.toPath())) {
			// Reverse order deletes children before their folders; files that fail to delete are
			// left without an error.
			paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
	}
}
