package com.raltalix.hare.daoUtils;

import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderListCBBean;

/**
 * The user's charter orders Hera has paged in, kept for the whole process.
 */
public class UserCharteredBusDao extends ListDao<ListUserCharterOrderListCBBean> {
    private static final UserCharteredBusDao INSTANCE = new UserCharteredBusDao();

    public static UserCharteredBusDao getInstance() {
        return INSTANCE;
    }

    @Override
    Object keyOf(ListUserCharterOrderListCBBean row) {
        return row.getOrderId();
    }

    public void updataOrder(ListUserCharterOrderListCBBean order) {
        replace(order);
    }
}
