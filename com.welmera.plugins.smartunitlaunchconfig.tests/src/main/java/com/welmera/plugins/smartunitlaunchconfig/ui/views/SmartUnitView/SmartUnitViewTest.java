/*
 * Opens results files through SmartUnitViewLauncher.openFile and checks the view through shown, a
 * text dump of the view that the launch tests also poll.
 */
package com.welmera.plugins.smartunitlaunchconfig.ui.views.SmartUnitView;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welmera.plugins.smartunitlaunchconfig.SmartUnitAttributes;
import com.welmera.plugins.smartunitlaunchconfig.SmartUnitFixture;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

public class SmartUnitViewTest {

	/**
	 * Writes one suite with two cases, one of them failing, to a new output path.
	 */
	private static String results() throws Exception {
		Path file = Path.of(SmartUnitFixture.output());
		Files.writeString(file, "<testsuites><testsuite name=\"pkg.Calc\" tests=\"2\" failures=\"1\" errors=\"0\">"
				+ "<testcase name=\"testAdd\"/>"
				+ "<testcase name=\"testSub\"><failure message=\"expected 1 but was 2\"/></testcase>"
				+ "</testsuite></testsuites>");
		return file.toString();
	}

	/** What the SmartUnit view shows ("" while closed): the totals, then a line for each suite and test case. */
	public static String shown() {
		SmartUnitView view = (SmartUnitView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.findView(SmartUnitAttributes.SmartUnitViewID);
		// findView returns null while the view is closed.
		if (view == null)
			return "";
		// The three totals are joined exactly as read, with no separator added.
		StringBuilder text = new StringBuilder(view.tests.getValue() + view.failures.getValue() + view.errors.getValue());
		for (TreeItem suite : view.tree.getItems()) {
			// Suite lines hold name and outcome; case lines add the message, so a passing case
			// ends with "|".
			text.append('\n').append(suite.getText(0)).append('|').append(suite.getText(1));
			for (TreeItem testCase : suite.getItems())
				text.append('\n').append(testCase.getText(0)).append('|').append(testCase.getText(1)).append('|').append(testCase.getText(2));
		}
		return text.toString();
	}

	@Test
	public void openFileShowsTotalsAndEachCaseWithItsOutcome() throws Exception {
		SmartUnitViewLauncher.openFile(results());
		// testAdd has no failure, so it passes with an empty message. testSub's failure supplies
		// the message attribute. One failing case marks the suite Failed.
		assertEquals(" 2 1 0\npkg.Calc|Failed\ntestAdd|Passed|\ntestSub|Failure|expected 1 but was 2", shown());
	}

	@Test
	public void missingOrForeignFileLeavesTheViewAndPrintsTheException() throws Exception {
		// A good file is loaded first, so "left unchanged" has something to compare with.
		SmartUnitViewLauncher.openFile(results());
		String before = shown();
		int mark = SmartUnitFixture.console("Exception").length();

		SmartUnitViewLauncher.openFile("/nonexistent/results.xml");
		SmartUnitFixture.waitForConsole("Exception", mark, "FileNotFoundException");
		assertEquals(before, shown());

		// A well-formed file whose root element is not testsuites.
		Path foreign = Files.writeString(Files.createTempFile("foreign", ".xml"), "<project/>");
		mark = SmartUnitFixture.console("Exception").length();
		SmartUnitViewLauncher.openFile(foreign.toString());
		SmartUnitFixture.waitForConsole("Exception", mark, "not a SmartUnit results file");
		assertEquals(before, shown());
	}
}
