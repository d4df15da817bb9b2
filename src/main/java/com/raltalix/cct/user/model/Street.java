/*
 * Plain data holder for a street: a public numeric id, a code and a name, with no behavior.
 */
package com.raltalix.cct.user.model;

public class Street {

    public int id;
    public String code;
    public String name;

}
