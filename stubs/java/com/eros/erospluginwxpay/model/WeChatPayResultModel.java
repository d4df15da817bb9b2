// Plain stand-in for the Eros WeChat-pay plugin (written from the project's calls): a WeChat pay result posted on the Eros bus.
package com.eros.erospluginwxpay.model;

public class WeChatPayResultModel {
    public String msg;
    public int resCode;
    public int status;
}
