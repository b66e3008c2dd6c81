/*
 * Runs one download outside any activity. startDownload packs the file name and url into the start
 * intent. onStartCommand resolves the target under the download directory and gives the url to the
 * shared HTTP client. The response handler stops the service for that start id when the transfer
 * succeeds or fails.
 */
package com.aldelin.sdk.other;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.utils.Logger;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Saves a file that a web page links to under ApiConstants.downloadDir, then stops.
 */
public class DownAPKService extends Service {

    public static void startDownload(Context context, String fileName, String url) {
        Intent intent = new Intent(context, DownAPKService.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        File file = new File(ApiConstants.downloadDir, intent.getStringExtra("fileName"));
        // Creates any missing parent folders before the handler writes into the file.
        file.getParentFile().mkdirs();
        HttpRestClient.download(intent.getStringExtra("url"), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File saved) {
                Logger.log("download---->" + saved.getAbsolutePath());
                // Stopping by startId keeps the service alive when a later start's download is
                // still running.
                stopSelf(startId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File partial) {
                // Removes the partly written file, so no truncated copy stays in the folder.
                partial.delete();
                stopSelf(startId);
            }
        });
        // If the process is killed, the system does not restart the service, so an unfinished
        // download is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
