/*
 * Stores one SerializeObj subtype per file in a hibu/FileCache folder on external storage using
 * Java object serialization, and reads it back. Both serialize and deserialize take the folder
 * from getDirectory, which returns null unless external storage is mounted. In that case serialize
 * writes nothing and deserialize returns null. serialize also skips null objects and skips writing
 * when fewer than 10 whole MB are free. deserialize returns null for a missing file and rejects
 * any stream naming a class that is not a cachemodel SerializeObj.
 */
package com.syretix.android2.api.datacache.mid_tier;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * The model class of saving file cache
 */
public class FileCache <SERIALIZE_OBJECT extends SerializeObj>{
    protected final static int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    protected final static int MB = 1024 * 1024;
    protected final static String CACHE_DIRECTORY = "FileCache";

    /**
     * File serialization
     */
    public void serialize(String fileName, SERIALIZE_OBJECT serializeObj) throws IOException {
        if (serializeObj == null) {
            return;
        }

        // freeSpaceOnSd truncates to whole MB, so 9.8 MB free gives 9 and nothing is written. No
        // exception tells the caller.
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            return;
        }

        String directory = getDirectory();
        if (directory == null) {
            return;
        }
        File file = new File(directory, fileName);
        // Creates the hibu and FileCache folders on first write. If that fails, opening the stream
        // below throws.
        file.getParentFile().mkdirs();

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
            out.writeObject(serializeObj);
            // Closing out also closes fileOutputStream. The close in finally then makes sure the
            // file handle is released even when writeObject throws.
            out.close();
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * File deserialization
     */
    @SuppressWarnings("unchecked")
    public SERIALIZE_OBJECT deserialize(String fileName) throws Exception {
        SERIALIZE_OBJECT serializeObj = null;
        String directory = getDirectory();
        if (directory == null) {
            return null;
        }
        File file = new File(directory, fileName);
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // The file sits on shared storage that other apps can write, so only cache objects
                // are read back from it.
                ObjectInputStream in = new ObjectInputStream(fileInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        Class<?> c = super.resolveClass(desc);
                        // This check runs for each class descriptor before any object of that
                        // class is built. A rejected class makes readObject throw
                        // InvalidClassException, and deserialize passes it on.
                        if (!com.syretix.android2.api.datacache.cachemodel.SerializeObj.class.isAssignableFrom(c)) {
                            throw new InvalidClassException(desc.getName(), "not a cache object");
                        }
                        return c;
                    }
                };
                // The cast is unchecked because of erasure. A stored object of another
                // SerializeObj subclass fails with ClassCastException only where the caller uses
                // the result.
                serializeObj = (SERIALIZE_OBJECT) in.readObject();
                in.close();
            } finally {
                fileInputStream.close();
            }
        }
        return serializeObj;
    }

    protected int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Example: 5000 available blocks of 4096 bytes is 20,480,000 bytes, about 19.5 MB, which
        // returns 19.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;

        return (int) sdFreeMB;
    }

    protected String getDirectory() {
        String sdPath = getSDPath();
        if (sdPath == null) {
            return null;
        }
        // With storage at /sdcard, this yields /sdcard/hibu/FileCache.
        sdPath = sdPath + File.separator + "hibu" + File.separator + CACHE_DIRECTORY;
        return sdPath;
    }

    protected String getSDPath() {
        File sdDir = null;
        // Only MEDIA_MOUNTED counts. Read-only or removed storage makes this return null.
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir != null ? sdDir.getPath() : null;
    }
}
