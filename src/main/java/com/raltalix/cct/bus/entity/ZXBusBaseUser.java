/*
 * Plain holder for a user name and a password as strings, with a getter and setter for each and no
 * checks.
 */
package com.raltalix.cct.bus.entity;

public class ZXBusBaseUser {
    private String UserName;
    private String Password;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
