// Stand-in for zbarcode's CaptureActivity (a camera scanner): the code is typed in and returned under "extra_string".
package com.znq.zbarcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * No camera is opened. Confirming returns RESULT_OK with the typed text in the extra
 * "extra_string"; going back returns RESULT_CANCELED without data.
 */
public class CaptureActivity extends Activity {

    private static final String EXTRA_STRING = "extra_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView hint = new TextView(this);
        hint.setText("扫码（无相机）：请输入条码内容");
        layout.addView(hint);

        final EditText code = new EditText(this);
        code.setSingleLine(true);
        layout.addView(code);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_STRING, text));
                finish();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
