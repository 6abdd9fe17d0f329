/*
 * Loads images in the background for listeners and merges requests for the same URL. addTask
 * answers at once from the memory cache. On a miss it records the request in taskMap, and only the
 * first request for a URL submits a TaskWithResult to the thread pool. That task fetches the image
 * through ImageHelper and posts the result to a TaskHandler, whose handleMessage removes the URL's
 * entry and notifies every queued listener. Callers and the handler thread share taskMap, so each
 * access is synchronized on the map.
 */
package com.syretix.android2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.cache.FileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	/**
	 * Created lazily by getInstance without locking; the first caller's Context is kept for
	 * decoding resources.
	 */
	private static ImageLoader instance = null;
	private Context mContext = null;
	/**
	 * Empty until the first getInstance call sets it, so anything that reads it earlier gets "".
	 */
	public static String IMAGE_CACHE_DIR = "";
	
	private ExecutorService executorService = null;
	private Map<String, ArrayList<Holder>> taskMap;
	private FileCache cache;
	
	private ImageMemoryCache memoryCache;

	private ImageLoader(Context ctx) {
		mContext = ctx;
		IMAGE_CACHE_DIR = DeviceInfo.getCachePath() +  "/hibu/image";
		
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// One thread more than the processor count, e.g. 5 threads on a 4-core device.
		executorService = Executors.newFixedThreadPool(cpuNums + 1);
		memoryCache = new ImageMemoryCache(ctx);
		taskMap = new HashMap<String, ArrayList<Holder>>();
		cache = FileCache.getInstance();
	}

	public static ImageLoader getInstance(Context ctx) {
		if (instance == null) {
			instance = new ImageLoader(ctx);
		}
		return instance;
	}

	/**
	 * On a memory-cache hit the listener runs synchronously on the caller's thread; on a miss it
	 * runs later on this thread's Looper.
	 */
	public void addTask(String url, ImageLoadListener listener) {
		
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		
		if( bitmap != null ) {
			Logger.logD("", "load image in ImaageLoader: bitmap is not null");
			if(listener!=null){
				listener.loadSuccess(url, bitmap);
			}
			return;
		}
		Logger.logD("", "load image in ImaageLoader: bitmap is null");
		
		synchronized (taskMap) {
			Holder holder = new Holder();
			holder.url = url;
			holder.listener = listener;
			// A URL already in the map has a load in flight, so this holder waits for that result
			// instead of starting another download.
			if (taskMap.containsKey(holder.url)) {
				taskMap.get(holder.url).add(holder);
			} else {
				ArrayList<Holder> list = new ArrayList<Holder>();
				list.add(holder);
				taskMap.put(url, list);
				loadImage(holder);
			}
		}
	}

	/**
	 * The TaskHandler is built here on the calling thread, so addTask needs a thread with a
	 * Looper, normally the main thread, and results arrive there.
	 */
	private void loadImage(Holder holder) {
		executorService.submit(new TaskWithResult(new TaskHandler(holder), holder.url));
	}

	private class TaskWithResult implements Callable<String> {
		private String url;
		private Handler handler;

		public TaskWithResult(Handler handler, String url) {
			this.url = url;
			this.handler = handler;
		}

		public String call() throws Exception {
			Message msg = new Message();
			msg.obj = ImageHelper.getBitmap(url, memoryCache, cache);
			handler.sendMessage(msg);
			Logger.logD("", "load image in ImaageLoader: do Task->TaskWithResult.call() return URL=" + url);
			return url;
		}
	}

	private class TaskHandler extends Handler {
		Holder holder;

		public TaskHandler(Holder holder) {
			this.holder = holder;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every holder queued for this url gets the same outcome, including ones added after
			// the load began. The entry is removed first, so a later request starts a fresh load.
			ArrayList<Holder> list;
			synchronized (taskMap) {
				list = taskMap.remove(holder.url);
			}
			if (msg.obj != null) {
				Bitmap bitmap = (Bitmap) msg.obj;
				for (Holder temp : list) {
					if (temp.listener != null) {
						temp.listener.loadSuccess(temp.url, bitmap);
					}
				}
			} else {
				for (Holder temp : list) {
					if (temp.listener != null) {
						temp.listener.loadFailed(temp.url);
					}
				}
			}
		}
	}

	private class Holder {
		String url;
		ImageLoadListener listener;
	}

	public interface ImageLoadListener {
		public void loadSuccess(String url, Bitmap bitmap);

		public void loadFailed(String url);
	}

	/**
	 * Runs ImageHelper synchronously on the caller's thread, bypassing the task queue and the
	 * merging of duplicate requests.
	 */
	public Bitmap getBitmap(String url) throws OutOfMemoryError, IOException {
		return ImageHelper.getBitmap(url, memoryCache, cache);
	}
	
	/**
	 * Resource bitmaps share the memory cache with URLs, keyed by the decimal resource id, e.g.
	 * "2130837504".
	 */
	public Bitmap getBitmap(int resId){
		Bitmap bitmap = memoryCache.getBitmapFromCache(String.valueOf(resId));
		if( null == bitmap ) {
			try {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				System.gc();
			}
			memoryCache.addBitmapToCache(String.valueOf(resId), bitmap);
		}
		return bitmap;
	}
		
	public void releaseBitmap( String url ) {
		if( !AppUtils.isEmpty(url) ) {
			memoryCache.releaseBitmapFromCache(url);
		}			
	}	
	
	public void clear() {
		memoryCache.clearCache();
	}
}
