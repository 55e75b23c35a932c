/*
 * Checks a file path given as a string through java.io.File and throws a checked exception when
 * the check fails, so callers can report the failure or stop. A missing file gives
 * FileNotFoundException, and a missing read, write or execute right gives AccessDeniedException.
 * Each method builds a new File on every call and keeps no state.
 */
package com.welmera.plugins.common.assertions;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.AccessDeniedException;

public class FileAssert {
	
    public static void Exists(String filename) throws FileNotFoundException {
        
    	final File file = new File(filename);
        
        if (!file.exists()) {
            throw new FileNotFoundException(filename);
        }
        
    }
	
    /**
     * File.canRead is false for a path that does not exist, so a missing file fails here with
     * AccessDeniedException rather than FileNotFoundException.
     */
    public static void CanRead(String filename) throws AccessDeniedException {
        
    	final File file = new File(filename);
        
        if (!file.canRead()) {
            throw new AccessDeniedException(filename, null, "Missing read rights!");
        }
        
    }
    
    public static void CanWrite(String filename) throws AccessDeniedException {
        
    	final File file = new File(filename);
        
        if (!file.canWrite()) {
            throw new AccessDeniedException(filename, null, "Missing write rights!");
        }
        
    }
    
    public static void CanExecute(String filename) throws AccessDeniedException {
        
    	final File file = new File(filename);
        
        if (!file.canExecute()) {
            throw new AccessDeniedException(filename, null, "Missing execute rights!");
        }
        
    }
	
}
