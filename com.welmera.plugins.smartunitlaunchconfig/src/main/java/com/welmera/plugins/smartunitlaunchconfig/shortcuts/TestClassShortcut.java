/*
 * Launch shortcut that runs the test class launch type on the file from the current selection or
 * editor. Both entry points pass a null method, so a configuration name that already exists for
 * that file is reused.
 */
package com.welmera.plugins.smartunitlaunchconfig.shortcuts;

import com.welmera.plugins.common.utilities.FileHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;

import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

/**
 * Launch shortcut for a {@link SmartUnitAttributes#TestClassTypeID}
 * 
 * 
 */
public class TestClassShortcut extends SmartUnitShortcut implements ILaunchShortcut {

	@Override
	public void launch(ISelection selection, String mode) {
		// The file name is taken from the selection.
		launch(FileHelper.getFilename(selection), null, SmartUnitAttributes.TestClassTypeID, mode);
	}

	@Override
	public void launch(IEditorPart editor, String mode) {
		// The file name is taken from the editor.
		launch(FileHelper.getFilename(editor), null, SmartUnitAttributes.TestClassTypeID, mode);
	}
}
