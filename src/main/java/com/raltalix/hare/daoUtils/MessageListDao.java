package com.raltalix.hare.daoUtils;

import raltalix.beans.callbackbeans.hera.DriverQueryMessageListCBBean;

/**
 * The driver's push messages Hera has paged in, kept for the whole process; rows are keyed by id.
 */
public class MessageListDao extends ListDao<DriverQueryMessageListCBBean> {
    private static final MessageListDao INSTANCE = new MessageListDao();

    public static MessageListDao getInstance() {
        return INSTANCE;
    }

    @Override
    Object keyOf(DriverQueryMessageListCBBean row) {
        return row.getId();
    }

    public void update(DriverQueryMessageListCBBean message) {
        replace(message);
    }
}
