/*
 * Builds a client download address from a fixed base plus the application's app id and opens it
 * with an ACTION_VIEW intent; getInstance returns a new object on each call, holding only the
 * given Context.
 */
package com.raltalix.cct.main.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltalix.cct.base.app.TccApplication;

public class DownloadClient {

    private static final String DOWNLOAD_CLIENT_URL = "https://download.example/file/download_client?appId=";

    private Context context;

    public DownloadClient(Context context) {
        this.context = context;
    }

    public static DownloadClient getInstance(Context context) {
        return new DownloadClient(context);
    }

    public void downloadClient() {
        String url = downloadClientUrl();
        startLiuLanQi(context, url);
    }

    /**
     * Returns the same address downloadClient opens, without launching anything.
     */
    public String getDloadClientUrl() {
        return downloadClientUrl();
    }

    /******************************************************
     * 下载当前包车用户客户端
     ******************************************************/
    public String downloadClientUrl() {
        StringBuilder urlSb = new StringBuilder(DOWNLOAD_CLIENT_URL);
        // The app id is appended right after the base's trailing "appId=", e.g. app id "abc" makes
        // the query end in appId=abc.
        urlSb.append(TccApplication.getInstance().getAppId());
        return urlSb.toString();
    }

    private void startLiuLanQi(Context context, String clientUrl) {
        Uri uri = Uri.parse(clientUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles the view intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(intent);
    }
}
