/*
 * Manages files in the image cache directory: it builds a flat file name from a URL, checks for
 * and decodes cached images, writes streams or byte arrays to disk, and trims the cache. init runs
 * removeCache on ImageLoader.IMAGE_CACHE_DIR, which stays empty until ImageLoader.getInstance has
 * run. removeCache sums sizes through getFolderSize and sorts with FileLastModifSort to find the
 * oldest files. Every I/O failure is caught and printed rather than thrown, so a caller only
 * learns that a write failed when the file is missing.
 */
package com.syretix.android2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.syretix.android2.api.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Static file helpers for the image cache. Write failures are only printed; a partly streamed image
 * file is deleted so it is not taken for a cached one.
 */
public class FileUtils {
	private static final int MB = 1024 * 1024;
	private static final int CACHE_SIZE = 2;

	public void init() {
		removeCache(ImageLoader.IMAGE_CACHE_DIR);
	}

	public static String getFileNameFromUrl(String url) {
		return Uri.encode(url);
	}

	public static boolean isFileExists(String path, String filename) {
		boolean ret = (new File(path + File.separator + filename)).exists();
		return ret;
	}

	/**
	 * Missing parent directories are created first. The input stream is read to its end but not
	 * closed here, so the caller still owns it.
	 */
	public static void write2SDCard(String path, String fileName,
			InputStream input) {
		File file = new File(path + File.separator + fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		byte[] buffer = new byte[8192];
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			int length = 0;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.flush();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			file.delete();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Here path is the full file path, not a directory, and an existing file is overwritten.
	 */
	public static void write2SDCard(String path, byte[] bytes) {
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			output.write(bytes);
			output.flush();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when decoding fails or memory runs out; after an OutOfMemoryError a collection
	 * is only requested, not retried.
	 */
	public static Bitmap getBitmapFromFile(String path, String filename) {
		Logger.logD("", "get bitmap from file - " + path + File.separator + filename);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path + File.separator + filename);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			System.gc();
		}
		return bitmap;
	}

	private boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		if (dir == null || !dir.exists()) {
			return true;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return true;
		}

		// when the cache grows too large, drop the oldest 40% of its files
		if (getFolderSize(dir) > CACHE_SIZE * MB) {
			// Equals floor(0.4 * n): with 10 files, 4.0 + 1 = 5, minus 1 gives 4; with 7 files,
			// 2.8 + 1 truncates to 3, minus 1 gives 2.
			int removeFactor = (int) ((0.4 * files.length) + 1) - 1;
			// Ascending order puts the least recently modified files first, and the loop deletes
			// from the front.
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor; i++) {
				files[i].delete();
			}
		}
		return true;
	}

	private class FileLastModifSort implements Comparator<File> {
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Recurses into subdirectories and sums file lengths in bytes; a directory that cannot be
	 * listed counts as zero.
	 */
	private static int getFolderSize(File file) {
		int size = 0;
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return size;
		}
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size += getFolderSize(fileList[i]);
			} else {
				size += fileList[i].length();
			}
		}
		return size;
	}

}
