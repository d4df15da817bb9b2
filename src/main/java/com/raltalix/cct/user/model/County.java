/*
 * Plain data holder for a county: a public numeric id, a code and a name, with no behavior.
 */
package com.raltalix.cct.user.model;

public class County {

    public int id;
    public String code;
    public String name;

}
