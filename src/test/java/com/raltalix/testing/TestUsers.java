package com.raltalix.testing;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer;
import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.LoginCBBean;
import raltalix.beans.callbackbeans.poseidon.RegisterDrivierPhoneCBBean;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.LoginPhonePwdInput;
import raltalix.beans.inputbeans.poseidon.RegisterDrivierPhoneInput;

/** Test side of the accounts: a user made and logged in through the app's own calls. */
public final class TestUsers {
    private TestUsers() {
    }

    /**
     * Logs the phone in through the app's password login, registering it first (register code
     * read from the backend, then register_phone) when the backend doesn't know it yet.
     */
    public static void logIn(BackendServer server, String phone, String pwd) throws Exception {
        TccApplication app = TccApplication.getInstance();
        register(server, phone, pwd);
        LoginPhonePwdInput login = new LoginPhonePwdInput();
        login.setPhone(phone);
        login.setPwd(pwd);
        Reply<LoginCBBean> reply = new Reply<>(LoginCBBean.class);
        login.setCallback(reply);
        app.Scheduler("poseidon", "loginPhonePwd", login);
        reply.await();
    }

    /** Registers the phone (register code read from the backend, then register_phone) unless the backend knows it. */
    public static void register(BackendServer server, String phone, String pwd) throws Exception {
        TccApplication app = TccApplication.getInstance();
        Map<String, Map<String, String>> users = server.state.store("users", ConcurrentHashMap::new);
        if (!users.containsKey(phone)) {
            Reply<GetValidateCodeCBBean> sent = new Reply<>(GetValidateCodeCBBean.class);
            app.Scheduler("poseidon", "getValidateCode",
                    new GetValidateCodeInput(phone, GetValidateCodeInput.CodeType.TYPE_PHONE_REGISTER, sent));
            sent.await();
            Map<String, String> codes = server.state.store("smsCodes", ConcurrentHashMap::new);
            RegisterDrivierPhoneInput input = new RegisterDrivierPhoneInput();
            input.setPhone(phone);
            input.setPwd(pwd);
            input.setPwdSure(pwd);
            input.setCode(codes.get(phone + "#" + GetValidateCodeInput.CodeType.TYPE_PHONE_REGISTER.getCodeType()));
            Reply<RegisterDrivierPhoneCBBean> registered = new Reply<>(RegisterDrivierPhoneCBBean.class);
            input.setCallback(registered);
            app.Scheduler("poseidon", "registerDrivierPhone", input);
            registered.await();
        }
    }

    /** Records a module's reply; await fails unless it was rc 0. */
    private static class Reply<T extends CallbackBeanBase> extends ModulesCallback<T> {
        private volatile T bean;
        private volatile String error;

        Reply(Class<T> type) {
            super(type);
        }

        @Override
        public void onSuccess(T t) {
            bean = t;
        }

        @Override
        public void onError(int code, String msg) {
            error = code + " " + msg;
        }

        void await() throws Exception {
            TestBackend.await(() -> bean != null || error != null);
            if (error != null || bean.getRc() != 0) {
                throw new AssertionError(error != null ? error : bean.getRc() + " " + bean.getRmsg());
            }
        }
    }
}
