// Plain stand-in for the Eros framework host (written from the project's calls): a page the router opens, sent as extra "ROUTERPARAMS".
package com.eros.framework.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Only url, type and params are read here; the last four values are carried as given.
 */
public class RouterModel implements Serializable {
    public String url;
    public String type;
    public Map<String, String> params;
    public String title;
    public boolean animated;
    public String backgroundColor;
    public boolean navShow;

    /**
     * For JSON parsing of the model the callers send as text.
     */
    public RouterModel() {
    }

    public RouterModel(String url, String type, Map<String, String> params, String title, boolean animated,
                       String backgroundColor, boolean navShow) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.title = title;
        this.animated = animated;
        this.backgroundColor = backgroundColor;
        this.navShow = navShow;
    }
}
