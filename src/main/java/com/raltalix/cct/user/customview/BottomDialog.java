/*
 * Shows an AddressSelector in a full-width dialog fixed to the bottom of the screen. The selector
 * is made, and starts its first region request, while the dialog is being built. Each setter
 * passes its value straight to the selector.
 */
package com.raltalix.cct.user.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raltalix.cct.R;

/**
 * A dialog at the bottom of the screen holding an AddressSelector.
 */
public class BottomDialog extends Dialog {

    private final AddressSelector selector;

    public BottomDialog(Context context) {
        super(context, R.style.WidgetDialog);
        selector = new AddressSelector(context);
        // The selector's view becomes the whole dialog content, so its layout sets everything
        // shown.
        setContentView(selector.getView());
        Window window = getWindow();
        // Without a window the dialog keeps the sizing from its style.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height comes from a dimension resource, so it is the same on every screen whatever
            // the list length.
            params.height = context.getResources().getDimensionPixelSize(R.dimen.widget_address_dialog_height);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Takes effect only for selections made after it is set.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
        selector.setOnSelectorAreaPositionListener(listener);
    }

    public void setTextSize(float sp) {
        selector.setTextSize(sp);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        selector.setIndicatorBackgroundColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        selector.setTextSelectedColor(colorRes);
    }

    public void setTextUnSelectedColor(int colorRes) {
        selector.setTextUnSelectedColor(colorRes);
    }
}
