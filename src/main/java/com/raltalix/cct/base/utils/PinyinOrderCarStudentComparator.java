package com.raltalix.cct.base.utils;

import java.util.Comparator;

import raltalix.beans.callbackbeans.hera.ListStudentDetailByOsoIdCBBean;

/**
 * Orders the students of one bus by their pinyin initial (A to Z); students without one come last.
 */
public class PinyinOrderCarStudentComparator implements Comparator<ListStudentDetailByOsoIdCBBean.RlBean.StudentsBean> {

    @Override
    public int compare(ListStudentDetailByOsoIdCBBean.RlBean.StudentsBean o1, ListStudentDetailByOsoIdCBBean.RlBean.StudentsBean o2) {
        return compareInitials(o1.getPingying(), o2.getPingying());
    }

    /** Letters in order; a null or empty initial sorts after every letter. */
    static int compareInitials(String a, String b) {
        boolean noA = a == null || a.isEmpty();
        boolean noB = b == null || b.isEmpty();
        if (noA || noB) {
            return noA == noB ? 0 : (noA ? 1 : -1);
        }
        return a.compareTo(b);
    }
}
