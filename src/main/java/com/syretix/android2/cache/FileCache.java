/*
 * Wraps a size-bounded DiskLruCache in a process-wide singleton that stores one byte array per
 * string key under a "cache" subfolder of a given directory. init must be called before
 * getInstance; it opens the cache, and writes and reads then go through edit/commit and snapshot
 * calls on that one instance. A failed write is aborted and a failed read returns null, so I/O
 * errors are only printed and never reach the caller.
 */
package com.syretix.android2.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.syretix.android2.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This file cache allows us to write/read byte arrays to a disk cache that persists across executions.
 * Entries are stored by a unique id. This class is not thread safe so do not write/read from
 * multiple threads. This class does not do any cache clearing.
 */
public class FileCache
{
  /**
   * 8 MiB (8,388,608 bytes); the library evicts least recently used entries once the total grows
   * past this.
   */
  private final static long CACHE_SIZE = 1024 * 1024 * 8;
  private DiskLruCache mDiskCache = null;
  private static FileCache instance = null;

  private FileCache (String uri) throws IOException
  {
    File cacheDir = getCacheFolder(uri, "/cache");

    // A fixed version keeps entries across app updates, since the library discards the cache only
    // when this value changes.
    int appVersion = 1;

    // One value per entry, matching index 0 used by both writes and reads.
    this.mDiskCache = DiskLruCache.open(cacheDir, appVersion, 1, CACHE_SIZE);
  }

  public static void init (String uri)
  {
    try
    {
      // A second call replaces the instance and opens a new cache over the same folder.
      instance = new FileCache(uri);
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException("initialization failed");
    }
  }

  protected File getCacheFolder (String uri, String cacheDir)
  {
    if (AppUtils.isEmpty(uri))
    {
      throw new IllegalArgumentException("Please provide a valid URI");
    }

    if (AppUtils.isEmpty(cacheDir))
    {
      throw new IllegalArgumentException("Please provide a valid URI");
    }

    StringBuilder builder = new StringBuilder(uri);

    // Example: uri "/data/app" with "/cache" gives "/data/app/cache". A separator is added after
    // uri and the leading one of cacheDir is dropped, so "/data/app/" gives the same path.
    if (!uri.endsWith(File.separator))
    {
      builder.append(File.separator);
    }

    if (cacheDir.startsWith(File.separator))
    {
      builder.append(cacheDir.substring(1));
    }
    else
    {
      builder.append(cacheDir);
    }

    File f = new File(builder.toString());

    if (!f.exists())
    {
      f.mkdirs();
    }

    return f;
  }

  public static FileCache getInstance ()
  {
    if (instance == null)
    {
      throw new IllegalArgumentException("Please call init() first");
    }

    return instance;
  }

  public void writeToFile (String uniqueId, byte[] bytes)
  {
    DiskLruCache.Editor editor = null;
    try
    {
      // edit returns null while another edit of the same key is open, and the write is then
      // skipped silently.
      editor = mDiskCache.edit(uniqueId);
      if (editor != null)
      {
        OutputStream outputStream = editor.newOutputStream(0);
        outputStream.write(bytes);
        outputStream.flush();
        outputStream.close();
        mDiskCache.flush();
        // The entry becomes readable only on commit; on failure, abort discards the partial value
        // and keeps any earlier one.
        editor.commit();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      try
      {
        if (editor != null)
        {
          editor.abort();
        }
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
      }
    }
  }

  public byte[] readFromFile (String uniqueId)
  {
    byte[] bytes = null;
    DiskLruCache.Snapshot snapshot = null;
    InputStream inputStream = null;
    try
    {
      snapshot = mDiskCache.get(uniqueId);
      // An absent key returns null, and the finally block still runs.
      if(snapshot == null)
      {
        return null;
      }
      inputStream = snapshot.getInputStream(0);
      if (inputStream != null)
      {
        bytes = getBytes(inputStream);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      Util.closeQuietly(inputStream);
      if(snapshot!=null)
        snapshot.close();
    }
    return bytes;
  }


  private byte[] getBytes (InputStream is) throws IOException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] b = new byte[1024];
    int len;
    while (true)
    {
      // read may return fewer than 1024 bytes, so only len bytes are copied; a 2500-byte entry
      // takes at least three reads before -1.
      len = is.read(b, 0, 1024);
      if (len == -1)
        break;
      baos.write(b, 0, len);
      baos.flush();
    }
    byte[] bytes = baos.toByteArray();
    return bytes;
  }
}
