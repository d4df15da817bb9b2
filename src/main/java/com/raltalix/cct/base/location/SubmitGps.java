/*
 * Sends one location fix to a backend. It fills an UpdateUserGpsInput and dispatches it through
 * the application's Scheduler, targeting "Minos" and "updateUserGps". Latitude, longitude and time
 * are sent as decimal strings.
 */
package com.raltalix.cct.base.location;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.UpdateUserGpsCBBean;
import raltalix.beans.inputbeans.minos.UpdateUserGpsInput;

public class SubmitGps {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    public static SubmitGps sInstance;

    public static SubmitGps getInstance() {
        if (sInstance == null) {
            sInstance = new SubmitGps();
        }
        return sInstance;
    }

    public void submitUserGps(double latitude, double logtitude, int locationType, float accuracy, long time) {

        UpdateUserGpsInput updateUserGpsInput = new UpdateUserGpsInput();
        // String concatenation uses Double.toString, so 26.5 becomes "26.5", and the long time is
        // written as plain digits.
        updateUserGpsInput.setLongitude("" + logtitude);
        updateUserGpsInput.setLatitude("" + latitude);
        updateUserGpsInput.setTime("" + time);
        updateUserGpsInput.setCallBack(new ModulesCallback<UpdateUserGpsCBBean>(UpdateUserGpsCBBean.class) {
            @Override
            public void onSuccess(UpdateUserGpsCBBean updateUserGsbBean) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
        // The call is handed to the scheduler under the names "Minos" and "updateUserGps"; the
        // outcome arrives through the callback set above.
        TccApplication.getInstance().Scheduler("Minos", "updateUserGps",
                updateUserGpsInput);

    }
}
