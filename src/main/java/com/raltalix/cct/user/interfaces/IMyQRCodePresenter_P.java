package com.raltalix.cct.user.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Presenter actions for the user's QR code: query, save, update the address, share.
 */
public interface IMyQRCodePresenter_P {
    void queryUserQRCode();
    void saveQrCode(Context context);
    void updataUserCode(String provinceId, String provinceName, String cityId, String cityName, String countyId,
                        String countyName, String townId, String townName, String villageId, String villagesName);
    String getShareUrlQrCode();
    Bitmap getShareBitmapQrCode();
}
