package com.syretix.android2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syretix.android2.cache.FileCache;
import com.syretix.android2.cache.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Loads a remote image from the memory cache, then the disk cache, then the network.
 */
public class ImageHelper {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Returns null when the url is empty or the image cannot be fetched or decoded.
	 */
	public static Bitmap getBitmap(String url, ImageMemoryCache memoryCache, FileCache fileCache) {
		if (AppUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			// The disk cache only accepts keys matching [a-z0-9_-]{1,64}, so the url is hashed.
			String key = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
			byte[] bytes;
			synchronized (fileCache) {
				bytes = fileCache.readFromFile(key);
			}
			boolean fromDisk = bytes != null;
			if (!fromDisk) {
				bytes = download(url);
			}
			if (bytes != null) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			if (bitmap != null) {
				if (!fromDisk) {
					synchronized (fileCache) {
						fileCache.writeToFile(key, bytes);
					}
				}
				memoryCache.addBitmapToCache(url, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		return bitmap;
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			Util.closeQuietly(in);
			conn.disconnect();
		}
	}
}
