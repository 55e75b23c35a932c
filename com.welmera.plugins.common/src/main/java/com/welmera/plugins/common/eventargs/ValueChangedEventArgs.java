package com.welmera.plugins.common.eventargs;

/**
 * Carries the proposed value before it is applied; a listener vetoes it by setting cancel.
 */
public class ValueChangedEventArgs<T> extends CancelableEventArgs {

    /** value read access only */
	public final T value;

	/**
	 * This creates the eventargs
	 * @param sender this is the sender of the value-changed-event
	 * @param value  this is the changed value
	 */
	public ValueChangedEventArgs(Object sender, T value) {
		super(sender);
		this.value = value;
	}
	
}
