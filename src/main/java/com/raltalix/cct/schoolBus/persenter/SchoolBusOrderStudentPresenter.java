/*
 * Keeps a reference to the ISchoolBusOrderStudent view given at construction and defines no
 * further behaviour on it.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.schoolBus.interfaces.ISchoolBusOrderStudent;

public class SchoolBusOrderStudentPresenter {

    private ISchoolBusOrderStudent iSchoolBusOrderStudent;

    public SchoolBusOrderStudentPresenter(ISchoolBusOrderStudent iSchoolBusOrderStudent) {
        this.iSchoolBusOrderStudent = iSchoolBusOrderStudent;
    }

}
