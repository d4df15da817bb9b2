/*
 * Shows a recharge screen where the user picks a preset amount from a three-column grid or types
 * one, then pays through WeChat. A text watcher on the amount field keeps the input to at most two
 * decimals and no leading zero. Pressing the recharge button checks that an amount is present, the
 * WeChat option is ticked and the amount is not zero; then requestPay sends a
 * PaymentUserRechargeInput through the application scheduler. The reply carries the fields of a
 * WeChat PayReq, which is built and sent to the WeChat app. The button stays unclickable from the
 * request until either callback runs.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.ShowDialogSure;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.user.adapter.RechargeAmountAdapter;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.RxDataTool;

import raltalix.beans.callbackbeans.hera.RechargeRequsetPayCBBean;
import raltalix.beans.inputbeans.hera.PaymentUserRechargeInput;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//"充值"页面
public class RechargeActivity extends TccBaseActivity implements View.OnClickListener {
    // 充值金额的输入处
    private EditText amount;
    // 微信充值方式的条目
    private CheckBox weixin_recharge;
    // 充值按钮
    private Button recharge_btn;
    // 服务协议按钮
    private TextView recharge_agreement;
    protected Toolbar toolbar;
    private RecyclerView money_list;

    /**
     * Preset amounts shown in the grid; a tap copies the value into the amount field as text, e.g.
     * position 2 gives "500".
     */
    private List<Integer> amountDatas = Arrays.asList(100, 200, 500, 1000, 2000, 3000);
    private String studentRechargeId;

    private CountDownTimer timer;
    private ShowDialogSure dialogSure;
    private boolean isValidated = false;
    private EcLoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);

        // Views are looked up here, before setListener further down attaches the click handlers to
        // them.
        initView();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        initToolBar(toolbar, title);

        initBackToolbar(toolbar);

        // 设置所有的点击事件
        setListener();
    }

    /**
     * 判断金额字段是否合法
     *
     * @param amount
     * @return
     */
    private boolean isValidMoney(String amount) {
        String patternStr = "^(([1-9]{1}//d*)|([0]{1}))(//.(//d){0,2})?$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(amount);

        return matcher.matches();
    }

    // 设置返回键
    public void initBackToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.img_gray_return);
        // The navigation arrow just finishes the activity, with no confirmation.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The amount is cleared each time the screen comes to the foreground, including the first
        // start and a return from another app such as WeChat.
        amount.setText("");
    }

    /**
     * 自定义toolBar
     *
     * @param toolbar
     * @param title
     */
    protected void initToolBar(Toolbar toolbar, final TextView title) {
        title.setText("充值");
    }

    protected void initView() {
        money_list = (RecyclerView) findViewById(R.id.money_list);
        amount = (EditText) findViewById(R.id.amount);
        recharge_btn = (Button) findViewById(R.id.recharge_btn);
        weixin_recharge = (CheckBox) findViewById(R.id.weixin_recharge);

        // 微信充值方式点击事件初始化
        weixin_recharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        recharge_agreement = (TextView) findViewById(R.id.recharge_agreement);

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts anything past two decimals: for "12.345" the dot is at 2 and 6 - 1 - 2 = 3
                // > 2, so the text becomes its first 2 + 3 characters, "12.34", with the cursor at
                // the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        amount.setText(s);
                        amount.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amount.setText(s);
                    amount.setSelection(2);
                }

                // A leading 0 may only be followed by a dot: "05" is cut back to "0", while "0.5"
                // is kept. Each setText in this method fires the watcher again on the corrected
                // text, which then passes all three checks.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amount.setText(s.subSequence(0, 1));
                        amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 初始化列表
        initList();
    }

    private void initList() {
        // Three columns, so the six preset amounts fill two rows.
        money_list.setLayoutManager(new GridLayoutManager(this, 3));
        RechargeAmountAdapter amountAdapter = new RechargeAmountAdapter(R.layout.item_recharge_amount, amountDatas, null);
        money_list.setAdapter(amountAdapter);
        amountAdapter.notifyDataSetChanged();

        amountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                amount.setText(amountDatas.get(position) + "");

                // Passes the tapped position to the adapter and redraws the list so the adapter
                // can mark that item.
                amountAdapter.setThisPosition(position);
                amountAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * 设置所有的点击事件
     */
    protected void setListener() {
        // Both views share the activity's onClick, which dispatches on the view id.
        recharge_btn.setOnClickListener(this);
        recharge_agreement.setOnClickListener(this);
    }

    /**
     * 设置最大小数为两位
     *
     * @param mEditText
     */
    public void setPricePoint(final EditText mEditText) {
        // Applies the same two-decimal and no-leading-zero rules as the watcher installed on
        // amount in initView, to whatever EditText is passed in.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mEditText.setText(s);
                        mEditText.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEditText.setText(s);
                    mEditText.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEditText.setText(s.subSequence(0, 1));
                        mEditText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn: {
                // The checks run in order and stop at the first failure: empty text, then the
                // WeChat box, then a zero value such as "0" or "0.00", which parseFloat reads as
                // 0.
                if (RxDataTool.isNullString(amount.getText().toString())) {
                    ToastUtil.showToast("请输入充值金额");
                } else if (!weixin_recharge.isChecked()) {
                    ToastUtil.showToast("请选择支付方式");
                } else if (Float.parseFloat(amount.getText().toString().trim()) == 0) {
                    ToastUtil.showToast("请输入有效金额");
                } else {
                    requestPay();
                }
                break;
            }
        }
    }

    /**
     * 获取资源文件Strings.xml中的字符串的便捷方式
     *
     * @param resId 资源文件ID
     * @return
     */

    public String showString(int resId) {
        return getString(resId);
    }

    /**
     * WeChat API handles created in the success callback of requestPay.
     */
    private IWXAPI api;
    private IWXAPI msgApi;

    /**
     * 请求微信支付
     */
    private void requestPay() {
        boolean installed = CommonUtils.isWXAppInstalledAndSupported(this);
        if (!installed) {
            ToastUtil.showToast("您未安装客户端，请安装微信客户端！");
        }
        // The progress dialog is shown and the button made unclickable so a second tap cannot
        // start another request; both callbacks undo this before doing anything else.
        showProgress(showString(R.string.loading));
        recharge_btn.setClickable(false);

        ModulesCallback callback = new ModulesCallback<RechargeRequsetPayCBBean>(RechargeRequsetPayCBBean.class) {
            @Override
            public void onSuccess(RechargeRequsetPayCBBean result) {

                hideProgress();
                recharge_btn.setClickable(true);

                // Everything WeChat needs for the payment comes from the server reply: the app id
                // selects the API instance, and partner id, prepay id, nonce, timestamp, package
                // and sign are copied unchanged into the PayReq.
                api = WXAPIFactory.createWXAPI(getApplicationContext(), result.getAppid());

                PayReq req = new PayReq();
                req.appId = result.getAppid();
                req.partnerId = result.getPartnerid();
                req.prepayId = result.getPrepayid();
                req.nonceStr = result.getNoncestr();
                req.timeStamp = result.getTimestamp();
                req.packageValue = result.getPackageName();
                req.sign = result.getSign();

                // A second handle is created without an app id and registered with the reply's app
                // id before the request is sent through the first handle.
                msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
                msgApi.registerApp(result.getAppid());

                api.sendReq(req);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                hideProgress();
                recharge_btn.setClickable(true);

                // The server's error message is shown as it is.
                ToastUtil.showToast(errorMsg);
            }

        };
        // The amount is sent as the raw field text, not trimmed; the callback travels inside the
        // input, which is handed to the application Scheduler with the names Hera and
        // paymentuserRecharge.
        PaymentUserRechargeInput input = new PaymentUserRechargeInput(studentRechargeId, amount.getText().toString(), "1", callback);
        TccApplication.getInstance().Scheduler("Hera", "paymentuserRecharge", input);
    }
}
