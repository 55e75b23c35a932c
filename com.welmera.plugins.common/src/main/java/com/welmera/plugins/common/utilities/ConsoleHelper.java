package com.welmera.plugins.common.utilities;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Various methods for interacting with and to use the MessageConsole
 * 
 */
public class ConsoleHelper {

	/**
	 * Find an existing MessageConsole, and is one isn't found then a new one
	 * will be created with the name for future printlns.
	 * 
	 * @param name
	 *            The name of the Console to find
	 * @return The MessageConsole
	 */
	public static MessageConsole findConsole(String name) {
		ConsolePlugin plugin = ConsolePlugin.getDefault();
		IConsoleManager conMan = plugin.getConsoleManager();
		IConsole[] existing = conMan.getConsoles();
		// The first console whose name matches wins. The cast assumes any console with that name
		// is a MessageConsole; any other type throws ClassCastException.
		for (int i = 0; i < existing.length; i++)
			if (name.equals(existing[i].getName()))
				return (MessageConsole) existing[i];
		// no console found, so create a new one
		MessageConsole myConsole = new MessageConsole(name, null);
		// Registering the new console lets later lookups by the same name find it instead of
		// creating another.
		conMan.addConsoles(new IConsole[] { myConsole });
		return myConsole;
	}

	/**
	 * Write the message to a console.
	 * 
	 * @param name
	 *            The name of the Console to find or to create.
	 * @param message
	 *            The message to send
	 */
	public static void println(String name, String message) {
		MessageConsole console = findConsole(name);
		MessageConsoleStream out = console.newMessageStream();
		// Brings the console to the front on every write; the print variants and the default
		// console do not.
		out.setActivateOnWrite(true);
		out.println(message);
	}

	/**
	 * Write the message to a console without a new line.
	 * 
	 * @param name
	 *            The name of the Console to find or to create.
	 * @param message
	 *            The message to send
	 */
	public static void print(String name, String message) {
		MessageConsole console = findConsole(name);
		MessageConsoleStream out = console.newMessageStream();
		out.print(message);
	}

	/**
	 * Create a println on the default console
	 * 
	 * @param message
	 *            The message to print
	 */
	public static void println(String message) {
		getDefaultConsole().newMessageStream().println(message);
	}

	/**
	 * Create a print on the default console
	 * 
	 * @param message
	 *            The message to print
	 */
	public static void print(String message) {
		getDefaultConsole().newMessageStream().print(message);
	}

	/**
	 * Show the stacktrace and the exception name on the "Exception" console.
	 * 
	 * @param e
	 *            The exception to print
	 */
	public static void printException(Throwable e) {
		printException("Exception", e);
	}

	/**
	 * Show the stacktrace and the exception name to the named console.
	 * 
	 * @param name
	 *            The name of the Console to send the output to.
	 * @param e
	 *            The exception to print
	 */
	public static void printException(String name, Throwable e) {
		MessageConsoleStream out = findConsole(name).newMessageStream();
		out.println(e.getClass().getName());
		out.println(e.getMessage());
		for (StackTraceElement element : e.getStackTrace()) {
			out.println(element.toString());
		}
		if (e.getCause() != null) {
			out.println("Caused by: ");
			// Recurses once for each cause in the chain, so all causes are written to the same
			// named console, one after the other.
			printException(name, e.getCause());
		}
	}

	/**
	 * Return the default console for printing on.
	 * 
	 * @return The MessageConsole for all default prints.
	 */
	protected static MessageConsole getDefaultConsole() {

		// The default console is looked up by its fixed name, and created again once it has been
		// removed from the console manager.
		return findConsole("Plugin Console");

	}
}
