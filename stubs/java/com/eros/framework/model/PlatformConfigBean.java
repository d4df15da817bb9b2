// Plain stand-in for the Eros framework host (written from the project's calls): the platform config that holds the tab bar.
package com.eros.framework.model;

public class PlatformConfigBean {
    private TabBar tabBar;

    public void setTabBar(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    /**
     * Parsed from the stored tab bar JSON; no page renders a tab bar here, so none of its fields
     * is read.
     */
    public static class TabBar {
    }
}
