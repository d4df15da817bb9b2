/*
 * Declares no methods, so it serves only as a type implementers can name.
 */
package com.raltalix.cct.schoolBus.interfaces;

public interface ISchoolBusExperience_P {

}
