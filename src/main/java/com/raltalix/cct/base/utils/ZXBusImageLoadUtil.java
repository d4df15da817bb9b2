package com.raltalix.cct.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.raltalix.cct.base.http.ZXBusUrlConfig;
import com.raltalix.energyfly.core.Base.AppBase;

/**
 * Avatar images of the bus user, loaded and cached by the image loader.
 */
public class ZXBusImageLoadUtil {

    private static DisplayImageOptions circleOptions;

    /** Shows the image at url (http or file) cut to a circle. */
    public static void displayImage2Circle(ImageView imageView, String url, Context context) {
        ensureInit(context);
        if (circleOptions == null) {
            circleOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, imageView, circleOptions);
    }

    /** The disk-cache file the loader keeps for url; a file put there is shown without download. */
    public static String getImageCachePath(String url) {
        ensureInit(AppBase.getInstance());
        return ImageLoader.getInstance().getDiskCache().get(url).getAbsolutePath();
    }

    /** Address of a user's avatar; a new token gives a new address, so no old copy is shown. */
    public static String getAvaterUrl(Object userId, int avaterToken) {
        return ZXBusUrlConfig.POSEIDON + "/upload/head_photo/" + userId + "?token=" + avaterToken;
    }

    private static synchronized void ensureInit(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
