/*
 * Base screen for entering an SMS verification code. A subclass supplies the views in
 * initVerifyCodeView and sends the request in onReqestVerifyCode, then calls
 * initVerifyCodeViewListener to wire the button and the clear icon and to create the countdown.
 * When the subclass reports success through onReqestVerifyCodeSuccess, an SMS receiver is
 * registered that fills the code field from matching messages. At the same time a 60-second
 * countdown keeps the request button disabled. onDestroy unregisters the receiver and cancels the
 * countdown.
 */
package com.raltalix.cct.bus.user.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.bus.custonview.SampleTextWatcher;

public abstract class BaseVerifyCodeUI extends TccBaseActivity {
    protected EditText mVerifyCodeEdit;
    protected TextView mGetVerifyCodeBtn;
    /**
     * Set to true once a code request succeeds; it is only written in this class and left for
     * subclasses to read.
     */
    protected boolean mIsReceiverCode;
    protected String mVerifyCode;
    private BroadcastReceiver mSmsReceiver;
    private ImageView mDeleteCode;
    /**
     * Countdown length in milliseconds before the request button is enabled again.
     */
    private int reRequstCodeTime = 60 * 1000;
    private TimeCount mTimeCount;

    protected abstract void initVerifyCodeView();

    protected abstract void onReqestVerifyCode();

    /**
     * Needs mGetVerifyCodeBtn and mVerifyCodeEdit to be set already. It must run before
     * onReqestVerifyCodeSuccess or onDestroy, because both use mTimeCount, which is created at its
     * end.
     */
    protected void initVerifyCodeViewListener() {
        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     onReqestVerifyCode();
                                                 }
                                             }
        );
        // The clear icon is optional: layouts without delete_code give null, and every use below
        // checks for it.
        mDeleteCode = (ImageView) findViewById(R.id.delete_code);
        if (mDeleteCode != null) {
            mDeleteCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVerifyCodeEdit.setText("");
                    mVerifyCodeEdit.requestFocus();
                }
            });
        }
        mVerifyCodeEdit.addTextChangedListener(new SampleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows only while the field has text, for example after one digit is
                // typed.
                if (mDeleteCode != null) {
                    int len = s.length();
                    mDeleteCode.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        mVerifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mDeleteCode != null) {
                    // On gaining focus the icon follows the text length; on losing focus it hides
                    // even if text remains.
                    if (hasFocus) {
                        int len = mVerifyCodeEdit.getText().length();
                        mDeleteCode.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        mDeleteCode.setVisibility(View.GONE);
                    }
                }
            }
        });
        mTimeCount = new TimeCount(reRequstCodeTime, 1000);
    }

    /**
     * Subclasses call this once the server accepts the request.
     */
    public void onReqestVerifyCodeSuccess() {
        showToast("已将验证码通过短信发送至您的手机！请注意查收");
        mIsReceiverCode = true;
        regBroadcast();
        mTimeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }
        mTimeCount.cancel();
    }

    private void regBroadcast() {
        // Unregisters the receiver from an earlier request, so repeated requests leave exactly one
        // registered.
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
        }
        mSmsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                final SmsMessage[] messages = getMessagesFromIntent(intent);
                for (int i = 0; i < messages.length; i++) {
                    final String message = messages[i].getDisplayMessageBody();
                    // Only messages containing the bracketed tag are used. The full body is set
                    // first, so the field still gets the text when the code markers are absent.
                    if (message.contains("【智行公交】")) {
                        mVerifyCodeEdit.setText(message);
                        int start = message.indexOf("验证码：");
                        int end = message.indexOf("，请勿回复");
                        // The code is the text between the prefix and suffix markers; for example,
                        // a prefix at 10 with length 4 and a suffix at 20 gives characters 14 to
                        // 19. If either marker is missing, the whole body stays.
                        if (start >= 0 && end >= start + "验证码：".length()) {
                            String code = message.substring(start + "验证码：".length(), end);
                            mVerifyCodeEdit.setText(code);
                        }
                    }
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // A high priority on the filter places this receiver early among ordered receivers of
        // SMS_RECEIVED.
        filter.setPriority(199999999);
        registerReceiver(mSmsReceiver, filter);
    }


    /**
     * Ticks once a second for reRequstCodeTime, keeping the request button disabled, and restores
     * it when finished.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mGetVerifyCodeBtn.setText(R.string.reget_verification_code);
            mGetVerifyCodeBtn.setClickable(true);
            mGetVerifyCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            mGetVerifyCodeBtn.setClickable(false);
            mGetVerifyCodeBtn.setEnabled(false);
            // Shows the remaining whole seconds; for example, 59400 ms shows 59.
            mGetVerifyCodeBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    /**
     * Reads the "pdus" extra, an array of raw PDU byte arrays, and turns each into one SmsMessage;
     * a message split into parts is therefore checked part by part.
     */
    private SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object messages[] = (Object[]) intent.getSerializableExtra("pdus");
        byte pdus[][] = new byte[messages.length][];
        for (int i = 0; i < pdus.length; i++)
            pdus[i] = (byte[]) messages[i];

        byte pdu[][] = new byte[pdus.length][];
        int pduCount = pdu.length;
        SmsMessage msgs[] = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdu[i] = pdus[i];
            msgs[i] = SmsMessage.createFromPdu(pdu[i]);
        }
        return msgs;
    }

}
