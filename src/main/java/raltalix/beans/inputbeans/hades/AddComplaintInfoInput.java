/*
 * Collects the fields of a complaint (number, type, name, circuit, matter and dataTime, all
 * strings with getters and setters) and pairs them with a ModulesCallback typed to
 * AddComplaintInfoCBBean. Nothing here checks the values, so any format rule is left to whoever
 * fills or sends the object.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.AddComplaintInfoCBBean;

/**
 * Input of Hades.addComplaintInfo.
 */
public class AddComplaintInfoInput extends InputBeanBase {
    private String number;
    private String type;
    private String name;
    private String circuit;
    private String matter;
    /**
     * Held as a string, so the caller chooses the date and time format it uses.
     */
    private String dataTime;
    /**
     * Named callBack, so its accessors are getCallBack and setCallBack.
     */
    private ModulesCallback<AddComplaintInfoCBBean> callBack;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircuit() {
        return circuit;
    }

    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }

    public String getMatter() {
        return matter;
    }

    public void setMatter(String matter) {
        this.matter = matter;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public ModulesCallback<AddComplaintInfoCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<AddComplaintInfoCBBean> callBack) {
        this.callBack = callBack;
    }
}
