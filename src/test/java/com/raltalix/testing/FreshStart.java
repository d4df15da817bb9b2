package com.raltalix.testing;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;

/**
 * The app started in a new process (@Config(application = FreshStart.class)): the holder of the
 * latest fix, which earlier tests of this JVM filled, is forgotten before the app's own start.
 */
public class FreshStart extends TccApplication {
    @Override
    public void onCreate() {
        CommonLocationManger.intance = null;
        super.onCreate();
    }
}
