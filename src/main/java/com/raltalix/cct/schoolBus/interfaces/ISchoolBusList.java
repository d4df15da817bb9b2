/*
 * One view callback that receives a page of orders as PageSchoolOrderByStudentCBBean list items.
 */
package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByStudentCBBean;

import java.util.List;

public interface ISchoolBusList {

    void showSchoolOrderList(List<PageSchoolOrderByStudentCBBean.PageBean.ListBean> orderList);
}
