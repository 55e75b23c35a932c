package com.welmera.plugins.smartunitlaunchconfig;

import static org.junit.jupiter.api.Assertions.fail;

import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.common.utilities.FileHelper;
import com.welmera.plugins.common.utilities.PreferencesHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;

/** Shared set-up for the workbench tests: workspace files, the stand-in, preferences, waiting. */
public class SmartUnitFixture {

	public static final String ANT = "/usr/bin/ant";
	public static final String STAND_IN = System.getProperty("smartunit.stub");
	public static final String PREFERENCES = FileHelper.findPluginFile(SmartUnitAttributes.PluginID, "preferences.txt");
	private static final byte[] SHIPPED = read(PREFERENCES);

	private static byte[] read(String file) {
		try {
			return Files.readAllBytes(Path.of(file));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Properties properties(byte[] content) throws Exception {
		Properties properties = new Properties();
		properties.load(new ByteArrayInputStream(content));
		return properties;
	}

	/** The preferences.txt that the plug-in ships. */
	public static Properties shipped() throws Exception {
		return properties(SHIPPED);
	}

	/** preferences.txt as it is on disk now. */
	public static Properties saved() throws Exception {
		return properties(read(PREFERENCES));
	}

	/** Puts the shipped preferences.txt back and reloads the store from it. */
	public static void resetPreferences() throws Exception {
		Files.write(Path.of(PREFERENCES), SHIPPED);
		PreferencesHelper.load(SmartUnitAttributes.Store);
	}

	/** Points the SmartUnit preferences at Debian's ant and the stand-in build file. */
	public static void useStandIn(String output, boolean console) {
		set(SmartUnitAttributes.ANT, ANT);
		set(SmartUnitAttributes.BuildFile, STAND_IN);
		set(SmartUnitAttributes.Output, output);
		set(SmartUnitAttributes.TestClassTarget, "test-class");
		set(SmartUnitAttributes.ScenarioTarget, "scenario");
		set(SmartUnitAttributes.Services, "svc");
		set(SmartUnitAttributes.AntArguments, "-emacs");
		set(SmartUnitAttributes.UseConsole, String.valueOf(console));
		set(SmartUnitAttributes.UseProfiler, "true");
	}

	private static void set(String key, String value) {
		PreferencesHelper.storeStringPreference(SmartUnitAttributes.Store, key, value);
	}

	/** A file in the workspace project "demo", created with its folders. */
	public static IFile testFile(String path) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile(path);
		createFolders(file.getParent());
		if (!file.exists())
			file.create(new ByteArrayInputStream("// test\n".getBytes()), true, null);
		return file;
	}

	private static void createFolders(IContainer container) throws Exception {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/** A results path in a new temporary folder whose name holds a space, not written yet. */
	public static String output() throws Exception {
		return Files.createTempDirectory("smart unit").resolve("results.xml").toString();
	}

	public static String console(String name) {
		return ConsoleHelper.findConsole(name).getDocument().get();
	}

	/** Runs the UI event loop until the condition holds, for at most a minute. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 60_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			if (!display.readAndDispatch())
				Thread.sleep(20);
		}
	}

	/** Waits until the console shows the text after what it held at the mark. */
	public static void waitForConsole(String name, int mark, String text) throws InterruptedException {
		waitUntil(() -> console(name).length() >= mark && console(name).substring(mark).contains(text));
	}

	public static String content(String file) {
		return new File(file).exists() ? new String(read(file)) : "";
	}
}
