package com.welmera.plugins.common.ui.components;

import com.welmera.plugins.common.utilities.PreferencesHelper;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Label and text editor for one string preference; controls are built in the constructor, so the
 * grid hooks are empty.
 */
public class StringFieldEditor extends FieldEditor {

    /** text control */
	private Text text;
	
    /** label control */
	private Label lblLabel;
	
    /** store as attribute */
	private final String store;
	
    /** pref as attribute */
	private final String pref;

    /** defaultValue as attribute */
	private final String defaultValue;

    /**
     * This constructor creates the FieldEditor
     * @param parent       control as parent
     * @param label        text for label in front of the TextField
     * @param store        the preference store the value belongs to
     * @param pref         this is the attribute that must stored
     * @param defaultValue the value that is loaded as default
     */
	public StringFieldEditor(Composite parent, String label, String store, String pref, String defaultValue) {
		// Must run first: lblLabel and text are null until createControl builds them.
		createControl(parent);

		lblLabel.setText(label);

		this.store = store;
		
		this.pref = pref;
		
		this.defaultValue = defaultValue;
		
		// Reads through store and pref, so they must be assigned before this line.
		text.setText(PreferencesHelper.getStringPreference(this.store, this.pref));
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#createControl(org.eclipse.swt.widgets.Composite)
     */
	protected void createControl(Composite parent) {
		lblLabel = new Label(parent, SWT.NONE);
		lblLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		Composite internalComp = new Composite(parent, SWT.NONE);
		internalComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Two columns with only one control added, so the text takes the first column.
		GridLayout gl_internalComp = new GridLayout(2, false);
		gl_internalComp.verticalSpacing = 0;
		gl_internalComp.horizontalSpacing = 0;
		gl_internalComp.marginWidth = 0;
		gl_internalComp.marginHeight = 0;
		internalComp.setLayout(gl_internalComp);
		
    	text = new Text(internalComp, SWT.BORDER);
    	text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
     */
	@Override
	protected void adjustForNumColumns(int num) {
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doFillIntoGrid(org.eclipse.swt.widgets.Composite, int)
     */
	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doLoad()
     */
	@Override
	protected void doLoad() {
		text.setText(PreferencesHelper.getStringPreference(store, pref));
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
     */
	@Override
	protected void doLoadDefault() {
		text.setText(defaultValue);
		// FieldEditor has no preference name to reset here, so OK stores the shown default itself.
		setPresentsDefaultValue(false);
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doStore()
     */
	@Override
	protected void doStore() {
		// Stores whatever is typed, with no validation.
		PreferencesHelper.storeStringPreference(store, pref, text.getText());
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
     */
	@Override
	public int getNumberOfControls() {
		// The label plus the composite holding the text.
		return 2;
	}

}
