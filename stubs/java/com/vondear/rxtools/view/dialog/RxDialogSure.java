// Stand-in for rxtools' RxDialogSure: title, content and one confirm button, built in code.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class RxDialogSure extends RxDialog {

    private final TextView mTvSure;

    public RxDialogSure(Context context) {
        super(context);
        mTvTitle.setText("提示");
        mTvSure = addButton("确定", Color.parseColor("#21d38c"));
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public void setSure(String text) {
        mTvSure.setText(text);
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
}
