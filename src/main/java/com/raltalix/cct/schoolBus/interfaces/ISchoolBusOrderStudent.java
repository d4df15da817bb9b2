/*
 * Declares no methods, so implementing it adds a type but no obligations.
 */
package com.raltalix.cct.schoolBus.interfaces;

public interface ISchoolBusOrderStudent {

}
