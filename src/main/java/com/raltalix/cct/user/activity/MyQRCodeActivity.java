/*
 * Shows the user's QR code screen. On creation it binds the views, creates MyQRCodePresenter with
 * this activity as its view, and asks it to load the code. The presenter answers through the
 * IMyQRCodePresenter_V callbacks, which fill the name and address, set the bitmap on the UI thread
 * and hide the progress bar. Tapping the address opens a reused BottomDialog, and its selection is
 * both written to the address field and sent back to the presenter. Sharing reads the URL and
 * bitmap the presenter holds, and does nothing while that URL is empty.
 */
package com.raltalix.cct.user.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.user.customview.AddressSelector;
import com.raltalix.cct.user.customview.BottomDialog;
import com.raltalix.cct.user.customview.OnAddressSelectedListener;
import com.raltalix.cct.user.interfaces.IMyQRCodePresenter_P;
import com.raltalix.cct.user.interfaces.IMyQRCodePresenter_V;
import com.raltalix.cct.user.presenter.MyQRCodePresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import raltalix.beans.callbackbeans.hera.city.FindByParentIdAndRegionTypeCBBean;

public class MyQRCodeActivity extends TccBaseActivity implements View.OnClickListener, IMyQRCodePresenter_V, OnAddressSelectedListener, AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener {

    private TextView tv_shareit;
    private BottomDialog dialog;
    private TextView tv_name;
    private TextView tv_addre;
    private ImageView img_qrcode;
    private TextView tv_save_qrcode;
    /**
     * showToast, showBitmap, onProgressBarDismiss and onNotConnected hide this spinner;
     * showUserQRcodeInfo fills name and address but leaves it shown.
     */
    private ProgressBar pbr_loading;
    private IMyQRCodePresenter_P iMyQRCodePresenter_p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actviity_my_qrcode);
        initView();
        // The presenter must exist before queryUserQRCode runs, because onClick and shareToFriends
        // call it without a null check.
        iMyQRCodePresenter_p = new MyQRCodePresenter(this);
        iMyQRCodePresenter_p.queryUserQRCode();
    }

    private void initView() {
        // 获取头部的返回按钮，并设置监听
        ImageView tv_return = (ImageView) getView(R.id.myqrcode_tv_return);
        tv_return.setOnClickListener(this);
        // 获取头布的分享按钮，并设置监听
        tv_shareit = (TextView) getView(R.id.myqrcode_tv_shareit);
        tv_shareit.setOnClickListener(this);
        // 获取名字TextView控件
        tv_name = (TextView) getView(R.id.myqrcode_tv_name);
        // 获取地址TextView控件，并设置监听
        tv_addre = (TextView) getView(R.id.myqrcode_tv_addre);
        tv_addre.setOnClickListener(this);
        // 获取ImageView控件,二维码图片控件
        img_qrcode = (ImageView) getView(R.id.my_qrcode_img_qrcode);
        // 获取保存图片TextView
        tv_save_qrcode = (TextView) getView(R.id.my_qrcode_tv_save_qrcode);
        tv_save_qrcode.setOnClickListener(this);
        // 获取地址按钮，并设置监听
        LinearLayout lin_addre = (LinearLayout) getView(R.id.myqrcode_lin_addre);
        lin_addre.setOnClickListener(this);
        // 获取progressbar控件
        pbr_loading = (ProgressBar) getView(R.id.my_qrcode_pbr_loading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myqrcode_tv_return:
                // 返回按钮逻辑
                finish();
                break;
            case R.id.myqrcode_tv_shareit:
                // 分享按钮逻辑
                shareToFriends();
                break;
            // Both the address text and its surrounding row open the picker. Without a network it
            // stops at the offline toast and opens no dialog.
            case R.id.myqrcode_tv_addre:
            case R.id.myqrcode_lin_addre:
                if (!CommonUtils.isNetworkConnected(this)) {
                    onNotConnected();
                    return;
                }
                // The dialog is built and styled on the first tap only and then kept, so later
                // taps reshow the same instance with its listeners already attached.
                if (dialog != null) {
                    dialog.show();
                } else {
                    dialog = new BottomDialog(this);
                    dialog.setOnAddressSelectedListener(this);
                    dialog.setDialogDismisListener(this);
                    dialog.setTextSize(14);
                    dialog.setIndicatorBackgroundColor(R.color.color_text__light_blue);
                    dialog.setTextSelectedColor(R.color.color_text__light_blue);
                    dialog.setTextUnSelectedColor(R.color.color_qrcode_grey);
                    dialog.setSelectorAreaPositionListener(this);
                    dialog.show();
                }
                break;
            case R.id.my_qrcode_tv_save_qrcode:
                // Saving needs WRITE_EXTERNAL_STORAGE. When that permission is missing, this tap
                // only requests it with request code 1; saveQrCode is called here only when the
                // permission is already granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    iMyQRCodePresenter_p.saveQrCode(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String message) {
        // Hiding the spinner here means any message the presenter reports also ends the visible
        // loading state.
        pbr_loading.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserQRcodeInfo(String name, String address) {
        tv_name.setText(name);
        tv_addre.setText(address);
    }

    @Override
    public void showBitmap(final Bitmap qrCode) {
        // The work is posted to the UI thread, so the presenter may deliver the bitmap from a
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbr_loading.setVisibility(View.GONE);
                img_qrcode.setImageBitmap(qrCode);
            }
        });
    }

    @Override
    public void onProgressBarDismiss() {
        pbr_loading.setVisibility(View.GONE);
    }

    @Override
    public void onAddressSelected(FindByParentIdAndRegionTypeCBBean.RlBean rlBeanOne, FindByParentIdAndRegionTypeCBBean.RlBean rlBeanTwo, FindByParentIdAndRegionTypeCBBean.RlBean rlBeanThree, FindByParentIdAndRegionTypeCBBean.RlBean rlBeanFour, FindByParentIdAndRegionTypeCBBean.RlBean rlBeanFive) {
        // Joins the names of up to five region levels with no separator, and a null level adds
        // nothing. For example, levels A, B and C with the last two null give ABC.
        String addre = ((rlBeanOne == null ? "" : rlBeanOne.getName())
                + (rlBeanTwo == null ? "" : rlBeanTwo.getName())
                + (rlBeanThree == null ? "" : rlBeanThree.getName())
                + (rlBeanFour == null ? "" : rlBeanFour.getName())
                + (rlBeanFive == null ? "" : rlBeanFive.getName()));
        tv_addre.setText(addre);
        // The update is sent only when the joined text is not empty. It passes each level's id and
        // name as a pair, with empty strings for null levels. The dialog closes in either case.
        if (!CommonUtils.isEmptyOrNullString(addre)) {
            iMyQRCodePresenter_p.updataUserCode((rlBeanOne == null ? "" : rlBeanOne.getId()),
                    (rlBeanOne == null ? "" : rlBeanOne.getName()),
                    (rlBeanTwo == null ? "" : rlBeanTwo.getId()),
                    (rlBeanTwo == null ? "" : rlBeanTwo.getName()),
                    (rlBeanThree == null ? "" : rlBeanThree.getId()),
                    (rlBeanThree == null ? "" : rlBeanThree.getName()),
                    (rlBeanFour == null ? "" : rlBeanFour.getId()),
                    (rlBeanFour == null ? "" : rlBeanFour.getName()),
                    (rlBeanFive == null ? "" : rlBeanFive.getId()),
                    (rlBeanFive == null ? "" : rlBeanFive.getName())
            );
        }
        dialogclose();
    }

    @Override
    public void dialogclose() {
        // The guard is needed because the dialog is created lazily and may not exist yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void selectorAreaPosition(int currentTab, int firstIndex, int secondIndex, int thirdIndex, int fourthIndex) {
    }


    @Override
    public void onNotConnected() {
        // Hides the spinner and shows the offline message; showToast then hides the spinner a
        // second time.
        super.onNotConnected();
        pbr_loading.setVisibility(View.GONE);
        showToast("网络不给力，请检查网络设置");
    }

    @Override
    public void connectedAction() {
        super.connectedAction();
    }

    @Override
    public void isNotConnectedAction() {
        super.isNotConnectedAction();
    }

    private void shareToFriends() {
        // 判断Url地址是否null或空
        if (CommonUtils.isEmptyOrNullString(iMyQRCodePresenter_p.getShareUrlQrCode())) {
            return;
        }
        UMImage qrImage;
        // 二维码Url地址不是null且不是空，那么进行分享
        // 先判断分享的是bitamp，如果不是bitmap，那么既是Url
        if (iMyQRCodePresenter_p.getShareBitmapQrCode() != null) {
            qrImage = new UMImage(this, iMyQRCodePresenter_p.getShareBitmapQrCode());//bitmap文件
        } else {
            qrImage = new UMImage(this, iMyQRCodePresenter_p.getShareUrlQrCode());//网络地址
        }
        qrImage.setThumb(qrImage);  //缩略图
        // Opens the share panel limited to the four listed platforms and reports each outcome to
        // umShareListener.
        new ShareAction(this).withMedia(qrImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * The listener is created with the activity instance, so it already exists when shareToFriends
     * passes it. Every outcome ends in showToast, which also hides the spinner.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // QQ and QZONE both check the QQ client, while WEIXIN and WEIXIN_CIRCLE both check the
            // WEIXIN client. A missing client only produces a toast; the listener takes no other
            // action.
            if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                boolean isInstallQQ = UMShareAPI.get(MyQRCodeActivity.this).isInstall(MyQRCodeActivity.this, SHARE_MEDIA.QQ);
                if (!isInstallQQ) {
                    showToast("未安装QQ");
                }
            }
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                boolean isInstallWeixin = UMShareAPI.get(MyQRCodeActivity.this).isInstall(MyQRCodeActivity.this, SHARE_MEDIA.WEIXIN);
                if (!isInstallWeixin) {
                    showToast("未安装微信");
                }
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("取消分享");
        }
    };
}
