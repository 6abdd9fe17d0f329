/*
 * Writes a SerializeObj subtype to a file under the DeviceInfo cache path with Java object
 * serialization, and reads it back. serialize does nothing for a null object or when fewer than 2
 * whole MB of external storage are free. It creates any missing parent folders, and if writing
 * fails it closes and deletes the partial file before rethrowing. deserialize returns null when
 * the file does not exist.
 */
package com.syretix.android2.api.datacache;

import android.os.Environment;
import android.os.StatFs;

import com.syretix.android2.api.datacache.cachemodel.SerializeObj;
import com.syretix.android2.utils.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The model class of saving file cache
 */
public class FileCache<SERIALIZE_OBJECT extends SerializeObj> {
	protected final static int FREE_SD_SPACE_NEEDED_TO_CACHE = 2;
	protected final static int MB = 1024 * 1024;

	/**
	 * File serialization
	 */
	public void serialize(String fileName, SERIALIZE_OBJECT serializeObj) throws IOException {
		if (serializeObj == null) {
			return;
		}

		// freeSpaceOnSd reports whole MB. For example, 1.9 MB free truncates to 1, so nothing is
		// written and the caller gets no error.
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			return;
		}

		File file = new File(getDirectory(), fileName);
		file.getParentFile().mkdirs();

		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
			out.writeObject(serializeObj);
			out.close();
		} catch (IOException e) {
			// The delete sits in finally so it runs even if close throws. In that case close's
			// exception propagates instead of e.
			try {
				fileOutputStream.close();
			} finally {
				file.delete();
			}
			throw e;
		}
	}

	/**
	 * File deserialization
	 */
	@SuppressWarnings("unchecked")
	public SERIALIZE_OBJECT deserialize(String fileName) throws Exception {
		SERIALIZE_OBJECT serializeObj = null;
		File file = new File(getDirectory(), fileName);
		if (file.exists()) {
			FileInputStream fileInputStream = new FileInputStream(file);
			try {
				ObjectInputStream in = new ObjectInputStream(fileInputStream);
				serializeObj = (SERIALIZE_OBJECT) in.readObject();
			} finally {
				fileInputStream.close();
			}
		}
		return serializeObj;
	}

	protected int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Doubles keep the product of block count and block size from overflowing int. The cast
		// below truncates, so 2.9 MB returns 2.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;

		return (int) sdFreeMB;
	}

	protected String getDirectory() {
		String sdPath = DeviceInfo.getCachePath() + "hibu/file";
		return sdPath;
	}

}
