/*
 * Home page presenter that fulfils the IHomePage_P contract with a single fetchInformations method
 * that does nothing.
 */
package com.raltalix.cct.main.presenter;

import com.raltalix.cct.main.interfaces.IHomePage_P;

/**
 * 首页Presenter
 */
public class HomePagePresenter implements IHomePage_P{

    @Override
    public void fetchInformations() {
    }
}
