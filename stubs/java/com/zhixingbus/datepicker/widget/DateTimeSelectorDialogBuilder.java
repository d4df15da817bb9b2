// Stand-in for the zhixingbus datepicker's DateTimeSelectorDialogBuilder: a date dialog built in code that reports yyyy-MM-dd.
package com.zhixingbus.datepicker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

public class DateTimeSelectorDialogBuilder {

    public interface OnSaveListener {
        void onSaveSelectedDate(String selectedDate);
    }

    private final Context mContext;
    private OnSaveListener mOnSaveListener;
    private AlertDialog mDialog;
    private DatePicker mDatePicker;

    private DateTimeSelectorDialogBuilder(Context context) {
        mContext = context;
    }

    public static DateTimeSelectorDialogBuilder getInstance(Context context) {
        return new DateTimeSelectorDialogBuilder(context);
    }

    public DateTimeSelectorDialogBuilder setOnSaveListener(OnSaveListener listener) {
        mOnSaveListener = listener;
        return this;
    }

    public void show() {
        if (mDialog == null) {
            mDatePicker = new DatePicker(mContext);
            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle("选择日期")
                    .setView(mDatePicker)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnSaveListener != null) {
                                mOnSaveListener.onSaveSelectedDate(String.format(Locale.US, "%04d-%02d-%02d",
                                        mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
                            }
                        }
                    })
                    .create();
        }
        mDialog.show();
    }
}
