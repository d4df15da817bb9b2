/*
 * Collects a custom tip amount typed by the user and returns it through ITipInputListener with the
 * yuan string resource appended. The close button and the back key report a cancel; confirm
 * reports the text and leaves the dialog open until onTipInputDismiss is called.
 * setTipInputListener must be called before any button or back press.
 */
package com.raltalix.cct.taxi.custonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;

public class TipInputDialog extends Dialog implements View.OnClickListener {

    private ImageView img_cencel;//关闭
    private EditText edt_input;//输入金额
    private TextView tv_confirm;//确定
    private ITipInputListener iTipInputListener;
    public TipInputDialog(Context context) {
        super(context,R.style.cancel_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_input);
        initView();
    }

    private void initView() {
        img_cencel = (ImageView) findViewById(R.id.dialog_tip_img_cencel);
        edt_input = (EditText) findViewById(R.id.dialog_tip_edt_input);
        tv_confirm = (TextView) findViewById(R.id.dialog_tip_tv_confirm);
        img_cencel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // setFilters replaces any filters from the layout with CashierInputFilterInteger alone.
        CashierInputFilterInteger[] filterArr = {new CashierInputFilterInteger()};
        edt_input.setFilters(filterArr);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.dialog_tip_img_cencel:
                iTipInputListener.onTipInputCancel();
                onTipInputDismiss();
               break;
            case R.id.dialog_tip_tv_confirm:
               // Empty input still yields the unit string by itself, for example "" becomes just
               // the yuan suffix.
               iTipInputListener.onTipInputData(edt_input.getText().toString().trim()+getContext().getResources().getString(R.string.yuan));
                break;
        }
    }

    public void onTipInputDismiss() {
        // The isShowing check makes repeated dismiss calls harmless.
        if(isShowing() ){
            dismiss();
        }
    }

    public void setTipInputListener(ITipInputListener iTipInputListener){
        this.iTipInputListener = iTipInputListener;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            iTipInputListener.onTipInputCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ITipInputListener{
        void onTipInputData(String tip);
        void onTipInputCancel();
    }
}
