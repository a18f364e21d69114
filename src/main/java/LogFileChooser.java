/*
 * Lets the user pick log files through one of two dialogs and returns the chosen paths as strings.
 * The Swing path opens a multi-selection JFileChooser and returns absolute paths, or null on
 * cancel. That chooser starts in the stored directory when it exists and offers log and gz
 * filters. The AWT path opens a single-file load dialog and always returns a one-element array.
 * Both dialogs use the stored owner frame as their parent.
 */
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class LogFileChooser {

    Frame owner = null;
    /**
     * Starting folder for the Swing chooser; it is ignored when no file or folder exists at this
     * path.
     */
    String directory = "";

    /** 
     * Constructor
     */
    public LogFileChooser(Frame owner, String directory) {
        this.owner = owner;
        this.directory = directory;
    }

    /**
     * Displays the JFileChooserDialog
     * @return filenames - string of file names and paths which were selected, or null if the dialog was not approved
     */
    public String[] chooseLogFiles() {
        // Stays null unless the dialog is approved, so cancelling, closing or an error all return
        // null.
        String[] fileNames = null;
        ExtensionFilter gzFileFilter = new ExtensionFilter("gz", "Compressed Log Files");
        ExtensionFilter logFileFilter = new ExtensionFilter("log", "Log Files");
        JFileChooser fc;
        // Use the given directory as starting point if it exists
        if (new File(this.directory).exists()) {
            fc = new JFileChooser(new File(this.directory));
        } else {
            fc = new JFileChooser();
        }

        // set the look and feel to the Windows look and feel.
        try {
            // Switches the global Swing look and feel, which also applies to Swing components
            // created later; the chooser was built before this call, so its component tree is
            // refreshed to pick up the new look.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            if (fc != null) {
                SwingUtilities.updateComponentTreeUI(fc);
            }
        } catch (javax.swing.UnsupportedLookAndFeelException e) {
            // A failure to load the look only prints a message; the chooser still opens with the
            // look it already had.
            System.out.println("Unsupported L&F Error:" + e);
        } catch (IllegalAccessException e) {
            System.out.println("IllegalAccessException Error:" + e);
        } catch (ClassNotFoundException e) {
            System.out.println("ClassNotFoundException Error:" + e);
        } catch (InstantiationException e) {
            System.out.println("InstantiateException Error:" + e);
        }

        fc.setMultiSelectionEnabled(true);
        fc.setDialogTitle("Select Log File");
        // Add the custom file filters
        fc.addChoosableFileFilter(logFileFilter);
        fc.addChoosableFileFilter(gzFileFilter);
        // The two custom filters stay selectable in the chooser, but the dialog starts with all
        // files shown.
        fc.setFileFilter(fc.getAcceptAllFileFilter());

        // Blocks until the user closes the modal dialog.
        int returnVal = fc.showDialog(owner, null);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Get selected file names
            File[] selectedFiles = fc.getSelectedFiles();
            int length = selectedFiles.length;
            fileNames = new String[length];
            // Copies the absolute path of each file in the order getSelectedFiles returns them; an
            // empty selection gives an empty array, not null.
            for (int i = 0; i < length; i++) {
                fileNames[i] = selectedFiles[i].getAbsolutePath();
            }
        }
        return fileNames;
    }

    /**
     * Displays the standard AWT FileDialog
     * @return array holding the selected file name, its only element is null if nothing was selected
     */
    public String[] chooseLogFileAwt() {
        // Always one element, which stays null when the dialog is cancelled.
        String[] file = new String[1];
        FileDialog fileDialog = new FileDialog(owner, "Select Log File");
        ExtensionFilter filter = new ExtensionFilter("*.*");

        fileDialog.setMode(FileDialog.LOAD);
        fileDialog.setFilenameFilter(filter);
        // FileDialog is modal, so this call returns only after the user picks a file or cancels.
        fileDialog.setVisible(true);
        String filename = fileDialog.getFile();
        if (filename != null) {
            // The path is built by joining the dialog's directory string and the file name
            // directly.
            file[0] = (fileDialog.getDirectory()) + filename;
        }
        return file;
    }
}
