/*
 * Loads a student's order detail and turns the per-direction bus fields into CarListModel rows.
 * Depending on the use type, there is one row for the trip home and one for the trip back to
 * school. The rows and the order's summary fields are then passed to the view in a single
 * showOrderInfo call. The use type is compared as a string: "1" gives both rows, home first; "2"
 * gives only home; "3" gives only school; any other value gives none.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.entity.CarListModel;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusOrderInfo;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QuerySchoolOrderDetailByStudentCBBean;
import raltalix.beans.inputbeans.hera.QuerySchoolOrderDetailByStudentInput;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusOrderInfoPresenter {
    private ISchoolBusOrderInfo iSchoolBusOrderInfo;

    public SchoolBusOrderInfoPresenter(ISchoolBusOrderInfo iSchoolBusOrderInfo) {
        this.iSchoolBusOrderInfo = iSchoolBusOrderInfo;
    }

    public void initData(String orderId, String studentId) {
        QuerySchoolOrderDetailByStudentInput input = new QuerySchoolOrderDetailByStudentInput();
        input.setStudentId(studentId);
        input.setOrderSchoolOriginalId(orderId);
        input.setCallback(new ModulesCallback<QuerySchoolOrderDetailByStudentCBBean>(QuerySchoolOrderDetailByStudentCBBean.class) {
            @Override
            public void onSuccess(QuerySchoolOrderDetailByStudentCBBean o) {
                if (o.getRc() != 0) {
                    iSchoolBusOrderInfo.orderInfoToast(o.getRmsg());
                    // Only this failure path dismisses the loading dialog here; the success and
                    // error paths leave that to the view.
                    iSchoolBusOrderInfo.onCancelLoadingDialog();
                } else {
                    List<CarListModel> carList = new ArrayList<>();
                    // Concatenating with an empty string turns the use type into text whatever its
                    // type, so 1 becomes "1" for the checks below.
                    String useTypeStr = "" + o.getRm().getUseType();
                    if (useTypeStr.equals("1") || useTypeStr.equals("2")) {
                        CarListModel model = new CarListModel();
                        model.setRidingType("回家");
                        // A row with no bus number assigned carries only its riding type and
                        // status 1. Otherwise it is filled with the bus, seat, driver and colour
                        // details.
                        if (!CommonUtils.isEmptyOrNullString(o.getRm().getReturnHomeBusNo())) {
                            // The price is parsed and formatted to two decimals in the default
                            // locale, so "8" becomes "8.00"; a non-numeric value throws.
                            model.setFares(String.format("%.2f", Double.valueOf(o.getRm().getReturnHomePrice())));
                            model.setCarNo(o.getRm().getReturnHomeBusNo());
                            model.setSeatNumber("" + o.getRm().getReturnHomeSeat());
                            model.setCarType(o.getRm().getReturnHomeBusType());
                            model.setDriverName(o.getRm().getReturnHomeDriverName());
                            model.setDriverPhone(o.getRm().getReturnHomeDriverPhone());
                            model.setCarColor(o.getRm().getReHomeCarColor());
                            // An on-bus time of "-1" maps to status -1 and any other value to 2. A
                            // null time would throw here, since equals is called on it.
                            if (o.getRm().getReturnHomeOnBusTime().equals("-1")) {
                                model.setRidingStatus(-1);
                            } else {
                                model.setRidingStatus(2);
                            }
                            model.setCarId(o.getRm().getReturnHomeBusId());
                        } else {
                            model.setRidingStatus(1);
                        }
                        carList.add(model);
                    }
                    // This check is separate from the one above, so use type "1" adds the school
                    // row after the home row.
                    if (useTypeStr.equals("1") || useTypeStr.equals("3")) {
                        CarListModel model = new CarListModel();
                        model.setRidingType("返校");
                        if (!CommonUtils.isEmptyOrNullString(o.getRm().getReturnSchoolBusNo())) {
                            model.setFares(String.format("%.2f", Double.valueOf(o.getRm().getReturnSchoolPrice())));
                            model.setCarNo(o.getRm().getReturnSchoolBusNo());
                            model.setSeatNumber("" + o.getRm().getReturnSchoolSeat());
                            model.setCarType(o.getRm().getReturnSchoolBusType());
                            model.setDriverName(o.getRm().getReturnSchoolDriverName());
                            model.setDriverPhone(o.getRm().getReturnSchoolDriverPhone());
                            model.setCarColor(o.getRm().getReSchoolCarColor());
                            if (o.getRm().getReturnSchoolOnBusTime().equals("-1")) {
                                model.setRidingStatus(-1);
                            } else {
                                model.setRidingStatus(2);
                            }
                            model.setCarId(o.getRm().getReturnSchoolBusId());
                        } else {
                            model.setRidingStatus(1);
                        }
                        carList.add(model);
                    }
                    // The cast holds because carList is created as an ArrayList above. useTypeStr
                    // is passed on so the view can tell which rows to expect.
                    iSchoolBusOrderInfo.showOrderInfo(o.getRm().getReturnHomeTime(),
                            o.getRm().getReturnSchoolTime(), o.getRm().getSchoolName(),
                            o.getRm().getGetOffStationName(), o.getRm().getOrderStatus(),
                            o.getRm().getCreateTime(), o.getRm().getAdminRealName(),
                            o.getRm().getAdminUserPhone(), useTypeStr, (ArrayList<CarListModel>) carList);
                }

            }

            @Override
            public void onError(int i, String s) {
                iSchoolBusOrderInfo.orderInfoToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "querySchoolOrderDetailByStudent", input);
    }
}
