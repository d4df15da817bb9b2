/*
 * Shows a loading dialog with a message that does not close when the user touches outside it.
 * showLoading stores the message and, if the view already exists, updates it directly. Before the
 * first onCreate, the stored message is applied when the layout is built.
 */
package com.raltalix.cct.taxi.custonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.raltalix.cct.R;

public class LoadingDialog extends Dialog {

    private TextView tv_text;
    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_dialog);
        tv_text = (TextView) findViewById(R.id.loading_tv);
        // If the dialog was shown with show() rather than showLoading, message is still null and
        // the text view shows no text.
        tv_text.setText(message);
        setCanceledOnTouchOutside(false);
    }

    public void showLoading(String str) {
        this.message = str;
        if (tv_text != null) {
            tv_text.setText(str);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The isShowing guard makes repeated dismiss calls harmless when the dialog is already
        // gone.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back dismisses the dialog, and the key event still reaches the superclass afterward.
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface CancelListener {
        void CancelLoadingDialog();
    }
}
