/*
 * Lets the user top up a student's school bus balance with WeChat Pay. The launching intent
 * supplies the student's id, names and current balance, and intiView fills the labels from it. On
 * submit, the student id and the typed amount go to the presenter. The presenter answers through
 * the ISchoolBusTopUp_V methods: toast, WeChat install check, API handle and new balance. The
 * payment outcome comes back through the wx-pay status kept in CarpoolPreferences. onCreate clears
 * that status, and onResume reads it and then clears it again.
 */
package com.raltalix.cct.schoolBus.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.cct.schoolBus.adapter.TopUpPayTypeAdapter;
import com.raltalix.cct.schoolBus.entity.PayTypeModel;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusTopUp_P;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusTopUp_V;
import com.raltalix.cct.schoolBus.persenter.SchoolBusTopUpPresenter;
import com.raltalix.cct.taxi.custonview.CashierInputFilterInteger;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusTopUpActivity extends TccBaseActivity implements View.OnClickListener, ISchoolBusTopUp_V, EcLoadingDialog.AppsLoadingDialogListener {
    private TextView tv_money, tv_school_name, tv_class_name, tv_name;
    private ListView lv_pay;
    private EditText edt_inputmoney;
    /**
     * platformTitles and platformImages are parallel arrays read with the same index in intiView.
     * They must stay the same length, so a new payment option needs one entry in each.
     */
    private String platformTitles[] = {"微信支付"};
    private Integer platformImages[] = {R.mipmap.img_wechat_icon};
    private ISchoolBusTopUp_P iSchoolBusTopUp_p;
    private EcLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_bus_topup);
        intiView();
        // Clearing the status here matters because onResume runs right after onCreate. A 1 or 2
        // left over from an earlier payment would otherwise clear the field or start a balance
        // request as soon as the screen opens.
        CarpoolPreferences.getInstance().setWxPayStatus(0);
        iSchoolBusTopUp_p = new SchoolBusTopUpPresenter(this);

    }

    private void intiView() {
        ImageView img_return = (ImageView) getView(R.id.school_bus_topup_img_return);
        img_return.setOnClickListener(this);

        TextView tv_title = (TextView) getView(R.id.school_bus_topup_tv_title);
        tv_title.setText(getIntent().getStringExtra("titleName"));

        tv_school_name = (TextView) getView(R.id.school_bus_topup_tv_school_name);

        TextView tv_misTopUp = (TextView) getView(R.id.school_bus_topup_tv_touchbalance);
        tv_misTopUp.setOnClickListener(this);
        //学校名为空时显示未关联学校
        if (CommonUtils.isEmptyOrNullString(getIntent().getStringExtra("schoolName"))) {
            tv_school_name.setText("暂未关联学校");

        } else {
            tv_school_name.setText(getIntent().getStringExtra("schoolName"));
        }

        tv_class_name = (TextView) getView(R.id.school_bus_topup_tv_class_name);
        // Unlike the school name, the class name counts as unassociated whenever its text contains
        // the substring "null" anywhere. A literal "null" value therefore shows the placeholder.
        if (getIntent().getStringExtra("className").contains("null")) {
            tv_class_name.setText("暂未关联班级");

        } else {
            tv_class_name.setText(getIntent().getStringExtra("className"));
        }

        tv_name = (TextView) getView(R.id.school_bus_topup_tv_name);
        tv_name.setText(getIntent().getStringExtra("studentName"));

        tv_money = (TextView) getView(R.id.school_bus_topup_tv_money);
        // A missing extra shows 0.00. The balance is formatted to two decimals, so 12.5 is shown
        // as "当前余额 ¥12.50".
        tv_money.setText("当前余额 ¥" + String.format("%.2f", getIntent().getDoubleExtra("balance", 0.00)));

        InputFilter[] filters = {new CashierInputFilterInteger()};
        edt_inputmoney = (EditText) getView(R.id.school_bus_topup_edt_inputmoney);
        edt_inputmoney.setFilters(filters);

        //存放支付列表
        List<PayTypeModel> listPayType = new ArrayList<>();
        for (int i = 0; i < platformTitles.length; i++) {
            PayTypeModel model = new PayTypeModel();
            model.setPlatformName(platformTitles[i]);
            model.setIconPath(platformImages[i]);
            listPayType.add(model);
        }
        lv_pay = (ListView) getView(R.id.school_bus_topup_lv_pay);
        TopUpPayTypeAdapter adapter = new TopUpPayTypeAdapter(listPayType, this);
        lv_pay.setAdapter(adapter);

        TextView tv_agreement = (TextView) getView(R.id.school_bus_topup_tv_agreement);
        tv_agreement.setOnClickListener(this);

        Button but_submit = (Button) getView(R.id.school_bus_topup_but_submit);
        but_submit.setOnClickListener(this);

        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_bus_topup_img_return:
                finish();
                break;
            //提交充值
            case R.id.school_bus_topup_but_submit:
                // The dialog opened here closes only when the presenter calls showSchoolBusToast,
                // showUserBalance or onCancelLoadingDialog.
                if (loadingDialog != null) {
                    loadingDialog.show(DateUtils.getString(this, R.string.is_submiting));
                }
                // The amount is passed as the trimmed raw text, so an empty field reaches the
                // presenter as an empty string.
                iSchoolBusTopUp_p.topUpSubmit(
                        getIntent().getStringExtra("studentId"),
                        edt_inputmoney.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showSchoolBusToast(String s) {
        onCancelLoadingDialog();
        // A duration of 1 is the value of Toast.LENGTH_LONG.
        CustonBaseToast.CustonBaseToast(this, s, 1);
    }

    @Override
    public boolean isInstallWeChat() {
        // Returns the result of the CommonUtils check unchanged.
        boolean bool = CommonUtils.isWXAppInstalledAndSupported(this);
        if (bool) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public IWXAPI getWeChatContext() {
        // Builds the WeChat API handle from this activity and the app id string every time it is
        // called.
        return WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void showUserBalance(String balance) {
        onCancelLoadingDialog();
        // The string is shown exactly as given, without the "当前余额 ¥" prefix and two-decimal
        // formatting that intiView uses.
        tv_money.setText(balance);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Status 1 shows a confirming dialog, clears the amount and asks the presenter for the new
        // balance. The dialog then stays up until showUserBalance or showSchoolBusToast closes it.
        // Status 2 only clears the amount, and any other value does nothing.
        switch (CarpoolPreferences.getInstance().getWxPayStatus()) {
            //支付成功
            case 1:
                if (loadingDialog != null) {
                    loadingDialog.show("订单确认中...");
                }
                //清空EDT的内容
                edt_inputmoney.setText("");
                //请求用户余额
                iSchoolBusTopUp_p.getAccountBalance();
                break;
            //支付失败
            case 2:
                edt_inputmoney.setText("");
                break;
            default:
                break;
        }
        // Resetting the status means each payment result is acted on once. A later return to this
        // screen will not repeat the balance request.
        CarpoolPreferences.getInstance().setWxPayStatus(0);
    }
}
