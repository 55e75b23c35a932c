package com.welmera.plugins.smartunitlaunchconfig.delegates;

import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.smartunitlaunchconfig.utilities.SmartUnitHelper;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

/**
 * LaunchConfigurationDelegate for a SmartUnit configuration.
 * 
 * 
 */
public class SmartUnitDelegate extends LaunchConfigurationDelegate {

	/**
	 * Every use of the monitor is guarded because it may be null. A CoreException, IOException or
	 * InterruptedException from the run is printed, marks the monitor canceled and is passed on to
	 * the launch framework as a CoreException.
	 */
	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		try {
			if (monitor != null)
				monitor.beginTask("SmartUnit", 100);
			
			SmartUnitHelper.run(launch, mode, monitor);
			
		} catch (CoreException | IOException | InterruptedException e) {
			if (monitor != null)
				monitor.setCanceled(true);
			ConsoleHelper.printException(e);
			if (e instanceof InterruptedException)
				Thread.currentThread().interrupt();
			throw e instanceof CoreException ? (CoreException) e : new CoreException(Status.error(e.toString(), e));
		} finally {
			if (monitor != null)
				monitor.done();
		}
	}
}
