/*
 * Lets the user pick a station from a wheel picker in a full-screen dialog and hands the chosen
 * name to an IUpdataStudentStation listener on confirm. The picker is looked up in onCreate, so
 * showData can be called only once the dialog has been created. The chosen text lives in content,
 * seeded from the picker's initial selection and updated on each selection.
 */
package com.raltalix.cct.schoolBus.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.taxi.custonview.PickerView;

import java.util.List;

/**
 * 更新学生站点对话框
 */

public class DialogUpdataStudent extends Dialog implements View.OnClickListener {
    private TextView tv_cancel, tv_confirm;
    private PickerView pk_station;
    private String content;
    private IUpdataStudentStation iUpdataStudentStation;

    public DialogUpdataStudent(@NonNull Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata_student);

        initView();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.updata_student_tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.updata_student_tv_confirm);
        tv_confirm.setOnClickListener(this);
        pk_station = (PickerView) findViewById(R.id.updata_student_pk_station);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_student_tv_cancel:
                // Cancel only closes the dialog; the listener is not told.
                updataStudentDismiss();
                break;
            case R.id.updata_student_tv_confirm:
                // Confirm passes the current selection without closing the dialog; content is null
                // if showData was never called.
                iUpdataStudentStation.onClickStation(content);
                break;
        }

    }


    public void showData(List<String> list) {
        pk_station.setData(list);
        pk_station.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                content = text;
            }
        });
        // Seeds the selection so that confirming without moving the picker still returns the
        // initially shown station.
        content = pk_station.getInitSelect();
    }

    public interface IUpdataStudentStation {
        void onClickStation(String station);
    }

    /**
     * 对话框消失
     */
    public void updataStudentDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置站名字选择监听
     */
    public void setUpdataStationListener(IUpdataStudentStation iUpdataStudentStation) {
        this.iUpdataStudentStation = iUpdataStudentStation;
    }

}
