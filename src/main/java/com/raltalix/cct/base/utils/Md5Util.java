package com.raltalix.cct.base.utils;

import com.raltalix.energyfly.core.Utils.Encrypts;

/**
 * MD5 of passwords sent to the bus backend.
 */
public class Md5Util {

    /** 32 lower-case hex characters of the UTF-8 text's MD5. */
    public static String getMD5(String text) {
        return Encrypts.md5(text);
    }
}
