/*
 * Base launch configuration tab that is its own modify and selection listener. Any text edit or
 * widget selection that a subclass wires to this tab calls updateLaunchConfigurationDialog, so the
 * launch dialog refreshes its state.
 */
package com.welmera.plugins.common.ui.components;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public abstract class BaseLaunchConfigurationTab extends AbstractLaunchConfigurationTab implements ModifyListener, SelectionListener {

    @Override
    public void modifyText(ModifyEvent e) {
        updateLaunchConfigurationDialog();
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        updateLaunchConfigurationDialog();
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        updateLaunchConfigurationDialog();
    }

}
