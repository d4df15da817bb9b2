package com.raltalix.apollo;

import raltalix.beans.inputbeans.apollo.QueryBusByBusNoInput;
import raltalix.beans.inputbeans.apollo.QueryRoadPointByIdInput;

/**
 * Every method reports only through the callback carried in its input object.
 */
public interface IApollo {

    /**
     * 查询车辆实时位置及到上车点的时间和距离
     *
     * @param input 请求参数，包含回调
     */
    void queryBusByBusNo(QueryBusByBusNoInput input);

    /**
     * 查询线路轨迹
     *
     * @param input 请求参数，包含回调
     */
    void queryRoadPointById(QueryRoadPointByIdInput input);
}
