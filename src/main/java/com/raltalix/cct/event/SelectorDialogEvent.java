/*
 * Pairs a name with an int code in public, mutable fields.
 */
package com.raltalix.cct.event;

public class SelectorDialogEvent {
    public String name;
    public int code;
    public SelectorDialogEvent(String name,int code) {
        this.name=name;
        this.code=code;
    }
}
