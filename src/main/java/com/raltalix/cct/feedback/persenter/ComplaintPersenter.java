/*
 * Checks and submits a complaint on behalf of an IComplaint view. The constructor immediately
 * pushes five fixed complaint types to the view. submitComplaint checks the fields one at a time
 * and shows the first failure as a toast. When all checks pass, it builds an AddComplaintInfoInput
 * and dispatches it to the Hades addComplaintInfo call, whose callback reports the server result
 * back through the same view.
 */
package com.raltalix.cct.feedback.persenter;

import android.text.TextUtils;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.feedback.interfaces.IComplaint;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.AddComplaintInfoCBBean;
import raltalix.beans.inputbeans.hades.AddComplaintInfoInput;

import java.util.ArrayList;
import java.util.List;

public class ComplaintPersenter {

    private IComplaint iComplaint;

    public ComplaintPersenter(IComplaint iComplaint) {
        this.iComplaint = iComplaint;
        // The view gets showComplaintType during construction, so it must be ready for that call
        // before it creates the presenter.
        initData();
    }


    private void initData() {
        List<String> typeList = new ArrayList<>();
        typeList.add("非法运营");
        typeList.add("超速");
        typeList.add("超员");
        typeList.add("擅自改道");
        typeList.add("其他");
        iComplaint.showComplaintType((ArrayList<String>) typeList);
    }


    public void submitComplaint(String type, String number, String name, String circuit, String date, String reason) {
        long timeStamp = DateTimePickDialogUtil.dateToTimeStamp(date);
        // The future-time check below compares timeStamp with this value, which is divided by
        // 1000, so both values must be in the same unit.
        long time = DateTimePickDialogUtil.date2TimeStamp(DateTimePickDialogUtil.currentDate()) / 1000;
        if (TextUtils.isEmpty(type)) {
            iComplaint.showComplaintToast("投诉类型不能为空");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            iComplaint.showComplaintToast("车牌号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(date)) {
            iComplaint.showComplaintToast("发生时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            iComplaint.showComplaintToast("投诉事由不能为空");
            return;
        }
        // Length counts UTF-16 chars: a 4-character reason is rejected, 5 through 140 pass, and
        // 141 is rejected.
        if (reason.length() < 5) {
            iComplaint.showComplaintToast("投诉事由不能少于5个字");
            return;
        }
        if (reason.length() > 140) {
            iComplaint.showComplaintToast("投诉事由不能超过140个字");
            return;
        }
        // This check runs last, so an empty or wrongly sized field is reported before a future
        // date; name and circuit are never checked and may be empty.
        if (timeStamp > time) {
            iComplaint.showComplaintToast("发生时间不能大于当前系统时间");
            return;
        }

        AddComplaintInfoInput input = new AddComplaintInfoInput();
        input.setName(name);
        input.setDataTime(timeStamp + "");
        input.setMatter(reason);
        input.setCircuit(circuit);
        input.setType(type);
        input.setNumber(number);
        // The callback travels inside the input, so it has to be set before the input is handed to
        // Scheduler.
        input.setCallBack(new ModulesCallback<AddComplaintInfoCBBean>(AddComplaintInfoCBBean.class) {
            @Override
            public void onSuccess(AddComplaintInfoCBBean baseCallBackBean) {
                // An rc of 0 means success; any other value shows the server's rmsg text instead.
                if (baseCallBackBean.getRc() == 0) {
                    iComplaint.showComplaintToast("投诉提交成功");
                    iComplaint.submitSucceed();
                } else {
                    iComplaint.showComplaintToast(baseCallBackBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                // Every error code shows the same timed-out message; i and s are not used.
                iComplaint.showComplaintToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hades", "addComplaintInfo", input);

    }
}
