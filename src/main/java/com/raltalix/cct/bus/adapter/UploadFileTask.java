/*
 * Uploads one local file in the background to a head-photo endpoint and reports the result. The
 * loading dialog is built and shown as soon as the task is constructed, so execute should follow.
 * onPostExecute dismisses the dialog, shows a toast and sends the caller's handler a message whose
 * what is 1 for success or -1 otherwise.
 */
package com.raltalix.cct.bus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.http.ZXBusUrlConfig;
import com.raltalix.cct.base.utils.UploadUtils;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.ZXBusLog;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.io.File;

@SuppressWarnings("ALL")
public class UploadFileTask extends AsyncTask<String, Void, String> {

    private Context context = null;
    private ZXBusLoadDialog mdialog;
    private ZXBusPreferences preferences;
    private Handler handler;

    /**
     * The city selected at upload time and the user id are appended on each upload.
     */
    public static final String requestURL = ZXBusUrlConfig.POSEIDON + "/upload/upload_head_photo/";

    public UploadFileTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        preferences = ZXBusPreferences.getMyPreferences();
        preferences.init(this.context);
        initDialog();
        startDialog();
    }

    @Override
    protected void onPostExecute(String result) {

        dismissDialog();
        ZXBusLog.d(" upload file  result ",result);
        // The dialog is dismissed and the result logged even when there is no handler, but then no
        // toast is shown.
        if(handler == null){
            return;
        }
        Message message = new Message();
        // The server reply counts as success only when it is the text 1, ignoring case; anything
        // else, including null, is a failure.
        if ("1".equalsIgnoreCase(result)) {
            message.what = 1;
            Toast.makeText(context, "上传成功!", Toast.LENGTH_LONG).show();
        } else {
            message.what = -1;
            Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Void... values) {


    }

    @Override
    protected String doInBackground(String... params) {
        // The file path is the first argument passed to execute.
        File file = new File(params[0]);
        // The selected city's id and the user id are read when the upload runs, not when the task
        // is built.
        String finalUrl = requestURL + CitiesAndRoadManger.getInstance().mSelectedCityModel.getCityId() + "?userId=" + MasterManager.getUserId();
        ZXBusLog.d(" upload file  url ",finalUrl+" file path  "+params[0]);
        return UploadUtils.uploadFile(file, finalUrl);
    }


    @SuppressLint("InflateParams")
    private void initDialog() {
        // Both sides start at a third of the stored window width, so a 900 px window gives 300 px
        // each. Only the width is raised to 150 dp when it would be smaller; the height is never
        // adjusted.
        int width = this.preferences.getWindowWidth() / 3;
        int height = this.preferences.getWindowWidth() / 3;

        if (ZXBusUtil.px2dip(context, width) < 150) {
            width = ZXBusUtil.dip2px(context, (float) 150.0);
        }

        mdialog = new ZXBusLoadDialog(this.context, R.style.mapTypeDialogStyle, R.layout.dialog_login_view, "加载中…");
        mdialog.initDialog(width, height);
        mdialog.setCanceledOnTouchOutside(false);
    }

    private void startDialog() {
        if (this.mdialog != null) {
            this.mdialog.show();
        }
    }

    private void dismissDialog() {
        if (this.mdialog != null) {
            this.mdialog.dismiss();
        }
    }
}
