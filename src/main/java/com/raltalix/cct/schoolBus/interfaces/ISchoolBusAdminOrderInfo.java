package com.raltalix.cct.schoolBus.interfaces;

public interface ISchoolBusAdminOrderInfo {

    /**
     * Seven of the eight parameters are strings, so the argument order must be kept by hand.
     */
    void showOrderInfo(String startAddre, String stationLineName, String stationsTime, String endTime,
                       String currentTime, int status, String orderPeopleName, String orderPeoplePhone);

    void showOrderInfoToast(String text);

    void cancelSucceed();
}
