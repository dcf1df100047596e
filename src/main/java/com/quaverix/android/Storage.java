package com.quaverix.android;

import android.content.Context;

import com.quaverix.helpers.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Storage manager for basic reading and writing to internal storage
 * As well as deleting files
 * 
 */

public class Storage {

	
	/**
	 * Write to private application internal storage.
	 * 
	 * @param filename
	 * @param data
	 */
	public static void writeInternalStoragePrivate(String filename, byte[] data) {
		// A missing file or directory is ignored silently, and other I/O errors are only printed.
		// Callers get no sign that a write failed.
		// MODE_PRIVATE replaces any existing content of the file rather than appending to it.
		try (FileOutputStream outputStream = MyApp.getAppContext().openFileOutput(filename, Context.MODE_PRIVATE)) {

			outputStream.write(data);

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Read from private application internal storage.
	 * 
	 * @param filename
	 * @return file content, or null if it could not be read
	 */
	public static byte[] readInternalStoragePrivate(String filename) {
		
		// This stays null when the file is missing or a read fails. An empty file gives a
		// zero-length array, not null.
		byte[] result = null;
		byte[] b = new byte[1024];
		try (FileInputStream inputStream = MyApp.getAppContext().openFileInput(filename)) {

	        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	        int count;
			// The file is read in chunks of up to 1024 bytes until -1. For example, 2500 bytes are
			// copied as 1024, 1024 and 452.
			while ((count = inputStream.read(b, 0, b.length)) != -1) {
			    buffer.write(b, 0, count);
			}
			b = buffer.toByteArray();

			result = b;
			
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
		
	/**
	 * deletes a file in internal storage
	 * 
	 * @param filename
	 */
	public static void deleteInternalStoragePrivate(String filename) {
		// Whether delete succeeds is not checked, so a missing file is not an error.
		File file = MyApp.getAppContext().getFileStreamPath(filename);
		if(file != null)file.delete();
	}
	
}
