/*
 * Runs the SMS-code check that guards a payment: on start it shows the masked phone number, asks
 * the presenter to send a code to the logged-in user name, and passes the typed code to the
 * presenter when the confirm button is pressed. The presenter reports back through the view
 * methods: showCodeDownTime drives the resend countdown and stores it in cont, while
 * showCodeDownTime and showRequestError close the loading indicator opened before each request.
 * checkCodeSuccess closes the screen. Leaving by the back arrow or the back key goes through
 * showDialogGetCode, which uses cont to decide whether to ask first.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.main.models.PaymentVerifyResultModel;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusCommon;
import com.raltalix.cct.user.interfaces.IPaymentSecurityVerification_P;
import com.raltalix.cct.user.interfaces.IPaymentSecurityVerification_V;
import com.raltalix.cct.user.presenter.PaymentSecurityVerificationPresenter;

import org.greenrobot.eventbus.EventBus;

public class PaymentSecurityVerificationActivity extends TccBaseActivity implements View.OnClickListener, IPaymentSecurityVerification_V {
    private AutoCompleteTextView actv_code_input;
    private TextView tv_verification_description, tv_getcode;
    private Button btn_determine;
    private IPaymentSecurityVerification_P iPaymentSecurityVerification_p;
    private Enumeration.paymentType payType;
    /**
     * Seconds left on the resend countdown, as last reported by the presenter; 0, the initial
     * value, means no countdown is running.
     */
    private int cont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_security_verification);
        // Views are looked up before the first request is sent, so a presenter callback that
        // writes to tv_getcode finds it in place.
        initView();
        initData();
    }

    private void initView() {
        ImageView pay_security_ver_tv_return = (ImageView) getView(R.id.pay_security_ver_tv_return);
        pay_security_ver_tv_return.setOnClickListener(this);
        tv_verification_description = (TextView) getView(R.id.pay_security_ver_tv_verification_description);

        // Mask the middle digits of the phone number
        StringBuilder sb = new StringBuilder(TccApplication.getInstance().getUserName());
        // Keeps the first 3 and last 4 characters with **** between them, e.g. 13812345678 becomes
        // 138****5678; the user name needs at least 7 characters, or the start index passes the
        // end index and replace throws.
        sb.replace(3, TccApplication.getInstance().getUserName().length() - 4, "****");
        String replace = sb.toString();
        // Offsets 5 to 6 colour the digit 4 in the prompt, and the masked number is coloured over
        // its whole length.
        SpannableStringBuilder spannableStr = getSpannableStr("我们已发送4位验证码至+86 ", 5, 6, replace, 0, replace.length());
        tv_verification_description.setText(spannableStr);
        actv_code_input = (AutoCompleteTextView) getView(R.id.pay_security_ver_actv_code_input);
        tv_getcode = (TextView) getView(R.id.pay_security_ver_tv_getcode);
        tv_getcode.setOnClickListener(this);
        btn_determine = (Button) getView(R.id.pay_security_ver_btn_determine);
        btn_determine.setOnClickListener(this);
    }

    private void initData() {
        payType = (Enumeration.paymentType) getIntent().getSerializableExtra("payType");
        iPaymentSecurityVerification_p = new PaymentSecurityVerificationPresenter(this);
        // The pay type goes to the presenter before the first code request, and the same field is
        // read again when leaving.
        iPaymentSecurityVerification_p.setPayType(payType);
        // Each request opens the loading indicator first; showCodeDownTime or showRequestError
        // closes it.
        showCommmonLoading(this);
        iPaymentSecurityVerification_p.validationPhone(TccApplication.getInstance().getUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_security_ver_tv_return:
                showDialogGetCode();
                break;
            case R.id.pay_security_ver_tv_getcode:
                showCommmonLoading(this);
                iPaymentSecurityVerification_p.validationPhone(TccApplication.getInstance().getUserName());
                break;
            case R.id.pay_security_ver_btn_determine:
                showCommmonLoading(this);
                // The code is trimmed before it goes to the presenter; checkCodeSuccess finishes
                // the screen.
                iPaymentSecurityVerification_p.checkCode(actv_code_input.getText().toString().trim());
                break;
        }

    }

    private void showDialogGetCode() {
        // With no countdown running the screen closes without asking; for an H5 payment a
        // PaymentVerifyResultModel with code -3 is posted on the EventBus first, so its
        // subscribers see the exit.
        if (cont == 0) {
            switch (payType) {
                case H5_PAYMENT:
                    EventBus.getDefault().post(new PaymentVerifyResultModel(-3, ""));
                    break;
                default:
                    break;
            }
            finish();
            return;
        }
        // While a countdown runs, leaving needs confirmation: confirming does the same H5 post and
        // finish as the path above, and cancelling only closes the dialog.
        final DialogSchoolBusCommon dialogSchoolBusCommon = new DialogSchoolBusCommon(this);
        dialogSchoolBusCommon.setCancelable(true);
        dialogSchoolBusCommon.showSchoolBusDialog();
        dialogSchoolBusCommon.setTitleText("提示");
        dialogSchoolBusCommon.setContentTextDialog("验证码马上就到，确定要离开吗？");
        dialogSchoolBusCommon.setLookText("确定");
        dialogSchoolBusCommon.setLookTextColor(getResources().getColor(R.color.color_font_green));
        dialogSchoolBusCommon.setCancelText("取消");
        dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
            @Override
            public void onClickCancelDailog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
            }

            @Override
            public void onClickLookDialog() {
                switch (payType) {
                    case H5_PAYMENT:
                        EventBus.getDefault().post(new PaymentVerifyResultModel(-3, ""));
                        break;
                    default:
                        break;
                }
                finish();
                dialogSchoolBusCommon.dismissSchoolDialog();
            }
        });
    }

    @Override
    public void showCodeDownTime(int cont) {
        this.cont = cont;
        // A non-zero value shows the remaining seconds, e.g. 60 as "60s", and disables resending;
        // 0 restores the label and enables it again.
        if (0 != cont) {
            tv_getcode.setText(cont + "s");
            tv_getcode.setEnabled(false);
            tv_getcode.setTextColor(getResources().getColor(R.color.color_hint_grey));
        } else {
            tv_getcode.setText("验证码");
            tv_getcode.setEnabled(true);
            tv_getcode.setTextColor(getResources().getColor(R.color.color_font_new_green));
        }
        dismissCommmonLoading();
    }

    @Override
    public void showRequestError() {
        // Only the loading indicator is closed; the countdown state stays as it was.
        dismissCommmonLoading();
    }

    @Override
    public void checkCodeSuccess() {
        finish();
    }

    @Override
    public void showPaymentSecurityVerificationToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Colours [start1, end1) of str and [start2, end2) of str2 with the same green, then appends
     * the second builder to the first; append carries the second span along and returns the first
     * builder, so both highlights end up in the returned text.
     */
    public SpannableStringBuilder getSpannableStr(String str, int start1, int end1, String str2, int start2, int end2) {
        SpannableStringBuilder beforeSpan = new SpannableStringBuilder(str.toString());
        ForegroundColorSpan beforeCol = new ForegroundColorSpan(getResources().getColor(R.color.color_font_green));
        beforeSpan.setSpan(beforeCol, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder afterSpan = new SpannableStringBuilder(str2.toString());
        ForegroundColorSpan afterCol = new ForegroundColorSpan(getResources().getColor(R.color.color_font_green));
        afterSpan.setSpan(afterCol, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder text = beforeSpan.append(afterSpan);
        return text;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press goes through the same leave handling as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showDialogGetCode();
            return false;
        }
        return false;
    }
}
