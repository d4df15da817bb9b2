package com.raltalix.cct.event;

/**
 * Asks the home page to reload its news list; carries the page to load.
 */
public class UpdateInfomationListEvent {
    private final int page;

    public UpdateInfomationListEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
