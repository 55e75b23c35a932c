/*
 * Plugin activator that builds its preference store once, in the constructor, from the SmartUnit
 * store name and the plugin's preferences.txt file, then returns that store from
 * getPreferenceStore.
 */
package com.welmera.plugins.smartunitlaunchconfig;

import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.common.utilities.FileHelper;
import com.welmera.plugins.common.utilities.PreferencesHelper;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * SmartUnit Activator.
 * 
 * 
 */
public class SmartUnitActivator extends AbstractUIPlugin {
	
	/**
	 * PreferenceStore
	 */
	private final IPreferenceStore store;
	
	/**
	 * Constructor.
	 */
	public SmartUnitActivator() {
		IPreferenceStore newStore = null;
		try {
			newStore = PreferencesHelper.getStore(SmartUnitAttributes.Store, FileHelper.findPluginFile(SmartUnitAttributes.PluginID, "preferences.txt"));
		} catch (Exception e) {
			ConsoleHelper.printException(e);			
		} finally {
			// Assigned in finally so the final field is set on every path; if loading throws, the
			// exception is only printed and the store stays null.
			store = newStore;
		}
	}
	
	/**
	 * PreferenceStore
	 * @return PreferenceStore
	 */
	public IPreferenceStore getPreferenceStore() {
	    return store;
	}
}
