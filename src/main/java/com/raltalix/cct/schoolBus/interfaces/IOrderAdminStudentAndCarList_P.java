package com.raltalix.cct.schoolBus.interfaces;

public interface IOrderAdminStudentAndCarList_P {

    /**
     * Both values are plain strings, so passing them in swapped order still compiles.
     */
    void queryStudentList(String useType, String orderSchoolOriginalId);

}
