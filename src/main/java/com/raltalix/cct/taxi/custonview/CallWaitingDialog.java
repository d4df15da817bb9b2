/*
 * Shows a waiting dialog with a number, a seconds count and a cancel text, and reports both a
 * cancel tap and the back key to one CallWaitingListener. The text views are looked up in
 * onCreate, so the setters only work once the dialog has been created. A listener must be set
 * before the user can tap cancel or press back, because both paths call it directly.
 */
package com.raltalix.cct.taxi.custonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

public class CallWaitingDialog extends Dialog implements View.OnClickListener {


    private TextView tv_numer, tv_sec, tv_cancel;
    private Context context;
    private CallWaitingListener listener;

    public CallWaitingDialog(Context context) {
        super(context, R.style.taxiruf_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_orders);
        initView();
    }

    private void initView() {
        tv_numer = (TextView) findViewById(R.id.send_orders_tv_numer);
        tv_sec = (TextView) findViewById(R.id.send_orders_tv_sec);
        tv_cancel = (TextView) findViewById(R.id.send_orders_tv_cancel);
        tv_cancel.setOnClickListener(this);

    }

    public void setNumer(String numer) {
        tv_numer.setText(numer);
    }

    /**
     * Converts the int to a String first, because TextView.setText(int) would treat the number as
     * a string resource ID.
     */
    public void setNumer(int number) {
    	tv_numer.setText(number+"");
    }
    
    public void setSec(String sec) {
        tv_sec.setText(sec);
    }
    
    /**
     * Same String conversion as setNumer(int), for the same reason.
     */
    public void setSec(int sec) {
    	tv_sec.setText(sec+"");
    }
    

    /**
     * Only dismisses the dialog; the listener is not told.
     */
    public void DialgCancel() {
        this.dismiss();
    }

    public void setCallWaitingListener(CallWaitingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reporting back does not close the dialog here; closing is left to the listener, for
            // example through DialgCancel.
            listener.CallWaitingHandle();
        }
        // The key still goes to the superclass, so the platform's default back handling runs as
        // well.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_orders_tv_cancel) {
            listener.CallWaitingHandle();
        }
    }


    public interface CallWaitingListener {
        void CallWaitingHandle();
    }
}
