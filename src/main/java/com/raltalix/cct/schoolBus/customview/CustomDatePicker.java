/*
 * Keeps a selected Calendar between a start and an end bound and shows it on five NumberPicker
 * columns in a bottom dialog. show parses the requested time, clamps it into range and calls
 * refreshPickers, which limits each column to what the bounds allow given the higher columns.
 * Every wheel change rebuilds the time from all columns in onValueChange, clamps it and refreshes
 * again. Pressing select formats the selection back to text for the ResultHandler. When the bounds
 * are unusable, show does nothing.
 */
package com.raltalix.cct.schoolBus.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raltalix.cct.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：可选范围为构造时给出的开始、结束时间（"yyyy-MM-dd HH:mm"），
 * 确定后把选中的时间按 "yyyy-MM-dd HH:mm" 交给 ResultHandler。
 */
public class CustomDatePicker implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private ResultHandler handler;
    /**
     * The bounds are fixed after construction. selectedCalendar is replaced rather than edited in
     * place, and clamp returns clones, so it never shares an object with a bound.
     */
    private Calendar startCalendar, endCalendar, selectedCalendar;
    /**
     * 开始或结束时间无法解析、或开始晚于结束时为 false，此时不弹出对话框
     */
    private boolean canAccess;
    /**
     * Applied to every column; setRange applies it again after each range change.
     */
    private boolean isLoop = true;
    private Dialog datePickerDialog;
    private NumberPicker np_year, np_month, np_day, np_hour, np_minute;
    private View lin_time;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);
        // A start equal to the end is allowed and leaves a single selectable minute.
        canAccess = startCalendar != null && endCalendar != null && !startCalendar.after(endCalendar);
        selectedCalendar = Calendar.getInstance();
        if (canAccess) {
            // Without valid bounds the selection stays at the current time, but it is never shown.
            selectedCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
        }
        initDialog(context);
    }

    private void initDialog(Context context) {
        datePickerDialog = new Dialog(context, R.style.dialog_fullscreen);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setContentView(R.layout.custom_date_picker);
        Window window = datePickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        np_year = (NumberPicker) datePickerDialog.findViewById(R.id.custom_date_picker_np_year);
        np_month = (NumberPicker) datePickerDialog.findViewById(R.id.custom_date_picker_np_month);
        np_day = (NumberPicker) datePickerDialog.findViewById(R.id.custom_date_picker_np_day);
        np_hour = (NumberPicker) datePickerDialog.findViewById(R.id.custom_date_picker_np_hour);
        np_minute = (NumberPicker) datePickerDialog.findViewById(R.id.custom_date_picker_np_minute);
        lin_time = datePickerDialog.findViewById(R.id.custom_date_picker_lin_time);
        for (NumberPicker picker : new NumberPicker[]{np_year, np_month, np_day, np_hour, np_minute}) {
            // FOCUS_BLOCK_DESCENDANTS stops each picker's inner text field from taking focus, so
            // values change by scrolling rather than typing.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(this);
        }
        datePickerDialog.findViewById(R.id.custom_date_picker_tv_cancel).setOnClickListener(this);
        datePickerDialog.findViewById(R.id.custom_date_picker_tv_select).setOnClickListener(this);
    }

    /**
     * 以给定时间（"yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"）打开；超出范围时取最近的边界
     */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        Calendar calendar = parse(time);
        if (calendar == null) {
            // A null or unparsable time opens at the start bound.
            calendar = (Calendar) startCalendar.clone();
        } else if (time.trim().length() <= FORMAT_DATE.length()) {
            // 只给了日期时沿用当前选中的时、分
            calendar.set(Calendar.HOUR_OF_DAY, selectedCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, selectedCalendar.get(Calendar.MINUTE));
        }
        // A time outside the range moves to the nearer bound; for example, a time before the start
        // opens at the start.
        selectedCalendar = clamp(calendar);
        refreshPickers();
        // Calling show while the dialog is already open only moves the wheels.
        if (!datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    /**
     * 以上次选中的时间打开
     */
    public void showFormerlyTime(String time) {
        show(time);
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        lin_time.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        for (NumberPicker picker : new NumberPicker[]{np_year, np_month, np_day, np_hour, np_minute}) {
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    public void dissmissDataTimeDialog() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_date_picker_tv_cancel:
                dissmissDataTimeDialog();
                break;
            case R.id.custom_date_picker_tv_select:
                // The dialog stays open after the result is handed over. Seconds are not part of
                // the output.
                handler.handle(new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).format(selectedCalendar.getTime()));
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar calendar = Calendar.getInstance();
        // clear() sets seconds and milliseconds to zero, matching the bounds from parse, so a time
        // on the exact bound minute compares as equal and not as after.
        calendar.clear();
        // The day is set to 1 first so the month's length can be read before the real day is
        // applied; for example, day 31 moved into April becomes 30.
        calendar.set(np_year.getValue(), np_month.getValue() - 1, 1, np_hour.getValue(), np_minute.getValue());
        // 换月后日期不超过该月最后一天，例如 3 月 31 日换到 2 月得到 2 月最后一天
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(np_day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // The rebuilt time may fall outside the bounds, for example when the hour is moved below
        // the start hour on the start day. clamp pulls it back, and refreshPickers moves the
        // wheels to match.
        selectedCalendar = clamp(calendar);
        refreshPickers();
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(startCalendar)) {
            return (Calendar) startCalendar.clone();
        }
        if (calendar.after(endCalendar)) {
            return (Calendar) endCalendar.clone();
        }
        return calendar;
    }

    /**
     * 按选中时间重设各列的范围：只有在开始（结束）那一年、月、日、时，下一列才从开始（到结束）的值起（止）
     */
    private void refreshPickers() {
        int year = selectedCalendar.get(Calendar.YEAR);
        // The month column is 1-based, while Calendar counts months from 0.
        int month = selectedCalendar.get(Calendar.MONTH) + 1;
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = selectedCalendar.get(Calendar.MINUTE);

        setRange(np_year, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), year);

        boolean atStart = year == startCalendar.get(Calendar.YEAR);
        // atStart and atEnd stay true only while every higher column equals the bound. Once one
        // column differs, every lower column gets its full range.
        boolean atEnd = year == endCalendar.get(Calendar.YEAR);
        setRange(np_month, atStart ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endCalendar.get(Calendar.MONTH) + 1 : 12, month);

        atStart = atStart && month == startCalendar.get(Calendar.MONTH) + 1;
        atEnd = atEnd && month == endCalendar.get(Calendar.MONTH) + 1;
        // Outside the end month, the last day comes from the selected month's own length, such as
        // 30 for April.
        setRange(np_day, atStart ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endCalendar.get(Calendar.DAY_OF_MONTH) : selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), day);

        atStart = atStart && day == startCalendar.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day == endCalendar.get(Calendar.DAY_OF_MONTH);
        // Example: the start is day 20 at 08:30 and the start day is selected. Hours then begin at
        // 8; at hour 8 minutes begin at 30, and at hour 9 they run from 0 to 59.
        setRange(np_hour, atStart ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23, hour);

        atStart = atStart && hour == startCalendar.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour == endCalendar.get(Calendar.HOUR_OF_DAY);
        setRange(np_minute, atStart ? startCalendar.get(Calendar.MINUTE) : 0,
                atEnd ? endCalendar.get(Calendar.MINUTE) : 59, minute);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // 先放宽再收紧，避免中途出现最小值大于最大值
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        // value falls inside the new range because every caller clamps selectedCalendar before
        // refreshPickers runs.
        picker.setValue(value);
        picker.setWrapSelectorWheel(isLoop);
    }

    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        // More than ten characters after trimming selects the date-time pattern. Ten or fewer
        // selects the date-only pattern, which parses to midnight.
        SimpleDateFormat format = new SimpleDateFormat(text.length() > FORMAT_DATE.length() ? FORMAT_TIME : FORMAT_DATE, Locale.CHINA);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            // Unparsable text becomes null. The constructor turns that into canAccess false, and
            // show turns it into the start bound.
            return null;
        }
    }
}
