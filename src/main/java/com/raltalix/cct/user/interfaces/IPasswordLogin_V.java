package com.raltalix.cct.user.interfaces;

/**
 * View callbacks for password login: toggling a loading dialog with a message, showing a toast,
 * and opening the home page.
 */
public interface IPasswordLogin_V {

    void isShowLoadDialog(Boolean isShow, String msg);

    void showPasswordLoginToast(String msg);

    void intentHomePage();

}
