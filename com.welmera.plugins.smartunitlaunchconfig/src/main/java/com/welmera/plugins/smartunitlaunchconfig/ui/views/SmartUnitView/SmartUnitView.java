package com.welmera.plugins.smartunitlaunchconfig.ui.views.SmartUnitView;

import com.welmera.plugins.common.assertions.FileAssert;
import com.welmera.plugins.common.ui.components.ValueDisplayComposite;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows a SmartUnit results file (JUnit-style XML: testsuites / testsuite / testcase, a testcase
 * holding a failure or error element when it did not pass): the totals, then each suite with its
 * test cases, their outcome and message.
 */
public class SmartUnitView extends ViewPart {

	protected ValueDisplayComposite tests;
	protected ValueDisplayComposite failures;
	protected ValueDisplayComposite errors;
	protected Tree tree;

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(3, true));
		tests = createTotal(parent, "Tests:");
		failures = createTotal(parent, "Failures:");
		errors = createTotal(parent, "Errors:");

		tree = new Tree(parent, SWT.BORDER | SWT.FULL_SELECTION);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		tree.setHeaderVisible(true);
		for (String title : new String[] { "Test", "Outcome", "Message" }) {
			TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			column.setText(title);
			column.setWidth(250);
		}
	}

	private ValueDisplayComposite createTotal(Composite parent, String caption) {
		ValueDisplayComposite total = new ValueDisplayComposite(parent, SWT.NONE);
		total.setText(caption);
		total.setValue("0");
		return total;
	}

	@Override
	public void setFocus() {
		tree.setFocus();
	}

	/**
	 * Reads the results file and shows it. The file is read and checked completely before the view
	 * changes, so a missing, unreadable or foreign file leaves the view as it was.
	 * 
	 * @param filename the results file
	 * @throws Exception when the file is missing, unreadable or not a SmartUnit results file
	 */
	public void showFile(String filename) throws Exception {
		FileAssert.Exists(filename);
		FileAssert.CanRead(filename);
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename))
				.getDocumentElement();
		if (!root.getTagName().equals("testsuites")) {
			throw new IOException(filename + " is not a SmartUnit results file (no testsuites element)");
		}

		tree.removeAll();
		int testCount = 0, failureCount = 0, errorCount = 0;
		NodeList suites = root.getElementsByTagName("testsuite");
		for (int i = 0; i < suites.getLength(); i++) {
			Element suite = (Element) suites.item(i);
			TreeItem suiteItem = new TreeItem(tree, SWT.NONE);
			String suiteOutcome = "Passed";
			NodeList cases = suite.getElementsByTagName("testcase");
			for (int j = 0; j < cases.getLength(); j++) {
				Element testCase = (Element) cases.item(j);
				String outcome = "Passed", message = "";
				Element problem = firstChild(testCase, "failure");
				if (problem != null) {
					outcome = "Failure";
					failureCount++;
				} else if ((problem = firstChild(testCase, "error")) != null) {
					outcome = "Error";
					errorCount++;
				}
				if (problem != null) {
					suiteOutcome = "Failed";
					message = problem.hasAttribute("message") ? problem.getAttribute("message")
							: problem.getTextContent().trim();
				}
				testCount++;
				new TreeItem(suiteItem, SWT.NONE).setText(new String[] { testCase.getAttribute("name"), outcome, message });
			}
			suiteItem.setText(new String[] { suite.getAttribute("name"), suiteOutcome, "" });
			suiteItem.setExpanded(true);
		}
		tests.setValue(String.valueOf(testCount));
		failures.setValue(String.valueOf(failureCount));
		errors.setValue(String.valueOf(errorCount));
		tests.getParent().layout(true, true);
	}

	private static Element firstChild(Element parent, String tag) {
		NodeList children = parent.getElementsByTagName(tag);
		return children.getLength() > 0 ? (Element) children.item(0) : null;
	}
}
