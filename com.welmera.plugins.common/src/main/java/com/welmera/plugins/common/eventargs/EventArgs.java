package com.welmera.plugins.common.eventargs;

/**
 * Base for event arguments; the sender is fixed at construction and may be null.
 */
public abstract class EventArgs {

    /** public read access to the sender */
	public final Object sender;
	
	/**
	 * This allows to create eventargs
	 * @param sender the sender
	 */
	public EventArgs(Object sender) {
		this.sender = sender;
	}
	
}
