/*
 * Preference page for the SmartUnit defaults kept in the named store: the ANT executable, the
 * build and output files, the two ANT targets, the services, extra ANT arguments and the console
 * and profiler flags. The launch shortcuts copy these values into each new launch configuration.
 * init loads the store, the field editors read and write its keys, and performOk saves it to file
 * only after the editors have stored their values. A link below the editors opens the
 * documentation page in the external browser.
 */
package com.welmera.plugins.smartunitlaunchconfig.preferences;

import com.welmera.plugins.common.ui.components.OpenFileFieldEditor;
import com.welmera.plugins.common.ui.components.ProjectResourceFieldEditor;
import com.welmera.plugins.common.ui.components.StringFieldEditor;
import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.common.utilities.PreferencesHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * SmartUnit preferences page
 * 
 * 
 */
public class SmartUnitPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Constructor
	 */
	public SmartUnitPage() {
		// GRID lays each field editor out in label and control columns.
		super(FieldEditorPreferencePage.GRID);
		// doGetPreferenceStore returns the same named store, so the page uses one store whether
		// the framework asks for it or uses this one.
		setPreferenceStore(PreferencesHelper.getStore(SmartUnitAttributes.Store));
		setDescription("Settings for SmartUnit tests");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	@Override
	public void createFieldEditors() {
		// ANT
		addField(new OpenFileFieldEditor(getFieldEditorParent(), "ANT Executable:", 
				SmartUnitAttributes.Store,
				SmartUnitAttributes.ANT, "Choose ANT Executable:",
				new String[] {"*.bat", "*.sh", "*.*" },
				new String[] {"Batch Files", "Shell script Files", "All Files"},
				OpenFileFieldEditor.VALIDATE_ON_CHANGED, ""));
				
		// BuildFile
		addField(new ProjectResourceFieldEditor(getFieldEditorParent(),
				"Build File:",
				SmartUnitAttributes.Store,
				SmartUnitAttributes.BuildFile, "Choose BuildFile:", 
				ResourcesPlugin.getWorkspace().getRoot(),
				ProjectResourceFieldEditor.VALIDATE_ON_CHANGED,
				"unittest-runner.xml"));
		
		// Output
		addField(new ProjectResourceFieldEditor(getFieldEditorParent(),
				"Output File:",
				SmartUnitAttributes.Store,
				SmartUnitAttributes.Output, "Choose Output:", 
				ResourcesPlugin.getWorkspace().getRoot(),
				ProjectResourceFieldEditor.NO_VALIDATION,
				"results.xml"));
		
		// testclass Target
		addField(new StringFieldEditor(getFieldEditorParent(),
				"Test Class ANT Target:",
				SmartUnitAttributes.Store,
				SmartUnitAttributes.TestClassTarget, ""));
		
		// scenario Target
		addField(new StringFieldEditor(getFieldEditorParent(),
				"Scenario ANT Target:",
				SmartUnitAttributes.Store,
				SmartUnitAttributes.ScenarioTarget, ""));
		
		// services
		addField(new StringFieldEditor(getFieldEditorParent(),
				"Services:",
				SmartUnitAttributes.Store,
				SmartUnitAttributes.Services, ""));
		
		// ANT arguments
		addField(new StringFieldEditor(getFieldEditorParent(),
				"Additional ANT Arguments:",
				SmartUnitAttributes.Store,
				SmartUnitAttributes.AntArguments, ""));
		
		// useconsole
		addField(new BooleanFieldEditor(SmartUnitAttributes.UseConsole, "Output in console", getFieldEditorParent()));
		
		// useprofiler
		addField(new BooleanFieldEditor(SmartUnitAttributes.UseProfiler, "Enable Profiler", getFieldEditorParent()));
		
		// Link to documentation
		String url = "https://wiki.example/spaces/SCL/pages/1705541633/SmartUnit+Progress+Developer+Studio+Plugin";
		// Created after all field editors, so the link appears below them in the same parent.
		final Link link = new Link(getFieldEditorParent(), SWT.NONE);
        link.setText("<A href=\"" + url + "\">Confluence</A>");
        // Uses the page control's layout data for the link.
        link.setLayoutData(getControl().getLayoutData());
        link.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            try {
            	// For an anchor, SWT puts the href in e.text, so this opens the URL only when the
            	// clicked href begins with https.
            	if (e.text.startsWith("https"))
					PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
			} catch (PartInitException | MalformedURLException e1) {
				// A browser that cannot be opened or a URL that cannot be parsed is only printed,
				// and the page stays open.
				ConsoleHelper.printException(e1);
			}
          }
        });
	}
	
	/**
	 * @return the {@link IPreferenceStore} that is associated with this class.
	 */
	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		// Gives the same named store that the constructor sets.
		return PreferencesHelper.getStore(SmartUnitAttributes.Store);
	}
	
	/**
	 * Whenever the ok button is pressed, all the FieldEditors' values are saved and passed to our static method.
	 */
	@Override
	public boolean performOk() {
        /* 
         * Perform the default behavior and then, if all the changes were applied successfully, 
         * save the preferences to file. 
         */
        if (super.performOk()
        		&& PreferencesHelper.save(SmartUnitAttributes.Store)) {
            // The editors must first store their values without error; because of &&, the file is
            // never saved after a failed editor store.
            return true;
        }
        // Returning false keeps the preference dialog open, whether the editors or the save
        // failed.
        return false;
    }
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workbench) {
		// Loads the stored values before the field editors are created, so they show the saved
		// settings.
		PreferencesHelper.load(SmartUnitAttributes.Store);
		
	}

}
