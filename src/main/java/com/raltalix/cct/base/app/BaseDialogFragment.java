/*
 * Gives subclasses a title-less dialog that closes on a touch outside it. Before the view is
 * returned, it inflates their layout and runs their setup hooks. Each time the fragment starts, it
 * widens the window to full width and pins it to the bottom with the shared slide animation.
 */
package com.raltalix.cct.base.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raltalix.cct.R;

/**
 * 底部弹出的对话框：子类提供布局(getLayout)，依次initView、setListener、processLogic。
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in `onCreateView`, so it is null before the view exists and must not be used in fields
     * initialised earlier.
     */
    protected Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog's look comes from this style; the window size and gravity are set later in
        // `onStart`, once the window is attached.
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the hooks run so that `initView`, `setListener` and `processLogic` can
        // all use it.
        context = getActivity();
        View view = inflater.inflate(getLayout(), container, false);
        // Order matters: views are found first, then listeners attached to them, then data loaded
        // into them.
        initView(view);
        setListener();
        processLogic();
        return view;
    }

    /** 铺满宽度，贴底显示 */
    @Override
    public void onStart() {
        super.onStart();
        // Both may be null, for example when the fragment is shown embedded without a dialog, so
        // the window is adjusted only when present.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            // Animation style for showing and hiding, applied along with the bottom gravity.
            params.windowAnimations = R.style.dialogStyle;
            window.setAttributes(params);
        }
    }

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void setListener();

    protected abstract void processLogic();
}
