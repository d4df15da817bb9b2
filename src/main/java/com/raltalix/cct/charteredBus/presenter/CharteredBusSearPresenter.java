/*
 * Checks the chartered-bus booking form and, when every check passes, sends a createCharterOrder
 * request to the "Hera" module, reporting each outcome as a toast through ICharteredBusSear.
 * submitInfo runs its checks in a fixed order and stops at the first failure with that failure's
 * own message. Only after all checks pass does it pick the final start and end text, substituting
 * myStartingAddre for a side that contains "我的位置", and call submitChartered. submitChartered fills
 * the input bean and reads the server's rc in its callback.
 */
package com.raltalix.cct.charteredBus.presenter;

import java.math.BigInteger;

import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusSear;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.CreateCharterOrderCBBean;
import raltalix.beans.inputbeans.hera.charterbus.CreateCharterOrderInput;

public class CharteredBusSearPresenter {
    /**
     * View that receives every toast and the submit-success call.
     */
    private ICharteredBusSear iCharteredBusSear;

    public CharteredBusSearPresenter(ICharteredBusSear iCharteredBusSear) {
        this.iCharteredBusSear = iCharteredBusSear;
    }

    //包车乘车信息确认
    public void submitInfo(String myStartingAddre,
                           String adCode,
                           String startAddress,
                           LatLonPoint startLatlng,
                           String stopAddress,
                           LatLonPoint stopLatlng,
                           String rideModel,
                           String departureTime,
                           String returnTime,
                           String passengersTotal,
                           boolean checkState) {

        //获取当前时间
        long currentTime = DateTimePickDialogUtil.date2TimeStamps(
                DateTimePickDialogUtil.currentDates()
        );

        //获取提交的时间
        long submitDepartureTime = DateTimePickDialogUtil.date2TimeStamps(departureTime);

        //获取提交的时间
        long submitReturnTime = DateTimePickDialogUtil.date2TimeStamps(returnTime);

        //检验起点
        if ( CommonUtils.isEmptyOrNullString(startAddress) ) {
            // Each check toasts one message and returns, so only the first failing field is
            // reported. The timestamps above are all computed before any check runs, including
            // returnTime for one-way trips, which is later overwritten with 0.
            iCharteredBusSear.charteredBusToast("起点不能为空！");
            return;
        }

        //检验终点
        if ( CommonUtils.isEmptyOrNullString(stopAddress) ) {
            iCharteredBusSear.charteredBusToast("终点不能为空！");
            return;
        }

        //判断起点与终点是否相同
        if ( startAddress.equals(stopAddress) ) {
            // Addresses are compared as exact strings, so two different texts for the same place
            // pass this check.
            iCharteredBusSear.charteredBusToast("起点与终点不能相同！");
            return;
        }

        //检验包车方式
        if ( CommonUtils.isEmptyOrNullString(rideModel) ) {
            iCharteredBusSear.charteredBusToast("请选择包车方式！");
            return;
        }

        //检验发车时间小于当前时间
        if ( submitDepartureTime <= currentTime ) {
            // Departure must be strictly later than now; a timestamp equal to the current one is
            // rejected.
            iCharteredBusSear.charteredBusToast("出发时间应大于当前时间");
            return;
        }

        //实时判断是否是往返形式，如果是判断返回时间
        String postRideModeString = new String(rideModel);

        // Only the exact text "单程" maps to "0" with a return time of 0, and "往返" becomes "1"
        // below. Any other text reaches the server unchanged, together with its parsed return
        // time.
        if (rideModel.equals("单程")) {
            postRideModeString = "0";
            submitReturnTime = 0;
        }

        //实时判断是否是往返形式，如果是判断返回时间
        if (postRideModeString.equals("往返") ) {
            postRideModeString = "1";

            //出发时间与返回时间相同
            if (departureTime.equals(returnTime)) {
                // Equal time strings are rejected with their own message before the order check,
                // which rejects only a return strictly earlier than departure.
                iCharteredBusSear.charteredBusToast("返回时间与出发时间不能相同！");
                return;
            }

            //返回时间小于出发时间
            if (submitDepartureTime > submitReturnTime) {
                iCharteredBusSear.charteredBusToast("返回时间应大于出发时间！");
                return;
            }

            //判定返回时间大于晚上10点，小于凌晨06点
            if (Integer.valueOf(returnTime.substring(11, 13)).intValue() > 21 ||
                    Integer.valueOf(returnTime.substring(11, 13)).intValue() < 06
                    ) {
                // The hour is read from characters 11 and 12 of the time text, and 06 is the octal
                // literal for 6. Hours 06 through 21 pass, while for example 22 (22 > 21) or 05 (5
                // < 6) are rejected.
                iCharteredBusSear.charteredBusToast("非法时间请求，包车订单的返回时间不能是晚上10点到凌晨6点！");
                return;
            }
        }

        //判定发车时间大于晚上10点，小于凌晨06点
        if (Integer.valueOf(departureTime.substring(11, 13)).intValue() > 21 ||
                Integer.valueOf(departureTime.substring(11, 13)).intValue() < 06
                ) {
            // The same hour window applies to departure in every ride mode and runs after the
            // round-trip checks.
            iCharteredBusSear.charteredBusToast("非法时间请求，包车订单的发车时间不能是晚上10点到凌晨6点！");
            return;
        }

        //检验包车人数不能为空
        if ( CommonUtils.isEmptyOrNullString(passengersTotal) ) {
            iCharteredBusSear.charteredBusToast("请输入包车人数");
            return;
        }

        //检验包车人数大于9999人
        if ( new BigInteger(passengersTotal).compareTo(BigInteger.valueOf(9999)) > 0 ) {
            // The BigInteger comparison runs before Integer.parseInt, so a digit string too long
            // for an int, such as 100000000000, is rejected here with the 9999 message instead of
            // reaching the int parse.
            iCharteredBusSear.charteredBusToast("包车人数不能超过9999人");
            return;
        }

        //检验包车人数少于1人
        if ( Integer.parseInt(passengersTotal) < 1 ) {
            // Zero or negative counts, such as 0 or -3, are rejected.
            iCharteredBusSear.charteredBusToast("包车人数不能少人1人");
            return;
        }

        //检验用户是否同意条款
        if ( !checkState ) {
            iCharteredBusSear.charteredBusToast("请阅读条款，并同意条款才能提交订单！");
            return;
        }

        //通过adcode请求网络信息
        //检测起点
        if ( startAddress.contains("我的位置") ) {
            // When the start is the current location, its text is replaced by myStartingAddre.
            // Both that text and startLatlng must be present before the end coordinates are
            // checked.
            if (!CommonUtils.isEmptyOrNullString(myStartingAddre) && startLatlng!= null) {
                if (stopLatlng == null) {
                    iCharteredBusSear.charteredBusToast("无法获取终点坐标，请重新选择终点！");
                    return;
                }
                if ( CommonUtils.isEmptyOrNullString(adCode) ) {
                    // Only this branch fills in an empty adCode, taken from the stored user
                    // location; the other branches send adCode as given.
                    adCode = CommonLocationManger.getIntance().getUserLocation().getAdCode();
                }

                submitChartered(adCode,
                        myStartingAddre,
                        stopAddress,
                        postRideModeString,
                        submitDepartureTime,
                        submitReturnTime,
                        passengersTotal,
                        startLatlng,
                        stopLatlng
                );
            } else {
                iCharteredBusSear.charteredBusToast("无法获取起点坐标，请重新选择起点！");
                return;
            }
        } else if ( stopAddress.contains("我的位置") ) {
            // Mirrors the start case: myStartingAddre replaces the end text, and the start
            // coordinates are checked only after the end has text and coordinates. The start
            // branch wins if both addresses contain the marker.
            if (!CommonUtils.isEmptyOrNullString(myStartingAddre) && stopLatlng!= null) {
                if (startLatlng == null) {
                    iCharteredBusSear.charteredBusToast("无法获取起点坐标，请重新选择起点！");
                    return;
                }
                submitChartered(adCode,
                        startAddress,
                        myStartingAddre,
                        postRideModeString,
                        submitDepartureTime,
                        submitReturnTime,
                        passengersTotal,
                        startLatlng,
                        stopLatlng
                );
            } else {
                iCharteredBusSear.charteredBusToast("无法获取终点坐标，请重新选择终点！");
                return;
            }
        } else {
            //检测起点经纬度
            if (startLatlng != null ) {
                if (stopLatlng != null ) {
                    // Plain addresses need both coordinates, and a missing start is reported
                    // before a missing end.
                    submitChartered(adCode,
                            startAddress,
                            stopAddress,
                            postRideModeString,
                            submitDepartureTime,
                            submitReturnTime,
                            passengersTotal,
                            startLatlng,
                            stopLatlng
                    );
                } else {
                    iCharteredBusSear.charteredBusToast("无法获取终点坐标，请重新选择终点！");
                }
            } else {
                iCharteredBusSear.charteredBusToast("无法获取起点坐标，请重新选择起点！");
            }
        }
    }

    //提交服务器
    private void submitChartered(String adCode,
                                 String startAddress,
                                 String stopAddress,
                                 String rideModel,
                                 long departureTime,
                                 long returnTime,
                                 String passengersTotal,
                                 LatLonPoint startLatlng,
                                 LatLonPoint stopLatlng
    ) {
        CreateCharterOrderInput input = new CreateCharterOrderInput();
        // The creator phone comes from CarpoolPreferences, falling back to the application's user
        // name when the stored phone is empty or null.
        String s = CarpoolPreferences.getInstance().getUserPhone();
        if (CommonUtils.isEmptyOrNullString(s)) {
            input.setCreateUserPhone(TccApplication.getInstance().getUserName());
        } else {
            input.setCreateUserPhone(s);
        }
        input.setStartAdd(startAddress);
        // Coordinates are sent as decimal strings built by appending "", with longitude set before
        // latitude for each point.
        input.setStartAddLon(startLatlng.getLongitude() + "");
        input.setStartAddLat(startLatlng.getLatitude() + "");
        input.setEndAdd(stopAddress);
        input.setEndAddLon(stopLatlng.getLongitude() + "");
        input.setEndAddLat(stopLatlng.getLatitude() + "");
        input.setRideCount(passengersTotal);
        // Times are sent as text forms of the timestamp numbers from submitInfo; a one-way order
        // sends "0" as its returnTime.
        input.setUseTime(departureTime + "");
        input.setReturnTime(returnTime + "");
        input.setRideType(rideModel);
        input.setAdcode( adCode );
        input.setCallback(new ModulesCallback<CreateCharterOrderCBBean>(
                CreateCharterOrderCBBean.class) {
            @Override
            public void onSuccess(CreateCharterOrderCBBean createCharterOrderCBBean) {
                // rc 0 is the only path to submitSuccessfully. Codes 1 and 2 share a generic
                // failure toast, three codes get fixed messages (two of them repeat the local
                // hour-window messages), and any other rc shows the server's rmsg.
                switch (createCharterOrderCBBean.getRc()) {
                    case 0:
                        iCharteredBusSear.charteredBusToast("提交成功");
                        iCharteredBusSear.submitSuccessfully();
                        break;
                    case 1:
                        iCharteredBusSear.charteredBusToast("提交失败！");
                        break;
                    case 2:
                        iCharteredBusSear.charteredBusToast("提交失败！");
                        break;
                    case 1100120:
                        iCharteredBusSear.charteredBusToast("非法时间请求，包车订单的出发时间不能是晚上10点到凌晨6点！");
                        break;
                    case 1100121:
                        iCharteredBusSear.charteredBusToast("非法时间请求，包车订单的返回时间不能是晚上10点到凌晨6点！");
                        break;
                    case 1100141:
                        iCharteredBusSear.charteredBusToast("该地区暂未提供该服务！");
                        break;
                    default:
                        iCharteredBusSear.charteredBusToast(createCharterOrderCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error code and message are ignored; a transport failure always shows the
                // timed-out string and never calls submitSuccessfully.
                iCharteredBusSear.charteredBusToast(TccApplication.getInstance()
                        .mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler(
                "Hera", "createCharterOrder", input
        );
    }
}
