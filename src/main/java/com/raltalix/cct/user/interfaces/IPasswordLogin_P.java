package com.raltalix.cct.user.interfaces;

/**
 * Presenter operation for logging in with a phone, a password and a legal-statement flag.
 */
public interface IPasswordLogin_P {

    void passwordLogin(String phone, String password, boolean isLegalStatement);

}
