/*
 * Checks four shared helpers the SmartUnit plug-in relies on. AntHelper builds an Ant command
 * line. FileAssert reports missing, unreadable and non-executable files. PreferencesHelper
 * registers, reads, saves and reloads named stores. FileHelper turns a file location into a dotted
 * class name. Each test uses its own data: the preference test registers stores under "test." ids,
 * and the class-name test creates a workspace project and deletes it again.
 */
package com.welmera.plugins.common.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welmera.plugins.common.assertions.FileAssert;
import com.welmera.plugins.common.utilities.AntHelper;
import com.welmera.plugins.common.utilities.FileHelper;
import com.welmera.plugins.common.utilities.PreferencesHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitFixture;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;

public class CommonRulesTest {

	@Test
	public void antCommandLineKeepsFileTargetPropertiesAndArgumentsInOrder() {
		// Constructor arguments are the Ant path, the build file, the target, then extra
		// arguments. The expected line puts the quoted build file after -f, then the target, then
		// "-v", then properties as -D, then added arguments in the order they were added.
		AntHelper ant = new AntHelper("/usr/bin/ant", "/p/build.xml", "run", "-v");
		// A property value is quoted, so "a b" stays one argument despite its space.
		ant.addArg("smartunit.testclass", "a b");
		ant.addArgs("-emacs", "-q");
		// Removing "-q" drops only that argument, so the expected line ends with "-emacs".
		ant.removeArgs("-q");
		assertEquals("/usr/bin/ant -f \"/p/build.xml\" run -v -Dsmartunit.testclass=\"a b\" -emacs", ant.buildCmd());

		// With an empty target the line goes straight from the build file to "-v", with no empty
		// word or doubled space.
		ant.setTarget("");
		assertEquals("/usr/bin/ant -f \"/p/build.xml\" -v -Dsmartunit.testclass=\"a b\" -emacs", ant.buildCmd());
	}

	@Test
	public void fileAssertRefusesMissingUnreadableAndNonExecutableFiles() throws Exception {
		String missing = "/nonexistent/smartunit.cls";
		assertThrows(FileNotFoundException.class, () -> FileAssert.Exists(missing));
		// The same missing path gives AccessDeniedException here, not FileNotFoundException, so
		// CanRead reports a missing file as unreadable.
		assertThrows(AccessDeniedException.class, () -> FileAssert.CanRead(missing));

		File plain = Files.createTempFile("smartunit", ".cls").toFile();
		FileAssert.Exists(plain.getPath());
		FileAssert.CanRead(plain.getPath());
		// The second false clears execute for every user, so no group or other permission bit can
		// let CanExecute pass.
		plain.setExecutable(false, false);
		assertThrows(AccessDeniedException.class, () -> FileAssert.CanExecute(plain.getPath()));
		plain.setExecutable(true);
		FileAssert.CanExecute(plain.getPath());
	}

	@Test
	public void preferenceStoresFirstRegistrationWinsAndUnknownReadsEmpty() throws Exception {
		File file = Files.createTempFile("prefs", ".txt").toFile();
		PreferenceStore first = PreferencesHelper.getStore("test.first", file.getPath());
		// A second registration under the same id returns the first store and ignores the store it
		// was given.
		assertSame(first, PreferencesHelper.getStore("test.first", new PreferenceStore()));

		// An id that was never registered reads as "" and false rather than throwing.
		assertEquals("", PreferencesHelper.getStringPreference("test.unknown", "key"));
		assertFalse(PreferencesHelper.getBoolPreference("test.unknown", "key"));

		PreferencesHelper.storeStringPreference("test.first", "key", "saved");
		assertEquals(true, PreferencesHelper.save("test.first"));
		// "changed" is only in memory; load rereads the file, so the saved "saved" comes back.
		PreferencesHelper.storeStringPreference("test.first", "key", "changed");
		assertEquals(true, PreferencesHelper.load("test.first"));
		assertEquals("saved", PreferencesHelper.getStringPreference("test.first", "key"));
	}

	@Test
	public void classNameIsThePathInsideTheWorkspaceProject() throws Exception {
		String location = SmartUnitFixture.testFile("src/pkg/Calc.cls").getLocation().toString();
		// "dem" comes before "demo", and its folder's path is a prefix of the file's path
		IProject prefix = ResourcesPlugin.getWorkspace().getRoot().getProject("dem");
		// The extra project exists only around the assertion.
		prefix.create(null);
		try {
			// The expected name is the path below the project folder with slashes turned into dots
			// and ".cls" dropped, so the "dem" project must not be taken as the file's project.
			assertEquals("src.pkg.Calc", FileHelper.FileNameToClassName(location));
		} finally {
			// Forced delete, so the extra project cannot affect later tests that read workspace
			// projects.
			prefix.delete(true, null);
		}
	}
}
