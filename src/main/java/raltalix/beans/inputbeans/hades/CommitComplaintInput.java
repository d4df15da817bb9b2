/*
 * Holds the values of a complaint submission and the callback that receives a
 * CommitComplaintCBBean reply. Each value is a private field with a plain getter and setter.
 * Nothing is validated, trimmed or converted, so a string that is never set reads back as null.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.CommitComplaintCBBean;

/**
 * Input of Hades.commitComplaint.
 */
public class CommitComplaintInput extends InputBeanBase {
    private String adcode;
    /**
     * Stored as an int, so a bean whose setComplaintType is never called reports 0 rather than
     * null, and a reader cannot tell an unset type from an explicit 0.
     */
    private int complaintType;
    private String complaintTarget;
    /**
     * The three target property slots are independent strings with no ordering rule between them.
     * Nothing here requires the second or third to be filled when the first is.
     */
    private String targetProperty1;
    private String targetProperty2;
    private String targetProperty3;
    private String contactInfo;
    /**
     * Kept as free-form text, with no date or time format parsed or checked in this class.
     */
    private String occurrenceTime;
    private String complaintContent;
    /**
     * Generic on CommitComplaintCBBean, so only a callback for that reply type compiles here.
     */
    private ModulesCallback<CommitComplaintCBBean> callback;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public int getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(int complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintTarget() {
        return complaintTarget;
    }

    public void setComplaintTarget(String complaintTarget) {
        this.complaintTarget = complaintTarget;
    }

    public String getTargetProperty1() {
        return targetProperty1;
    }

    public void setTargetProperty1(String targetProperty1) {
        this.targetProperty1 = targetProperty1;
    }

    public String getTargetProperty2() {
        return targetProperty2;
    }

    public void setTargetProperty2(String targetProperty2) {
        this.targetProperty2 = targetProperty2;
    }

    public String getTargetProperty3() {
        return targetProperty3;
    }

    public void setTargetProperty3(String targetProperty3) {
        this.targetProperty3 = targetProperty3;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getOccurrenceTime() {
        return occurrenceTime;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public ModulesCallback<CommitComplaintCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CommitComplaintCBBean> callback) {
        this.callback = callback;
    }
}
