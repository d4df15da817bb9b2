// Stand-in for rxtools' RxDialogSureCancel: title, content, confirm and cancel buttons, built in code.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class RxDialogSureCancel extends RxDialog {

    private final TextView mTvSure;
    private final TextView mTvCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        mTvTitle.setText("提示");
        mTvSure = addButton("确定", Color.parseColor("#21d38c"));
        mTvCancel = addButton("取消", Color.DKGRAY);
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public TextView getCancelView() {
        return mTvCancel;
    }
}
