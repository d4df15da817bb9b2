/*
 * Callbacks a view implements to receive school bus state: a waiting-order check, an admin time
 * window with its id, the user type, a parent's children, order details, a student's station and
 * contact, an empty state, toasts, a placed-order message and a follow-up after ordering.
 * Connection failures arrive as an Enumeration.connectedErrorType value.
 */
package com.raltalix.cct.schoolBus.interfaces;

import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.schoolBus.entity.CarListModel;

import raltalix.beans.callbackbeans.hera.ToSchoolBusIndexCBBean;

import java.util.ArrayList;

public interface ISchoolBus {

    void isHaveWaitingOrder();

    void showAdminTime(String id, String adminStartTime, String adminEndTime);

    void showSelectInfo(String text);

    void showUserType(SchoolBusEnum.schooloBusUserType orderType);

    void showParentChildList(ArrayList<ToSchoolBusIndexCBBean.RmBean.ChildrensBean> childrenList);

    /**
     * Ten positional arguments, eight of them strings, so swapped values still compile;
     * ISchoolBusOrderInfo declares the identical signature.
     */
    void showOrderInfo(String startDate, String endDate, String startAddress, String endAddress, int status, String submitTime, String name, String phone, String ridingType, ArrayList<CarListModel> carlist);

    void showStudentInfo(String stationCurrentName, String strPhone, String strStudentName);

    void emptyViewVisible();

    void onCancelLoadingDialog();

    void orderSucceedIntent();

    void showSchoolBusToast(String text);

    void showStudentOrderPlaced(String message);

    void onConnectedError(Enumeration.connectedErrorType errorType);
}
