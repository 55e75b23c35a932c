package com.welmera.plugins.smartunitlaunchconfig;

/**
 * Attributes of the SmartUnit ANT Settings
 * 
 * 
 */
public interface SmartUnitAttributes {

	/**
	 * PreferenceStore Name
	 */
	public static final String Store = "com.welmera.plugins.smartunitlaunchconfig.preferencestore";
	
	/**
	 * Attribute testfile.
	 */
	public static final String TestFile = "com.welmera.plugins.smartunitlaunchconfig.attributes.testfile";
	
	/**
	 * Attribute testmethod.
	 */
	public static final String TestMethod = "com.welmera.plugins.smartunitlaunchconfig.attributes.testmethod";
	
	/**
	 * Attribute output.
	 */
	public static final String Output = "com.welmera.plugins.smartunitlaunchconfig.attributes.output";
	
	/**
	 * Attribute ant
	 * ANT executable
	 */
	public static final String ANT = "com.welmera.plugins.smartunitlaunchconfig.attributes.ant";
	
	/**
	 * Attribute buildfile.
	 * relative to project root
	 */
	public static final String BuildFile = "com.welmera.plugins.smartunitlaunchconfig.attributes.buildfile";
	
	/**
	 * Attribute testclasstarget.
	 * ANT target for a test class
	 */
	public static final String TestClassTarget = "com.welmera.plugins.smartunitlaunchconfig.attributes.testclasstarget";
	
	/**
	 * Attribute scenariotarget.
	 * ANT target for a scenario
	 */
	public static final String ScenarioTarget = "com.welmera.plugins.smartunitlaunchconfig.attributes.scenariotarget";
	
	/**
	 * Default ANT arguments
	 * ANT arguments
	 */
	public static final String AntArguments = "com.welmera.plugins.smartunitlaunchconfig.attributes.antarguments";
	
	/**
	 * Attribute useconsole.
	 * redirect output to console
	 */
	public static final String UseConsole = "com.welmera.plugins.smartunitlaunchconfig.attributes.useconsole";
	
	/**
	 * Attribute services.
	 * ANT arguments
	 */
	public static final String Services = "com.welmera.plugins.smartunitlaunchconfig.attributes.services";
	
	/**
	 * Attribute use profiler.
	 */
	public static final String UseProfiler = "com.welmera.plugins.smartunitlaunchconfig.attributes.useprofiler";
	
	/**
	 * PluginID
	 */
	public static final String PluginID = "com.welmera.plugins.smartunitlaunchconfig";
	
	/**
	 * Scenario type id
	 */
	public static final String ScenarioTestTypeID = PluginID + ".types.ScenarioTestType";
	
	/**
	 * Test type id
	 */
	public static final String TestClassTypeID = PluginID + ".types.TestClassType";
	
	/**
	 * SmartUnit view id
	 */
	public static final String SmartUnitViewID = PluginID + ".ui.views.SmartUnitView.SmartUnitView";
}
