// Plain stand-in for the Weex SDK (written from the project's calls): thrown when a module cannot be registered.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
