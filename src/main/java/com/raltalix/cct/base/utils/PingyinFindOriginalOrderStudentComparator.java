package com.raltalix.cct.base.utils;

import java.util.Comparator;

import raltalix.beans.callbackbeans.hera.schoolbus.FindOriginalOrderStudentsCBBean;

/**
 * Orders students by their pinyin initial (A to Z); students without one come last.
 */
public class PingyinFindOriginalOrderStudentComparator implements Comparator<FindOriginalOrderStudentsCBBean.DataBean> {

    @Override
    public int compare(FindOriginalOrderStudentsCBBean.DataBean o1, FindOriginalOrderStudentsCBBean.DataBean o2) {
        return PinyinOrderCarStudentComparator.compareInitials(o1.getPingying(), o2.getPingying());
    }
}
