/*
 * Filters file names by extension when a directory is listed, and can let directories through
 * before any extension test. It serves both the AWT FileDialog and a JFileChooser, where it shows
 * its description.
 */
import java.io.File;
import java.io.FilenameFilter;

/**
 * Simple implementation of a file extension filter. 
 */
public class ExtensionFilter extends javax.swing.filechooser.FileFilter implements FilenameFilter {
	/**
	 * Holds extensions after extensionOf has run on them, so "*.txt" is kept as "txt" and "*.*" as
	 * the wildcard "*"; a pattern with no dot becomes empty and matches only names without a dot.
	 */
	private String[] patterns;
	private boolean acceptDirectories = true;
	private String description;

	/** Create a new extension filter.
	 * @param extension An extension to allow (or '*')
	 */
	public ExtensionFilter(String extension) {
		this(extension, true);
	}

	/** Create a new extension filter for a file chooser.
	 * @param extension An extension to allow (or '*')
	 * @param description The name the chooser shows for it
	 */
	public ExtensionFilter(String extension, String description) {
		this(extension, true);
		this.description = description;
	}

	/** Create a new extension filter.
	 * @param extensions An array of extensions to allow (or '*')
	 */
	public ExtensionFilter(String[] extensions) {
		this(extensions, true);
	}
	
	/** Create a new extension filter.
	 * @param extension An extensions to allow (or '*')
	 * @param acceptDirectories Specify whether to accept directories
	 */
	public ExtensionFilter(String extension, boolean acceptDirectories) {
		patterns = new String[1];
		patterns[0] = extensionOf(extension);
		this.acceptDirectories = acceptDirectories;
	}

	/** Create a new extension filter.
	 * @param extensions An array of extensions to allow (or '*')
	 * @param acceptDirectories Specify whether to accept directories
	 */
	public ExtensionFilter(String[] extensions, boolean acceptDirectories) {
		// The caller's array is reused and overwritten in place, so afterwards it holds the
		// stripped extensions.
		patterns = extensions;
		for (int i=0; i < patterns.length; i++) { 
			patterns[i] = extensionOf(patterns[i]);
		}
		this.acceptDirectories = acceptDirectories;
	}
	
	/** Accept a filename that matches a set of extensions or a directory. 
	 * @param dir The folder containing the file
	 * @param name The filename to check
	 * @return true if the file extension matches the filter, or the file is a folder
	 */
	public boolean accept(File dir, String name) {
		String ext = extensionOf(name);
		// The directory check makes a File from dir and name and asks the file system; the match
		// below is case-sensitive, so "A.TXT" fails against "txt".
		if (acceptDirectories && (new File(dir, name).isDirectory())) return true;

		for (int i=0; i < patterns.length; i++) {
			if (patterns[i].equals("*")) {
				return true;
			}
			if (ext.equals(patterns[i])) {
				return true;
			}
		}

		return false;
	}

	public boolean accept(File file) {
		return accept(file.getParentFile(), file.getName());
	}

	public String getDescription() {
		return description;
	}

	/** Take a filename and return the extension. 
 	* @param name The filename to parse
 	* @return The file extension
 	*/
	String extensionOf(String name) {
		// Splits at the last dot, so "a.tar.gz" gives "gz" and "notes." gives an empty string.
		int dot_position = name.lastIndexOf('.');
	
		if (dot_position == -1) return "";
		return name.substring(dot_position+1);
	}

}
