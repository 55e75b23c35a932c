/*
 * Builds the launch dialog tabs for scenario-test configurations: a SmartUnitTab in ScenarioTest
 * mode followed by the standard CommonTab.
 */
package com.welmera.plugins.smartunitlaunchconfig.ui.tabgroups;

import com.welmera.plugins.smartunitlaunchconfig.ui.tabs.SmartUnitTab;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class ScenarioTabGroup extends AbstractLaunchConfigurationTabGroup {

	/**
	 * replace the tabs by SmartUnitTab and CommonTab
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		// The dialog and mode arguments are ignored, so every launch mode gets these same two tabs
		// in this order.
		setTabs(new ILaunchConfigurationTab[] { new SmartUnitTab( SmartUnitTab.ScenarioTest), new CommonTab() });
	}

}
