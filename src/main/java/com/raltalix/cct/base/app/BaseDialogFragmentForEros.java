/*
 * Base for full-width dialog fragments pinned to the bottom of the screen. onCreateDialog and
 * onCreateView both use the subclass's getView(), and onStart then sizes and animates the window.
 * It also offers a spinner progress dialog guarded by a six-second countdown, which hides the
 * spinner and shows a timeout toast if hideProgress is not called first. Subclasses supply the
 * view and declare initView, processLogic and setListener, which this class never calls itself.
 */
package com.raltalix.cct.base.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.ToastUtil;

public abstract class BaseDialogFragmentForEros extends DialogFragment implements View.OnClickListener {


    private ProgressDialog progressDialog;
    protected Context context;
    private CountDownTimer timer;

    @Override
    public void onStart() {
        super.onStart();
        // Widens the window to the screen and pins it to the bottom, with dialogStyle as its
        // window animation.
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.dialogStyle;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getView());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        return getView();
    }

    @Override
    public abstract View getView();

    protected abstract void initView(View view);

    protected abstract void processLogic();

    protected abstract void setListener();



    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Cancels any earlier countdown, so repeated calls restart the six-second limit instead of
        // stacking timers.
        setTimerCancel();

        // Runs 6000 ms in total with 1000 ms ticks; only onFinish acts, so the tick interval has
        // no effect.
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                hideProgress();
                ToastUtil.showToast("加载超时, 请稍后重试");
                timer.cancel();
                timer = null;
            }
        }.start();
    }

    public void hideProgress() {
        // Returns early when no spinner exists or it is already hidden.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }

        setTimerCancel();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setTimerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
