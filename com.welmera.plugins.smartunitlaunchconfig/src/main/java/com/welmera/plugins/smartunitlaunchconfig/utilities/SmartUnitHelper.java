package com.welmera.plugins.smartunitlaunchconfig.utilities;

import com.welmera.plugins.common.assertions.FileAssert;
import com.welmera.plugins.common.utilities.AntHelper;
import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.common.utilities.FileHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;
import com.welmera.plugins.smartunitlaunchconfig.ui.views.SmartUnitView.SmartUnitViewLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SmartUnitHelper {

	/**
	 * Runs the actual SmartUnit test task using the arguments stored in the launch
	 * configuration.
	 * 
	 * @param launch Instance of the Launch that should be run.
	 * @param mode The launch mode. (Currently not used by SmartUnit)
	 * @param monitor The ProgressMonitor used to report progress.
	 * @throws CoreException CoreException may be thrown while retrieving the launch
	 *                       configuration.
	 * @throws IOException   IOException may be thrown while executing Ant.
	 * @throws InterruptedException InterruptedException may be thrown while executing Ant.
	 */
	public static void run(ILaunch launch, String mode, IProgressMonitor monitor)
			throws CoreException, IOException, InterruptedException {
		ILaunchConfiguration config = launch.getLaunchConfiguration();

		//
		// Retrieve launch configuration attributes
		//

		String ant = config
				.getAttribute(SmartUnitAttributes.ANT, ""); //$NON-NLS-1$
		String buildFile = config
				.getAttribute(SmartUnitAttributes.BuildFile, ""); //$NON-NLS-1$
		String testFile = config
				.getAttribute(SmartUnitAttributes.TestFile, ""); //$NON-NLS-1$
		String testMethod = config
				.getAttribute(SmartUnitAttributes.TestMethod, ""); //$NON-NLS-1$
		String outputFile = config
				.getAttribute(SmartUnitAttributes.Output, ""); //$NON-NLS-1$
		// The console output defaults to on and the profiler to off when the configuration lacks
		// these attributes.
		boolean console = config
				.getAttribute(SmartUnitAttributes.UseConsole, true);
		String services = config
				.getAttribute(SmartUnitAttributes.Services, ""); //$NON-NLS-1$
		boolean profiler = config
				.getAttribute(SmartUnitAttributes.UseProfiler, false);
		String arguments = config
				.getAttribute(SmartUnitAttributes.AntArguments, ""); //$NON-NLS-1$

		// Stays empty when the test file ends in neither ".cls" nor ".scenario". In that case no
		// test class or scenario argument is added either.
		String target;
		// Test type specific attributes
		if (testFile.endsWith(".cls")) { //$NON-NLS-1$
			target = config.getAttribute(SmartUnitAttributes.TestClassTarget,
					""); //$NON-NLS-1$
		} else if (testFile.endsWith(".scenario")) { //$NON-NLS-1$
			target = config.getAttribute(SmartUnitAttributes.ScenarioTarget,
					""); //$NON-NLS-1$
		} else {
			target = ""; //$NON-NLS-1$
		}

		//
		// Assert that Ant and the buildfile are valid
		//

		FileAssert.Exists(ant);
		// Ant and the build file are checked before the AntHelper is built from them.
		FileAssert.CanExecute(ant);
		FileAssert.Exists(buildFile);
		FileAssert.CanRead(buildFile);

		//
		// Set up the AntHelper which then will execute the actual test
		//

		AntHelper antHelper = new AntHelper(ant, buildFile, target, new String[] {});

		// Assert that the test file is valid
		FileAssert.Exists(testFile);
		FileAssert.CanRead(testFile);

		// Different argument logic for test cases and scenarios
		if (testFile.endsWith(".cls")) { //$NON-NLS-1$
			antHelper.addArg("smartunit.testclass", FileHelper.FileNameToClassName(testFile)); //$NON-NLS-1$
		} else if (testFile.endsWith(".scenario")) { //$NON-NLS-1$
			antHelper.addArg("smartunit.testscenario", testFile); //$NON-NLS-1$
		}

		if (testMethod != null && testMethod.length() > 0) {
			antHelper.addArg("smartunit.testmethod", testMethod); //$NON-NLS-1$
		} else {
			// The property is passed even when empty, so the build file always receives a value
			// for it.
			antHelper.addArg("smartunit.testmethod", ""); //$NON-NLS-1$
		}

		antHelper.addArg("smartunit.output", outputFile); //$NON-NLS-1$

		if (services != null && services.length() > 0) {
			antHelper.addArg("smartunit.services", services); //$NON-NLS-1$
		} else {
			// Likewise always passed, empty when no services are configured.
			antHelper.addArg("smartunit.services", ""); //$NON-NLS-1$
		}

		if (profiler) {
			antHelper.addArg("smartunit.profiler", "true"); //$NON-NLS-1$
		} else {
			antHelper.addArg("smartunit.profiler", "false"); //$NON-NLS-1$
		}

		if (arguments != null && arguments.length() > 0) {
			// The extra Ant arguments are added as a single entry, and only when they are
			// non-empty.
			antHelper.addArg(arguments);
		}

		// Run Ant and get the process reference
		Process proc = antHelper.run();

		// The workbench display is used to open the results on the UI thread
		Display display = PlatformUI.getWorkbench().getDisplay();

		// Show results in console view if user wants to
		if (console) {
			// Activate SmartUnit console window and run in a new thread so that the calling
			// Job is freed
			ConsoleHelper.findConsole("SmartUnit").activate();
			// The output is read on a separate daemon thread so the calling job can return while
			// Ant runs. The read loop ends only when the process closes its output stream. The
			// result file is then opened on the UI thread through asyncExec.
			Thread consoleThread = new Thread(() -> {
				try {
					BufferedReader out = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					monitor.worked(10);
					String line;
					while ((line = out.readLine()) != null) {
						ConsoleHelper.println("SmartUnit", line);
					}
					out.close();

					// Open results in a SmartUnit navigator
					display.asyncExec(() -> SmartUnitViewLauncher.openFile(outputFile));
				} catch (IOException e1) {
					ConsoleHelper.printException(e1);
				}
			});
			// As a daemon, this reader never keeps the JVM alive on shutdown.
			consoleThread.setDaemon(true);
			consoleThread.start();

			// Only opens result XML file in a SmartUnit navigator instead of the console
		} else {
			// Blocks the calling job until Ant exits, so the result file is opened only after the
			// run finishes. Ant's output is read and dropped meanwhile, so a full pipe never stops
			// it. An interrupted wait goes on to the caller.
			proc.getInputStream().transferTo(OutputStream.nullOutputStream());
			proc.waitFor();

			// Open results in a SmartUnit navigator
			SmartUnitViewLauncher.openFile(outputFile);
		}
	}

}
