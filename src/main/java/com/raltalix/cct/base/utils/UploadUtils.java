package com.raltalix.cct.base.utils;

import com.raltalix.energyfly.core.Base.AppBase;

import java.io.File;
import java.io.IOException;

/**
 * Uploads a file through the app's HTTP client.
 */
public class UploadUtils {

    /**
     * Posts the file as multipart field "file" to the URL and returns the server's reply body
     * ("1" means stored), or null when the file is missing or the request fails.
     * Blocks: call it off the main thread.
     */
    public static String uploadFile(File file, String requestUrl) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            String body = AppBase.getInstance().getEros().uploadImageFile(requestUrl, file);
            return body == null ? null : body.trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
