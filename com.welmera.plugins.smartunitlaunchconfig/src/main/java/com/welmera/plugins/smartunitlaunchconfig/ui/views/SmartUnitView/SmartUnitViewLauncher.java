package com.welmera.plugins.smartunitlaunchconfig.ui.views.SmartUnitView;

import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;

import org.eclipse.ui.PlatformUI;

/**
 * Opens the SmartUnit view on a results file from any thread.
 */
public class SmartUnitViewLauncher {

	/**
	 * Shows the SmartUnit view in the active workbench page, on the UI thread, and hands it the
	 * file. A file that can't be shown is printed to the "Exception" console.
	 * 
	 * @param filename the results file
	 */
	public static void openFile(String filename) {
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				SmartUnitView view = (SmartUnitView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView(SmartUnitAttributes.SmartUnitViewID);
				view.showFile(filename);
			} catch (Exception e) {
				ConsoleHelper.printException(e);
			}
		});
	}
}
