package com.raltalix.hare.daoUtils;

import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusRmCBBean;

/**
 * The regular bus orders Hera has paged in, kept for the whole process; rows are keyed by id.
 */
public class RegularBusOrderDao extends ListDao<QueryPageOrderRegularBusRmCBBean> {
    private static final RegularBusOrderDao INSTANCE = new RegularBusOrderDao();

    public static RegularBusOrderDao getInstance() {
        return INSTANCE;
    }

    @Override
    Object keyOf(QueryPageOrderRegularBusRmCBBean row) {
        return row.getId();
    }

    public void updataOrder(QueryPageOrderRegularBusRmCBBean order) {
        replace(order);
    }
}
