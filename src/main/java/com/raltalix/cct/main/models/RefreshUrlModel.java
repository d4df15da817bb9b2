/*
 * Wraps one webUrl constant so it can be passed around as an object; it is null until setWebUrl
 * runs.
 */
package com.raltalix.cct.main.models;

import com.raltalix.cct.main.common.WebUrlTypeEnum;

public class RefreshUrlModel {
    private WebUrlTypeEnum.webUrl webUrl;

    public WebUrlTypeEnum.webUrl getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(WebUrlTypeEnum.webUrl webUrl) {
        this.webUrl = webUrl;
    }
}
