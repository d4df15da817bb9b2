package com.raltalix.startpage;

import com.raltalix.energyfly.core.Base.AppBase;

/** The application as the start page sees it: the same object as AppBase's and TccApplication's. */
public class StartPageApplocation extends AppBase {

    public static StartPageApplocation getInstance() {
        return (StartPageApplocation) mInstance;
    }
}
