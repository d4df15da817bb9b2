/*
 * Backs a form that submits a new school for bus service. On construction it requests the Hera
 * busTable list for the current location's adcode, keeps the returned regions, and fills the view
 * with the located city name and the region names. On submit, the chosen region name is matched
 * against that kept list to get its numeric adcode. The fields are then checked in a fixed order,
 * with a toast for the first failure. Finally an addSchool request is sent, and the view receives
 * either submitSucceed or a toast.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.schoolBus.interfaces.ISchoolDredge;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.AddComplaintInfoCBBean;
import raltalix.beans.callbackbeans.hera.BusTableCBBean;
import raltalix.beans.inputbeans.hera.AddSchoolInput;
import raltalix.beans.inputbeans.hera.BusTableInput;

import java.util.ArrayList;
import java.util.List;

public class SchoolDredgePresenter {

    /**
     * Holds the busTable regions. Each entry's name is shown in the picker, and its adcode is
     * looked up again on submit.
     */
    private List<BusTableCBBean.RlBean> regionList;
    private ISchoolDredge iSchoolDredge;

    public SchoolDredgePresenter(ISchoolDredge iSchoolDredge) {
        this.iSchoolDredge = iSchoolDredge;
        // submitSchoolInfo with a region name reads regionList. That list is set only after
        // this busTable request returns rc 0.
        initData();
    }

    //获取当前定位城市及区域列表
    private void initData() {
        BusTableInput busTableInput = new BusTableInput();
        // The region list depends on the location that CommonLocationManger holds when this
        // presenter is built.
        busTableInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        busTableInput.setCallBack(new ModulesCallback<BusTableCBBean>(BusTableCBBean.class) {
            @Override
            public void onSuccess(BusTableCBBean busTableCBBean) {
                if (busTableCBBean.getRc() == 0) {
                    SchoolDredgePresenter.this.regionList = busTableCBBean.getRl();
                    iSchoolDredge.showLocationCity(busTableCBBean.getRm().getName());
                    List<String> cityList = new ArrayList<>();
                    // Names are copied in regionList order, so picker position i matches
                    // regionList.get(i).
                    for (int i = 0; i< SchoolDredgePresenter.this.regionList.size(); i++) {
                        cityList.add(SchoolDredgePresenter.this.regionList.get(i).getName());
                    }
                    iSchoolDredge.showCityList(cityList);
                } else {
                    iSchoolDredge.showSchoolDredgeToast(busTableCBBean.getRmsg());
                }
                // This runs after either rc branch.
                iSchoolDredge.onCancelLoadingDialog();
            }

            @Override
            public void onError(int i, String s) {
                iSchoolDredge.showSchoolDredgeToast(TccApplication.getInstance().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "busTable", busTableInput);
    }

    //提交学校功能
    public void submitSchoolInfo(String schoolName, String schoolRegion, String schoolAddress, String contactPeople, String contactPhone) {
        // A value of 0 means no region matched. An empty region, or a name absent from regionList,
        // leaves it at 0 and triggers the region toast below.
        int cityAdCode = 0;
        if (!CommonUtils.isEmptyOrNullString(schoolRegion)) {
            // The loop does not break, so with duplicate names the last match wins. For example,
            // two same-named entries with adcodes "310101" then "310104" give 310104.
            for (BusTableCBBean.RlBean bean: regionList) {
                if (bean.getName().equals(schoolRegion)) {
                    // getAdcode returns a String, so a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    cityAdCode = Integer.parseInt(bean.getAdcode());
                }
            }
        }
        // The lookup above runs first. After it, the checks follow form order and only the first
        // failing one is reported.
        if (CommonUtils.isEmptyOrNullString(schoolName)) {
            iSchoolDredge.showSchoolDredgeToast("请输入学校名称");
            return;
        }
        if (cityAdCode == 0) {
            iSchoolDredge.showSchoolDredgeToast("请选择所属区域");
            return;
        }
        if (CommonUtils.isEmptyOrNullString(schoolAddress)) {
            iSchoolDredge.showSchoolDredgeToast("请先输入具体地址");
            return;
        }
        if (CommonUtils.isEmptyOrNullString(contactPeople)) {
            iSchoolDredge.showSchoolDredgeToast("请输入联系人");
            return;
        }
        if (CommonUtils.isEmptyOrNullString(contactPhone)) {
            iSchoolDredge.showSchoolDredgeToast("请输入联系电话");
            return;
        }
        // Presence is checked first, so an empty phone gets its own message before the format
        // check.
        if (!CommonUtils.isMobileNO(contactPhone)) {
            iSchoolDredge.showSchoolDredgeToast("请输入正确的手机号");
            return;
        }
        AddSchoolInput input = new AddSchoolInput();
        input.setSchoolName(schoolName);
        input.setAdcode(cityAdCode);
        input.setAddress(schoolAddress);
        input.setContactPeople(contactPeople);
        input.setMobile(contactPhone);
        // The reply is parsed as AddComplaintInfoCBBean, and only its rc and rmsg are read.
        input.setCallback(new ModulesCallback<AddComplaintInfoCBBean>(AddComplaintInfoCBBean.class) {
            @Override
            public void onSuccess(AddComplaintInfoCBBean addComplaintInfoCBBean) {
                if (addComplaintInfoCBBean.getRc() == 0) {
                    iSchoolDredge.submitSucceed();
                } else {
                    iSchoolDredge.showSchoolDredgeToast(addComplaintInfoCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iSchoolDredge.showSchoolDredgeToast(TccApplication.getInstance().getString(R.string.timed_out));
            }
        });
        // After this call, submitSucceed or a toast follows from the callback above.
        TccApplication.getInstance().Scheduler("Hera", "addSchool", input);
    }
}
