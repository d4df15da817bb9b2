/*
 * Builds a dialog from a fixed layout and style, finds its three text views once in the
 * constructor and offers setters for them. The confirm button dismisses the dialog by default, and
 * setSureListener replaces that click handler.
 */
package com.raltalix.cct.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * A notice with a title, a text and one confirm button. Without a listener the button closes it.
 */
public class ShowDialogSure extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvSure;

    public ShowDialogSure(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_dialog_sure);
        tvTitle = (TextView) findViewById(R.id.dialog_sure_tv_title);
        tvContent = (TextView) findViewById(R.id.dialog_sure_tv_content);
        tvSure = (TextView) findViewById(R.id.dialog_sure_tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog's setTitle, so a String argument sets the layout's title view rather than
     * the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setSure(String text) {
        tvSure.setText(text);
    }

    /**
     * The given listener replaces the dismissing one, so it has to call dismiss itself if the
     * dialog should close.
     */
    public void setSureListener(View.OnClickListener listener) {
        tvSure.setOnClickListener(listener);
    }
}
