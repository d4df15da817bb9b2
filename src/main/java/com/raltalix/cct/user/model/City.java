/*
 * Plain data holder for a city: a public numeric id, a code and a name, with no behavior.
 */
package com.raltalix.cct.user.model;

public class City {

    public int id;
    public String code;
    public String name;

}
