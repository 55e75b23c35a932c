/*
 * Drives the SmartUnit preference page inside a real, non-blocking PreferenceDialog and checks
 * what reaches preferences.txt. Text fields and buttons are found by walking the widget tree, and
 * buttons are pressed by firing Selection events. Other tests exercise the shared components
 * alone: a ProjectResourceLookupListener whose first listener cancels, and the two file field
 * editors, which reject missing files. The shipped preferences are put back after each test.
 */
package com.welmera.plugins.smartunitlaunchconfig.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmera.plugins.common.eventargs.ValueChangedEventArgs;
import com.welmera.plugins.common.listeners.IValueChangedListener;
import com.welmera.plugins.common.ui.components.OpenFileFieldEditor;
import com.welmera.plugins.common.ui.components.ProjectResourceFieldEditor;
import com.welmera.plugins.common.ui.components.ProjectResourceLookupListener;
import com.welmera.plugins.common.utilities.PreferencesHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitFixture;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SmartUnitPageTest {

	/**
	 * Used as both the page to select and the only page in the dialog, so the selected page is
	 * always a SmartUnitPage.
	 */
	private static final String PAGE = "com.welmera.plugins.smartunitlaunchconfig.preferences.SmartUnitPage";

	/** The page's text fields in the order createFieldEditors adds them. */
	private static final String[] KEYS = { SmartUnitAttributes.ANT, SmartUnitAttributes.BuildFile,
			SmartUnitAttributes.Output, SmartUnitAttributes.TestClassTarget, SmartUnitAttributes.ScenarioTarget,
			SmartUnitAttributes.Services, SmartUnitAttributes.AntArguments };

	@AfterEach
	public void restorePreferences() throws Exception {
		SmartUnitFixture.resetPreferences();
	}

	/**
	 * Not blocking makes open return at once, so the test can edit fields and press buttons while
	 * the dialog is up.
	 */
	private static PreferenceDialog open() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, PAGE, new String[] { PAGE }, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Depth first, each control before its children, in getChildren order; texts relies on this
	 * order matching KEYS.
	 */
	private static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				find(child, type, found);
		return found;
	}

	private static List<Text> texts(PreferenceDialog dialog) {
		return find(((SmartUnitPage) dialog.getSelectedPage()).getControl(), Text.class, new ArrayList<>());
	}

	/** Presses the button with the label, or the dialog button with the id. */
	private static void press(Shell shell, String label, int id) {
		// Matches by label or by the id that dialog buttons keep as data. Callers pass a null
		// label when pressing by id and -1 as the id when pressing by label, so only one test can
		// match.
		for (Button button : find(shell, Button.class, new ArrayList<>()))
			if (button.getText().equals(label) || Integer.valueOf(id).equals(button.getData())) {
				// Fires the Selection listeners directly and stops at the first match.
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		throw new AssertionError("no button " + label);
	}

	@Test
	public void okWritesTheFieldsToPreferencesTxtAndTheyShowAgain() throws Exception {
		PreferenceDialog dialog = open();
		List<Text> texts = texts(dialog);
		// Checking the count first means an added or removed field fails here instead of pairing
		// values with the wrong keys.
		assertEquals(KEYS.length, texts.size());
		for (int i = 0; i < KEYS.length; i++)
			texts.get(i).setText("value" + i);
		// OK makes the page store its fields and save the file.
		press(dialog.getShell(), null, IDialogConstants.OK_ID);

		// Reads the file on disk rather than the store, so the save itself is checked.
		Properties saved = SmartUnitFixture.saved();
		for (int i = 0; i < KEYS.length; i++)
			assertEquals("value" + i, saved.getProperty(KEYS[i]), KEYS[i]);
		// A new dialog loads its fields from the store, so the values must have survived.
		dialog = open();
		texts = texts(dialog);
		for (int i = 0; i < KEYS.length; i++)
			assertEquals("value" + i, texts.get(i).getText(), KEYS[i]);
		dialog.close();
	}

	@Test
	public void restoreDefaultsThenOkStoresTheDefaults() throws Exception {
		for (String key : KEYS)
			PreferencesHelper.storeStringPreference(SmartUnitAttributes.Store, key, "custom");
		// Saving "custom" everywhere means every default checked below differs from what was on
		// disk.
		PreferencesHelper.save(SmartUnitAttributes.Store);

		PreferenceDialog dialog = open();
		// This is the label JFace gives the page's Restore Defaults button.
		press(dialog.getShell(), JFaceResources.getString("defaults"), -1);
		press(dialog.getShell(), null, IDialogConstants.OK_ID);

		Properties saved = SmartUnitFixture.saved();
		// Only the build file and the output have non-empty defaults.
		String[] defaults = { "", "unittest-runner.xml", "results.xml", "", "", "", "" };
		for (int i = 0; i < KEYS.length; i++)
			assertEquals(defaults[i], saved.getProperty(KEYS[i]), KEYS[i]);
	}

	@Test
	public void oneCancellingListenerKeepsTheTextAndEveryListenerIsAsked() throws Exception {
		IFile chosen = SmartUnitFixture.testFile("build/unittest-runner.xml");
		Shell shell = new Shell();
		Text text = new Text(shell, SWT.BORDER);
		text.setText("old");
		List<String> asked = new ArrayList<>();
		IValueChangedListener cancel = args -> {
			asked.add("cancel");
			args.cancel = true;
		};
		IValueChangedListener accept = args -> asked.add("accept " + args.value);
		// The instance initializer runs after the listener's constructor, so dialog already
		// exists. asyncExec delays the OK press until the dialog opened by widgetSelected is
		// running its event loop.
		new ProjectResourceLookupListener(text, "Choose", null, false, cancel, accept) {
			{
				dialog.setInitialSelection(chosen);
				Display.getCurrent().asyncExec(() -> press(dialog.getShell(), null, IDialogConstants.OK_ID));
			}
		}.widgetSelected(null);

		// One cancelling listener is enough to keep the old text.
		assertEquals("old", text.getText());
		// Both listeners are asked, in the order given, even after the first cancels; the second
		// gets the chosen file's location.
		assertEquals(List.of("cancel", "accept " + chosen.getLocation()), asked);
		shell.dispose();
	}

	@Test
	public void fileEditorsRefuseMissingFilesOnChangeOrOnStore() throws Exception {
		Shell shell = new Shell();
		OpenFileFieldEditor onChange = new OpenFileFieldEditor(shell, "ANT:", SmartUnitAttributes.Store,
				SmartUnitAttributes.ANT, "ANT", null, null, OpenFileFieldEditor.VALIDATE_ON_CHANGED, "");
		ValueChangedEventArgs<String> missing = new ValueChangedEventArgs<>(this, "/nonexistent/ant");
		int mark = SmartUnitFixture.console("Exception").length();
		// A missing file sets cancel and prints a FileNotFoundException followed by the path to
		// the "Exception" console.
		onChange.valueChanged(missing);
		assertTrue(missing.cancel);
		SmartUnitFixture.waitForConsole("Exception", mark, "java.io.FileNotFoundException\n/nonexistent/ant");
		ValueChangedEventArgs<String> existing = new ValueChangedEventArgs<>(this, SmartUnitFixture.ANT);
		// An existing file passes and leaves cancel false.
		onChange.valueChanged(existing);
		assertFalse(existing.cancel);

		PreferencesHelper.storeStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.Output, "/nonexistent/results.xml");
		ProjectResourceFieldEditor onStore = new ProjectResourceFieldEditor(shell, "Output:", SmartUnitAttributes.Store,
				SmartUnitAttributes.Output, "Output", null, ProjectResourceFieldEditor.VALIDATE_ON_STORE, "");
		// The preference is set to a missing path before the editor is built and to "kept" after.
		PreferencesHelper.storeStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.Output, "kept");
		onStore.setPreferenceStore(PreferencesHelper.getStore(SmartUnitAttributes.Store));
		onStore.store();
		// The test expects store to leave "kept", so the validate-on-store check kept the editor's
		// missing path from being written.
		assertEquals("kept", PreferencesHelper.getStringPreference(SmartUnitAttributes.Store, SmartUnitAttributes.Output));
		shell.dispose();
	}
}
