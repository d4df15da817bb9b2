package com.raltalix.cct.main.interfaces;

public interface ILoadPage {
    /**
     * 首次启动
     * <p>
     * flag true登录 反之自动登录
     */
    void firstStart(boolean flag);

    /**
     * Receives the message text the load page should show.
     */
    void loadShowToast(String info);
}
