package com.raltalix.hare.daoUtils;

/**
 * The driver's charter orders Hera has paged in, kept for the whole process. Hera stores the rows
 * untyped.
 */
public class DriverCharteredBusDao extends ListDao<Object> {
    private static final DriverCharteredBusDao INSTANCE = new DriverCharteredBusDao();

    public static DriverCharteredBusDao getIntance() {
        return INSTANCE;
    }
}
