// Plain stand-in for the Getui push SDK: the result of setting tags.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
