/*
 * Gathers a school's name, adcode, address, contact person and mobile number, plus a callback
 * typed on AddComplaintInfoCBBean. Each field has a plain getter and setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.AddComplaintInfoCBBean;

/**
 * Input of Hera.addSchool.
 */
public class AddSchoolInput extends InputBeanBase {
    private String schoolName;
    /**
     * Unlike the string adcodes in the other input beans here, this one is an int. An unset value
     * therefore reads as 0, and a code written with leading zeros loses them once stored.
     */
    private int adcode;
    private String address;
    private String contactPeople;
    /**
     * The mobile number is kept as a string, so no digit or length check happens in this class.
     */
    private String mobile;
    /**
     * Generic on AddComplaintInfoCBBean, so the callback must accept that reply type.
     */
    private ModulesCallback<AddComplaintInfoCBBean> callback;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getAdcode() {
        return adcode;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPeople() {
        return contactPeople;
    }

    public void setContactPeople(String contactPeople) {
        this.contactPeople = contactPeople;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ModulesCallback<AddComplaintInfoCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<AddComplaintInfoCBBean> callback) {
        this.callback = callback;
    }
}
