package com.welmera.plugins.common.utilities;

import java.io.IOException;
import java.util.HashMap;

import org.eclipse.jface.preference.PreferenceStore;

/**
 * 
 * A set of helper methods for interfacing with a PreferencesStore
 * 
 */
public class PreferencesHelper {
	/**
	 * Static registry shared by every caller, keyed by short name; entries live until remove() is
	 * called.
	 */
	private static final HashMap<String, PreferenceStore> map = new HashMap<String, PreferenceStore>();
	
	/**
	 * Gets an instance of the preference store.
	 * 
	 * @param name
	 *            The unique shortname to associate the preference store with.
	 * @param store
	 *            The PreferenceStore we're interfacing with.
	 * @return The stored preference store.
	 */
	public static PreferenceStore getStore(String name, PreferenceStore store) {
		// The first registration for a name wins. A later store passed under the same name is
		// neither registered nor loaded, and the existing one is returned.
		if (!map.containsKey(name)) {
			map.put(name, store);
			// A null store fails this test, so null is registered under the name and then
			// returned.
			if (store instanceof PreferenceStore) {
				try {
					// If loading fails, the error is printed and the store stays registered,
					// empty.
					store.load();
				} catch (IOException e) {
					ConsoleHelper.printException(e);
				}
			}
		}
		return map.get(name);
	}

	/**
	 * Gets an instance of the preference store using a filename path.
	 * 
	 * @param name
	 *            The unique shortname to associate the preference store with.
	 * @param filename
	 *            The filename containing the preference store info.
	 * @return The stored preference store.
	 */
	public static PreferenceStore getStore(String name, String filename) {
		// A new PreferenceStore is built on every call, but it is kept only if the name is not yet
		// registered.
		return getStore(name, new PreferenceStore(filename));
	}

	/**
	 * Gets an instance of the stored preference store.
	 * 
	 * @param name
	 *            The unique shortname to associate the preference store with.
	 * @return The stored preference store.
	 */
	public static PreferenceStore getStore(String name) {
		if (map.containsKey(name)) {
			return map.get(name);
		} else {
			return null;
		}
	}

	/**
	 * Removes a preference store from the list.
	 * 
	 * @param name
	 *            The unique shortname of the preference store to remove.
	 */
	public static void remove(String name) {
		if (map.containsKey(name)) {
			map.remove(name);
		}

	}

	/**
	 * Retrieves a specific preference store variable
	 * 
	 * @param store
	 *            The unique shortname of the preference store to get the value
	 *            from.
	 * @param pref
	 *            The preference key
	 * @return The stored preference store String value
	 */
	public static String getStringPreference(String store, String pref) {
		if (map.containsKey(store)) {
			return map.get(store).getString(pref);
		}
		// An unknown store name reads as "", the same value a missing key gives.
		return "";
	}

	/**
	 * Stores a preference store value
	 * 
	 * @param store
	 *            The unique shortname of the preference store to set a value
	 *            for.
	 * @param pref
	 *            The preference key
	 * @param value
	 *            The preference value
	 */
	public static void storeStringPreference(String store, String pref,
			String value) {
		// An unregistered name throws NullPointerException. putValue does not notify listeners,
		// and the value stays in memory until save() is called.
		map.get(store).putValue(pref, value);
	}

	/**
	 * Gets a preference store boolean value
	 * 
	 * @param store
	 *            The unique shortname of the preference store to get a value
	 *            from.
	 * @param pref
	 *            The preference key
	 */
	public static Boolean getBoolPreference(String store, String pref) {
		if (map.containsKey(store)) {
			return map.get(store).getBoolean(pref);
		}
		// An unknown store name reads as false.
		return false;
	}	
	
	/**
	 * Write out the preferences to disk
	 * 
	 * @param	name		The unique shortname of the preference store to save
	 * @return 	boolean if the store was saved to disk successfully
	 */
	public static boolean save(String name) {
		try {
			// An unknown name is treated as success for both save and load.
			if (map.containsKey(name)) {
				map.get(name).save();
			}
			return true;
		} catch (IOException e) {
			ConsoleHelper.printException(e);
			return false;
		}
	}
	
	/**
	 * Load the preferences store from disk.
	 * 
	 * @return 	boolean
	 */
	public static boolean load(String name) {
		try {
			if (map.containsKey(name)) {
				map.get(name).load();
			}
			return true;
		} catch (IOException e) {
			ConsoleHelper.printException(e);
			return false;
		}
	}
	
}
