/*
 * Gives taxi code the current time by forwarding to DateTimePickDialogUtil.currentDate, so both
 * use one format.
 */
package com.raltalix.cct.taxi.utils;

import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;

/**
 * 时间显示，与 DateTimePickDialogUtil 同一格式
 */
public class DateTimeDialog {

    /**
     * 当前时间，列表刷新时间用
     */
    public static String currentDate() {
        return DateTimePickDialogUtil.currentDate();
    }
}
