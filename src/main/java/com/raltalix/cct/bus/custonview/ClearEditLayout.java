/*
 * Builds a horizontal row: an EditText that takes the spare width, then a "×" TextView. The hint
 * and inputType given on this layout in XML are read in the constructor and applied to the field.
 * A text watcher shows the clear button while the field holds text and hides it when the field is
 * empty. Tapping the button empties and refocuses the field, and the watcher then hides the
 * button.
 */
package com.raltalix.cct.bus.custonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input field with a clear button that shows while the field holds text. The android:hint
 * and android:inputType set on the layout go to the field.
 */
public class ClearEditLayout extends LinearLayout {

    /**
     * Indexes 0 and 1 of the TypedArray follow this order: hint, then inputType.
     */
    private static final int[] FIELD_ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText editText;
    private TextView clearView;

    public ClearEditLayout(Context context) {
        this(context, null);
    }

    public ClearEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, FIELD_ATTRS);
        editText.setHint(a.getText(0));
        // Without an inputType attribute, the field falls back to plain text.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        // Width 0 with weight 1 gives the field all the width the clear button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearView = new TextView(context);
        clearView.setText("×");
        clearView.setTextSize(18);
        clearView.setTextColor(Color.GRAY);
        clearView.setPadding(16, 0, 16, 0);
        // Starts hidden because the field starts empty, and the watcher reacts only to later
        // edits.
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged with length 0, which hides this button.
                editText.setText("");
                editText.requestFocus();
            }
        });
        addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new SampleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }
}
