/*
 * Shows the signed-in user's account page: it inflates the layout, fills in the user name, and
 * asks the "Hera" module for the account balance each time the fragment resumes. Every tappable
 * row shares one onClick switch, which opens other screens, a social share sheet, or a QR scanner
 * whose result opens a student balance screen. Before scanning, the camera is probed by opening
 * it. If that fails, permission is checked through the runtime permission API, or on older systems
 * through AppOpsManager via reflection, and the permission callback starts the scanner once it is
 * granted.
 */
package com.raltalix.cct.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.feedback.activity.ComplaintListActivity;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.activity.MyMoneyActivity;
import com.raltalix.cct.user.activity.MyQRCodeActivity;
import com.raltalix.cct.user.activity.MyWalletActivity;
import com.raltalix.cct.user.activity.PasswordLoginActivity;
import com.raltalix.cct.user.activity.SettingActivity;
import com.raltalix.cct.user.activity.StudentBalanceActivity;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.znq.zbarcode.CaptureActivity;

import raltalix.beans.callbackbeans.hera.driverinfo.QueryAccountMoneyCBBean;
import raltalix.beans.callbackbeans.minos.CancelUserTokenCBBean;
import raltalix.beans.callbackbeans.poseidon.LogoutCBBean;
import raltalix.beans.inputbeans.driverinfo.QueryAccountMoneyInput;
import raltalix.beans.inputbeans.minos.CancelUserTokenInput;
import raltalix.beans.inputbeans.poseidon.LogoutInput;

import java.lang.reflect.Method;

public class MemberInfoFragment extends Fragment implements View.OnClickListener {
    private boolean hasNewVersion = false;
    /**
     * Request code for the scanner activity, used by both launch points and matched in
     * onActivityResult.
     */
    public static final int QR_CODE = 2;

    /**
     * Root of the inflated layout, set in onCreateView; getViewById reads through it, so lookups
     * before inflation would fail.
     */
    private View view;
    private RelativeLayout mywallet;
    private TextView my_money_value;
    private RelativeLayout my_share_block;
    private LinearLayout setting;
    private RelativeLayout my_complaints_block;
    protected Toolbar toolbar;
    private RelativeLayout rl_myqrcode;
    private RelativeLayout query_student_balance;
    private RelativeLayout student_recharge;

    /**
     * Turns the share outcome into a toast for success, failure or cancel; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            ToastUtil.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            ToastUtil.showToast("取消了");

        }
    };

    /**
     * Attaches an empty arguments Bundle, so getArguments() is non-null for this fragment.
     */
    public static MemberInfoFragment newInstance() {
        Bundle args = new Bundle();
        MemberInfoFragment fragment = new MemberInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view field must be assigned before getViewById is used below, because that helper
        // searches inside it.
        view = inflater.inflate(getFragmentLayout(), container, false);
        toolbar = (Toolbar) getViewById(R.id.toolbar);
        TextView title = (TextView) getViewById(R.id.toolbar_title);
        initToolBar(toolbar, title);
        initView();
        return view;
    }

    public void initBackToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.img_gray_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Builds a web-page share item with a title, description and a thumbnail made from a drawable.
     * It then opens a share panel limited to four platforms, and umShareListener reports the
     * result.
     */
    private void shareToFriends() {

        Bitmap bitmap = CommonUtils.drawableToBitamp(getResources().getDrawable(R.drawable.share_img_bg));
        UMWeb web = new UMWeb("http://poseidon.host.example/file/get_download_page?projectId=YOUR_PROJECT_ID");
        web.setTitle("通村村，村民出行去哪都能坐上车");//标题
        web.setThumb(new UMImage(getActivity(), bitmap));  //缩略图
        web.setDescription("查班车位置、班车订座、包车、长途买票全都有，省得多，来得快！");
        new ShareAction(getActivity()).withText("欢迎下载").withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(umShareListener).open();
    }

    protected void initToolBar(Toolbar toolbar, TextView title) {
        title.setText("我的");
    }

    /**
     * Unchecked generic cast: the caller's target type decides the cast, so a mismatched id fails
     * with ClassCastException at the assignment site, not here.
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) view.findViewById(id);
    }

    /**
     * Wires each clickable row to this fragment's onClick. Each id must exist in the layout, or
     * the following setOnClickListener call throws NullPointerException.
     */
    protected void initView() {
        my_money_value = (TextView) getViewById(R.id.my_money_value);
        my_money_value.setOnClickListener(this);

        setting = (LinearLayout) getViewById(R.id.setting);
        setting.setOnClickListener(this);
        student_recharge = (RelativeLayout) getViewById(R.id.student_recharge);
        student_recharge.setOnClickListener(this);

        mywallet = (RelativeLayout) getViewById(R.id.mywallet);
        mywallet.setOnClickListener(this);
        my_share_block = (RelativeLayout) getViewById(R.id.my_share_block);
        my_share_block.setOnClickListener(this);
        my_complaints_block = (RelativeLayout) getViewById(R.id.my_complaints_block);
        my_complaints_block.setOnClickListener(this);
        TextView my_account = (TextView) getViewById(R.id.my_account);
        // The user name is read once at view creation and is not refreshed in onResume.
        my_account.setText(TccApplication.getInstance().getUserName());
        rl_myqrcode = (RelativeLayout) getViewById(R.id.myqrcode_rl_content);
        rl_myqrcode.setOnClickListener(this);
        query_student_balance = getViewById(R.id.rl_query_student_balance);
        query_student_balance.setOnClickListener(this);
    }

    /**
     * Sends an asynchronous balance query keyed by the user id. The callback writes into
     * my_money_value, so this must run only after initView has bound that field.
     */
    private void getAccountBalance() {
        QueryAccountMoneyInput queryAccountMoneyInput = new QueryAccountMoneyInput();
        queryAccountMoneyInput.setUserId(TccApplication.getInstance().getUserId_2());
        queryAccountMoneyInput.setCallback(new ModulesCallback<QueryAccountMoneyCBBean>(QueryAccountMoneyCBBean.class) {
            @Override
            public void onSuccess(QueryAccountMoneyCBBean queryAccountMoneyCBBean) {
                // Only a result code of 0 updates the label; for example, a money value of 12.5 is
                // shown as "¥12.50". The outer format with "%s" passes the string through
                // unchanged.
                if (queryAccountMoneyCBBean.getRc() == 0) {
                    my_money_value.setText(String.format("%s", String.format("¥%.2f", queryAccountMoneyCBBean.getRm().getMoney())));

                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryAccountMoney", queryAccountMoneyInput);
    }


    public void logoutDialog() {

    }

    /**
     * Sends two module requests, token cancellation to "Minos" and logout to "poseidon". It then
     * clears local state at once, without waiting for either callback, so the local sign-out
     * happens even if those requests fail.
     */
    private void logout() {
        CancelUserTokenInput cancelUserTokenInput = new CancelUserTokenInput();
        cancelUserTokenInput.setCallback(new ModulesCallback<CancelUserTokenCBBean>(CancelUserTokenCBBean.class) {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(CancelUserTokenCBBean cancelUserTokenCBBean) {

            }
        });

        TccApplication.getInstance().Scheduler("Minos", "cancelUserToken",
                cancelUserTokenInput);


        LogoutInput logoutInput = new LogoutInput();
        logoutInput.setModulesCallback(new ModulesCallback<LogoutCBBean>(LogoutCBBean.class) {
            @Override
            public void onSuccess(LogoutCBBean logoutCBBean) {
                logoutCBBean.getRc();
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        TccApplication.getInstance().Scheduler("poseidon", "logout", logoutInput);

        // Local cleanup resets the school user type to 0, stops GPS submission, signs out of
        // analytics and removes the stored user info before the login screen opens.
        TccApplication.getInstance().beforeLoginOut();
        CarpoolPreferences.getInstance().saveSchoolUserType(0);
        LocationManager.getInstance().setBumitGPS(false);
        MobclickAgent.onProfileSignOff();//友盟
        CarpoolPreferences.getInstance().romveUserInfo();
        Intent tologinIntent = new Intent(getActivity(), PasswordLoginActivity.class);
        startActivity(tologinIntent);
        // After starting the login activity, the activity manager pops the other activities from
        // its stack.
        TccActivityManager.getInstance().popNonTabLoginActivity();
    }

    @Override
    public void onClick(View view) {
        // The switch dispatches on the clicked view's id; ids not listed here fall through with no
        // action.
        switch (view.getId()) {
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.mywallet:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.my_money_value:
                startActivity(new Intent(getActivity(), MyMoneyActivity.class));
                break;
            case R.id.student_recharge:
                ErosUtils.toMy(getContext(), TccApplication.getInstance().getAppId(),
                        TccApplication.getInstance().getToken(),
                        TccApplication.getInstance().getUserId_2(),
                        TccApplication.getInstance().getUserTypes(), null);

                break;
            case R.id.rl_query_student_balance:
                // The camera is probed by actually opening it. If that fails, the permission path
                // runs and this click ends; a granted runtime request later starts the scanner
                // from onRequestPermissionsResult.
                if (!cameraIsCanUse()) {
                    checkPermissionCamera();
                    return;
                }
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(openCameraIntent, QR_CODE);
                break;
            case R.id.myqrcode_rl_content:
                startActivity(new Intent(getActivity(), MyQRCodeActivity.class));
                break;
            case R.id.my_complaints_block:
                startActivity(new Intent(getActivity(), ComplaintListActivity.class));
                break;
            case R.id.my_share_block:
                shareToFriends();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case QR_CODE:
                // A null Intent (for example when the scanner is backed out of) ends handling with
                // no action.
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                // The scanner returns its decoded text under "extra_string"; a non-empty value is
                // forwarded as "studentId" to the balance screen.
                String result = bundle.getString("extra_string");
                if (!CommonUtils.isEmptyOrNullString(result)) {
                    Intent balanceIntent = new Intent(getActivity(), StudentBalanceActivity.class);
                    balanceIntent.putExtra("studentId", result);
                    startActivity(balanceIntent);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Refreshing here means the balance is re-queried on every return to this fragment, such
        // as after visiting the wallet or money screens.
        super.onResume();
        getAccountBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected int getFragmentLayout() {
        return R.layout.fragment_member_info;
    }

    /**
     * Returns false if opening the camera or reading and writing its parameters throws. Any camera
     * that was opened is released afterwards so the scanner can open it later.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here gives the same result as the final return; a failed release does
                // not change the verdict.
                return isCanUse;
            }
        }
        return isCanUse;
    }

    public static final int PERMISSIONS_REQUEST_CAMERA = 26;
    private boolean isOpenCamera = false;

    /**
     * On Android M and above, a missing CAMERA grant triggers a runtime request whose answer
     * arrives in onRequestPermissionsResult. Below M, the AppOps check is used instead.
     */
    private void checkPermissionCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            } else {
                isOpenCamera = true;
            }
        } else {
            int checkResult = checkPermission(PERMISSIONS_REQUEST_CAMERA);
            if (checkResult == AppOpsManager.MODE_ALLOWED) {
                isOpenCamera = true;
            } else if (checkResult == AppOpsManager.MODE_IGNORED) {
                isOpenCamera = false;
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    /**
     * Calls the hidden AppOpsManager.noteOp(int, int, String) through reflection, passing the
     * given op code, the calling uid and this package name. It returns 0 if the system is older
     * than KitKat, if reflection throws, or if the result is not an Integer. Because 0 equals
     * AppOpsManager.MODE_ALLOWED, callers treat all of these cases as allowed.
     */
    private int checkPermission(int op) {
        int checkResult = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = appOpsManager.getClass();
                Class[] arrClass = new Class[3];
                arrClass[0] = int.class;
                arrClass[1] = int.class;
                arrClass[2] = String.class;
                // getDeclaredMethod with exactly (int, int, String) must match the framework
                // signature; any mismatch throws and lands in the catch below.
                Method method = clazz.getDeclaredMethod("noteOp", arrClass);
                method.setAccessible(true);
                Object[] argObj = new Object[3];
                argObj[0] = op;
                argObj[1] = Binder.getCallingUid();
                argObj[2] = getActivity().getPackageName();
                Object obj = method.invoke(appOpsManager, argObj);
                if (obj instanceof Integer) {
                    checkResult = (int) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return checkResult;
    }

    /**
     * Shows an alert titled with the QR name string and the permission message. Both the button
     * and cancel only dismiss the dialog, so nothing is retried.
     */
    private void displayFrameworkBugMessageAndExit() {
        String message = getString(R.string.permission);
        getString(R.string.low_permission, getString(R.string.camera));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA:
                // An empty grantResults array, which can occur when the request is interrupted, is
                // treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(openCameraIntent, QR_CODE);
                } else {
                    // After a denial, the camera is probed again and the toast asking the user to
                    // enable the permission in settings appears only if it still cannot be opened.
                    if (!cameraIsCanUse()) {
                        Toast.makeText(getActivity(), "您已拒绝了相机权限，请至手机“设置”中打开！",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                // Request codes other than the camera one go to the superclass handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
