/*
 * Shows the student id passed in the launching intent as a QR code image. If the id is missing or
 * empty, a toast reports the failure and the image stays blank. The back icon closes the screen.
 */
package com.raltalix.cct.schoolBus.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.utils.QRCodeUtil;

public class SchoolBusQRCodeActivity extends TccBaseActivity implements View.OnClickListener {
    private ImageView img_qr_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolbus_qr_code);
        initView();
    }

    private void initView() {
        ImageView tv_return = (ImageView) getView(R.id.qr_code_tv_return);
        tv_return.setOnClickListener(this);
        img_qr_code = (ImageView) getView(R.id.qr_code_img_qr_code);
        //通过ID生成二维码图片
        String studentId = getIntent().getStringExtra("studentId");
        if (!CommonUtils.isEmptyOrNullString(studentId)) {
            // Both sides use the same x500 dimension, so the code is square. getDimensionPixelSize
            // turns that dimension into pixels for the current screen.
            Bitmap mBitmap = QRCodeUtil.createQRImage(studentId, getResources().getDimensionPixelSize(R.dimen.x500),
                getResources().getDimensionPixelSize(R.dimen.x500));
            img_qr_code.setImageBitmap(mBitmap);
        } else {
            CustonBaseToast.CustonBaseToast(this, "二维码生成失败！", Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.qr_code_tv_return:
                finish();
                break;
        }
    }
}
