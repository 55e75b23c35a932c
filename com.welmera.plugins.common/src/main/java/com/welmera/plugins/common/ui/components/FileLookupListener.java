package com.welmera.plugins.common.ui.components;

import com.welmera.plugins.common.eventargs.ValueChangedEventArgs;
import com.welmera.plugins.common.listeners.IValueChangedListener;

import java.util.ArrayList;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a file dialog on button selection and writes the chosen path into the text only if no
 * value-changed listener cancels it.
 */
public class FileLookupListener implements SelectionListener {

    /** text */
	protected final Text text;
	
    /** fileDialog */
	protected final FileDialog dialog;
	
    /** registered value-changed listeners */
	protected final ArrayList<IValueChangedListener> valueChangedListeners;

	/**
	 * This must create the window and the listeners will be added later.
	 * @param text              the attached text
	 * @param title             the title of the dialog
	 * @param filterExtensions  the file extensions
	 * @param filterNames       the filternames
	 */
	public FileLookupListener(Text text, String title, String[] filterExtensions, String[] filterNames) {
		this.text = text;
		
		// The dialog is created once here, so an active workbench window must exist when this
		// listener is constructed.
		dialog = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		
		// Null or empty filters fall back to a single match-all entry, so index 0 always exists
		// for setFilterIndex below.
		if (filterExtensions != null && filterExtensions.length > 0)
			dialog.setFilterExtensions(filterExtensions);
		else
			dialog.setFilterExtensions(new String[] { "*.*" });
		
		if (filterNames != null && filterNames.length > 0)
			dialog.setFilterNames(filterNames);
		else
			dialog.setFilterNames(new String[] { "All Files" });
		
		// Extensions and names are paired by index, so both arrays should have the same order and
		// length.
		dialog.setFilterIndex(0);
		
		if (title != null && title.length() > 0)
			dialog.setText(title);
		else
			dialog.setText("Open File");
		
		valueChangedListeners = new ArrayList<IValueChangedListener>();
	}
	
	/**
	 * This must create the window and it sets directly the value changed listeners.
	 * @param text              the attached text
	 * @param title             the title of the dialog
	 * @param filterExtensions  the file extensions
	 * @param filterNames       the filternames
	 * @param listeners         these are the listeners that must be added, may be null to add. 
	 */
	public FileLookupListener(Text text, String title, String[] filterExtensions, String[] filterNames, IValueChangedListener... listeners) {
		this(text, title, filterExtensions, filterNames);
		
		// A null varargs array or zero listeners leaves the list empty; null elements are added as
		// given.
		if (listeners != null && listeners.length > 0) {
			for (IValueChangedListener listener : listeners) {
				valueChangedListeners.add(listener);
			}
		}
	}
	
    /**
     * This adds a ValueChangedListener to the listeners
     * @param listener the ValueChangedListener that must be added
     */
	public void addValueChangedListener(IValueChangedListener listener) {
		valueChangedListeners.add(listener);
	}
	
    /**
     * This removes a ValueChangedListener from the listeners
     * @param listener the ValueChangedListener that must be removed
     */
	public void removeValueChangedListeners(IValueChangedListener listener) {
		valueChangedListeners.remove(listener);
	}
	
    /**
     * This must be called if the value was changed and performes a value-changed request to the listeners
     * @param value the string that has changed
     * @return true if some listeners has cancled this
     */
	protected boolean OnValueChanged(String value) {
		boolean cancelChange = false;
		
		// Every listener is notified even after one cancels; a single cancel is enough to reject
		// the value.
		for (IValueChangedListener listener : valueChangedListeners) {
			// Fresh args per listener, so one listener's cancel is not seen by the next.
			final ValueChangedEventArgs<String> args = new ValueChangedEventArgs<String>(this, value);
			
			listener.valueChanged(args);
			
			if (args.cancel)
				cancelChange = true;
		}
		
		return cancelChange;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		setText();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		setText();
	}
	
    /**
     * This opens the dialog and sets the chosen filename unless a listener cancels the change.
     */
	protected void setText() {
		final String filename = dialog.open();
		
		// open() returns null when the user dismisses the dialog; the text then stays unchanged.
		if (filename != null && filename.length() > 0)
			if (!OnValueChanged(filename)) {
				text.setText(filename);
			}
	}

}
