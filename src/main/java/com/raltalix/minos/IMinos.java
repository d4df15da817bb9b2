package com.raltalix.minos;

import raltalix.beans.inputbeans.minos.CancelDriverTokenInput;
import raltalix.beans.inputbeans.minos.CancelUserTokenInput;
import raltalix.beans.inputbeans.minos.QueryCarGpsInput;
import raltalix.beans.inputbeans.minos.QueryUserGpsInput;
import raltalix.beans.inputbeans.minos.RangeCarGpsInput;
import raltalix.beans.inputbeans.minos.RangeCarInput;
import raltalix.beans.inputbeans.minos.RegisterDriverTokenInput;
import raltalix.beans.inputbeans.minos.RegisterUserTokenInput;
import raltalix.beans.inputbeans.minos.UpdateCarGpsInput;
import raltalix.beans.inputbeans.minos.UpdateUserGpsInput;

/**
 * Every method returns nothing and reports only through the callback carried in its input object.
 * The implementation below sends each call as a background POST and delivers the parsed result or
 * error to that callback on the main thread. An input without a callback cannot deliver a result.
 */
public interface IMinos {

    /**
     * 司机注册接口
     *
     * @param input 请求参数，包含回调
     */
    void registerDriverToken(RegisterDriverTokenInput input);

    /**
     * 司机取消注册接口
     *
     * @param input 请求参数，包含回调
     */
    void cancelDriverToken(CancelDriverTokenInput input);

    /**
     * 更新司机gps数据
     *
     * @param input 请求参数，包含回调
     */
    void updateCarGps(UpdateCarGpsInput input);

    /**
     * 查询乘客gps
     *
     * @param input 请求参数，包含回调
     */
    void queryUserGps(QueryUserGpsInput input);

    /**
     * 乘客注册接口
     *
     * @param input 请求参数，包含回调
     */
    void registerUserToken(RegisterUserTokenInput input);

    /**
     * 乘客取消注册
     *
     * @param input 请求参数，包含回调
     */
    void cancelUserToken(CancelUserTokenInput input);

    /**
     * 更新乘客gps
     *
     * @param input 请求参数，包含回调
     */
    void updateUserGps(UpdateUserGpsInput input);

    /**
     * 查询车辆gps
     *
     * @param input 请求参数，包含回调
     */
    void queryCarGps(QueryCarGpsInput input);

    /**
     * 查询附近司机
     *
     * @param input 请求参数，包含回调
     */
    void rangeCar(RangeCarInput input);

    /**
     * 查询附近司机信息
     *
     * @param input 请求参数，包含回调
     */
    void rangeCarGps(RangeCarGpsInput input);
}
