/*
 * Preference field editor made of a label, a text field and a "..." button. The button runs a
 * ProjectResourceLookupListener that lets the user pick a workspace resource and offers its
 * absolute file-system path to valueChanged before writing it into the text. The text is read
 * through PreferencesHelper from store and pref at construction and in doLoad, and doStore writes
 * it back. validationStrategy decides whether FileAssert.Exists runs on choice (cancelling the
 * change), on store (skipping the write), or never. Typed text bypasses valueChanged, so only the
 * store check applies to it.
 */
package com.welmera.plugins.common.ui.components;

import com.welmera.plugins.common.assertions.FileAssert;
import com.welmera.plugins.common.eventargs.ValueChangedEventArgs;
import com.welmera.plugins.common.listeners.IValueChangedListener;
import com.welmera.plugins.common.utilities.ConsoleHelper;
import com.welmera.plugins.common.utilities.PreferencesHelper;

import java.io.FileNotFoundException;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProjectResourceFieldEditor extends FieldEditor implements IValueChangedListener {
	
	private Text text;

	private Label lblLabel;
	
	private Button button;
	
	public static final int NO_VALIDATION = 0;
	public static final int VALIDATE_ON_STORE = 1;
	public static final int VALIDATE_ON_CHANGED = 2;

	private final String store;

	private final String pref;

	private final int validationStrategy;

	private final String defaultValue;

	public ProjectResourceFieldEditor(Composite parent, String label, String store, String pref, String dialogTitle, Object input, int validationStrategy, String defaultValue) {
		// Only 0, 1 and 2 pass, so for example -1 or 3 throws.
		if (validationStrategy < NO_VALIDATION || validationStrategy > VALIDATE_ON_CHANGED)
			throw new IllegalArgumentException("Invalid validation strategy!");
		
		this.validationStrategy = validationStrategy;

		// Creates lblLabel, text and button, which every later line relies on.
		createControl(parent);

		lblLabel.setText(label);

		// A null input makes the listener show the workspace root. allowMultiple is false, and the
		// listener reads only the first result anyway.
		button.addSelectionListener(new ProjectResourceLookupListener(text, dialogTitle, input, false, this));
		
		this.store = store;
		
		this.pref = pref;
		
		// store and pref must already be set, because this read uses them.
		text.setText(PreferencesHelper.getStringPreference(this.store, this.pref));
		
		// Aligns the label's text left within its own bounds, while the GridData from
		// createControl still places the label right in its cell.
		lblLabel.setAlignment(SWT.LEFT);
		
		this.defaultValue = defaultValue;
	}

	/**
	 * Two controls go into the parent, the label and a flush two-column composite holding text and
	 * button, which matches getNumberOfControls.
	 */
	protected void createControl(Composite parent) {
		lblLabel = new Label(parent, SWT.NONE);
		lblLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		Composite internalComp = new Composite(parent, SWT.NONE);
		internalComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		GridLayout gl_internalComp = new GridLayout(2, false);
		gl_internalComp.verticalSpacing = 0;
		gl_internalComp.horizontalSpacing = 0;
		gl_internalComp.marginWidth = 0;
		gl_internalComp.marginHeight = 0;
		internalComp.setLayout(gl_internalComp);
		
    	text = new Text(internalComp, SWT.BORDER);
    	text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
    	
    	button = new Button(internalComp, SWT.NONE);
    	button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
    	button.setText("...");
	}

	/**
	 * Empty because createControl sets the layout with fixed GridData and ignores the parent's
	 * column count.
	 */
	@Override
	protected void adjustForNumColumns(int num) {
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
	}

	@Override
	protected void doLoad() {
		text.setText(PreferencesHelper.getStringPreference(store, pref));
	}

	@Override
	protected void doLoadDefault() {
		text.setText(defaultValue);
		// FieldEditor has no preference name to reset here, so OK stores the shown default itself.
		setPresentsDefaultValue(false);
	}

	@Override
	protected void doStore() {
		// With VALIDATE_ON_STORE, a missing path is printed and the method returns before storing,
		// so a bad path is not written.
		if (validationStrategy == VALIDATE_ON_STORE)
			try {
				FileAssert.Exists(text.getText());
			} catch (FileNotFoundException e) {
        		ConsoleHelper.printException(e);
				return;
			}
		
		PreferencesHelper.storeStringPreference(store, pref, text.getText());
	}

	@Override
	public int getNumberOfControls() {
		// Counts the label and the composite that holds the text and button.
		return 2;
	}

	@Override
	public void valueChanged(ValueChangedEventArgs<?> args) {
		// The cast holds because the lookup listener sends ValueChangedEventArgs<String>.
		final String value = (String)args.value;
		
		// Setting cancel makes the lookup listener's OnValueChanged return true, so the text keeps
		// its old value.
		if (validationStrategy == VALIDATE_ON_CHANGED)
			try {
				FileAssert.Exists(value);
			} catch (FileNotFoundException e) {
        		ConsoleHelper.printException(e);
				args.cancel = true;
			}
	}

}
