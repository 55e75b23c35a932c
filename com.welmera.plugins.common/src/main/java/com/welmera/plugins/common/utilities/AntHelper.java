package com.welmera.plugins.common.utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;

/**
 * A helper class for running a custom Ant file
 */
public class AntHelper {

	protected final String ant;

	protected final String file;

	protected String target;

	protected final List<String> args;

	/**
	 * 
	 * @param ant
	 *            The path to ant to run.
	 * @param file
	 *            The path to the ant build file
	 * @param target
	 *            The target to execute.
	 * @param _args
	 *            Additional command line arguments.
	 */
	public AntHelper(String ant, String file, String target, String... _args) {
		// Each instance holds one command; the target and argument list can still change until
		// buildCmd() or run() is called.
		this.ant = ant;
		this.file = file;
		this.target = target;
		// Copies the varargs into its own list so later add and remove calls never touch the
		// caller's array.
		this.args = new ArrayList<String>();

		for (String s : _args) {
			this.args.add(s);
		}
	}

	/**
	 * Get the target.
	 * 
	 * @return The target to execute.
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * Set the target.
	 * 
	 * @param target
	 *            The target to set.
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Add an argument to be used when executing the ant command.
	 * 
	 * @param arg
	 *            The argument to add.
	 */
	public void addArg(String arg) {
		args.add(arg);
	}

	/**
	 * Add a property argument (-Dname="value") that can be used in the build
	 * file with ${}
	 * 
	 * @param name
	 *            of the argument to add.
	 * @param value
	 *            of the argument to add.
	 */
	public void addArg(String name, String value) {
		// Example: addArg("dir", "a b") adds the single entry -Ddir="a b".
		args.add("-D" + name + "=\"" + value + "\"");
	}

	/**
	 * Add multiple arguments to be used when executing the ant command.
	 * 
	 * @param _args
	 *            Additional command line arguments.
	 */
	public void addArgs(String... _args) {
		for (String s : _args) {
			args.add(s);
		}
	}

	/**
	 * Do we have an argument.
	 * 
	 * @param arg
	 *            The argument to look for.
	 * @return true if we have the argument, false if it isn't on the list.
	 */
	public boolean hasArg(String arg) {
		return args.contains(arg);
	}

	/**
	 * Remove an argument that was being used when executing the ant command.
	 * 
	 * @param _args
	 *            Additional command line arguments.
	 */
	public void removeArgs(String... _args) {
		for (String s : _args) {
			// List.remove drops only the first equal entry, so an argument added twice stays once.
			args.remove(s);
		}
	}

	/**
	 * Build the ant commandline
	 * 
	 * @return The command line we're passing to ant.
	 */
	public String buildCmd() {
		// Example: ant "ant", file "b.xml", target "build", args ["-v"] gives: ant -f "b.xml"
		// build -v. A null ant becomes the text "null" instead of throwing.
		String cmd = ant + " -f \"" + file + "\"";

		// A null or empty target is left out, so Ant runs the build file's default target.
		if (target != null && target.length() > 0) {
			cmd += " " + target;
		}

		for (String arg : args) {
			cmd += " " + arg;
		}
		return cmd;
	}

	/**
	 * Run the Ant command
	 * 
	 * @return The started process.
	 * @throws IOException
	 */
	public Process run() throws IOException {
		// The line is split as a shell would, so a quoted file or value stays one argument and
		// reaches Ant without its quote characters.
		return Runtime.getRuntime().exec(DebugPlugin.parseArguments(buildCmd()));

	}
}
