// Stand-in for the maning update library's InstallUtils: downloads an APK over OkHttp with progress and opens the system installer.
package com.maning.updatelibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The APK is saved as {apkName}.apk in the external cache directory (else the internal cache).
 * On Android 7 and later the installer gets it through the FileProvider with authority
 * "{package}.fileprovider"; without one, installAPK reports onFail.
 */
public class InstallUtils {

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        /**
         * This stub never calls cancle, as it has no way to stop a download once started.
         */
        void cancle();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    private static OkHttpClient sClient;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mApkUrl;
    private String mApkName;
    private DownloadCallBack mCallBack;

    private InstallUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkName(String apkName) {
        mApkName = apkName;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /**
     * Downloads on a background thread; the callbacks arrive on the main thread.
     */
    public void startDownload() {
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        final File apk = new File(dir, mApkName + ".apk");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apk);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallBack != null) {
                                mCallBack.onComplete(apk.getAbsolutePath());
                            }
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallBack != null) {
                                mCallBack.onFail(e);
                            }
                        }
                    });
                }
            }
        }, "apk-download").start();
    }

    private void download(File apk) throws IOException {
        Response response = client().newCall(new Request.Builder().url(mApkUrl).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            final long total = body.contentLength();
            File part = new File(apk.getPath() + ".part");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        postLoading(total, current);
                    }
                }
                postLoading(total, current);
            } finally {
                out.close();
            }
            if ((apk.exists() && !apk.delete()) || !part.renameTo(apk)) {
                throw new IOException("cannot write " + apk);
            }
        } finally {
            response.close();
        }
    }

    private void postLoading(final long total, final long current) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onLoading(total, current);
                }
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Opens the system package installer on the file.
     */
    public static void installAPK(Context context, String filePath, InstallCallBack callBack) {
        try {
            File apk = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }
}
