/*
 * Static helpers create an empty file, copy a file through a buffer, split a string on a literal
 * delimiter and read the first or second line of a text file as tab-separated fields. copyFile
 * opens its streams through two private helpers that check the paths first and report problems as
 * IOException, which copyFile prints to standard error and turns into false. The row readers pass
 * each line to split, so their field arrays follow split's rules.
 */
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {
	/**
	 * Field separator used by both row readers.
	 */
	private static final String TAB_SEPARATOR = "\t";
	
	public static boolean createEmptyFile(String emptyFileName) {
		try {
			// Opening the stream creates the file, or truncates an existing one to zero length.
			FileOutputStream file = new FileOutputStream(emptyFileName);
			file.flush();
			file.close();
			
			return true;
		} catch (IOException e) {
			return false;
		}	
	}
	
	private static FileInputStream openInputFile(String inputFileName) throws IOException {
		FileInputStream in;
		File theFile = new File(inputFileName);
		
		// isFile is false both for a missing path and for a directory.
		if (!theFile.isFile()) {
			throw (new IOException(inputFileName + " is not a file."));
		}
		
		if (!theFile.canRead()) {
			throw (new IOException(inputFileName + " is not readable."));
		}
		
		// assume the inputFile is a file and we can read the inputFile
		in = new FileInputStream(theFile);
		
		return in;
	}
	
	private static FileOutputStream openOutputFile(String outputFileName) throws IOException {
		File theFile;
		FileOutputStream out;
	
		theFile = new File(outputFileName);
	
		// Only a directory is rejected, and an existing file is truncated when the stream opens.
		if (theFile.isDirectory()) {
			throw (new IOException(outputFileName + " is a directory."));
		}
	
		out = new FileOutputStream(theFile);
	
		return out;
	}
	
	/**
	 * The destination comes first and the source second.
	 */
	public static boolean copyFile(String outputFileName , String inputFileName) {
		FileInputStream in = null;
		FileOutputStream out = null;
		int bytesRead;
		// The copy moves at most 40 * 1024 = 40960 bytes per read.
		final int BUFFER_SIZE = 40 * 1024;
		byte[] buffer;
	
		// open the file stream
		try {
			in = openInputFile(inputFileName);
			out = openOutputFile(outputFileName);
		} catch (IOException e) {
			System.err.println(e);
			closeQuietly(in);
			return false;
		}
	
		// copying data
		buffer = new byte[BUFFER_SIZE];
	
		try {
			// read returns -1 at end of stream, which ends the loop.
			while ((bytesRead = in.read(buffer)) > 0) {
				out.write(buffer, 0, bytesRead);
			}
			// flush the stream
			out.flush();
		
			// close the stream
			in.close();
			out.close();
		} catch (IOException e) {
			System.err.println(e);
			closeQuietly(in);
			closeQuietly(out);
			return false;
		}
		
		return true;
	}

	/**
	 * Splits on the delimiter as literal text rather than as a regular expression and keeps empty
	 * fields; "a\t\tb" gives "a", "", "b", "a\t" gives "a", "", and an empty input gives an empty
	 * array.
	 */
	public static String[] split(String input, String delimiter) {
		int tokenNumber = 0;
		int start = 0;
		int end = 0;
		int del = delimiter.length();
		
		// get the tokenNumber
		if (input.compareTo("") == 0) {
			// the string is empty
			tokenNumber = 0;
		} else {
			if(input.indexOf(delimiter) == -1) {
				// the string is not empty but it does not contain delimiter 
				tokenNumber = 1;
			} else {
				// the string is not empty but has delimiter
				start = input.indexOf(delimiter);
				tokenNumber = 0;
								
				// Each search starts just past the previous delimiter, so this pass counts the
				// delimiters after the first one.
				while (input.indexOf(delimiter, start + del) != -1) {
					start = input.indexOf(delimiter, start + del);
					tokenNumber++;
				}
				// plus one for the element before the first delimiter and one for the last element
				tokenNumber = tokenNumber + 1 + 1;
			}
		}
		
		// populate the string array
		start = 0;
		end = 0;	
 		String[] array = new String[tokenNumber];

		if (input.compareTo("") == 0) {
			// string is empty 
			return array;
		} else {
			if(input.indexOf(delimiter) == -1) {
				// string is not empty but does not have delimiter
				array[0] = input.substring(0, input.length());
				return array;
			} else {
				// string is not empty and has delimiter
				start = input.indexOf(delimiter);
				// The text before the first delimiter is always the first element, even when that
				// text is empty.
				array[0] = input.substring(0, start);
				int n = 1;
				 		
				while (input.indexOf(delimiter, start + del) != -1) {
					end = input.indexOf(delimiter, start + del);
					// Takes the text between two consecutive delimiters, which is empty when they
					// touch.
					array[n] = input.substring(start + del, end);
					start = input.indexOf(delimiter, start + del);
					n++;
				}
				// add the element after the last delimiter
				array[n] = input.substring(start + del, input.length());

				return array;
			}
		}	
	}
	
	/**
	 * Returns null for a missing file, an I/O error or an empty file; the bytes are decoded with
	 * the platform's default charset.
	 */
	public static String[] readFirstRow(String inputFilename) {
		BufferedReader br = null;
		InputStreamReader ir = null;
		FileInputStream is = null;
		String row = null;
		String[] subString = null;
	
		try {				
			// check if file exists before we error out 
			File inFile = new File(inputFilename);			
			if (!inFile.exists()) {
				return null;
			}

			is = new FileInputStream(inFile);
			ir = new InputStreamReader(is);
			br = new BufferedReader(ir, 4096);
			
			// Only the first line is read; anything after it is ignored.
			if ((row = br.readLine()) != null) {
				subString = FileUtil.split(row, TAB_SEPARATOR);
			}
			
			br.close();
			is.close();	

		} catch (IOException e) {
			closeQuietly(is);
			return null;
		}
		
		return subString;
	}
	
	/**
	 * Discards the first line and splits the second, returning null when the file is missing, has
	 * fewer than two lines or fails to read.
	 */
	public static String[] readSecondRow(String inputFilename) {
		BufferedReader br = null;
		InputStreamReader ir = null;
		FileInputStream is = null;
		String row = null;
		String[] subString = null;
	
		try {				
			// check if file exists before we error out 
			File inFile = new File(inputFilename);			
			if (!inFile.exists()) {
				return null;
			}

			is = new FileInputStream(inFile);
			ir = new InputStreamReader(is);
			br = new BufferedReader(ir, 4096);
			
			// read first row
			br.readLine();

			if ((row = br.readLine()) != null) {
				subString = FileUtil.split(row, TAB_SEPARATOR);
			}
			
			br.close();
			is.close();	

		} catch (IOException e) {
			closeQuietly(is);
			return null;
		}
		
		return subString;
	}
	
	/**
	 * Closes a stream that a failed read or write leaves open; null and a failing close are passed over.
	 */
	static void closeQuietly(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
		}
	}
}
