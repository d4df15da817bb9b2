/*
 * Plain data holder for one start-page ad entry: status code, links, display window, project and
 * version. Each field has a getter and a setter with no checks, so any value, null included, is
 * stored as given.
 */
package com.raltalix.startpage.data;

/**
 * 启动页广告配置：服务端返回的广告信息，及本地保存的展示时间
 */
public class StartPageModel {
    /**
     * Stored as given; nothing in this class reads or tests it.
     */
    private int rc;
    private String clickUrl;//点击广告打开的网页
    private String dowloadUrl;//广告图片下载地址
    /**
     * The start and end times are kept as text; nothing here parses or compares them, so their
     * format is whatever the setter received.
     */
    private String startTime;//开始展示时间
    private String updateTime;
    private String endTime;//结束展示时间
    private String projectId;
    private String currentVersion;//广告版本，也作图片文件名

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDowloadUrl() {
        return dowloadUrl;
    }

    public void setDowloadUrl(String dowloadUrl) {
        this.dowloadUrl = dowloadUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }
}
