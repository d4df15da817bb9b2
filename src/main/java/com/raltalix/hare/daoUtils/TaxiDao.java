package com.raltalix.hare.daoUtils;

import raltalix.beans.callbackbeans.hera.UserQueryOrderListCBBean;

/**
 * The taxi orders Hera has paged in, kept for the whole process.
 */
public class TaxiDao extends ListDao<UserQueryOrderListCBBean> {
    private static final TaxiDao INSTANCE = new TaxiDao();

    public static TaxiDao getIntance() {
        return INSTANCE;
    }

    @Override
    Object keyOf(UserQueryOrderListCBBean row) {
        return row.getOrderId();
    }

    public void updataOrder(UserQueryOrderListCBBean order) {
        replace(order);
    }
}
