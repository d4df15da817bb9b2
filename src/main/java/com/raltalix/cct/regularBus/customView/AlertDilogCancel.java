package com.raltalix.cct.regularBus.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * A message with one confirm button. It shows itself as soon as it is made; only the button
 * closes it.
 */
public class AlertDilogCancel extends Dialog {

    private final TextView tvMessage;
    private final TextView tvPositive;

    public AlertDilogCancel(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_dialog_alert_cancel);
        tvMessage = (TextView) findViewById(R.id.alert_cancel_tv_message);
        tvPositive = (TextView) findViewById(R.id.alert_cancel_tv_positive);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    public void setMessageText(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(listener);
    }
}
