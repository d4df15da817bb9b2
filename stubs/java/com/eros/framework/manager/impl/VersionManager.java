// Plain stand-in for the Eros framework host (written from the project's calls): readies the JS bundle pages load from.
package com.eros.framework.manager.impl;

import android.content.Context;

public class VersionManager {
    /**
     * Pages here are plain views naming the page, so no bundle has to be unpacked or checked and
     * preparing always succeeds.
     */
    public void prepareJsBundle(Context context) {
    }
}
