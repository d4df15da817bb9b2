package com.raltalix.geo;

import raltalix.beans.inputbeans.geo.QueryCarPositionInput;

/**
 * Every method reports only through the callback carried in its input object.
 */
public interface IGeo {

    /**
     * 查询车辆位置
     *
     * @param input 请求参数，包含回调
     */
    void queryCarPosition(QueryCarPositionInput input);
}
