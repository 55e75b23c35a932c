/*
 * Launch shortcut that runs the scenario launch type on the file from the current selection or
 * editor. Both entry points pass a null test method, so a configuration name that already exists
 * for the same file is reused.
 */
package com.welmera.plugins.smartunitlaunchconfig.shortcuts;

import com.welmera.plugins.common.utilities.FileHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;

import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

/**
 * Launch shortcut for a {@link SmartUnitAttributes#ScenarioTestTypeID}
 * 
 * 
 */
public class ScenarioShortcut extends SmartUnitShortcut implements ILaunchShortcut {

	@Override
	public void launch(ISelection selection, String mode) {
		// The file name comes from the selection.
		launch(FileHelper.getFilename(selection), null, SmartUnitAttributes.ScenarioTestTypeID, mode);
	}

	@Override
	public void launch(IEditorPart editor, String mode) {
		// The file name comes from the active editor.
		launch(FileHelper.getFilename(editor), null, SmartUnitAttributes.ScenarioTestTypeID, mode);
	}
}
