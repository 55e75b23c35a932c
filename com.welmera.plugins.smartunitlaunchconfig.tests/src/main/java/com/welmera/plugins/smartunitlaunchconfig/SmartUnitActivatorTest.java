/*
 * Checks that the plug-in bundle is active and that its registered preference store holds every
 * key and value of the preferences.txt file the plug-in ships.
 */
package com.welmera.plugins.smartunitlaunchconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.welmera.plugins.common.utilities.PreferencesHelper;

import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

public class SmartUnitActivatorTest {

	@Test
	public void activatedPluginRegistersTheShippedPreferences() throws Exception {
		assertEquals(Bundle.ACTIVE, Platform.getBundle(SmartUnitAttributes.PluginID).getState());
		PreferenceStore store = PreferencesHelper.getStore(SmartUnitAttributes.Store);
		Properties shipped = SmartUnitFixture.shipped();
		// Without this check, an empty file would let the loop pass while checking nothing.
		assertFalse(shipped.isEmpty());
		for (String key : shipped.stringPropertyNames())
			assertEquals(shipped.getProperty(key), store.getString(key), key);
		// Names one default explicitly, so the test also fails if the shipped file loses it.
		assertEquals("unittest-runner.xml", store.getString(SmartUnitAttributes.BuildFile));
	}
}
