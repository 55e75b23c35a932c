/*
 * Edits the SmartUnit launch attributes of one launch configuration in a single tab whose rows
 * depend on a mode fixed at construction, TestClass or ScenarioTest. createControl builds the
 * widgets into a three-column grid. initializeFrom copies stored attributes into those widgets,
 * and performApply copies the widgets back into a working copy. setDefaults fills a configuration
 * from the plugin's preference store without touching any widget. initializeFrom and performApply
 * read the widget fields, so createControl must have run first, and all three methods branch on
 * the same type so they only touch the mode-specific fields that createControl actually created.
 */
package com.welmera.plugins.smartunitlaunchconfig.ui.tabs;

import com.welmera.plugins.common.ui.components.BaseLaunchConfigurationTab;
import com.welmera.plugins.common.ui.components.FileLookupListener;
import com.welmera.plugins.common.ui.components.ProjectResourceLookupListener;
import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.common.utilities.PreferencesHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SmartUnitTab extends BaseLaunchConfigurationTab {

	/**
	 * Returned by getName, which the launch dialog uses as this tab's title.
	 */
	private final String name = "SmartUnit";
	
	/**
	 * Widget references are assigned in createControl and stay null until it runs.
	 */
	private Text text_ant;
	private Text text_buildFile;
	private Text text_output;
	/**
	 * Created only in TestClass mode; stays null in ScenarioTest mode.
	 */
	private Text text_testclasstarget;
	private Text text_services;
	private Text text_args;
	private Button btnUseConsole;
	private Button btnUseProfiler;
	/**
	 * Created only in ScenarioTest mode; stays null in TestClass mode.
	 */
	private Text text_scenariotarget;
	private Text text_TestFile;
	/**
	 * Created only in TestClass mode; stays null in ScenarioTest mode.
	 */
	private Text text_TestMethod;
	
	/**
	 * Always TestClass or ScenarioTest once constructed; it decides which rows createControl
	 * builds and which attributes the other methods read and write.
	 */
	private int type;
	public static final int TestClass = 1;
	public static final int ScenarioTest = 2;
	
	/**
	 * Any other int is rejected, so every later type branch hits one of the two cases; for example
	 * new SmartUnitTab(3) throws with the message "Invalid type:_3".
	 */
	public SmartUnitTab(int theType){
		super();
		if (theType != TestClass && theType != ScenarioTest)
			throw new IllegalArgumentException( "Invalid type:_"+theType );
		
		this.type = theType;
	}
	
	public void createControl(Composite parent) {
		// A Group serves as the root composite, and setControl makes it the tab's top-level
		// control.
		Composite comp = new Group(parent, SWT.NONE);
		setControl(comp);
		
		// Columns are label, entry field, then a "..." browse button or an empty Label as filler;
		// every row must add exactly three cells or all later rows shift sideways.
		comp.setLayout(new GridLayout(3,false));
		
		Label lblAnt = new Label(comp, SWT.RIGHT);
		// Labels are right-aligned and take no spare width, while the entry fields below grab the
		// extra horizontal space.
		lblAnt.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
		lblAnt.setText("ANT Executable:");
		text_ant = new Text(comp, SWT.BORDER);
		text_ant.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
		// Modify events from every text field go to this tab itself, as do the selection events of
		// the two checkboxes further down.
		text_ant.addModifyListener(this);
		Button button_ant = new Button(comp, SWT.NONE);
		button_ant.setText("...");
		// Filter patterns and their display names are listed in the same order: "*.bat" with
		// "Batch Files", "*.cmd" with "Command Files", "*.*" with "All Files".
		button_ant.addSelectionListener(new FileLookupListener(text_ant,"Select ANT Executable",
				new String[]{"*.bat","*.cmd","*.*"},
				new String[]{"Batch Files","Command Files","All Files"}));
		
		// Test-File --------------------------------------------------------------
		Label lblTestfile = new Label(comp,SWT.NONE);
		lblTestfile.setAlignment(SWT.RIGHT);
		lblTestfile.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
		lblTestfile.setText("Test File:");
			text_TestFile= new Text(comp, SWT.BORDER);
			text_TestFile.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
			text_TestFile.addModifyListener(this);
		Button button_TestFile = new Button(comp, SWT.NONE);
		button_TestFile.setText("...");
		// Both modes open the same picker over the workspace root with single selection; only the
		// dialog title differs.
		if (type == TestClass){
			button_TestFile.addSelectionListener( new ProjectResourceLookupListener(text_TestFile, "Select test class" , 
				ResourcesPlugin.getWorkspace().getRoot(), false  /*allowMultiple*/) );
		}else if (type == ScenarioTest){
			button_TestFile.addSelectionListener( new ProjectResourceLookupListener(text_TestFile, "Select test scenario" , 
					ResourcesPlugin.getWorkspace().getRoot(), false  /*allowMultiple*/) );
		}
		// The test-method row exists only for test classes and has no browse button, so an empty
		// Label fills its third cell.
		if (type == TestClass){
			Label lblTestMethod = new Label(comp,SWT.NONE);
			lblTestMethod.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
			lblTestMethod.setText("Test Method:");
			text_TestMethod = new Text(comp, SWT.BORDER);
			text_TestMethod.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
			text_TestMethod.addModifyListener(this);
			new Label(comp,SWT.NONE);
		}

		
		// Build File ----------------------------------------------------------
		Label lblBuildFile = new Label(comp, SWT.RIGHT);
		lblBuildFile.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
		lblBuildFile.setText("Build File:");
		text_buildFile = new Text(comp, SWT.BORDER);
		text_buildFile.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
		text_buildFile.addModifyListener(this);
		Button button_buildFile = new Button(comp, SWT.NONE);
		button_buildFile.setText("...");
		button_buildFile.addSelectionListener( new ProjectResourceLookupListener(
				text_buildFile, "Select build-file" , 
				ResourcesPlugin.getWorkspace().getRoot(), false  /*allowMultiple*/ ));

		// Output file ----------------------------------------------------------
		Label lblOutput = new Label(comp,SWT.NONE);
		lblOutput.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
		lblOutput.setAlignment(SWT.RIGHT);
		lblOutput.setText("Output:");
		text_output = new Text(comp, SWT.BORDER);
		text_output.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
		text_output.addModifyListener(this);
		Button button_output = new Button(comp, SWT.NONE);
		button_output.setText("...");
		button_output.addSelectionListener( new ProjectResourceLookupListener(
				text_output, "Select output file" , 
				ResourcesPlugin.getWorkspace().getRoot(), false  /*allowMultiple*/ ));

		
		// TestClass/Scenario -target ----------------------------------------------------------
		if (type == TestClass){
			Label lblTarget = new Label(comp,SWT.NONE);
			lblTarget.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
			lblTarget.setAlignment(SWT.RIGHT);
			lblTarget.setText("ANT Target:");
			text_testclasstarget = new Text( comp, SWT.BORDER );
			text_testclasstarget.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
			text_testclasstarget.addModifyListener(this);
			new Label(comp,SWT.NONE);
			
		}else if (type == ScenarioTest){
			Label lblScenariotarget = new Label(comp,SWT.NONE);
			lblScenariotarget.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
			lblScenariotarget.setAlignment(SWT.RIGHT);
			lblScenariotarget.setText("ANT Target:");
			text_scenariotarget = new Text(comp,SWT.BORDER);
			text_scenariotarget.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
			text_scenariotarget.addModifyListener(this);
			new Label(comp,SWT.NONE);
		}


		// The services and arguments rows have no browse button, so each ends with an empty filler
		// Label.
		Label lblServices = new Label(comp,SWT.NONE);
		lblServices.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
		lblServices.setAlignment(SWT.RIGHT);
		lblServices.setText("Services:");
		text_services = new Text(comp, SWT.BORDER);
		text_services.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
		text_services.addModifyListener(this);
		new Label(comp,SWT.NONE);
		
		Label lblArguments = new Label(comp,SWT.NONE);
		lblArguments.setLayoutData(new GridData(SWT.END, SWT.CENTER,false, false, 1, 1));
		lblArguments.setAlignment(SWT.RIGHT);
		lblArguments.setText("Additional ANT Arguments:");
		text_args = new Text(comp, SWT.BORDER);
		text_args.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,true, false, 1, 1));
		text_args.addModifyListener(this);
		new Label(comp,SWT.NONE);		
		
		// Two empty cells push each checkbox into the third column, under the browse buttons.
		new Label(comp,SWT.NONE);
		new Label(comp,SWT.NONE);		
		btnUseConsole = new Button(comp, SWT.CHECK);
		btnUseConsole.setText("Use Console");
		btnUseConsole.addSelectionListener(this);
		
		new Label(comp,SWT.NONE);
		new Label(comp,SWT.NONE);
		btnUseProfiler = new Button(comp, SWT.CHECK);
		btnUseProfiler.setText("Use Profiler");
		btnUseProfiler.addSelectionListener(this);
		// One more empty cell, which opens a new grid row after the profiler checkbox.
		new Label(comp,SWT.NONE);
		
	}

	public String getName() {
		return name;
	}

	/**
	 * Each widget falls back to an empty string when its attribute is absent, except Use Console,
	 * which defaults to checked, and Use Profiler, which defaults to unchecked. A CoreException
	 * stops loading at the failing attribute, so the widgets after it keep their previous
	 * contents; the exception is printed, not rethrown.
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		try {
			initText(text_ant,config,SmartUnitAttributes.ANT,"");
			initText(text_buildFile,config,SmartUnitAttributes.BuildFile,"");
			initText(text_output,config,SmartUnitAttributes.Output,"");
			initText(text_args,config,SmartUnitAttributes.AntArguments,"");
			initText(text_services,config,SmartUnitAttributes.Services,"");
			initButton(btnUseConsole, config,SmartUnitAttributes.UseConsole, true);
			initButton(btnUseProfiler, config, SmartUnitAttributes.UseProfiler, false);
			
			initText(text_TestFile, config, SmartUnitAttributes.TestFile, "");
			
			// Only the fields built for this mode are loaded, since the other mode's fields are
			// null.
			if (type == TestClass){
				initText(text_TestMethod, config, SmartUnitAttributes.TestMethod, "");
				initText(text_testclasstarget, config,SmartUnitAttributes.TestClassTarget,"");
			}else if (type == ScenarioTest){
				initText(text_scenariotarget,config,SmartUnitAttributes.ScenarioTarget,"");
			}
		} catch (CoreException e) {			
			ConsoleHelper.printException( e );
		}
	}
	
	protected void initText(Text text, ILaunchConfiguration config,
			String attr, String def) throws CoreException {
		// getAttribute returns def when the configuration has no value for attr.
		text.setText(config.getAttribute(attr, def));
	}
	
	protected void initButton(Button btn,ILaunchConfiguration config,
			String attr, boolean def) throws CoreException{
		btn.setSelection(config.getAttribute(attr, def));
	}

	/**
	 * Text is written verbatim, empty strings included. In ScenarioTest mode TestMethod and
	 * TestClassTarget are never written, so any values already in the configuration stay as they
	 * are; the same holds for ScenarioTarget in TestClass mode.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		applyText(text_ant, config,SmartUnitAttributes.ANT);
		applyText(text_buildFile, config,SmartUnitAttributes.BuildFile);
		applyText(text_output, config,SmartUnitAttributes.Output);
		applyText(text_args, config,SmartUnitAttributes.AntArguments);
		applyText(text_services, config,SmartUnitAttributes.Services);
		applyButton(btnUseConsole,config,SmartUnitAttributes.UseConsole);
		applyButton(btnUseProfiler, config, SmartUnitAttributes.UseProfiler);
		
		applyText(text_TestFile,config,SmartUnitAttributes.TestFile);
		if (type == TestClass){
			applyText(text_TestMethod,config,SmartUnitAttributes.TestMethod);
			applyText(text_testclasstarget,config,SmartUnitAttributes.TestClassTarget);
		}else if (type == ScenarioTest){
			applyText(text_scenariotarget,config,SmartUnitAttributes.ScenarioTarget);
		}
	}
	
	protected void applyText(Text text,ILaunchConfigurationWorkingCopy config,String attr) {
		config.setAttribute(attr, text.getText());
	}
	
	protected void applyButton(Button btn, ILaunchConfigurationWorkingCopy config,
			String attr){
		// Stores the checkbox state as a boolean attribute.
		config.setAttribute(attr, btn.getSelection());
	}

	/**
	 * Seeds the configuration from the preference store named by SmartUnitAttributes.Store, one
	 * preference per attribute. No widget is read or changed, so this works even before
	 * createControl has run.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.ANT);
		defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.BuildFile);
		defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.Output);
		defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.AntArguments);
		defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.Services);
		defaultBool( config , SmartUnitAttributes.Store , SmartUnitAttributes.UseConsole);
		defaultBool( config , SmartUnitAttributes.Store , SmartUnitAttributes.UseProfiler);
		
		defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.TestFile);
		// Same mode-specific attribute set as initializeFrom and performApply, so defaults never
		// cover a field the other two methods ignore.
		if (type == TestClass){
			defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.TestMethod);
			defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.TestClassTarget);
		}else if (type == ScenarioTest){
			defaultString( config , SmartUnitAttributes.Store , SmartUnitAttributes.ScenarioTarget);
		}
		
	}

	/**
	 * The attribute name doubles as the preference key, so the launch attribute and its preference
	 * must use exactly the same string.
	 */
	protected void defaultString(ILaunchConfigurationWorkingCopy config,String store,String attr){
		config.setAttribute(attr, PreferencesHelper.getStringPreference(store, attr));
	}
	
	protected void defaultBool(ILaunchConfigurationWorkingCopy config,String store,
			String attr){
		// Boolean counterpart of defaultString, under the same rule that the attribute name is
		// also the preference key.
		config.setAttribute(attr, PreferencesHelper.getBoolPreference(store, attr));
	}

}
