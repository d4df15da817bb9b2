/*
 * Holds the two login states AppBase keeps: logged in or logged out.
 */
package com.raltalix.energyfly.core.enums;

public class State {
    public enum LoginState {
        LOGIN_STATE_LOGINED, LOGIN_STATE_LOGOUT
    }
}
