package com.raltalix.cct.regularBus.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * Tells the user a taxi order was cancelled: the trip (from, to, time), a message and a confirm
 * button. It shows itself as soon as it is made; only the button closes it.
 */
public class TaxiCancelDilog extends Dialog {

    private final TextView tvStartAddress;
    private final TextView tvEndAddress;
    private final TextView tvStartDate;
    private final TextView tvMessage;
    private final TextView tvPositive;

    public TaxiCancelDilog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_dialog_taxi_cancel);
        tvStartAddress = (TextView) findViewById(R.id.taxi_cancel_tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.taxi_cancel_tv_end_address);
        tvStartDate = (TextView) findViewById(R.id.taxi_cancel_tv_start_date);
        tvMessage = (TextView) findViewById(R.id.taxi_cancel_tv_message);
        tvPositive = (TextView) findViewById(R.id.taxi_cancel_tv_positive);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    public void setStartAddress(String address) {
        tvStartAddress.setText(address);
    }

    public void setEndAddress(String address) {
        tvEndAddress.setText(address);
    }

    public void setStartDate(String date) {
        tvStartDate.setText(date);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(listener);
    }
}
