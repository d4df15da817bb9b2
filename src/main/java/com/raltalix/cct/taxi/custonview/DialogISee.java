/*
 * Shows a one-button notice dialog with a title and a content text, and reports a tap on its
 * confirm text to an OnISeeClickListener. The views are looked up in onCreate, so setTitel and
 * setContent only work after the dialog has been created. setIseeClick must be called before the
 * button can be tapped, because onClick calls the listener directly.
 */
package com.raltalix.cct.taxi.custonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

public class DialogISee extends Dialog implements View.OnClickListener {

    TextView tv_titel, tv_content,tv_yes;
    OnISeeClickListener clickListener;


    public DialogISee(Context context) {
        super(context, R.style.cancel_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_i_see);
        tv_titel = (TextView) findViewById(R.id.i_see_tv_titel);
        tv_content = (TextView) findViewById(R.id.i_see_tv_content);
        tv_yes = (TextView) findViewById(R.id.i_see_tv_yes);
        tv_yes.setOnClickListener(this);
    }

    public void setTitel(String textTitel) {
        tv_titel.setText(textTitel);
    }

    /**
     * The int overloads pass a string resource ID to TextView.setText(int), not a number to
     * display.
     */
    public void setTitel(int rId) {
        tv_titel.setText(rId);
    }

    public void setContent(String textContent) {
        tv_content.setText(textContent);
    }

    public void setContent(int rId) {
        tv_content.setText(rId);
    }

    /**
     * Closes the dialog; the listener is not called.
     */
    public void onDissmess() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        int rId = v.getId();
        if (rId == R.id.i_see_tv_yes) {
            // Tapping does not dismiss the dialog by itself; the listener has to close it, for
            // example through onDissmess.
            clickListener.setISeeClickListener();
        }

    }

    public interface OnISeeClickListener {
        void setISeeClickListener();
    }


    public void setIseeClick(OnISeeClickListener listener) {
        this.clickListener = listener;
    }
}
