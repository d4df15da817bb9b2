package com.raltalix.cct.base.utils;

import java.util.Comparator;

import raltalix.beans.callbackbeans.hera.ListStudentDetailByOsoIdCBBean;

/**
 * Orders the students not yet on a bus by their pinyin initial (A to Z); students without one
 * come last.
 */
public class PinyinOrderStudentNotBindComparator implements Comparator<ListStudentDetailByOsoIdCBBean.NotBindStudentsBean> {

    @Override
    public int compare(ListStudentDetailByOsoIdCBBean.NotBindStudentsBean o1, ListStudentDetailByOsoIdCBBean.NotBindStudentsBean o2) {
        return PinyinOrderCarStudentComparator.compareInitials(o1.getPingying(), o2.getPingying());
    }
}
