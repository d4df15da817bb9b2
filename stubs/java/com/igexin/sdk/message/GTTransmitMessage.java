// Plain stand-in for the Getui push SDK: a pass-through (payload) message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final String pkgName;
    private final String messageId;
    private final String clientId;
    private final byte[] payload;

    public GTTransmitMessage(String pkgName, String messageId, String clientId, byte[] payload) {
        this.pkgName = pkgName;
        this.messageId = messageId;
        this.clientId = clientId;
        this.payload = payload;
    }

    /**
     * Unlike Getui, app id returns the package name and task id the message id.
     */
    public String getAppid() {
        return pkgName;
    }

    public String getTaskId() {
        return messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
