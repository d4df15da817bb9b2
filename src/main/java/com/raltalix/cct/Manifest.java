/*
 * Holds two permission-name strings as constants, both built around the com.raltalix.cct package
 * name.
 */
package com.raltalix.cct;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.raltalix.cct.permission.JPUSH_MESSAGE";
        public static final String cct = "getui.permission.GetuiService.com.raltalix.cct";
    }
}
