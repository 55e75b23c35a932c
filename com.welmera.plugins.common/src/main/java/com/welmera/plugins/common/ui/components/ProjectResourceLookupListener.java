/*
 * Button selection listener that opens a workbench tree dialog over the given input, or the
 * workspace root when the input is null. It turns the first selected resource into an absolute
 * file-system path. The path is offered to every registered IValueChangedListener, and it is
 * written into the text field only if none of them sets cancel. The dialog is built once in the
 * constructor and reopened on every selection.
 */
package com.welmera.plugins.common.ui.components;

import com.welmera.plugins.common.eventargs.ValueChangedEventArgs;
import com.welmera.plugins.common.listeners.IValueChangedListener;

import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ProjectResourceLookupListener implements SelectionListener {
	
	protected final Text text;
	
	protected final ElementTreeSelectionDialog dialog;
	
	protected final ArrayList<IValueChangedListener> valueChangedListeners;

	@SuppressWarnings("unchecked")
	public ProjectResourceLookupListener(Text text, String title, Object input, boolean allowMultiple) {
		this.text = text;

		// Needs an active workbench window at construction time, because its shell parents the
		// dialog.
		dialog = new ElementTreeSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		
		if (input != null)
			dialog.setInput(input);
		else
			dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		
		dialog.setTitle(title);
		
		dialog.setAllowMultiple(allowMultiple);
		
		valueChangedListeners = new ArrayList<IValueChangedListener>();
	}
	
	/**
	 * Null or empty varargs add nothing. The given listeners are appended in order, and the
	 * ArrayList keeps duplicates, so a listener passed twice is called twice.
	 */
	public ProjectResourceLookupListener(Text text, String title, Object input, boolean allowMultiple, IValueChangedListener... listeners) {
		this(text, title, input, allowMultiple);
		
		if (listeners != null && listeners.length > 0) {
			for (IValueChangedListener listener : listeners) {
				valueChangedListeners.add(listener);
			}
		}
	}
	
	public void addValueChangedListener(IValueChangedListener listener) {
		valueChangedListeners.add(listener);
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first equal entry.
	 */
	public void removeValueChangedListeners(IValueChangedListener listener) {
		valueChangedListeners.remove(listener);
	}
	
	/**
	 * Each listener gets its own args object, so one listener's cancel is not seen by the next,
	 * and all are called even after one cancels. If the first of two listeners cancels and the
	 * second does not, both still run and the result is true.
	 */
	protected boolean OnValueChanged(String value) {
		boolean cancelChange = false;
		
		for (IValueChangedListener listener : valueChangedListeners) {
			final ValueChangedEventArgs<String> args = new ValueChangedEventArgs<String>(this, value);
			
			listener.valueChanged(args);
			
			if (args.cancel)
				cancelChange = true;
		}
		
		return cancelChange;
	}
	
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		setText();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		setText();
	}
	
	protected void setText() {
		// Closing the dialog with anything other than OK leaves the text untouched.
		if (dialog.open() == ElementTreeSelectionDialog.OK) {
			// Only the first selected resource is used, even when the dialog allows several.
			final String filename = ((IResource)dialog.getFirstResult()).getLocation().makeAbsolute().toString();
			
			if (filename != null && filename.length() > 0)
				if (!OnValueChanged(filename)) {
					text.setText(filename);
				}
		}
	}

}
