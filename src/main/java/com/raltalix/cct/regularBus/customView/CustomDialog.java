/*
 * CustomDialog.Builder collects a title, a message and two button texts with their listeners.
 * creates() makes a new dialog from these values, fills widget_custom_dialog and binds both
 * buttons through bindButton. The returned dialog is not shown, so the caller must call show().
 * Each call to creates() builds a separate dialog from the builder's current values.
 */
package com.raltalix.cct.regularBus.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * A notice with a title, a message and up to two buttons, made with CustomDialog.Builder.
 * A button without a listener just closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.WidgetDialog);
    }

    /**
     * Values stay in the builder until creates(); each setter returns the builder so calls can be
     * chained.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Builds the dialog; it still has to be shown. */
        public CustomDialog creates() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.widget_custom_dialog);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.custom_dialog_tv_title);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.custom_dialog_tv_message);
            tvTitle.setText(title);
            // Only a null title hides the title view; an empty string leaves it visible but blank.
            tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
            tvMessage.setText(message);
            // The positive and negative buttons go through the same binding, and each passes its
            // own DialogInterface constant as which.
            bindButton(dialog, (TextView) dialog.findViewById(R.id.custom_dialog_btn_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.custom_dialog_btn_negative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A button whose text was never set is hidden, so a dialog built with neither setter
            // has no buttons.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given the dialog is not dismissed automatically; the
                    // listener must dismiss it if the dialog should close.
                    if (listener != null) {
                        // Passing which lets one listener serve both buttons, for example by
                        // telling BUTTON_POSITIVE from BUTTON_NEGATIVE.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
