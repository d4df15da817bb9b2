/*
 * Finds four text views in widget_dialog_current_version, and the setters fill them with the
 * version name, the message and the texts and listeners of two buttons. Unlike AlertDilogCancel,
 * it does not show itself, so the caller must call show(). Neither button closes the dialog on its
 * own, so the listeners have to call dismissss or dismiss.
 */
package com.raltalix.cct.regularBus.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * Offers a newer app version: its name, what changed, and the buttons to update or cancel.
 */
public class DalogCurrentVersion extends Dialog {

    private final TextView tvVersionName;
    private final TextView tvMessage;
    private final TextView tvPositive;
    private final TextView tvNegative;

    public DalogCurrentVersion(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_dialog_current_version);
        tvVersionName = (TextView) findViewById(R.id.current_version_tv_version_name);
        tvMessage = (TextView) findViewById(R.id.current_version_tv_message);
        tvPositive = (TextView) findViewById(R.id.current_version_tv_positive);
        tvNegative = (TextView) findViewById(R.id.current_version_tv_negative);
    }

    public void setVersionName(String versionName) {
        // The version name is passed as a format argument to the string resource
        // widget_current_version_name rather than shown raw.
        tvVersionName.setText(getContext().getString(R.string.widget_current_version_name, versionName));
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /** Shows (true) or hides (false) the cancel button; it shows by default. */
    public void setVisibilityCancel(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden cancel button takes up no space.
        tvNegative.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        tvNegative.setText(text);
        tvNegative.setOnClickListener(listener);
    }

    /** Closes the dialog if it is showing. */
    public void dismissss() {
        // The isShowing check means a call on a dialog that is already closed has no effect.
        if (isShowing()) {
            dismiss();
        }
    }
}
