/*
 * Fetches the current user's recommend info from the "poseidon" service, shows a masked phone
 * number and a joined address on the view, and downloads two QR images on background threads. The
 * downloaded images are kept in fields that saveQrCode and getShareBitmapQrCode read, so both
 * depend on an earlier queryUserQRCode having finished its downloads. Until then, saveQrCode and
 * getShareUrlQrCode start a new query and ask the user to retry. updataUserCode sends a new region
 * selection to the same service and shows the server's reply message.
 */
package com.raltalix.cct.user.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.user.interfaces.IMyQRCodePresenter_P;
import com.raltalix.cct.user.interfaces.IMyQRCodePresenter_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.userqrcode.FindRecommendInfoCBBean;
import raltalix.beans.callbackbeans.poseidon.userqrcode.UpdateRecommendInfoCBBean;
import raltalix.beans.inputbeans.poseidon.userqrcode.FindRecommendInfoInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.UpdateRecommendInfoInput;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 个人二维码逻辑处理
 */

public class MyQRCodePresenter implements IMyQRCodePresenter_P {
    /**
     * View that receives every toast, text and bitmap this presenter produces.
     */
    private IMyQRCodePresenter_V iMyQRCodePresenter_v;
    /**
     * Data from the last successful query; stays null until one succeeds, and getShareUrlQrCode
     * reads it.
     */
    private FindRecommendInfoCBBean.DataBean userInfo;
    /**
     * Image downloaded from the recommend QR URL; only downloadQrCode sets it, after the view has
     * been given the same bitmap.
     */
    private Bitmap qrCode;
    /**
     * Image downloaded from the share URL; null until that download succeeds, and saveQrCode will
     * not save while it is null.
     */
    private Bitmap shareQrCode;

    public MyQRCodePresenter(IMyQRCodePresenter_V iMyQRCodePresenter_v) {
        this.iMyQRCodePresenter_v = iMyQRCodePresenter_v;
    }

    @Override
    public void queryUserQRCode() {
        // The call returns as soon as the input is handed to the scheduler; the callback below
        // receives the result later.
        FindRecommendInfoInput findRecommendInfoInput = new FindRecommendInfoInput();
        findRecommendInfoInput.setCallback(new ModulesCallback<FindRecommendInfoCBBean>(FindRecommendInfoCBBean.class) {
            @Override
            public void onSuccess(final FindRecommendInfoCBBean body) {
                // rc 0 means success; with rc 0 but null data nothing is shown or downloaded.
                if (body.getRc() == 0) {
                    if (body.getData() != null) {
                        // Keeps the data for getShareUrlQrCode, then shows the phone with
                        // characters 3 to 6 replaced by ****, e.g. 13800001234 becomes 138****1234
                        // (StringBuffer.replace throws if the phone is shorter than 3 characters).
                        // The address shown is the non-empty region names joined by
                        // userAddreSplice.
                        userInfo = body.getData();
                        //用户信息
                        iMyQRCodePresenter_v.showUserQRcodeInfo("用户  " + new StringBuffer(body.getData().getRecommendUserPhone()).replace(3, 7, "****")
                                , userAddreSplice(body.getData().getProvinceName(), body.getData().getCityName(), body.getData().getCountyName(),
                                        body.getData().getTownName(), body.getData().getVillagesName()));
                        //二维码
                        if (!CommonUtils.isEmptyOrNullString(body.getData().getRecommendQrUrl())) {
                            // Each download blocks on the network, so it runs on its own new
                            // thread; both threads call the synchronized downloadQrCode and
                            // therefore run one after the other.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadQrCode(body.getData().getRecommendQrUrl(), "qrCode");
                                }
                            }).start();
                        }
                        // The share image is fetched separately because it is the one saveQrCode
                        // writes and getShareBitmapQrCode returns.
                        if (!CommonUtils.isEmptyOrNullString(body.getData().getRecommendShareUrl())) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadQrCode(body.getData().getRecommendShareUrl(), "shareQrCode");
                                }
                            }).start();
                        }
                    }
                } else {
                    // A non-zero rc shows the server's message as is.
                    iMyQRCodePresenter_v.showToast(body.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                // On a transport error only the progress bar is dismissed; no message is shown.
                iMyQRCodePresenter_v.onProgressBarDismiss();
            }
        });
        // Dispatched under module "poseidon", action "findRecommendInfo".
        TccApplication.getInstance().Scheduler("poseidon", "findRecommendInfo", findRecommendInfoInput);
    }

    /**
     * 地址处理
     */
    private String userAddreSplice(String provinceName, String cityName, String countyName, String townName, String villagesName) {

        // Joins the parts in order from province to village with no separator, skipping null or
        // empty ones; e.g. ("P", "C", null, "", "V") gives "PCV", and all empty gives "".
        String addressSplice = "";
        if (!CommonUtils.isEmptyOrNullString(provinceName)) {
            addressSplice += provinceName;
        }

        if (!CommonUtils.isEmptyOrNullString(cityName)) {
            addressSplice += cityName;
        }

        if (!CommonUtils.isEmptyOrNullString(countyName)) {
            addressSplice += countyName;
        }

        if (!CommonUtils.isEmptyOrNullString(townName)) {
            addressSplice += townName;
        }

        if (!CommonUtils.isEmptyOrNullString(villagesName)) {
            addressSplice += villagesName;
        }
        return addressSplice;
    }

    @Override
    public void saveQrCode(Context context) {
        // Without the share image there is nothing to write, so a new query restarts the downloads
        // and the user is asked to retry.
        if (shareQrCode == null) {
            queryUserQRCode();
            iMyQRCodePresenter_v.showToast("网络不稳定，请重试");
            return;
        }
        // Folder in the external storage root; mkdir makes only this one level and its result is
        // not checked, so a failure shows up when the stream is opened below.
        File file = new File(Environment.getExternalStorageDirectory(), "TccQrCode");
        if (!file.exists()) {
            file.mkdir();
        }
        // Fixed file name, so each save overwrites the previous file.
        File file1 = new File(file, "TccQrCode.png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file1);
            // PNG is lossless, so the quality value 100 does not change the output.
            shareQrCode.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the gallery insert and the success toast; the finally block
            // still closes the stream.
            iMyQRCodePresenter_v.showToast("保存失败，请重试");
            return;
        } finally {
            // Runs on both paths; an error while closing is only logged.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Adds a copy to the system image store; a FileNotFoundException is only logged, and
            // the success toast below still appears.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file1.getAbsolutePath(), "TccQrCode.png", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Success toast, followed by a media-scanner broadcast for the file so the gallery sees
        // it.
        iMyQRCodePresenter_v.showToast("已保存到系统相册");
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file1)));
    }

    @Override
    public void updataUserCode(String provinceId, String provinceName, String cityId, String cityName, String countyId,
                               String countyName, String townId, String townName, String villageId, String villagesName) {
        // Copies all ten id and name values into the request unchanged; nothing is validated here.
        UpdateRecommendInfoInput updateRecommendInfoInput = new UpdateRecommendInfoInput();
        updateRecommendInfoInput.setCityId(cityId);
        updateRecommendInfoInput.setCityName(cityName);
        updateRecommendInfoInput.setCountyId(countyId);
        updateRecommendInfoInput.setCountyName(countyName);
        updateRecommendInfoInput.setProvinceId(provinceId);
        updateRecommendInfoInput.setProvinceName(provinceName);
        updateRecommendInfoInput.setTownId(townId);
        updateRecommendInfoInput.setTownName(townName);
        updateRecommendInfoInput.setVillageId(villageId);
        updateRecommendInfoInput.setVillagesName(villagesName);
        updateRecommendInfoInput.setCallback(new ModulesCallback<UpdateRecommendInfoCBBean>(UpdateRecommendInfoCBBean.class) {
            @Override
            public void onSuccess(UpdateRecommendInfoCBBean body) {
                // The server message is shown whatever rc is.
                iMyQRCodePresenter_v.showToast(body.getRmsg());
            }

            @Override
            public void onError(int i, String s) {
                // A transport failure shows the timed-out text resource.
                iMyQRCodePresenter_v.showToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        // Dispatched under "poseidon" / "updateRecommendInfo".
        TccApplication.getInstance().Scheduler("poseidon", "updateRecommendInfo", updateRecommendInfoInput);
    }

    @Override
    public String getShareUrlQrCode() {
        // An empty DataBean avoids a null check below, so data not yet loaded falls into the
        // empty-URL branch.
        if (userInfo == null) {
            userInfo = new FindRecommendInfoCBBean.DataBean();
        }
        // Until a query has returned a share URL, this shows the retry toast, starts a new query
        // and returns ""; callers must treat "" as no URL.
        if (CommonUtils.isEmptyOrNullString(userInfo.getRecommendShareUrl())) {
            iMyQRCodePresenter_v.showToast("网络不稳定，请重试");
            queryUserQRCode();
            return "";
        }
        return userInfo.getRecommendShareUrl();
    }

    @Override
    public Bitmap getShareBitmapQrCode() {
        // Null until the share image download has finished.
        return shareQrCode;
    }

    /**
     * 获取二维码图片
     *
     * @param urlpath 网络图片地址
     */
    private synchronized void downloadQrCode(String urlpath, String qrCodeName) {
        // Synchronized on the presenter, so the two download threads take turns and the image
        // fields are written under this lock.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlpath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // POST with this content type and no body, a 5 s connect timeout and no read timeout.
            conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
            conn.setRequestMethod("POST");
            // 连接服务器
            conn.connect();
            // 判断是否请求成功
            if (conn.getResponseCode() == 200) {
                // Only HTTP 200 is read; decodeStream returns null for data it cannot decode, and
                // then neither field changes.
                InputStream in = conn.getInputStream();
                // 打开输入流获取数据
                Bitmap map = BitmapFactory.decodeStream(in);
                // 显示二维码
                if (map != null) {
                    // The name picks the target: "qrCode" is passed to the view on this worker
                    // thread and stored, "shareQrCode" is only stored.
                    if (qrCodeName.equals("qrCode")) {
                        iMyQRCodePresenter_v.showBitmap(map);
                        qrCode = map;
                    }
                    if (qrCodeName.equals("shareQrCode"))
                        shareQrCode = map;
                }
            }
        } catch (Exception e) {
            // Any failure (bad URL, timeout, I/O) is only logged; the caller is not told and the
            // fields keep their earlier values.
            e.printStackTrace();
        } finally {
            // Disconnects on every path.
            if (conn != null) conn.disconnect();
        }
    }
}
