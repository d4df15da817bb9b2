/*
 * Lets the user pick a day (today, tomorrow or the day after), an hour and a ten-minute step on
 * three PickerView wheels, starting from a nine-character initial text. onCreate binds the views
 * and selection listeners, parses the initial text into uDay, uTime and uMinute, then builds each
 * wheel's list reordered so the initial value sits in the middle. Wheel selections overwrite the
 * same three fields. Confirm turns them into a display string and epoch milliseconds for
 * PickerListener.dateconfirm.
 */
package com.raltalix.cct.taxi.custonview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 选择时间段dialog
 */
public class PickerDialog extends Dialog implements View.OnClickListener {

    private PickerView pv_day, pv_time, pv_minute;
    private PickerListener pickerListener;
    private String initDates;

    /**
     * Current selection as display text in the wheel format, e.g. "今天", "15点", "20分"; set first by
     * setDate and then by the wheel listeners.
     */
    private String uDay, uTime, uMinute;


    public PickerDialog(Context context, String initDate) {
        super(context, R.style.dialog_fullscreen);
        initDates = initDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pickerview);
        initView();
        // setDate must run before initData, which reads all three fields; an initial text that
        // setDate rejects leaves uDay null and initData fails.
        setDate(initDates);
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        TextView cancelTv = (TextView) findViewById(R.id.picker_tv_cancel);
        TextView cinfirmTv = (TextView) findViewById(R.id.picker_tv_confirm);
        cancelTv.setOnClickListener(this);
        cinfirmTv.setOnClickListener(this);
        pv_day = (PickerView) findViewById(R.id.picker_pv_day);
        pv_time = (PickerView) findViewById(R.id.piacker_pv_time);
        pv_minute = (PickerView) findViewById(R.id.prcker_pv_minute);
        // Registers the selection listeners before any wheel data is set.
        showDate();
    }

    /**
     * 初始化dialog的时间，例：今天 15点20分
     */
    public void setDate(String date) {
        try {
            // The nine-character form splits as "今天 15点20分": indices 0-1 are the day, 3-5 the hour
            // with 点, and 6-8 the minute with 分. Any other length is ignored and the fields keep
            // their previous values.
            if (date != null && date.trim().length() == 9) {
                date = date.trim();
                uDay = date.substring(0, 2);
                uTime = date.substring(3, 6);
                uMinute = date.substring(6, 9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化滚轮显示的数据
     */
    private void initData() {
        List<String> dayList = new ArrayList<String>();
         /*
		 为了保持选中的日期在中间位置，达到显示正确的效果
		 */
        if (uDay.equals("今天")) { //如果是今天，把后天放在最上面，今天在中间，明天放在最下面
            dayList.add("后天");
            dayList.add("今天");
            dayList.add("明天");
        } else if (uDay.equals("明天")) { //如果是明天，把今天放在最上面，明天在中间，后天放在最下面
            dayList.add("今天");
            dayList.add("明天");
            dayList.add("后天");
        } else {
            // Any other day text, 后天 included, puts 后天 in the middle.
            dayList.add("明天");
            dayList.add("后天");
            dayList.add("今天");
        }

        List<String> hList = new ArrayList<String>();
        // 显示时间段的数据
        int h = 0;
        // Produces "00点" to "23点", zero-padded to two digits, e.g. 5 becomes "05点"; getDate relies
        // on that two-digit prefix.
        for (int i = 0; i < 24; i++) {
            if (h == 0) {
                hList.add("00点");
                h++;
            } else if (h > 0 && h < 10) {
                hList.add("0" + h + "点");
                h++;
            } else if (h > 9 && h < 24) {
                hList.add(h + "点");
                h++;
            }
        }

        List<String> tList = new ArrayList<String>();
        List<String> tList2 = new ArrayList<String>();
        for (int i = 0; i < hList.size(); i++) {
            // "12点" already sits at index 12 in the plain list, so the list is used unchanged. If
            // uTime matches no entry, tList stays empty.
            if (uTime.equals(hList.get(12))) { //为了保持居中显示
                tList.addAll(hList);
                break;
            } else if (hList.get(i).equals(uTime)) {
                // The selected hour goes to index 12. Up to 12 hours from it are taken, 12 earlier
                // hours are prepended wrapping back from 23, and the start of the day fills up to
                // 24. For 20点 this gives 20..23, then 08..19 before them and 00..07 after, with
                // 20点 at index 12.
                if (i < 12) {
                    tList.addAll(hList.subList(i, i + 12));
                } else {
                    tList.addAll(hList.subList(i, hList.size()));
                }
                // Once i reaches 0, g walks back from "23点", so the prepended hours wrap across
                // midnight. For 03点 this prepends 02, 01 and 00, then 23 down to 15, giving 24
                // entries with no fill needed.
                int g = hList.size() - 1;
                for (int j = 0; j < 12; j++) {
                    // i is reused as a cursor and decremented; the outer loop ends at the break
                    // below, so its counter is not used again.
                    if (i > 0) {
                        tList.add(0, hList.get(i - 1));
                        i--;
                    } else {
                        tList.add(0, hList.get(g));
                        g--;
                    }
                }
                // Only a selected hour after index 12 leaves the list short, because its tail
                // subList holds fewer than 12 entries.
                if (tList.size() < 24) {
                    int q = hList.size();
                    r:
                    for (int j = 0; j < q; j++) {
                        tList.add(hList.get(j));
                        if (tList.size() == 24) {
                            break r;
                        }
                    }
                }
                break;
            }
        }

        List<String> mList = new ArrayList<String>();
        // 显示分钟的数据
        int m = 0;
        // Six entries, "00分" to "50分" in steps of 10; at 50 the counter stops growing, but the
        // loop ends at six entries anyway.
        for (int i = 0; i < 6; i++) {
            if (m == 0) {
                mList.add("00分");
                m += 10;
            } else if (m >= 10 && m < 50) {
                mList.add(m + "分");
                m += 10;
            } else if (m == 50) {
                mList.add(m + "分");
            }

        }

        List<String> mList1 = new ArrayList<String>();
        List<String> mList2 = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            //为了保持居中显示
            if (uMinute.equals(mList.get(3))) {
                mList1.addAll(mList);
                break;
            } else if (mList.get(i).equals(uMinute)) {
                // Same centring as the hours but with index 3; "10分" gives 40, 50, 00, 10, 20, 30,
                // and "50分" gives 20, 30, 40, 50 and then a fill of 00, 10. A minute that is not a
                // ten-minute step leaves mList1 empty.
                if (i < 3) {
                    mList1.addAll(mList.subList(i, i + 3));
                } else {
                    mList1.addAll(mList.subList(i, mList.size()));
                }
                int g = mList.size() - 1;
                for (int j = 0; j < 3; j++) {
                    if (i > 0) {
                        mList1.add(0, mList.get(i - 1));
                        i--;
                    } else {
                        mList1.add(0, mList.get(g));
                        g--;
                    }
                }
                if (mList1.size() < 6) {
                    int q = mList.size();
                    r:
                    for (int j = 0; j < q; j++) {
                        mList1.add(mList.get(j));
                        if (mList1.size() == 6) {
                            break r;
                        }
                    }
                }
                break;
            }

        }
        pv_day.setData(dayList);
        pv_time.setData(tList);
        pv_minute.setData(mList1);
    }

    public void setPickerListener(PickerListener listener) {
        this.pickerListener = listener;
    }

    /**
     * 关闭picker dialog
     */
    public void pickerDismiss() {
        this.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only dismisses the dialog; dateCancel is not called on this path.
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_tv_cancel:
                // The listener is called directly, so setPickerListener must come before the
                // buttons can be tapped.
                pickerListener.dateCancel();
                break;
            case R.id.picker_tv_confirm:
                long timeL = getDate();
                String timeS = getSDate();
                pickerListener.dateconfirm(timeL, timeS);
                break;
        }
    }

    private void showDate() {
        pv_day.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each wheel overwrites its field with the selected text, in the same format that
                // getDate and getSDate parse.
                uDay = text;
            }
        });
        pv_time.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                uTime = text;
            }
        });
        pv_minute.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                uMinute = text;
            }
        });
    }

    private String getSDate() {
        StringBuffer sb = new StringBuffer();
        // Gives e.g. "明天 08点30分", the same nine-character form that setDate accepts, so the result
        // can be passed back in as an initial date.
        sb.append(uDay).append(" ").append(uTime + uMinute);
        return sb.toString();
    }

    /**
     * 获取时间毫秒值
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private long getDate() {
        // The first two characters are the digits, e.g. "08" from "08点", which the zero-padding in
        // initData guarantees.
        String _hour = String.valueOf(uTime.substring(0, 2));
        String _min = String.valueOf(uMinute.substring(0, 2));

        Date nowDate = new Date();
        nowDate.setTime(DateTimePickDialogUtil.getTimeMillis()); // 当前时间
        Date finalDate;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(nowDate);
        if (uDay.equals("今天")) {
            finalDate = calendar.getTime();
        } else if (uDay.equals("明天")) {
            // Calendar.add rolls over month and year ends, so +1 or +2 days stays a valid date.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            finalDate = calendar.getTime();
        } else if (uDay.equals("后天")) {
            calendar.add(Calendar.DAY_OF_MONTH, 2);
            finalDate = calendar.getTime();
        } else {
            // Any unrecognised day text falls back to the current date.
            finalDate = nowDate;
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        // Only the date part of the base time is kept and the chosen hour and minute are appended,
        // so 明天 with 08点 and 30分 yields tomorrow at 08:30:00 in the default time zone.
        String _date = sdf1.format(finalDate) + _hour + ":" + _min;
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        long ltime = 0;
        try {
            ltime = sdf2.parse(_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ltime;

    }

    public interface PickerListener {
        void dateCancel();
        void dateconfirm(long timeTamp, String time);
    }
}
