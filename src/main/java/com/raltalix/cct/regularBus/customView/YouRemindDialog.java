package com.raltalix.cct.regularBus.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * The arrival reminder of a regular bus: a text and a "我知道了" button reported to the listener.
 */
public class YouRemindDialog extends Dialog {

    public interface OnYouRemindListenr {
        void onClickYouRemind();
    }

    private final TextView tvContent;
    /**
     * Null until setOnYouRemindListenr; while null the button just closes the dialog.
     */
    private OnYouRemindListenr listener;

    public YouRemindDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_dialog_you_remind);
        tvContent = (TextView) findViewById(R.id.you_remind_tv_content);
        findViewById(R.id.you_remind_tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open, so the listener must call
                // youRemindDismiss to close it.
                if (listener != null) {
                    listener.onClickYouRemind();
                } else {
                    youRemindDismiss();
                }
            }
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setOnYouRemindListenr(OnYouRemindListenr listener) {
        this.listener = listener;
    }

    public void youRemindDismiss() {
        // Has no effect when the dialog is already closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
