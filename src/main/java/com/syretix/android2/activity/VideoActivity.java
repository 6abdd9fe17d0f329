/*
 * Downloads a video from the URL passed in the "video url" intent extra and plays it. The download
 * runs in LoadViewAsyncTask while a horizontal progress dialog shows the percentage, and the file
 * is written to a fixed name under the image cache directory. When the task finishes it hands the
 * file path to the VideoView, which plays it with media controls. Cancelling the dialog finishes
 * the activity, and onDestroy then cancels the running task, which ends the copy loop.
 */
package com.syretix.android2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syretix.android2.R;
import com.syretix.android2.utils.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoActivity extends Activity {

    /**
     * Subfolder of the image cache directory. With the fixed file name below, each download
     * overwrites the previous video.
     */
    private static final String FOLDER = "VideoCache";
    private static final String FILE_NAME = "VideAd.mp4";
    private VideoView mVideoView;
    private String videoUrl;
    private ProgressDialog videoLoadingDialog;
    private LoadViewAsyncTask loadViewAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mVideoView = (VideoView) findViewById(R.id.surface_view);

        // Built before the task starts because onPreExecute shows this dialog.
        videoLoadingDialog = new ProgressDialog(this);
        videoLoadingDialog.setMessage(getString(R.string.activity_video_loading));
        // Back press cancels the dialog, whose listener finishes the activity; onDestroy then
        // cancels the download.
        videoLoadingDialog.setCancelable(true);
        videoLoadingDialog.setCanceledOnTouchOutside(false);
        videoLoadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        videoLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Without this extra no task is started, so the dialog never appears and the view stays
        // empty.
        if (intent.hasExtra("video url")){
            videoUrl = intent.getStringExtra("video url");
            loadViewAsyncTask = new LoadViewAsyncTask();
            loadViewAsyncTask.execute();
        }
    }

    /**
     * Result is the absolute path of the written file, or null when the URL cannot be opened,
     * the response is not 200 or the copy fails.
     */
    private class LoadViewAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            videoLoadingDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Skips all network work if the task was cancelled before it began running.
            if(!isCancelled()) {
                try {
                    URL apkUrl = new URL(videoUrl);
                    HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
                    conn.connect();
                    final int response = conn.getResponseCode();
                    // Any status other than 200 disconnects and falls through to return null, so
                    // onPostExecute only dismisses the dialog.
                    if (response == HttpURLConnection.HTTP_OK) {
                        File file = new File(getDirectory(), FILE_NAME);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        FileOutputStream outputStream = null;
                        // getContentLength is -1 when the server sends no length; progress is then
                        // never published. Example: with 512000 bytes, after 250 reads of 1024
                        // bytes totalSize is 256000 and value is 50.
                        int fileSize = conn.getContentLength();
                        int temp;
                        int totalSize = 0;
                        try {
                            InputStream inputStream = conn.getInputStream();
                            outputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            // Stops at end of stream or as soon as onDestroy has cancelled the
                            // task.
                            while ((temp = inputStream.read(buffer)) != -1 && !isCancelled()) {
                                totalSize += temp;
                                int value = (int) (((float) totalSize / fileSize) * 100);
                                if (fileSize > 0) {
                                    publishProgress(value);
                                }
                                outputStream.write(buffer, 0, temp);
                            }
                            outputStream.flush();
                            // The finally block still closes the file and disconnects before this
                            // path reaches onPostExecute.
                            return file.getAbsolutePath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            conn.disconnect();
                        }
                        // Reached only when the copy threw, after the finally cleanup.
                        return null;
                    } else {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the download failed; only the dialog is dismissed.
            if (result != null) {
                mVideoView.setVideoPath(result);
                mVideoView.setMediaController(new MediaController(VideoActivity.this));
                mVideoView.requestFocus();
                mVideoView.start();
            }
            videoLoadingDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is a percentage from 0 to 100, matching the dialog's default maximum of
            // 100.
            videoLoadingDialog.setProgress(values[0]);
        }
    }

    /**
     * Returns the external storage root path, or null when storage is not in the mounted state.
     */
    protected String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir != null ? sdDir.getPath() : null;
    }

    protected String getDirectory() {
        // Relative to ImageLoader.IMAGE_CACHE_DIR. doInBackground creates it with its parents.
        String cache = ImageLoader.IMAGE_CACHE_DIR + File.separator + FOLDER;
        return cache;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the intent had no URL and no task was created. cancel(true) also interrupts
        // the worker thread.
        if(loadViewAsyncTask != null) {
            loadViewAsyncTask.cancel(true);
        }
    }

}
