package com.welmera.plugins.common.eventargs;

/**
 * Listeners may set cancel; whoever raises the event reads it afterwards to decide whether to
 * apply the change.
 */
public abstract class CancelableEventArgs extends EventArgs {

    /** set to true by a listener to cancel the event */
	public boolean cancel = false;
	
    /**
     * This must create the cancelable Eventargs.
     * @param sender the sender of the event
     */
	public CancelableEventArgs(Object sender) {
		super(sender);
	}
	
}
