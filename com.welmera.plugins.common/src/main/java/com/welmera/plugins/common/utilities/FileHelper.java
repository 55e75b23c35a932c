package com.welmera.plugins.common.utilities;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;

/**
 * A set of methods to interface with the filesystem
 */
public class FileHelper {

	/**
	 * Get the filename of the file
	 * 
	 * @param file
	 *            The file to get the filename for.
	 * @return The filename as a String
	 */
	public static String getFilename(IFile file) {
		if (file != null) {
			// The raw location is the file system path, not the workspace-relative path.
			return file.getRawLocation().toString();
		}
		return null;
	}

	/**
	 * Get the filename of the selected editor
	 * 
	 * @param editor
	 *            The editor to get the file from.
	 * @return The filename as a String
	 */
	public static String getFilename(IEditorPart editor) {
		// Only file-backed editor inputs give a name; any other input returns null. A null editor
		// throws.
		if (editor.getEditorInput() instanceof FileEditorInput) {
			return getFilename(((FileEditorInput) editor.getEditorInput())
					.getFile());
		}
		return null;
	}

	/**
	 * Get the filename of the selected file
	 * 
	 * @param selection
	 *            The selection to get the file from.
	 * @return The filename as a String
	 */
	public static String getFilename(ISelection selection) {
		TreeSelection ts;
		// Only the first element of a tree selection is used; other selection types return null.
		if (selection instanceof TreeSelection) {
			try {
				ts = (TreeSelection) selection;
				IFile file;
				if (ts.getFirstElement() instanceof ICompilationUnit) {
					// A compilation unit is mapped to its resource. getCorrespondingResource
					// throws JavaModelException when the element does not exist, which is handled
					// below.
					file = (IFile) ((ICompilationUnit) ts.getFirstElement())
							.getCorrespondingResource();
				} else if (ts.getFirstElement() instanceof IFile) {
					file = (IFile) ts.getFirstElement();
				} else {
					file = null;
				}
				if (file == null) {
					return null;
				}
				return getFilename(file);
			} catch (JavaModelException e) {
				ConsoleHelper.printException(e);
				return null;
			}
		}
		return null;
	}

	/**
	 * Find a file located inside the installed plugin lib elements.
	 * 
	 * @param pluginID
	 *            The ID of your plugin
	 * @param filePath
	 *            The relative path to the file to locate
	 * @return The absolute path to the file
	 */
	public static String findPluginFile(String pluginID, String filePath) {
		try {
			Bundle bundle = Platform.getBundle(pluginID);
			IPath path = new Path(filePath);
			URL url = FileLocator.find(bundle, path, null);
			// toFileURL turns the bundle URL into a file: URL, which may mean extracting the file
			// from a jarred bundle first.
			url = FileLocator.toFileURL(url);
			// Going through URIUtil.toURI decodes escaped characters such as spaces in the
			// returned path.
			return URIUtil.toURI(url).getPath();
		} catch (IOException | URISyntaxException e) {
			ConsoleHelper.printException(e);
			return null;
		}
	}

	/**
	 * Return the last name element of the path string
	 * 
	 * @param filename
	 * 
	 * @return The short filename
	 */
	public static String shortFilename(String filename) {
		return new File(filename).getName();
	}

	/**
	 * Get the path of the project containing the file
	 * 
	 * @param filename
	 *            a filename for the current needs
	 * 
	 * @return The project path
	 */
	public static String getProjectPath(String filename) {

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		if (workspace == null) {
			return null;
		}
		IWorkspaceRoot root = workspace.getRoot();
		if (root == null) {
			return null;
		}
		IProject[] projects = root.getProjects();
		if (projects == null || projects.length == 0) {
			return null;
		}
		for (IProject project : projects) {
			String path = project.getLocation().makeAbsolute().toString();
			// Only a path that starts with the project folder and a separator matches. Example:
			// "/ws/proj" matches "/ws/proj/src/A.cls" but not "/ws/proj2/src/A.cls". The first
			// project in array order that matches wins.
			if (filename.startsWith(path + "/")) {
				return path;
			}
		}
		return null;
	}

	/**
	 * Convert the filename to a full class name. Assumes the filename is .cls 
	 * 
	 * @param filename 
	 * 
	 * @return The name of the class, including packages
	 */
	public static String FileNameToClassName(String filename) {

		String proj = getProjectPath(filename);
		// Precondition: filename lies inside a workspace project. A null project path throws
		// NullPointerException. The +1 skips the separator after the project path.
		filename = filename.substring(proj.length() + 1);
		if (filename.endsWith(".cls")) {
			filename = filename.substring(0, filename.length() - 4);
		}
		// Example: "/ws/proj/src/pkg/A.cls" in project "/ws/proj" becomes "src.pkg.A"; both slash
		// styles are handled.
		filename = filename.replace("/", ".").replace("\\", ".");
		return filename;
	}
	/**
	 * Get the IFile of the specified filename
	 * 
	 * @param filename
	 * @return The IFile
	 */
	public static IFile getFile(String filename) {
		IPath path = new Path(filename);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Returns null when the location is not inside the workspace.
		return root.getFileForLocation(path);
	}
}
