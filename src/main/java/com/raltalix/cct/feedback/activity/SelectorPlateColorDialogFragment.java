/*
 * Shows a wheel picker over a fixed list of plate colour names and reports the chosen one.
 * processLogic styles the wheel and attaches the adapter, then binds the static datas list.
 * Confirm posts a SelectorPlateColorEvent holding the selected colour name on the default EventBus
 * and dismisses the dialog; cancel only dismisses it.
 */
package com.raltalix.cct.feedback.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.adapter.MyWheelViewAdapter;
import com.raltalix.cct.base.app.BaseDialogFragment;
import com.raltalix.cct.event.SelectorPlateColorEvent;
import com.wx.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Wheel选择框
 * <p>Use the {@link SelectorPlateColorDialogFragment#newInstance} factory method to create
 */
public class SelectorPlateColorDialogFragment extends BaseDialogFragment {
    public static String tag = "陪护年龄";
    private WheelView<String> targetWheel;
    private TextView cancel_btn, confirm_btn;
    /**
     * Fixed-size list shared by every instance. Arrays.asList allows set, but add or remove throw
     * UnsupportedOperationException, and any change here alters what every later dialog shows.
     */
    public static List<String> datas = Arrays.asList("蓝色", "黄色", "黑色", "白色", "绿色", "渐变绿色", "黄绿双拼色", "农蓝", "农黄", "农绿", "其他");

    /**
     * Takes no data, because the options come from the static datas list, so the arguments Bundle
     * is empty.
     */
    public static SelectorPlateColorDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        SelectorPlateColorDialogFragment fragment = new SelectorPlateColorDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private void initDatas() {
    }

    @Override
    protected void initView(View holder) {
        cancel_btn = (TextView) holder.findViewById(R.id.cancel_btn);
        confirm_btn = (TextView) holder.findViewById(R.id.confirm_btn);
        targetWheel = (WheelView<String>) holder.findViewById(R.id.wheel_care_target);
    }

    @Override
    protected void setListener() {
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Style and adapter are set first, then bindDataToWheelView hands the wheel its items.
        setWheelViewStyle();
        initDatas();
        fetchData();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_wheel_selector_dialog;
    }

    private void setWheelViewStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 16;
        style.textSize = 16;
        style.textColor = Color.parseColor("#A6EDD1");
        style.selectedTextColor = Color.parseColor("#21d38c");
        style.holoBorderColor = Color.parseColor("#cccccc");
        targetWheel.setStyle(style);
        targetWheel.setWheelAdapter(new MyWheelViewAdapter(context));
        targetWheel.setSkin(WheelView.Skin.Holo);
        targetWheel.setWheelSize(3);
    }

    private void fetchData() {
        bindDataToWheelView();
    }

    private void bindDataToWheelView() {
        // The static list is passed as is, so the wheel shows the entries in the order written
        // above.
        targetWheel.setWheelData(datas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // Only the selected text is sent, with no code lookup as in the complaint-type
                // picker, so subscribers compare against the colour names themselves.
                EventBus.getDefault().post(new SelectorPlateColorEvent(targetWheel.getSelectionItem()));
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
