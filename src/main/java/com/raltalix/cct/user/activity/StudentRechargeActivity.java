/*
 * Lets a user pick a student by typing an 18-character ID card number or by scanning a code, then
 * choose or type a recharge amount and confirm. Each edit of the ID field clears the shown student
 * details and resets isValidated; a complete valid ID goes to verifyStudentId, and a scan result
 * goes through onActivityResult to a versionFindStudentById lookup, both sent through the
 * application's Scheduler. Either successful lookup fills the name, ID, class and address views,
 * stores studentRechargeId, sets isValidated and moves focus to the amount field. The recharge
 * button checks the ID, validation, amount, payment checkbox and a non-zero value in that order,
 * then shows a notice dialog. Scanning first probes the camera directly and falls back to runtime
 * or AppOps permission checks.
 */
package com.raltalix.cct.user.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.ShowDialogSure;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusCommon;
import com.raltalix.cct.user.adapter.RechargeAmountAdapter;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxRegTool;
import com.znq.zbarcode.CaptureActivity;

import raltalix.beans.callbackbeans.hera.RechargeRequsetPayCBBean;
import raltalix.beans.callbackbeans.hera.VerifyStudentIdCBBean;
import raltalix.beans.callbackbeans.hera.schoolbus.VersionFindStudentByIdCBBean;
import raltalix.beans.inputbeans.hera.PaymentUserRechargeInput;
import raltalix.beans.inputbeans.hera.VerifyStudentIdInput;
import raltalix.beans.inputbeans.hera.schoolbus.VersionFindStudentByIdInput;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles clicks for the recharge button and the agreement text through onClick; only the recharge
 * button has its own case.
 */
public class StudentRechargeActivity extends TccBaseActivity implements View.OnClickListener {
    protected Toolbar toolbar;
    private TextView title;
    private ImageButton back;
    private RecyclerView money_list;
    RechargeAmountAdapter amountAdapter;
    private TextView name;
    private ImageView validated;
    private EditText id_number;
    private EditText amount;
    private Button recharge_btn;
    private CheckBox weixin_recharge;
    private TextView recharge_agreement;
    private IWXAPI api;
    private IWXAPI msgApi;
    private TextView tv_id_card, tv_class, tv_addre;
    private ImageView img_scan_the_qrcode;
    /**
     * Request code matched in onRequestPermissionsResult; checkPermission also receives this same
     * value as the op code it passes to noteOp.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 26;//扫码权限可以自定义值
    /**
     * Request code for the CaptureActivity launch, checked in onActivityResult to pick up the scan
     * result.
     */
    public static final int SCAN_THE_RQ_CODE = 555;
    /**
     * True only after a verify or scan lookup succeeds; every edit of the ID field sets it back to
     * false, and the recharge button requires it.
     */
    private boolean isValidated = false;
    private EcLoadingDialog progressDialog;
    private ShowDialogSure dialogSure;
    /**
     * Holds the user id from verifyStudentId or the id from the scan lookup; requestPay passes it
     * to the server as the recharge target.
     */
    private String studentRechargeId;
    /**
     * Preset amounts shown in a three-column grid, so these six values fill two rows.
     */
    private List<Integer> amountDatas = Arrays.asList(20, 50, 80, 100, 200, 300);
    private CountDownTimer timer;
    private boolean isOpenCamera = false;//用户扫码意图，表示想要打开相机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_recharge);
        // Must run before setListener, because it looks up recharge_btn and recharge_agreement,
        // which setListener then registers on.
        initView();
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
        setListener();
    }

    /**
     * Uses matches(), so the whole string must fit the pattern; a partial match returns false.
     */
    private boolean isValidMoney(String str) {
        Pattern pattern = Pattern.compile("^(([1-9]{1}//d*)|([0]{1}))(//.(//d){0,2})?$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public void initBackToolbar(ImageButton backButton) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentRechargeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the amount each time the screen returns, for example after the scanner closes;
        // the amount watcher then also clears the preset selection, which works because initList
        // has already created the adapter in onCreate.
        amount.setText("");
    }

    protected void initToolBar(TextView title) {

        title.setText("学生充值");

    }


    protected void initView() {

        money_list = (RecyclerView) findViewById(R.id.money_list);
        name = (TextView) findViewById(R.id.name);
        validated = (ImageView) findViewById(R.id.validated);
        id_number = (EditText) findViewById(R.id.id_number);
        amount = (EditText) findViewById(R.id.amount);
        recharge_btn = (Button) findViewById(R.id.recharge_btn);
        weixin_recharge = (CheckBox) findViewById(R.id.weixin_recharge);
        // The listener does nothing; onClick reads the checkbox state directly when the recharge
        // button is pressed.
        weixin_recharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        recharge_agreement = (TextView) findViewById(R.id.recharge_agreement);

        // Caps the ID at 18 characters, so validateStudentId can treat exactly 18 characters that
        // fail the ID check as a wrong number rather than one still being typed.
        id_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        id_number.addTextChangedListener(new MyTextWatcherId());
        // When the user moves to the amount field, a valid ID is verified again, and a non-empty
        // ID that fails the check brings up the prompt, catching IDs left half typed.
        amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (RxRegTool.isIDCard18(id_number.getText().toString())) {
                        verifyStudentId(id_number.getText().toString());
                    } else {
                        if (id_number.getText().toString().length() > 0) {
                            showDialogPrompt();
                        }
                    }

                }
            }
        });

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断小数点后只能输入两位
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    // Keeps at most two decimals: for "12.345", indexOf('.') is 2 and 6 - 1 - 2 =
                    // 3 > 2, so the text becomes substring(0, 5) = "12.34" with the cursor at the
                    // end.
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    amount.setText(s);
                    amount.setSelection(s.length());
                }
                // A lone "." becomes "0." with the cursor placed after both characters.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amount.setText(s);
                    amount.setSelection(2);
                }

                // Drops a leading zero that is not followed by a point: "05" becomes "0", while
                // "0.5" is kept. Each setText here runs this watcher again, and the rewritten text
                // passes every check, so the nesting ends after one level.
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
                // Runs after every edit, including the onResume reset; -1 means no preset amount
                // is highlighted.
                amountAdapter.setThisPosition(-1);//清除金额选项的选中状态
                amountAdapter.notifyDataSetChanged();
            }
        });
        img_scan_the_qrcode = getView(R.id.recharge_img_scan_the_qrcode);
        img_scan_the_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cameraIsCanUse actually opens the camera; if that fails, the permission path
                // runs instead of launching the scanner.
                if (cameraIsCanUse()) {//判断摄像头是否可用
                    Intent openCameraIntent = new Intent(StudentRechargeActivity.this, CaptureActivity.class);
                    startActivityForResult(openCameraIntent, SCAN_THE_RQ_CODE);
                } else {
                    checkPermissionCamera();//获去权限
                }
            }
        });
        tv_id_card = getView(R.id.student_recharge_tv_id_card);
        tv_class = getView(R.id.student_recharge_tv_class);
        tv_addre = getView(R.id.student_recharge_tv_addre);
        initList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results are handled here; a cancelled scan with no data intent is ignored.
        if (requestCode == SCAN_THE_RQ_CODE) {
            if (data == null)
                return;
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("extra_string");
            // An empty result, or one containing "http", is not treated as a student id: the ID
            // field and details are cleared and no request is sent.
            if (CommonUtils.isEmptyOrNullString(scanResult) || scanResult.contains("http")) {
                ToastUtil.showToast("获取不到学生信息");
                id_number.setText("");
                clearlTextInfo();
                return;
            }

            final VersionFindStudentByIdInput input = new VersionFindStudentByIdInput();
            input.setStudentId(scanResult);

            input.setCallback(new ModulesCallback<VersionFindStudentByIdCBBean>(VersionFindStudentByIdCBBean.class) {
                @Override
                public void onSuccess(VersionFindStudentByIdCBBean versionFindStudentByIdCBBean) {
                    if (versionFindStudentByIdCBBean.getRc() == 0 && versionFindStudentByIdCBBean.getData() != null) {
                        // Clearing the ID field fires MyTextWatcherId, which resets isValidated
                        // and clears the details, so it must happen before the views are filled
                        // and isValidated is set, or the result would be wiped.
                        id_number.setText("");
                        name.setText(versionFindStudentByIdCBBean.getData().getRealName());
                        StringBuffer sb = new StringBuffer(versionFindStudentByIdCBBean.getData().getIdentity());
                        tv_id_card.setText(sb);
                        tv_class.setText(versionFindStudentByIdCBBean.getData().getSchoolName() + "|" + versionFindStudentByIdCBBean.getData().getClassName());
                        tv_addre.setText(versionFindStudentByIdCBBean.getData().getAddr());
                        isValidated = true;
                        // The scan path stores getId(), while verifyStudentId stores getUserId();
                        // both end up as the recharge target.
                        studentRechargeId = versionFindStudentByIdCBBean.getData().getId();
                        amount.requestFocus();
                    } else {
                        // On a non-zero rc or missing data the ID field and details are cleared
                        // and the user is told no student was found.
                        id_number.setText("");
                        clearlTextInfo();
                        ToastUtil.showToast("获取不到学生信息");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // Every error code is reported with the same timed-out message.
                    ToastUtil.showToast(getResources().getString(R.string.timed_out));
                }
            });
            TccApplication.getInstance().Scheduler("Hera", "versionFindStudentById", input);
        }
    }

    private void initList() {
        money_list.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter receives the amount field together with the preset values.
        amountAdapter = new RechargeAmountAdapter(R.layout.item_recharge_amount, amountDatas, amount);
        money_list.setAdapter(amountAdapter);
        amountAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否为空
     */
    void validateIdNumberIsNullOrValidated() {
        // An empty ID gets a toast and focus; a non-empty ID that has not been validated gets the
        // prompt; a validated ID needs nothing.
        if (id_number.getText().length() == 0) {
            ToastUtil.showToast("请输入正确的身份证号");
            id_number.requestFocus();
        } else {
            if (!isValidated) {
                showDialogPrompt();
            }
        }
    }

    protected void setListener() {
        recharge_btn.setOnClickListener(this);
        recharge_agreement.setOnClickListener(this);
    }

    /**
     * Applies the same decimal and leading-zero rules as the amount watcher to any EditText, but
     * does not clear the preset selection.
     */
    public void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断小数点后只能输入两位
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs on every change to the ID field, cleans the text and starts verification once the ID
     * looks complete.
     */
    class MyTextWatcherId implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // Hides the validated icon before each edit.
            validated.setVisibility(View.GONE);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String idString = id_number.getText().toString();

            // Any edit makes an earlier lookup stale, so validation and the shown details are
            // reset before anything else.
            isValidated = false;
            clearlTextInfo();

            // Re-enables the recharge button, which requestPay turns off while its request is
            // pending.
            recharge_btn.setClickable(true);

            // Removes everything except uppercase letters and digits, so "1101x" becomes "1101";
            // writing the cleaned text back runs this watcher again with text that no longer
            // changes.
            String number = Pattern.compile("[^A-Z0-9]").matcher(idString).replaceAll("").trim();
            if (!idString.equals(number)) {
                id_number.setText(number);
                id_number.setSelection(number.length());
            }

            validateStudentId();
            // Runs after validateStudentId has only started the asynchronous request, so the
            // details are blank until its callback fills them in.
            clearlTextInfo();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void clearlTextInfo() {
        name.setText("");
        tv_id_card.setText("");
        tv_class.setText("");
        tv_addre.setText("");
    }

    /**
     * An ID that passes the 18-digit ID check is verified; exactly 18 characters that fail the
     * check get the prompt; anything shorter is treated as still being typed and left alone.
     */
    private void validateStudentId() {
        if (RxRegTool.isIDCard18(id_number.getText().toString())) {
            verifyStudentId(id_number.getText().toString());
        } else {
            if (id_number.getText().toString().trim().length() == 18) {
                showDialogPrompt();
            }
        }
    }

    /**
     * Reuses a single dialog; it cannot be cancelled by back or outside taps, and the isShowing
     * check stops a second show when both the text watcher and the focus listener ask for it.
     */
    private void showDialogPrompt() {
        if (dialogSure == null)
            dialogSure = new ShowDialogSure(this);
        dialogSure.setTitle("提示");
        dialogSure.setContent("该身份证暂未开通为定制班车的学生或身份证有误，请重新输入");
        dialogSure.setSure("知道了");
        dialogSure.setCancelable(false);
        dialogSure.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user back to the ID field with the cursor after the last character so
                // the number can be corrected.
                dialogSure.cancel();
                id_number.requestFocus();
                id_number.setSelection(id_number.getText().length());
            }
        });
        if (!dialogSure.isShowing())
            dialogSure.show();
    }

    private void verifyStudentId(String idCard) {
        ModulesCallback<VerifyStudentIdCBBean> cb = new ModulesCallback<VerifyStudentIdCBBean>(VerifyStudentIdCBBean.class) {
            @Override
            public void onSuccess(VerifyStudentIdCBBean verifyStudentIdCBBean) {
                // Success needs rc 0 and a non-null rm payload; any other reply is shown as an
                // unknown or wrong ID.
                if (verifyStudentIdCBBean.getRc() == 0 && verifyStudentIdCBBean.getRm() != null) {
                    validated.setVisibility(View.GONE);
                    name.setText(verifyStudentIdCBBean.getRm().getRealName());
                    StringBuffer sb = new StringBuffer(verifyStudentIdCBBean.getRm().getIdCard());
                    tv_id_card.setText(sb);
                    tv_class.setText(verifyStudentIdCBBean.getRm().getSchoolName() + "|" + verifyStudentIdCBBean.getRm().getClassName());
                    tv_addre.setText(verifyStudentIdCBBean.getRm().getAddr());
                    isValidated = true;
                    studentRechargeId = verifyStudentIdCBBean.getRm().getUserId();
                    // Moves focus on so the user can enter an amount straight after the student is
                    // confirmed.
                    amount.requestFocus();
                } else {
                    showDialogPrompt();
                }
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(getResources().getString(R.string.timed_out));
            }
        };

        VerifyStudentIdInput input = new VerifyStudentIdInput(idCard, cb);
        // Sent through the activity's app field, while the scan and pay requests go through
        // TccApplication.getInstance().
        app.Scheduler(Constant.MODULE_HERA, "verifyStudentId", input);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.recharge_btn:


                // Checks the ID view that only a successful lookup fills, not the typed field, so
                // text typed but not yet verified counts as missing.
                if (tv_id_card.getText().length() == 0) {
                    ToastUtil.showToast("请输入正确的身份证号");
                    id_number.requestFocus();
                } else {
                    if (!isValidated) {
                        showDialogPrompt();
                    } else {
                        if (RxDataTool.isNullString(amount.getText().toString())) {
                            ToastUtil.showToast("请输入充值金额");

                        } else if (!weixin_recharge.isChecked()) {
                            ToastUtil.showToast("请选择支付方式");
                        } else if (Float.parseFloat(amount.getText().toString().trim()) == 0) {
                            ToastUtil.showToast("请输入有效金额");
                        } else {
                            // Once all checks pass, a dialog with one button is shown and both of
                            // its callbacks only dismiss it; this branch sends no payment request.
                            final DialogSchoolBusCommon dialogSchoolBusCommon = new DialogSchoolBusCommon(this);
                            dialogSchoolBusCommon.setCancelable(true);
                            dialogSchoolBusCommon.showSchoolBusDialog();
                            dialogSchoolBusCommon.setTitleText("提示");
                            dialogSchoolBusCommon.setContentTextDialog("支付功能正在升级，暂不能支付，敬请谅解");
                            dialogSchoolBusCommon.setCancelText("取消");
                            dialogSchoolBusCommon.setSingleButtonVisibility();
                            dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
                                @Override
                                public void onClickCancelDailog() {
                                    dialogSchoolBusCommon.dismissSchoolDialog();

                                }

                                @Override
                                public void onClickLookDialog() {
                                    dialogSchoolBusCommon.dismissSchoolDialog();
                                }
                            });
                        }
                    }
                }

                break;
            default:
                break;
        }


    }

    public String showString(int strid) {
        return getString(strid);
    }

    /**
     * Asks the server for a prepay order for studentRechargeId and the typed amount, then hands
     * the returned fields to the WeChat SDK as a PayReq.
     */
    private void requestPay() {
        //检查是否安装微信客户端
        if (!CommonUtils.isWXAppInstalledAndSupported(this)) {
            ToastUtil.showToast("您未安装客户端，请安装微信客户端！");
        }
        showProgress(showString(R.string.loading));
        // Blocks repeat taps until one of the callbacks below turns the button back on.
        recharge_btn.setClickable(false);
        ModulesCallback<RechargeRequsetPayCBBean> cb = new ModulesCallback<RechargeRequsetPayCBBean>(RechargeRequsetPayCBBean.class) {
            @Override
            public void onSuccess(RechargeRequsetPayCBBean weixin_rechargeRequsetPayCBBean) {

                hideProgress();

                recharge_btn.setClickable(true);

                // The API object is created with the app id from the server reply, so the request
                // goes out under that id.
                api = WXAPIFactory.createWXAPI(getApplicationContext(), weixin_rechargeRequsetPayCBBean.getAppid());
                PayReq req = new PayReq();
                req.appId = weixin_rechargeRequsetPayCBBean.getAppid();
                req.partnerId = weixin_rechargeRequsetPayCBBean.getPartnerid();
                req.prepayId = weixin_rechargeRequsetPayCBBean.getPrepayid();
                req.nonceStr = weixin_rechargeRequsetPayCBBean.getNoncestr();
                req.timeStamp = weixin_rechargeRequsetPayCBBean.getTimestamp();
                req.packageValue = weixin_rechargeRequsetPayCBBean.getPackageName();
                req.sign = weixin_rechargeRequsetPayCBBean.getSign();
                // A second API object is created without an app id and then registered with the id
                // from the reply.
                msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
                msgApi.registerApp(weixin_rechargeRequsetPayCBBean.getAppid());
                api.sendReq(req);
            }

            @Override
            public void onError(int i, String s) {
                hideProgress();
                recharge_btn.setClickable(true);
                ToastUtil.showToast(getResources().getString(R.string.timed_out));
            }
        };

        // The amount is sent exactly as typed, after the watcher's decimal rules have been
        // applied.
        PaymentUserRechargeInput input = new PaymentUserRechargeInput(studentRechargeId, amount.getText().toString(), "1", cb);
        TccApplication.getInstance().Scheduler("Hera", "paymentuserRecharge", input);


    }

    /**
     * 尝试打开摄像头，检查摄像头是否可用
     */

    public boolean cameraIsCanUse() {
        // Opens the default camera and reads and writes back its parameters; any exception along
        // the way means it cannot be used.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // Releases the camera after the probe so the scanner can open it; a failure to release is
        // printed and the earlier result is still returned.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    // 版本兼容权限判断
    private void checkPermissionCamera() {
        // From Android 6.0 a missing camera permission is requested and the answer arrives in
        // onRequestPermissionsResult; if it is already granted, only isOpenCamera is set and the
        // scanner is not started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                isOpenCamera = true;
            }
        } else {
            // Before 6.0 the check goes through AppOps; a result of 1, marked in the existing
            // comment as a refusal, shows the permission dialog.
            int check = checkPermission(MY_PERMISSIONS_REQUEST_CAMERA);
            if (check == PackageManager.PERMISSION_GRANTED) {
                isOpenCamera = true;
            } else if (check == 1) {//AppOps 拒绝
                isOpenCamera = false;
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    /**
     * 兼容不同版本手机的权限检查
     */
    private int checkPermission(int checkCode) {
        // Starts as granted, so on versions before KITKAT, or when the reflective call fails or
        // returns no Integer, the caller sees granted.
        int checkResult = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

            try {
                @SuppressWarnings("rawtypes")
                Class cls = appOpsManager.getClass();
                @SuppressWarnings("unchecked")
                Method appOpsMethod = cls.getDeclaredMethod("noteOp", new Class[]{int.class, int.class, String.class});
                appOpsMethod.setAccessible(true);

                // Calls noteOp with the given code, the calling uid and this app's package name;
                // an Integer result becomes the return value.
                Object opsResult = appOpsMethod.invoke(appOpsManager, checkCode, Binder.getCallingUid(), getPackageName());
                if (opsResult instanceof Integer) {
                    checkResult = (Integer) opsResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return checkResult;
    }

    private void displayFrameworkBugMessageAndExit() {
        String message = getString(R.string.permission);
        getString(R.string.low_permission, getString(R.string.camera));
        // Shows a dialog with the scanner title and the permission message; the button and cancel
        // listeners are empty, so the dialog simply closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.qr_name));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // Granted: the scanner starts at once. Denied: the camera is probed again, and if
                // it opens anyway the method returns quietly; otherwise a toast points the user to
                // the system settings.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent openCameraIntent = new Intent(StudentRechargeActivity.this, CaptureActivity.class);
                    startActivityForResult(openCameraIntent, SCAN_THE_RQ_CODE);
                } else {
                    if (cameraIsCanUse()) {
                        return;
                    }
                    Toast.makeText(this,
                            "您已拒绝了相机权限，请至手机“设置”中打开！", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }


}
