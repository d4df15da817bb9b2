package com.raltalix.cct.base.app;

import com.amap.api.location.AMapLocation;
import com.raltalix.apollo.Apollo;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.user.utils.UserConstant;
import com.raltalix.energyfly.core.enums.State;
import com.raltalix.geo.Geo;
import com.raltalix.hades.Hades;
import com.raltalix.hare.Hera;
import com.raltalix.minos.Minos;
import com.raltalix.official.Official;
import com.raltalix.startpage.StartPageApplocation;

import io.reactivex.observers.DisposableObserver;
import raltalix.beans.inputbeans.hera.FindAreaBusinessByAdcodeInput;
import raltalix.beans.inputbeans.poseidon.GetIndexIconInput;
import raltalix.poseidon.Poseidon;

/** The app's Application (named in the manifest): registers the backend modules at start. */
public class TccApplication extends StartPageApplocation {

    public DisposableObserver<Long> disposableObserver;

    public static TccApplication getInstance() {
        return (TccApplication) mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppIdentity(UserConstant.APPID, UserConstant.APPKEY, UserConstant.PROJECTID);
        registerModule("Hera", new Hera());
        registerModule("poseidon", new Poseidon());
        registerModule("Minos", new Minos());
        registerModule("Hades", new Hades());
        registerModule("Official", new Official());
        registerModule("Apollo", new Apollo());
        registerModule("geo", new Geo());
        CitiesAndRoadManger.getInstance().init();
        // The device is located from the start: each fix goes to the bus area and to the holder of
        // the latest fix, made now so that no screen reading it takes the fixes from the bus area.
        CommonLocationManger.getIntance().getUserLocation();
        LocationManager.getInstance().setOnLocationListener(new LocationManager.OnLicationListener() {
            @Override
            public void onLocationReceived(AMapLocation location) {
                CitiesAndRoadManger.getInstance().onLocationReceived(location);
                CommonLocationManger.getIntance().onLocationReceived(location);
            }
        });
        LocationManager.getInstance().startLocation(10000L);
    }

    /** Ends the session on this device (the user was logged out or put offline). */
    public void isUserLogout() {
        setLoginState(State.LoginState.LOGIN_STATE_LOGOUT);
        afterLoginOut();
    }

    /** The user asked to log out: the session ends here while the logout request goes out. */
    public void beforeLoginOut() {
        isUserLogout();
    }

    /** True while no screen of the app is in front. */
    public boolean isBackground() {
        return TccActivityManager.isBackgroudMode();
    }

    public void getIndexIcon(GetIndexIconInput input) {
        Scheduler("poseidon", "getIndexIcon", input);
    }

    public void findAreaBusinessByAdcode(FindAreaBusinessByAdcodeInput input) {
        Scheduler("Hera", "findAreaBusinessByAdcode", input);
    }
}
