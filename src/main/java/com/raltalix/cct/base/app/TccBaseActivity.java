/*
 * Base for app screens. `onCreate` registers the screen with `TccActivityManager`, and `onDestroy`
 * removes it after closing any dialogs it owns. `onStart`/`onStop` pair the connectivity receiver
 * and keep the app-wide background flag current. `setBaseContentView` wraps a subclass layout in a
 * shared frame whose title bar routes back and right-hand clicks through `onTopBarBtnClick`. The
 * common-loading, progress and wait dialogs are each held in a field that their show methods reuse
 * or replace.
 */
package com.raltalix.cct.base.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.customView.ParentFinishLayout;
import com.raltalix.cct.base.listeners.NetworkNotConnectedListener;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;

import java.util.List;

/**
 * 页面基类：入栈/出栈、顶部栏(setBaseContentView)、加载对话框、Toast、网络状态回调。
 */
public class TccBaseActivity extends AppCompatActivity implements NetworkNotConnectedListener {

    /**
     * Set in `onCreate`, so it is null in field initialisers and before `super.onCreate` returns.
     */
    public TccApplication app;

    /** setBaseContentView的根布局，从左向右滑动可关闭页面 */
    protected ParentFinishLayout mParentFinishLayout;
    /** 顶部栏 */
    protected LinearLayout mTopBarLayout;
    /** 顶部栏中间的搜索区域，initTopSearchCenterView后显示 */
    protected LinearLayout mSearchLayout;
    /** 顶部栏右侧区域，initTopBarCommitView后显示 */
    protected View mCommitLayout;
    protected TextView mCommitView;
    protected ImageView imageView;
    protected Button commitBtn;
    private TextView mTitleView;

    private EcLoadingDialog mCommonLoading;
    /**
     * The context `mCommonLoading` was built with; a different context passed later makes
     * `showCommmonLoading` build a new dialog.
     */
    private Context mCommonLoadingContext;
    /**
     * Built on first `showProgress` and reused afterwards.
     */
    private EcLoadingDialog mProgressDialog;
    /**
     * Replaced by a new dialog on every `showWaitDialog`, so it always holds the latest one.
     */
    private ZXBusLoadDialog mWaitDialog;

    /**
     * Live only between `onStart` and `onStop`, so network callbacks reach a screen only while it
     * is visible.
     */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is read from `ConnectivityManager` rather than from the intent; a null
            // manager or no active network counts as disconnected.
            if (isNetworkConnected()) {
                connectedAction();
            } else {
                isNotConnectedAction();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = TccApplication.getInstance();
        // Every screen enters the manager's stack here; `onDestroy` is the matching removal.
        TccActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any screen coming to the front means the app is no longer in the background.
        TccActivityManager.setBackgroudMode(false);
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must stay paired with the registration in `onStart`, since unregistering a receiver that
        // is not registered throws `IllegalArgumentException`.
        unregisterReceiver(mNetworkReceiver);
        // 只有整个应用退到后台时才标记，被本应用其他页面覆盖时不算
        if (isApplicationBroughtToBackground()) {
            TccActivityManager.setBackgroudMode(true);
        }
    }

    @Override
    protected void onDestroy() {
        // 关闭本页面打开的对话框，避免窗口泄漏
        if (mCommonLoading != null) {
            // `EcLoadingDialog.dismiss` checks `isShowing` itself, so calling this on a hidden
            // dialog does nothing.
            mCommonLoading.loadingDismiss();
        }
        if (mProgressDialog != null) {
            mProgressDialog.loadingDismiss();
        }
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        TccActivityManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    /**
     * 带顶部栏的布局：layoutId放在顶部栏下方。
     */
    public void setBaseContentView(int layoutId) {
        // `mParentFinishLayout` doubles as the marker that the frame has already been built.
        if (mParentFinishLayout != null) {
            // A second call (a map screen's subclass) adds its layout over the first one.
            LayoutInflater.from(this).inflate(layoutId, (ViewGroup) findViewById(R.id.tcc_base_content), true);
            return;
        }
        // Calls the superclass version directly, so a subclass override of `setContentView` is
        // bypassed.
        super.setContentView(R.layout.activity_tcc_base);
        mParentFinishLayout = (ParentFinishLayout) findViewById(R.id.tcc_base_parent);
        mTopBarLayout = (LinearLayout) findViewById(R.id.common_topbar_layout);
        mSearchLayout = (LinearLayout) findViewById(R.id.common_topbar_search_layout);
        mCommitLayout = findViewById(R.id.common_topbar_commit_layout);
        mCommitView = (TextView) findViewById(R.id.common_topbar_commit_text);
        imageView = (ImageView) findViewById(R.id.common_topbar_commit_img);
        commitBtn = (Button) findViewById(R.id.common_topbar_commit_btn);
        mTitleView = (TextView) findViewById(R.id.common_topbar_title);
        // The initial title is the activity's title; later `setTitle` calls reach the view through
        // `onTitleChanged`.
        mTitleView.setText(getTitle());

        ViewGroup content = (ViewGroup) findViewById(R.id.tcc_base_content);
        LayoutInflater.from(this).inflate(layoutId, content, true);

        // One listener serves both areas; `onTopBarBtnClick` tells them apart by view id.
        View.OnClickListener topBarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopBarBtnClick(v);
            }
        };
        findViewById(R.id.common_topbar_back_layout).setOnClickListener(topBarListener);
        mCommitLayout.setOnClickListener(topBarListener);
    }

    /** 显示顶部栏右侧区域(文字/图标) */
    protected void initTopBarCommitView() {
        // Before `setBaseContentView` the field is null and the call does nothing.
        if (mCommitLayout != null) {
            mCommitLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 顶部栏中间显示搜索区域，代替标题 */
    protected void initTopSearchCenterView() {
        if (mSearchLayout != null) {
            mSearchLayout.setVisibility(View.VISIBLE);
            // The title is hidden so the search area takes its place; it can be shown again with
            // `setTopBarTitleVisibility`.
            mTitleView.setVisibility(View.GONE);
        }
    }

    protected void setTopBarTitleVisibility(int visibility) {
        if (mTitleView != null) {
            mTitleView.setVisibility(visibility);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // `setTitle` can run before `setBaseContentView`; the guard skips it then, and
        // `setBaseContentView` later copies the current title.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /** 顶部栏点击：返回关闭页面，右侧区域交给onTopBarCommitViewClick */
    public void onTopBarBtnClick(View v) {
        if (v.getId() == R.id.common_topbar_back_layout) {
            TccActivityManager.getInstance().popOneActivity(this);
        } else if (v.getId() == R.id.common_topbar_commit_layout) {
            onTopBarCommitViewClick(v);
        }
    }

    /**
     * Does nothing by default; screens that show the right-hand area override it.
     */
    protected void onTopBarCommitViewClick(View v) {
    }

    /**
     * 子类在dispatchTouchEvent中调用：点击输入框以外的区域时收起软键盘。
     */
    public boolean onDispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down is checked. For example, a tap at (50, 900) while the focused field
        // covers (0,100)-(720,180) falls outside the field and hides the keyboard; the field keeps
        // its focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tapped view still receives it.
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        // Unchecked cast: a wrong `T` fails with `ClassCastException` where the caller assigns the
        // result.
        return (T) findViewById(id);
    }

    protected void openActivity(Class<?> pClass) {
        startActivity(new Intent(this, pClass));
    }

    public void showToast(String msg) {
        // `CustonBaseToast` ignores null or empty text, so callers need no check.
        CustonBaseToast.CustonBaseToast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /** 加载中对话框，显示在context(为空时为本页面)上；已显示时不重复弹出 */
    public void showCommmonLoading(Context context) {
        if (context == null) {
            context = this;
        }
        // A dialog already on screen keeps its current text; the call simply returns.
        if (mCommonLoading != null && mCommonLoading.isShowing()) {
            return;
        }
        // Rebuilding is only needed when the target context changes. The old dialog is not showing
        // at this point, so it is dropped without a dismiss.
        if (mCommonLoading == null || mCommonLoadingContext != context) {
            mCommonLoading = new EcLoadingDialog(context, R.style.LoadingDialog);
            mCommonLoadingContext = context;
        }
        mCommonLoading.show(getString(R.string.str_loading));
    }

    public void dismissCommmonLoading() {
        if (mCommonLoading != null) {
            mCommonLoading.loadingDismiss();
        }
    }

    public void showProgress(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new EcLoadingDialog(this, R.style.LoadingDialog);
        }
        // Reset on each show so back cannot close the progress dialog; only `hideProgress` or
        // `onDestroy` removes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show(message);
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.loadingDismiss();
        }
    }

    protected void showWaitDialog() {
        showWaitDialog("加载中…");
    }

    protected void showWaitDialog(String msg) {
        // The previous wait dialog is closed first, so at most one is on screen when the new one
        // with the given text appears.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = new ZXBusLoadDialog(this, R.style.mapTypeDialogStyle, R.layout.dialog_login_view, msg);
        mWaitDialog.setCanceledOnTouchOutside(false);
        mWaitDialog.show();
    }

    protected void dismissWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /** 定位失败时提示打开GPS */
    public void showPromptNoGps() {
        // A dialog is not shown on a screen that is finishing, whose window is being removed.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("无法获取您的位置，请打开GPS并允许定位权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the system location settings, where GPS can be turned on.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 网络断开，子类处理 */
    @Override
    public void onNotConnected() {
    }

    /** 网络已连接 */
    public void connectedAction() {
    }

    /** 网络断开 */
    public void isNotConnectedAction() {
        // The default disconnect handling forwards to `onNotConnected`, so a subclass may override
        // either method.
        onNotConnected();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; a null manager or an empty list yields false, meaning
        // not in background.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // True only when the front activity belongs to another package. Another screen of this
            // app on top leaves the flag unchanged.
            return topActivity != null && !topActivity.getPackageName().equals(getPackageName());
        }
        return false;
    }
}
