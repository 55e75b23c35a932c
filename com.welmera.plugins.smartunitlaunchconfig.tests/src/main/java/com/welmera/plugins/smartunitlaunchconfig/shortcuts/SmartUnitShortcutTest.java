/*
 * Runs each launch shortcut twice on its own workspace file. The first run starts from a Project
 * Explorer style selection and must create exactly one saved configuration, filled from
 * preferences, that runs and writes results. The second run starts from a text editor on the file
 * and must reuse that configuration. useStandIn points the preferences at the STAND_IN build file,
 * and they are reset after each test.
 */
package com.welmera.plugins.smartunitlaunchconfig.shortcuts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitFixture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SmartUnitShortcutTest {

	@AfterEach
	public void restorePreferences() throws Exception {
		SmartUnitFixture.resetPreferences();
	}

	/**
	 * Configurations are matched to a file by its absolute location in TestFile; the tests use
	 * this to count configurations per file.
	 */
	private static List<ILaunchConfiguration> configsFor(String typeID, String file) throws Exception {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		List<ILaunchConfiguration> found = new ArrayList<>();
		for (ILaunchConfiguration config : manager.getLaunchConfigurations(manager.getLaunchConfigurationType(typeID)))
			if (config.getAttribute(SmartUnitAttributes.TestFile, "").equals(file))
				found.add(config);
		return found;
	}

	private static void check(ILaunchShortcut shortcut, String path, String typeID, String targetKey, String target)
			throws Exception {
		// A new output path for each call, so a results file from an earlier run cannot pass.
		String output = SmartUnitFixture.output();
		SmartUnitFixture.useStandIn(output, false);
		IFile file = SmartUnitFixture.testFile(path);
		String location = file.getLocation().toString();
		// Run As shows in the Project Explorer only for a file that adapts to ILaunchable
		assertTrue(Platform.getAdapterManager().hasAdapter(file, "org.eclipse.debug.ui.actions.ILaunchable"));

		// A selection holding just the file, as a tree in the Project Explorer gives it.
		shortcut.launch(new TreeSelection(new TreePath(new Object[] { file })),
				ILaunchManager.RUN_MODE);
		List<ILaunchConfiguration> configs = configsFor(typeID, location);
		// Exactly one configuration, so the shortcut neither skipped saving nor saved twice.
		assertEquals(1, configs.size());
		ILaunchConfiguration config = configs.get(0);
		assertEquals(file.getName(), config.getName());
		assertEquals(SmartUnitFixture.ANT, config.getAttribute(SmartUnitAttributes.ANT, ""));
		assertEquals(SmartUnitFixture.STAND_IN, config.getAttribute(SmartUnitAttributes.BuildFile, ""));
		assertEquals(output, config.getAttribute(SmartUnitAttributes.Output, ""));
		// Each type fills only its own target key.
		assertEquals(target, config.getAttribute(targetKey, ""));
		// Read right after launch returns, so the run must already have finished.
		assertTrue(SmartUnitFixture.content(output).contains("<testsuite errors=\"0\" failures=\"0\" name=\""));

		// again from an editor on the file: the same config, refreshed and run again
		new File(output).delete();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// A launch from an editor on the same file; closing without saving then leaves the file
		// untouched.
		shortcut.launch(IDE.openEditor(page, file, "org.eclipse.ui.DefaultTextEditor"),
				ILaunchManager.RUN_MODE);
		page.closeAllEditors(false);
		// Still one configuration, and the recreated output file shows it ran again.
		assertEquals(1, configsFor(typeID, location).size());
		assertTrue(new File(output).exists());
	}

	@Test
	public void eachShortcutCreatesSavesRunsAndReusesOneConfig() throws Exception {
		// Files under "shortcut/" keep these configurations apart from those of other tests.
		check(new TestClassShortcut(), "shortcut/Util.cls", SmartUnitAttributes.TestClassTypeID,
				SmartUnitAttributes.TestClassTarget, "test-class");
		check(new ScenarioShortcut(), "shortcut/nightly.scenario", SmartUnitAttributes.ScenarioTestTypeID,
				SmartUnitAttributes.ScenarioTarget, "scenario");
	}
}
