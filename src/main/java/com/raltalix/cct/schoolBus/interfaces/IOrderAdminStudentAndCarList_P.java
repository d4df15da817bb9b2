package com.raltalix.cct.schoolBus.interfaces;

public interface IOrderAdminStudentAndCarList_P {

    /**
     * Both ids are plain strings, so passing them in swapped order still compiles.
     */
    void queryStudentList(String querTripPlanID, String queryUserId);

}
