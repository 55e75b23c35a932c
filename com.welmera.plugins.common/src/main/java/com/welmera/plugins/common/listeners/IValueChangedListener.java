package com.welmera.plugins.common.listeners;

import com.welmera.plugins.common.eventargs.ValueChangedEventArgs;

/**
 * Implementations veto a proposed value by setting args.cancel to true.
 */
public interface IValueChangedListener {

    /**
     * This handles the value-changed method
     * @param args the new value and if this value is ok
     */
	public void valueChanged(ValueChangedEventArgs<?> args);
	
}
