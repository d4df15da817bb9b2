package com.raltalix.cct.base.customView;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * A modal loading notice with a spinner and a text. Back closes it and tells the listener,
 * so the screen can give up waiting.
 */
public class EcLoadingDialog extends Dialog {

    public interface AppsLoadingDialogListener {
        void onCancelLoadingDialog();
    }

    private final TextView tvMessage;
    private final AppsLoadingDialogListener listener;

    public EcLoadingDialog(Context context, int theme) {
        this(context, theme, null);
    }

    public EcLoadingDialog(Context context, int theme, AppsLoadingDialogListener listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(R.layout.widget_ec_loading_dialog);
        tvMessage = (TextView) findViewById(R.id.ec_loading_tv_message);
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog with the text. */
    public void show(String message) {
        tvMessage.setText(message);
        if (!isShowing()) {
            show();
        }
    }

    public void showLoadingDialog(String message) {
        show(message);
    }

    public void loadingDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (listener != null) {
            listener.onCancelLoadingDialog();
        }
    }
}
