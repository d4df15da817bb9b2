package com.raltalix.cct.base.common;

import android.os.Environment;

import com.raltalix.cct.bus.user.login.LoginUI;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * App-wide constants: module names for the scheduler, storage folders and request codes.
 */
public class Constant {

    /** Module names as registered with TccApplication.Scheduler. */
    public static final String MODULE_HERA = "Hera";
    public static final String HADES = "Hades";

    private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Folder of the bus images (avatar, screenshots); ends with a separator. */
    public static final String ZXBUS_SDCARD_IMGS_BASEPATH = SDCARD + "/zxbus/images/";
    /** Folder of the downloaded bus pictures and start-page images; ends with a separator. */
    public static final String ALBUM_PATH = SDCARD + "/zxbus/album/";
    /** The one file a line screenshot is written to before it is shared. */
    public static final String FILE_BUS_SHARE_LINEIMG_PATH = ZXBUS_SDCARD_IMGS_BASEPATH + "zxbus_share_line.png";
    /** The app icon file a share shows beside its text. */
    public static final String FILE_ICON_PATH = ZXBUS_SDCARD_IMGS_BASEPATH + "zxbus_share_icon.png";
    /** Folder the holiday icon zip is unpacked into (files under "/holidayIcon/"). */
    public static final String DOWNLOD_ICONS_PAHT = SDCARD + "/tcc/icons";

    /**
     * Screens a system notice opens by its page index (index 1 is the first entry). Only page 7,
     * the bus login that ZXBusLoginEvent answers, is known; other indexes open nothing.
     */
    public static final List<Class<?>> pageClasses = Collections.unmodifiableList(Arrays.<Class<?>>asList(
            null, null, null, null, null, null, LoginUI.class));

    /** Request codes of the avatar photo flow. */
    public static class ReqestCode {
        public static final int TAKE_PHOTO = 1;
        public static final int CHOOSE_PHOTO = 2;
        public static final int CROP_PHOTO = 3;
    }
}
