/*
 * Holds the phone number and code purpose for getValidateCode, plus a callback typed on
 * GetValidateCodeCBBean. It can be built empty and filled by setters, or filled at once by the
 * three-argument constructor.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;

/**
 * Input of Poseidon.getValidateCode: the phone number and what the SMS code is for.
 */
public class GetValidateCodeInput extends InputBeanBase {
    private String phone;
    private CodeType type;
    private ModulesCallback<GetValidateCodeCBBean> callback;

    /**
     * Leaves all three fields null, so setType must run before getType().getCodeType() can be read
     * without a NullPointerException.
     */
    public GetValidateCodeInput() {
    }

    public GetValidateCodeInput(String phone, CodeType type, ModulesCallback<GetValidateCodeCBBean> callback) {
        this.phone = phone;
        this.type = type;
        this.callback = callback;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public CodeType getType() {
        return type;
    }

    public void setType(CodeType type) {
        this.type = type;
    }

    public ModulesCallback<GetValidateCodeCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetValidateCodeCBBean> callback) {
        this.callback = callback;
    }

    /**
     * Purpose of the code; getCodeType() is the "type" value the request sends.
     */
    public enum CodeType {
        /**
         * Each constant carries a fixed number, 1 to 4 in declaration order; for example,
         * TYPE_PHONE_PWD.getCodeType() returns 3. Rely on this number, not the ordinal: reordering
         * the constants would change the ordinals but leave these numbers as they are.
         */
        TYPE_LOGIN(1), TYPE_PHONE_REGISTER(2), TYPE_PHONE_PWD(3), TYPE_PAYMENT_SECURITY_VERIFICATION(4);

        private final int codeType;

        CodeType(int codeType) {
            this.codeType = codeType;
        }

        public int getCodeType() {
            return codeType;
        }
    }
}
