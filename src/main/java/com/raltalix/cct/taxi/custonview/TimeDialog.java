/*
 * Shows a full-screen picker of hour and ten-minute slots for today and reports the choice as
 * "HH:mm" text plus epoch milliseconds. onCreate binds the views, then setDate seeds the selected
 * hour and minute from the "HH:mm" string passed to the constructor, then initData fills the three
 * columns. Picker selections overwrite uTime and uMinute, which getSDate and getDate read when
 * confirm is tapped. The reference "now" comes from DateTimePickDialogUtil.getTimeMillis(). That
 * value trims past hours and supplies the date part of the result.
 */
package com.raltalix.cct.taxi.custonview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class TimeDialog extends Dialog implements View.OnClickListener {
    private String initDates;
    private Context context;
    private TimeListener timeListener;
    /**
     * Hour text whose first two characters must be the zero-padded hour. It is set by setDate as
     * "HH", then suffixed with "点" in initData, or replaced by picker text such as "18点".
     */
    private String uTime;
    private String uMinute;
    private PickerView pv_day, pv_time, pv_minute;

    /**
     * dates should be "HH:mm". It is only read in onCreate, so nothing is parsed or built until
     * the dialog is first shown.
     */
    public TimeDialog(Context context, String dates) {
        super(context, R.style.dialog_fullscreen);
        this.initDates = dates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pickerview);
        initView();
        // setDate must run before initData, because initData appends the unit suffixes to uTime
        // and uMinute and arranges the minute column around uMinute.
        setDate(initDates);
        initData();
    }

    private void initView() {
        TextView tv_cancel = (TextView) findViewById(R.id.picker_tv_cancel);
        TextView tv_confirm = (TextView) findViewById(R.id.picker_tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        pv_day = (PickerView) findViewById(R.id.picker_pv_day);
        pv_time = (PickerView) findViewById(R.id.piacker_pv_time);
        pv_minute = (PickerView) findViewById(R.id.prcker_pv_minute);
        showDate();
    }

    /**
     * 处理前台选中的日期
     */
    private void showDate() {
        // The day column only ever holds "今天", so its selection is ignored and getDate always
        // takes the date from DateTimePickDialogUtil.
        pv_day.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
            }
        });
        pv_time.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                uTime = text;//设置选中的小时
            }
        });
        pv_minute.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                uMinute = text;//设置选中的整点多少分钟
            }
        });
    }

    /**
     * 监听弹框取消和确定
     */
    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog; the caller closes it with timeDismiss.
        // setOnTimeListener must be called before either button is tapped.
        switch (v.getId()) {
            case R.id.picker_tv_cancel:
                timeListener.dateCancel();
                break;
            case R.id.picker_tv_confirm:
                long mTimeMillis = getDate();
                String dates = getSDate();
                timeListener.dateconfirm(dates, mTimeMillis);

                break;

            default:
                break;
        }

    }


    //设置监听
    public void setOnTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * 初始化前台
     */
    public void setDate(String initDate) {
        // Only a trimmed string of exactly five characters sets the fields. Anything else leaves
        // them unchanged, and then no minute entry matches in initData, so the minute column stays
        // empty.
        try {
            if (initDate != null) {
                initDate = initDate.trim();
                //格式为 HH:mm
                if (initDate.length() == 5) {
                    this.uTime = initDate.substring(0, 2);
                    this.uMinute = initDate.substring(3, 5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化数据  显示可选择的时间
    private void initData() {
        List<String> dayList = new ArrayList<>();//可选择的日期
        dayList.add("今天");

        List<String> timeList = new ArrayList<>();//初始化一天的时间 0 到23 时
        int count = 0;
        // Builds "00点" to "23点", zero-padded so that substring(0, 2) later yields the two-digit
        // hour.
        for (int i = 0; i < 24; i++) {
            if (count == 0) {
                timeList.add("00点");
                count += 1;
            } else if (count > 0 && count < 10) {
                timeList.add("0" + count + "点");
                count += 1;
            } else if (count > 9) {
                timeList.add(count + "点");
                count += 1;
            }
        }
        // The suffix gives uTime the same form as picker text. uTime is not used to place the hour
        // list.
        uTime = uTime + "点";

        // Hours before the reference time's hour are dropped, so only the rest of today is
        // offered.
        long mTimeMillis = DateTimePickDialogUtil.getTimeMillis();//获取要显示的标准时间
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mTimeMillis);
        int timehour = mCalendar.get(Calendar.HOUR_OF_DAY);
        String beforeNowTime = null;

        if (timehour == 0) {
            beforeNowTime = "00点";
        } else if (timehour > 0 && timehour < 10) {
            beforeNowTime = "0" + timehour + "点";
        } else if (timehour > 9) {
            beforeNowTime = timehour + "点";
        }
        int indexHour = timeList.indexOf(beforeNowTime);
        // needTimeList is a view on timeList, so the clear and addAll below rewrite the tail of
        // timeList in place.
        List<String> needTimeList = timeList.subList(indexHour, timeList.size());//获取显示一天的时分

        List<String> needList = new ArrayList<>();
        // Rotates so the current hour sits at index size - (size/2 + 1). For example, at 18 the
        // list 18..23 (size 6, addTnt 4) becomes 22,23,18,19,20,21. Lists of two or fewer (hours
        // 22, 23) are left as they are.
        if (needTimeList.size() > 2) {
            int addTnt = (needTimeList.size() / 2) + 1;
            needList.addAll(needTimeList.subList(addTnt, needTimeList.size()));
            needList.addAll(needTimeList.subList(0, addTnt));
            needTimeList.clear();
            needTimeList.addAll(needList);
        }
        int minuteCount = 0;
        List<String> minuteList = new ArrayList<>();//初始化整几点之后的时分
        // Produces exactly six entries, 00分 to 50分, in steps of ten; the break stops after 50分.
        for (int i = 0; i < 6; i++) {
            if (minuteCount == 0) {
                minuteList.add("00分");//整点
                minuteCount += 10;
            } else if (minuteCount >= 10 && minuteCount < 50) {
                minuteList.add(minuteCount + "分");
                minuteCount += 10;
            } else if (minuteCount == 50) {
                minuteList.add(minuteCount + "分");
                break;
            }
        }


        uMinute = uMinute + "分";
        List<String> newLists = new ArrayList<>();
        List<String> minuteLs = new ArrayList<>();
        // Reorders the six minutes so uMinute lands at index 3, wrapping around. For "10分" the
        // result is 40,50,00,10,20,30. A value not in the list leaves newLists empty.
        for (int i = 0; i < minuteList.size(); i++) {
            // "30分" is already at index 3 in natural order, so the list is copied unchanged.
            if (uMinute.equals("30分")) {
                newLists.addAll(minuteList);
                break;
            }
            if (minuteList.get(i).equals(uMinute)) {
                if (i < 3) {
                    newLists.addAll(minuteList.subList(i, i + 3));
                } else {
                    newLists.addAll(minuteList.subList(i, minuteList.size()));
                }
                int index = minuteList.size() - 1;
                // Prepends up to three predecessors. Once i reaches 0 it wraps and takes entries
                // from the end of the list.
                for (int j = 0; j < 3; j++) {
                    if (i > 0) {
                        i--;
                        newLists.add(0, minuteList.get(i));
                    } else {
                        newLists.add(0, minuteList.get(index));
                        index = index - 1;
                    }
                }
                // Pads from the front of minuteList when the tail was short. For "50分": [50] gains
                // 40,30,20, then 00 and 10 are appended, giving 20,30,40,50,00,10.
                if (newLists.size() < 6) {
                    int size = 0;
                    for (int j = 0; size < 6; ) {
                        newLists.add(minuteList.get(j));
                        if (newLists.size() == 6)
                            break;
                        size++;
                        j += 1;
                    }
                }
                break;
            }
        }

        pv_day.setData(dayList);
        pv_time.setData(needTimeList);
        pv_minute.setData(newLists);
    }

    //获取选中的时间字符串
    private String getSDate() {
        // For example, "18点" and "30分" give "18:30".
        StringBuffer sb = new StringBuffer();
        return sb.append(uTime.substring(0, 2) + ":" + uMinute.substring(0, 2)).toString();
    }

    //获取选中的时间毫秒数
    @SuppressLint("SimpleDateFormat")
    private long getDate() {
        // Combines the chosen hour and minute with the calendar date of
        // DateTimePickDialogUtil.getTimeMillis(). The date is formatted and the combined text is
        // parsed back in the default time zone. On a ParseException the method returns 0.
        String hourStr = String.valueOf(uTime.substring(0, 2));
        String minuteStr = String.valueOf(uMinute.substring(0, 2));

        Date mData = new Date();
        mData.setTime(DateTimePickDialogUtil.getTimeMillis());
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mData);
        Date mTime = calendar.getTime();

        SimpleDateFormat mDataformdata = new SimpleDateFormat("yyyy年MM月dd日");
        String mTimeFormat = mDataformdata.format(mTime);

        mTimeFormat = mTimeFormat + hourStr + ":" + minuteStr;
        long dates = 0;
        try {
            SimpleDateFormat mdSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
            dates = mdSimpleDateFormat.parse(mTimeFormat).getTime();


        } catch (ParseException e) {

            e.printStackTrace();
        }

        return dates;
    }


    /**
     * dateconfirm receives the "HH:mm" string and its milliseconds; dateCancel is called on the
     * cancel button.
     */
    public interface TimeListener {
        public void dateconfirm(String time, long timemillis);

        public void dateCancel();
    }

    public void timeDismiss() {
        this.dismiss();
    }

    public void showDialog() {
        // Calls show only when the dialog is not already visible, so repeated calls don't show it
        // twice.
        if (this != null && !this.isShowing()) {
            show();
        }
    }

}
