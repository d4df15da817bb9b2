// Plain stand-in for the Weex SDK (written from the project's calls): base of the modules a page's script calls.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    /**
     * The page instance that created this module; set before any of its methods is called.
     */
    public WXSDKInstance mWXSDKInstance;

    /** Called when the page that created this module is destroyed. */
    public void onActivityDestroy() {
    }
}
