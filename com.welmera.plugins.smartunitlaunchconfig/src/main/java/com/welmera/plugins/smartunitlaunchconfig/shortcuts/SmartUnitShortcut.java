package com.welmera.plugins.smartunitlaunchconfig.shortcuts;

import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.common.utilities.FileHelper;
import com.welmera.plugins.common.utilities.PreferencesHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

/**
 * Abstract ANT launch shortcut.
 * 
 * 
 */
@SuppressWarnings("restriction")
public abstract class SmartUnitShortcut {

	/**
	 * The {@link ILaunchManager} instance used by this shortcut.
	 */
	protected final ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
	
	/**
	 * Constructor.
	 */
	protected SmartUnitShortcut() {
		super();
	}
	
	/**
	 * Creates a launch configuration and launches it.
	 * 
	 * @param method test method, may be null
	 */
	protected void launch(String filename, String method, String typeID, String mode) {
		// Any CoreException from the lookup, save or launch is printed, and nothing further runs.
		try {			
			final ILaunchConfigurationType type = manager.getLaunchConfigurationType(typeID);
			// A null container keeps the config local to the workspace. When the name matches an
			// existing config for this file, saving writes over it with fresh preference defaults
			// rather than adding a second copy.
			final ILaunchConfigurationWorkingCopy config = type.newInstance(null,
					getUniqueLaunchConfigName(filename, method, type));
			
			// BuildFile default
			config.setAttribute(SmartUnitAttributes.BuildFile,
					PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.BuildFile));
			// ANT default
			config.setAttribute(SmartUnitAttributes.ANT,
					PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.ANT));
			
			// Output default
			config.setAttribute(SmartUnitAttributes.Output,
					PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.Output));
			
			config.setAttribute(SmartUnitAttributes.TestFile, filename);
			config.setAttribute(SmartUnitAttributes.TestMethod, method);
			
			// ANT arguments default
			config.setAttribute(SmartUnitAttributes.AntArguments,
					PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.AntArguments));
			
			// Services (default value from preferences)
			config.setAttribute(SmartUnitAttributes.Services,
					PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.Services));
			
			// useconsole (default value from preferences)
			config.setAttribute(SmartUnitAttributes.UseConsole,
					PreferencesHelper.getBoolPreference(SmartUnitAttributes.Store, SmartUnitAttributes.UseConsole));
			
			// UseProfiler (default value from preferences)
			config.setAttribute(SmartUnitAttributes.UseProfiler,
					PreferencesHelper.getBoolPreference(SmartUnitAttributes.Store, SmartUnitAttributes.UseProfiler));
			
			// scenario default
			// or testclass default
			if (filename.endsWith(".cls")) {
				// Only the target for the matching extension is copied. The check is
				// case-sensitive, so a file ending in neither ".cls" nor ".scenario" gets no
				// target attribute.
				config.setAttribute(SmartUnitAttributes.TestClassTarget,
						PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.TestClassTarget));
			} else if (filename.endsWith(".scenario")) {
				config.setAttribute(SmartUnitAttributes.ScenarioTarget,
						PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.ScenarioTarget));
			}
			// The config is saved before launching so the run uses the stored config. Build is
			// false, so no workspace build precedes it, and register is true, so the launch is
			// registered with the launch manager.
			config.doSave().launch(mode, null, false, true);
		} catch (CoreException e) {
			ConsoleHelper.printException(e);
		}
	}
	
	/**
	 * Get unique launch name for a test file. Find an existing launch config or
	 * create one if necessary.
	 * 
	 * @param filename filename
	 * @param method method
	 * @return name of the launch config
	 * @throws CoreException exception
	 */
	protected String getUniqueLaunchConfigName(String filename, String method, ILaunchConfigurationType type) throws CoreException {
		// The first config whose TestFile matches wins. With a null or empty method, any config
		// for the file matches, even one stored with a specific test method.
		for (final ILaunchConfiguration config : manager.getLaunchConfigurations(type)) {
			if (config.getAttribute(SmartUnitAttributes.TestFile, "").equals(filename)) {
				if (method == null || method.equals("") || config.getAttribute(SmartUnitAttributes.TestMethod, "").equals(method)) {
					return config.getName();
				}
			}
		}
		
		// generateLaunchConfigurationName appends a suffix if the name is taken. For example,
		// method "testA" yields the short file name plus "_testA".
		if (method != null && !method.equals(""))
			return manager.generateLaunchConfigurationName(FileHelper.shortFilename(filename) + "_" + method);
		else
			return manager.generateLaunchConfigurationName(FileHelper.shortFilename(filename));
	}	
}
