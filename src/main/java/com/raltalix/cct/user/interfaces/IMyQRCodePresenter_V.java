package com.raltalix.cct.user.interfaces;

import android.graphics.Bitmap;

/**
 * View callbacks for a QR code screen: messages, the code bitmap, name and address text, and
 * hiding a progress bar.
 */
public interface IMyQRCodePresenter_V {
    void showToast(String msg);
    void showBitmap(Bitmap bitmap);
    void showUserQRcodeInfo(String name, String address);
    void onProgressBarDismiss();
}
