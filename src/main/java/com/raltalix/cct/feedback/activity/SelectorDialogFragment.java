/*
 * Shows a wheel picker of complaint types passed in through newInstance and reports which one was
 * chosen. onCreate takes the type list from the argument bean into datas. processLogic styles the
 * wheel, then binds each type's name to it while recording name-to-code pairs in mapTyps. A
 * confirm click posts a SelectorDialogEvent with the selected name and its code on the default
 * EventBus, then dismisses the dialog.
 */
package com.raltalix.cct.feedback.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.adapter.MyWheelViewAdapter;
import com.raltalix.cct.base.app.BaseDialogFragment;
import com.raltalix.cct.event.SelectorDialogEvent;
import com.wx.wheelview.widget.WheelView;

import raltalix.beans.callbackbeans.hades.GetComplaintTypeCBBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Wheel选择框
 * <p>Use the {@link SelectorDialogFragment#newInstance} factory method to create
 */
public class SelectorDialogFragment extends BaseDialogFragment {
    public static String tag = "";
    private WheelView<String> targetWheel;
    private TextView cancel_btn, confirm_btn;
    /**
     * Type entries shown by the wheel; onCreate replaces this list with the one from the argument
     * bean.
     */
    public List<GetComplaintTypeCBBean.RlBean> datas = new ArrayList<>();
    /**
     * Maps each displayed name to its type code so onClick can turn the wheel's selected string
     * back into a code; if a name repeats, only the last entry's code is kept.
     */
    private HashMap<String, Integer> mapTyps = new HashMap<>();

    /**
     * The bean is stored as a Serializable argument, so it stays in the fragment's arguments when
     * the fragment is recreated; onCreate reads it back under the same "data" key.
     */
    public static SelectorDialogFragment newInstance(GetComplaintTypeCBBean data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        SelectorDialogFragment fragment = new SelectorDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, datas stays the empty list created by the field, and the wheel is
        // bound with no items.
        if (getArguments() != null) {
            GetComplaintTypeCBBean data = (GetComplaintTypeCBBean) getArguments().get("data");
            datas.clear();
            datas = data.getRl();
        }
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
        setWheelViewStyle();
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
        // Style and adapter are set here before fetchData binds the items, matching the order in
        // processLogic.
        targetWheel.setWheelAdapter(new MyWheelViewAdapter(context));
        targetWheel.setSkin(WheelView.Skin.Holo);
        targetWheel.setWheelSize(3);
    }

    private void fetchData() {
        bindDataToWheelView();
    }

    private void bindDataToWheelView() {
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < this.datas.size(); i++) {
            // Appending an empty string shows a null name as the text "null" instead of passing
            // null to the wheel.
            datas.add(this.datas.get(i).getName() + "");
            mapTyps.put(this.datas.get(i).getName(), this.datas.get(i).getCode());
        }
        // The wheel gets a separate string list in the same order as this.datas; the local
        // variable shadows the field of the same name.
        targetWheel.setWheelData(datas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // getSelectionItem returns the displayed name, and mapTyps turns it back into the
                // type code sent with it.
                EventBus.getDefault().post(new SelectorDialogEvent(targetWheel.getSelectionItem(), mapTyps.get(targetWheel.getSelectionItem())));
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
