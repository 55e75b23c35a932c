/*
 * Runs SmartUnit launch configurations end to end through the Eclipse launch manager. config
 * builds a configuration of the test-class or scenario type that points at the build file in
 * SmartUnitFixture.STAND_IN; the tests save or launch it and then read the "SmartUnit" and
 * "Exception" consoles, the results file at the output path, and SmartUnitViewTest.shown. Other
 * cases cover a launch from a background job whose build prints a lot, a launch stopped by a
 * missing build file, and the first tab of each tab group. That tab copies defaults from
 * preferences and attributes in and out. The shipped preferences are written back after each test.
 */
package com.welmera.plugins.smartunitlaunchconfig.delegates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitFixture;
import com.welmera.plugins.smartunitlaunchconfig.ui.tabgroups.ScenarioTabGroup;
import com.welmera.plugins.smartunitlaunchconfig.ui.tabgroups.TestClassTabGroup;
import com.welmera.plugins.smartunitlaunchconfig.ui.views.SmartUnitView.SmartUnitViewTest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SmartUnitLaunchTest {

	private final ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();

	@AfterEach
	public void restorePreferences() throws Exception {
		// Rewrites preferences.txt from the bytes read at class load and reloads the store, so
		// preferences changed by useStandIn do not reach later tests.
		SmartUnitFixture.resetPreferences();
	}

	/**
	 * Builds an unsaved working copy with every SmartUnit attribute set. Both target attributes
	 * are set whatever the type; the tab test removes the one its type does not use. The generated
	 * name is unique, so repeated calls do not clash.
	 */
	private ILaunchConfigurationWorkingCopy config(String typeID, String testFile, String method, String output,
			boolean console) throws Exception {
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType(typeID).newInstance(null,
				manager.generateLaunchConfigurationName("smartunit"));
		config.setAttribute(SmartUnitAttributes.ANT, SmartUnitFixture.ANT);
		config.setAttribute(SmartUnitAttributes.BuildFile, SmartUnitFixture.STAND_IN);
		config.setAttribute(SmartUnitAttributes.TestFile, testFile);
		config.setAttribute(SmartUnitAttributes.TestMethod, method);
		config.setAttribute(SmartUnitAttributes.Output, output);
		config.setAttribute(SmartUnitAttributes.TestClassTarget, "test-class");
		config.setAttribute(SmartUnitAttributes.ScenarioTarget, "scenario");
		config.setAttribute(SmartUnitAttributes.Services, "svc");
		config.setAttribute(SmartUnitAttributes.AntArguments, "-emacs");
		config.setAttribute(SmartUnitAttributes.UseConsole, console);
		config.setAttribute(SmartUnitAttributes.UseProfiler, true);
		return config;
	}

	@Test
	public void savedConfigsOfBothTypesRunTheStandIn() throws Exception {
		// The TestFile attribute takes the file's absolute location on disk, not its workspace
		// path.
		String cls = SmartUnitFixture.testFile("src/pkg/Calc.cls").getLocation().toString();
		String output = SmartUnitFixture.output();
		// The console length before the launch; waitForConsole only searches text after it, so
		// output from earlier runs cannot satisfy the wait.
		int mark = SmartUnitFixture.console("SmartUnit").length();
		// doSave turns the working copy into a saved configuration before launching. With the
		// console on, Ant's output goes to the "SmartUnit" console.
		config(SmartUnitAttributes.TestClassTypeID, cls, "testAdd", output, true).doSave()
				.launch(ILaunchManager.RUN_MODE, new NullProgressMonitor());
		SmartUnitFixture.waitForConsole("SmartUnit", mark, "BUILD SUCCESSFUL");
		// The view fills in later than the console, so this waits. A passing case line ends with
		// "|" because its message column is empty.
		SmartUnitFixture.waitUntil(() -> SmartUnitViewTest.shown().contains("\nsrc.pkg.Calc|Passed\ntestAdd|Passed|"));
		String shown = SmartUnitFixture.console("SmartUnit").substring(mark);
		// -emacs, the extra argument, drops Ant's [echo] prefix
		for (String line : new String[] { "smartunit.testclass=src.pkg.Calc", "smartunit.testmethod=testAdd",
				"smartunit.output=" + output, "smartunit.services=svc", "smartunit.profiler=true" })
			assertTrue(shown.contains("\n" + line + "\n"), line);
		// The suite in the results file is named after the class name derived from the file's
		// path.
		assertTrue(SmartUnitFixture.content(output).contains("<testsuite errors=\"0\" failures=\"0\" name=\"src.pkg.Calc\""));
		assertTrue(SmartUnitFixture.content(output).contains("name=\"testAdd\""));

		String scenario = SmartUnitFixture.testFile("scenarios/smoke.scenario").getLocation().toString();
		output = SmartUnitFixture.output();
		// No waiting follows this launch, so with the console off the test expects the run to have
		// finished, and the view to be updated, by the time launch returns.
		config(SmartUnitAttributes.ScenarioTestTypeID, scenario, "", output, false).doSave()
				.launch(ILaunchManager.RUN_MODE, new NullProgressMonitor());
		// For a scenario the results file uses the scenario's full location as both classname and
		// name, and the view shows it as both the suite and the case.
		assertTrue(SmartUnitFixture.content(output).contains("<testcase classname=\"" + scenario + "\" name=\"" + scenario + "\""));
		assertTrue(SmartUnitViewTest.shown().endsWith("\n" + scenario + "|Passed\n" + scenario + "|Passed|"));
	}

	@Test
	public void consoleOffRunFromAJobReadsAChattyBuildToTheEndAndShowsTheResults() throws Exception {
		IFile file = SmartUnitFixture.testFile("scenarios/long.scenario");
		// 30,000 lines of five bytes each make the 150,000 bytes the chatty build echoes.
		file.setContents(new ByteArrayInputStream("step\n".repeat(30_000).getBytes()), true, false, null);
		String scenario = file.getLocation().toString();
		// Ant prints the 150 KB scenario, more than a pipe holds, then runs the stand-in
		Path build = Files.createTempFile("chatty", ".xml");
		// Loads the scenario named by the smartunit.testscenario property, echoes it, then calls
		// the scenario target of the STAND_IN build so a results file is still written.
		Files.writeString(build, "<project><target name=\"scenario\"><loadfile property=\"text\" srcfile=\"${smartunit.testscenario}\"/>"
				+ "<echo message=\"${text}\"/><ant antfile=\"" + SmartUnitFixture.STAND_IN + "\" target=\"scenario\"/></target></project>");
		ILaunchConfigurationWorkingCopy config = config(SmartUnitAttributes.ScenarioTestTypeID, scenario, "", SmartUnitFixture.output(), false);
		// Replaces the build file that config set.
		config.setAttribute(SmartUnitAttributes.BuildFile, build.toString());
		// Launching inside a Job keeps the UI thread free to run waitUntil's event loop, which the
		// view update needs.
		Job.create("launch", monitor -> {
			config.launch(ILaunchManager.RUN_MODE, monitor);
		}).schedule();
		// Reaching Passed in the view shows that Ant finished after printing all of its output.
		SmartUnitFixture.waitUntil(() -> SmartUnitViewTest.shown().endsWith("\n" + scenario + "|Passed\n" + scenario + "|Passed|"));
	}

	@Test
	public void missingBuildFileStopsTheLaunchBeforeAnt() throws Exception {
		String cls = SmartUnitFixture.testFile("src/pkg/Calc.cls").getLocation().toString();
		String output = SmartUnitFixture.output();
		ILaunchConfigurationWorkingCopy config = config(SmartUnitAttributes.TestClassTypeID, cls, "", output, false);
		config.setAttribute(SmartUnitAttributes.BuildFile, "/nonexistent/unittest-runner.xml");
		int mark = SmartUnitFixture.console("Exception").length();
		// The launch fails with CoreException instead of starting Ant.
		assertThrows(CoreException.class, () -> config.doSave().launch(ILaunchManager.RUN_MODE, new NullProgressMonitor()));
		// The exception is also printed to the "Exception" console: the exception class, then the
		// missing path on the next line.
		SmartUnitFixture.waitForConsole("Exception", mark, "java.io.FileNotFoundException\n/nonexistent/unittest-runner.xml");
		// The output file never appears, so Ant did not run.
		assertFalse(new File(output).exists());
	}

	@Test
	public void tabKeepsEveryFieldOfEachType() throws Exception {
		// Gives setDefaults known preference values to copy; UseConsole false and UseProfiler true
		// are later read against opposite fallbacks, so a missing attribute fails.
		SmartUnitFixture.useStandIn("/tmp/prefs-output.xml", false);
		Shell shell = new Shell();
		try {
			// Each group gets the same checks; testClass picks its type id and target key.
			for (AbstractLaunchConfigurationTabGroup group : new AbstractLaunchConfigurationTabGroup[] {
					new TestClassTabGroup(), new ScenarioTabGroup() }) {
				group.createTabs(null, ILaunchManager.RUN_MODE);
				ILaunchConfigurationTab tab = group.getTabs()[0];
				// The tab's controls must exist before setDefaults, initializeFrom and
				// performApply can use them.
				tab.createControl(shell);
				boolean testClass = group instanceof TestClassTabGroup;
				String typeID = testClass ? SmartUnitAttributes.TestClassTypeID : SmartUnitAttributes.ScenarioTestTypeID;

				ILaunchConfigurationWorkingCopy defaults = manager.getLaunchConfigurationType(typeID).newInstance(null, "defaults");
				tab.setDefaults(defaults);
				assertEquals(SmartUnitFixture.ANT, defaults.getAttribute(SmartUnitAttributes.ANT, ""));
				assertEquals(SmartUnitFixture.STAND_IN, defaults.getAttribute(SmartUnitAttributes.BuildFile, ""));
				assertEquals("/tmp/prefs-output.xml", defaults.getAttribute(SmartUnitAttributes.Output, ""));
				assertEquals("svc", defaults.getAttribute(SmartUnitAttributes.Services, ""));
				assertEquals("-emacs", defaults.getAttribute(SmartUnitAttributes.AntArguments, ""));
				assertEquals(false, defaults.getAttribute(SmartUnitAttributes.UseConsole, true));
				assertEquals(true, defaults.getAttribute(SmartUnitAttributes.UseProfiler, false));
				// Each type copies only its own target preference.
				assertEquals(testClass ? "test-class" : "scenario", defaults.getAttribute(
						testClass ? SmartUnitAttributes.TestClassTarget : SmartUnitAttributes.ScenarioTarget, ""));

				// The file need not exist, because the tab only copies fields.
				ILaunchConfigurationWorkingCopy edited = config(typeID, "/p/A.cls", testClass ? "testX" : "", "/o.xml", false);
				// Removes the attributes this type's tab does not write, so the expected map holds
				// exactly the tab's fields.
				edited.removeAttribute(testClass ? SmartUnitAttributes.ScenarioTarget : SmartUnitAttributes.TestClassTarget);
				if (!testClass)
					edited.removeAttribute(SmartUnitAttributes.TestMethod);
				tab.initializeFrom(edited);
				ILaunchConfigurationWorkingCopy applied = manager.getLaunchConfigurationType(typeID).newInstance(null, "applied");
				// performApply writes into a fresh configuration, so only what the tab wrote ends
				// up there.
				tab.performApply(applied);
				Map<String, Object> expected = edited.getAttributes();
				// Equal maps mean the tab writes back every field it read, unchanged, and adds
				// nothing.
				assertEquals(expected, applied.getAttributes());
			}
		} finally {
			shell.dispose();
		}
	}
}
