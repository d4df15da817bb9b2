/*
 * Builds a full-screen two-button dialog whose title, description, button texts and colours
 * callers can set, forwarding cancel and look taps to an ISchoolBusCommonDialog listener. Its
 * views are looked up in onCreate, which runs when the dialog is first shown, so the setters work
 * only after showSchoolBusDialog; before that the view fields are null. Either button can be
 * hidden together with the divider to leave a single button.
 */
package com.raltalix.cct.schoolBus.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.energyfly.core.Base.AppBase;

/**
 * 校车通用对话框
 */

public class DialogSchoolBusCommon extends Dialog implements View.OnClickListener{
    private TextView tv_title, tv_content, tv_cancel, tv_look;
    private View view_line;
    /**
     * Must be set before either button is tapped, since onClick calls it without a null check; the
     * dialog does not dismiss itself on a tap.
     */
    private ISchoolBusCommonDialog iSchoolBusCommonDialog;

    public DialogSchoolBusCommon(Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schoolbus_common);

        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.dialog_school_bus_tv_title);
        tv_content = (TextView) findViewById(R.id.dialog_school_bus_tv_content);

        tv_cancel = (TextView) findViewById(R.id.dialog_school_bus_tv_cancel);
        tv_cancel.setOnClickListener(this);

        tv_look = (TextView) findViewById(R.id.dialog_school_bus_tv_look);
        tv_look.setOnClickListener(this);

        view_line = findViewById(R.id.dialog_school_bus_view_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_school_bus_tv_cancel:
                iSchoolBusCommonDialog.onClickCancelDailog();
                break;
            case R.id.dialog_school_bus_tv_look:
                iSchoolBusCommonDialog.onClickLookDialog();
                break;
        }
    }

    /**
     * 显示对话框
     */
    public void showSchoolBusDialog() {
        // Returns early while the dialog is already visible, so a repeat call changes nothing.
        if (this == null || isShowing()) {
            return;
        }
        show();
    }

    /**
     * 关闭对话框
     */
    public void dismissSchoolDialog() {
        // Dismisses only while visible, so calling it on a hidden dialog does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置dialog 主标题
     */
    public void setTitleText(String textTitle) {
        tv_title.setText(textTitle);
    }

    /**
     * 设置dialog 主标题颜色
     */
    public void setTitleTextColor(){
        // Reads the colour through the application-wide instance rather than the dialog's own
        // context.
        tv_title.setTextColor(AppBase.getInstance().getResources().getColor(R.color.color_font_new_green));
    }

    /**
     * 设置dialog 主标题
     */
    public void setTitleText(int textTitle) {
        // The int overloads pass a string resource id to TextView.setText, not a number to
        // display.
        tv_title.setText(textTitle);
    }

    /**
     * 设置dialog 描述
     */
    public void setContentTextDialog(String content) {
        tv_content.setText(content);
    }

    /**
     * 设置dialog 描述
     */
    public void setContentTextDialog(int content) {
        tv_content.setText(content);
    }

    /**
     * 设置取消按钮文字
     */
    public void setCancelText(String cancelText) {
        tv_cancel.setText(cancelText);
    }

    /**
     * 设置取消按钮文字
     */
    public void setCancelText(int cancelText) {
        tv_cancel.setText(cancelText);
    }

    /**
     * 设置提交文字
     */
    public void setLookText(String lookText) {
        tv_look.setText(lookText);
    }

    /**
     * 设置提交文字
     */
    public void setLookText(int lookText) {
        tv_look.setText(lookText);
    }

    /**
     * 设置提交文本颜色
     */
    public void setLookTextColor(int color) {
        // Takes a resolved colour value, not a colour resource id.
        tv_look.setTextColor(color);
    }

    /**
     * 隐藏提交按钮，只剩取消按钮
     */
    public void setSingleButtonVisibility() {
        view_line.setVisibility(View.GONE);
        tv_look.setVisibility(View.GONE);
    }
    /**
     * 隐藏取消按钮，只剩提交按钮
     */
    public void setSingleGreenButtonVisibility() {
        view_line.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
    }

    public interface ISchoolBusCommonDialog {
        void onClickLookDialog();

        void onClickCancelDailog();
    }

    /**
     * 设置对话框监听
     */
    public void setSchoolBusDialogListener(ISchoolBusCommonDialog iSchoolBusCommonDialog) {
        this.iSchoolBusCommonDialog = iSchoolBusCommonDialog;
    }

}
