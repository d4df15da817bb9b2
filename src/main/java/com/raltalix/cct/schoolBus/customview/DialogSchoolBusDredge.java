/*
 * Shows a full-screen notice dialog with a single acknowledge button whose tap is forwarded to an
 * ISchoolBusDredgeDialog listener; the show and dismiss helpers act only when the visibility
 * actually changes.
 */
package com.raltalix.cct.schoolBus.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * 开通校车, 对话框
 */

public class DialogSchoolBusDredge extends Dialog implements View.OnClickListener{

    /**
     * Must be set before the button is tapped, since onClick calls it without a null check.
     */
    private ISchoolBusDredgeDialog iSchoolBusDredgeDialog;

    public interface ISchoolBusDredgeDialog {
        void onClickISee();
    }


    public DialogSchoolBusDredge(Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schoolbus_dredge);

        initView();
    }

    private void initView() {
        TextView tv_i_see = (TextView) findViewById(R.id.dialog_schoolbus_dredge_tv_i_see);
        tv_i_see.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_schoolbus_dredge_tv_i_see:
                // The dialog stays open after the tap; the listener decides whether to call
                // dismissSchoolDialog.
                iSchoolBusDredgeDialog.onClickISee();
                break;
        }
    }

    /**
     * 显示对话框
     */
    public void showSchoolBusDialog() {
        if (this == null || isShowing()) {
            return;
        }
        show();
    }

    /**
     * 关闭对话框
     */
    public void dismissSchoolDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置对话框按钮监听
     */
    public void setClickSchoolBusDredgeListener(ISchoolBusDredgeDialog iSchoolBusDredgeDialog) {
        this.iSchoolBusDredgeDialog = iSchoolBusDredgeDialog;
    }
}
