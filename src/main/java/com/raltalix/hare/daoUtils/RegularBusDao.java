package com.raltalix.hare.daoUtils;

import raltalix.beans.callbackbeans.hera.UserQueryFreeRideListCBBean;

/**
 * The free-ride (regular bus call) orders Hera has paged in, kept for the whole process.
 */
public class RegularBusDao extends ListDao<UserQueryFreeRideListCBBean> {
    private static final RegularBusDao INSTANCE = new RegularBusDao();

    public static RegularBusDao getInstance() {
        return INSTANCE;
    }

    @Override
    Object keyOf(UserQueryFreeRideListCBBean row) {
        return row.getOrderId();
    }

    public void updataOrder(UserQueryFreeRideListCBBean order) {
        replace(order);
    }
}
