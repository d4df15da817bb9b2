/*
 * View side of the web-page lookup: the presenter calls it to load a URL or show a message.
 */
package com.raltalix.cct.buyticket.interfaces;

public interface IGzhtripWeb {
    void loadingGzhtripUrl(String url);
    void gzhtripToast(String message);
}
