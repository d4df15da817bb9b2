/*
 * Creates a themed dialog from either a given view or an inflated layout, whose loading_tv text
 * view gets the message. The initDialog methods then place its window: centred, or at the bottom
 * with a window animation. Any width or height of 0 or less becomes wrap_content.
 */
package com.raltalix.cct.bus.custonview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * 公交模块的对话框：加载中提示(布局+文字)或任意自定义视图(分享、选择照片、引导)。
 */
public class ZXBusLoadDialog extends Dialog {

    /** 加载提示：layout中id为loading_tv的TextView显示msg */
    public ZXBusLoadDialog(Context context, int theme, int layout, String msg) {
        super(context, theme);
        // Inflated without a parent, so the layout root's own size attributes are not applied;
        // initDialogGravity sets the window size instead.
        View view = LayoutInflater.from(context).inflate(layout, null);
        TextView textView = (TextView) view.findViewById(R.id.loading_tv);
        // A layout without loading_tv is still shown, just without the message.
        if (textView != null) {
            textView.setText(msg);
        }
        setContentView(view);
    }

    public ZXBusLoadDialog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
    }

    /** 居中显示，宽高为像素，高度<=0时自适应 */
    public void initDialog(int width, int height) {
        initDialogGravity(Gravity.CENTER, width, height);
    }

    /** 从底部弹出，animStyle为窗口动画 */
    public void initDialog(int animStyle, int width, int height) {
        initDialogGravity(Gravity.BOTTOM, width, height);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animStyle);
        }
    }

    public void initDialogGravity(int gravity, int width, int height) {
        Window window = getWindow();
        // Returns without change when the dialog has no window.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Example: width 600 and height 0 give a window 600 px wide and as tall as its content.
        params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
