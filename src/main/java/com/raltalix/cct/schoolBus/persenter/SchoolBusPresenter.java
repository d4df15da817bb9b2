/*
 * Drives the custom school bus home screen. initData asks the server for the index, and showIndex
 * branches on the returned role, showing the matching view through ISchoolBus. For a student with
 * an active order, it hands off to SchoolBusOrderInfoPresenter, whose callbacks come back through
 * the ISchoolBusOrderInfo methods at the end of this class. For administrators, the
 * selected-student list is kept here. submitStudentOrder validates dates and preset times, then
 * checkWaitingOrder queries recent orders, and only when none is waiting does submitOrder send the
 * order. Every server call is asynchronous, and results reach the view only from the callbacks.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.alibaba.fastjson.JSON;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.schoolBus.entity.CarListModel;
import com.raltalix.cct.schoolBus.entity.StudentModel;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBus;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusOrderInfo;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByAdminCBBean;
import raltalix.beans.callbackbeans.hera.ToSchoolBusIndexCBBean;
import raltalix.beans.inputbeans.hera.PageSchoolOrderByAdminInput;
import raltalix.beans.inputbeans.hera.SubmitOrderByAdminInput;
import raltalix.beans.inputbeans.hera.ToSchoolBusIndexInput;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 定制班车首页：按用户角色（普通用户、学生、管理员、家长）取首页数据，管理员选学生、下单。
 * 学生最近的订单详情交给 SchoolBusOrderInfoPresenter 查询，结果原样转给首页。
 */
public class SchoolBusPresenter implements ISchoolBusOrderInfo {

    /**
     * 首页返回的角色：0 普通用户，1 学生，2 管理员，3 家长
     */
    private static final int TYPE_STUDENT = 1;
    private static final int TYPE_ADMINISTRATOR = 2;
    private static final int TYPE_PATRIARCH = 3;

    /**
     * Every result, message and loading-dialog close in this class goes out through this view
     * interface.
     */
    private ISchoolBus iSchoolBus;
    /**
     * Receives the last admin info from the index response and keeps it until a later response
     * brings a non-null replacement.
     */
    private SchoolBusOrderInfoPresenter orderInfoPresenter;
    private ToSchoolBusIndexCBBean.RmBean.AdminInfoBean adminModel;
    private ToSchoolBusIndexCBBean.RmBean.UserInfoBean studentModel;
    /**
     * 管理员选中的学生；ArrayList 可序列化，首页把它放进 Intent
     */
    private ArrayList<StudentModel> selectStudentList = new ArrayList<>();

    public SchoolBusPresenter(ISchoolBus iSchoolBus) {
        this.iSchoolBus = iSchoolBus;
        // Passing this makes the order presenter report back through showOrderInfo, orderInfoToast
        // and onCancelLoadingDialog below.
        orderInfoPresenter = new SchoolBusOrderInfoPresenter(this);
    }

    public void initData() {
        ToSchoolBusIndexInput input = new ToSchoolBusIndexInput();
        // The phone saved in preferences is used when present; otherwise the application's user
        // name is sent instead.
        String phone = CarpoolPreferences.getInstance().getUserPhone();
        input.setUserPhone(CommonUtils.isEmptyOrNullString(phone) ? TccApplication.getInstance().getUserName() : phone);
        input.setCallback(new ModulesCallback<ToSchoolBusIndexCBBean>(ToSchoolBusIndexCBBean.class) {
            @Override
            public void onSuccess(ToSchoolBusIndexCBBean o) {
                // A non-zero rc or a missing rm both count as failure, and the server's rmsg is
                // shown as a toast.
                if (o.getRc() != 0 || o.getRm() == null) {
                    iSchoolBus.showSchoolBusToast(o.getRmsg());
                } else {
                    showIndex(o.getRm());
                }
            }

            @Override
            public void onError(int i, String s) {
                // Any transport error is reported to the view as a timeout, whatever the error
                // code and message say.
                iSchoolBus.onConnectedError(Enumeration.connectedErrorType.OUT_TIME);
            }
        });
        // The request is dispatched by module and method name; the outcome arrives only through
        // the callback set above.
        TccApplication.getInstance().Scheduler("Hera", "toSchoolBusIndex", input);
    }

    private void showIndex(ToSchoolBusIndexCBBean.RmBean rm) {
        // Null parts do not clear earlier values, so a previous response's admin or student info
        // can survive a later partial one.
        if (rm.getAdminInfo() != null) {
            adminModel = rm.getAdminInfo();
        }
        if (rm.getUserInfo() != null) {
            studentModel = rm.getUserInfo();
        }
        switch (rm.getUserType()) {
            case TYPE_STUDENT:
                iSchoolBus.showUserType(SchoolBusEnum.schooloBusUserType.STUDENT);
                // The class line is built by className, for example grade 2018 and class 3 give
                // "2018届3班".
                iSchoolBus.showStudentInfo(getStudentModel().getSchoolName(),
                        className(getStudentModel().getGradeName(), getStudentModel().getClassName()), getStudentModel().getRealName());
                // 没有进行中的订单时只显示空页面
                if (CommonUtils.isEmptyOrNullString(rm.getOrderId())) {
                    iSchoolBus.emptyViewVisible();
                    iSchoolBus.onCancelLoadingDialog();
                } else {
                    // The loading dialog stays open here; it is closed when the order presenter
                    // calls back.
                    orderInfoPresenter.initData(rm.getOrderId(), getStudentModel().getId());
                }
                break;
            case TYPE_ADMINISTRATOR:
                iSchoolBus.showUserType(SchoolBusEnum.schooloBusUserType.ADMINISTRATOR);
                iSchoolBus.showStudentInfo(getAdminModel().getSchoolName(),
                        className(getAdminModel().getGradeName(), getAdminModel().getClassName()), getAdminModel().getRealName());
                // Missing times are sent to the view as "-1", the same marker isTimeSet treats as
                // unset.
                iSchoolBus.showAdminTime(getAdminModel().getId(), timeOrUnset(getAdminModel().getReturnHomeTime()),
                        timeOrUnset(getAdminModel().getReturnSchoolTime()));
                iSchoolBus.onCancelLoadingDialog();
                break;
            case TYPE_PATRIARCH:
                iSchoolBus.showUserType(SchoolBusEnum.schooloBusUserType.PATRIARCH);
                // Copying into a fresh list gives the view an empty list rather than null when the
                // server sends no children.
                ArrayList<ToSchoolBusIndexCBBean.RmBean.ChildrensBean> children = new ArrayList<>();
                if (rm.getChildrens() != null) {
                    children.addAll(rm.getChildrens());
                }
                iSchoolBus.showParentChildList(children);
                iSchoolBus.onCancelLoadingDialog();
                break;
            // Role 0 and any unknown role value fall here.
            default:
                iSchoolBus.showUserType(SchoolBusEnum.schooloBusUserType.USER);
                iSchoolBus.onCancelLoadingDialog();
                break;
        }
    }

    /**
     * Returns "" whenever the class name is empty, even if a grade is present; otherwise it joins
     * grade and class, such as "2018" and "3" giving "2018届3班".
     */
    private String className(String gradeName, String className) {
        if (CommonUtils.isEmptyOrNullString(className)) {
            return "";
        }
        return gradeName + "届" + className + "班";
    }

    private String timeOrUnset(String time) {
        return CommonUtils.isEmptyOrNullString(time) ? "-1" : time;
    }

    /**
     * Empty, null and "-1" (after trimming) all mean not set, so a value produced by timeOrUnset
     * is rejected here.
     */
    private boolean isTimeSet(String time) {
        return !CommonUtils.isEmptyOrNullString(time) && !time.trim().equals("-1");
    }

    /**
     * 管理员下单：回家的学生用回家日期加管理员设定的回家时间，返校的学生用返校日期加返校时间。
     * 管理员还有待配车的订单时不能再下单。
     */
    public void submitStudentOrder(String startDate, String endDate) {
        if (selectStudentList.size() == 0) {
            iSchoolBus.showSchoolBusToast("请选择学生");
            return;
        }
        // A trip that no selected student rides is sent as an empty string.
        String returnHomeTime = "";
        String returnSchoolTime = "";
        // This count includes round-trip students, so a round-trip selection needs both a home
        // date and a preset home time, plus the school ones.
        if (getStudentNumber(StudentModel.USE_GO_HOME) > 0) {
            if (CommonUtils.isEmptyOrNullString(startDate)) {
                iSchoolBus.showSchoolBusToast("请选择回家日期");
                return;
            }
            if (!isTimeSet(getAdminModel().getReturnHomeTime())) {
                iSchoolBus.showSchoolBusToast("回家时间未设定，无法下单");
                return;
            }
            // The request value is the chosen date, a space and the trimmed preset time, for
            // example the start date followed by " 17:30".
            returnHomeTime = startDate + " " + getAdminModel().getReturnHomeTime().trim();
        }
        if (getStudentNumber(StudentModel.USE_TO_SCHOOL) > 0) {
            if (CommonUtils.isEmptyOrNullString(endDate)) {
                iSchoolBus.showSchoolBusToast("请选择返校日期");
                return;
            }
            if (!isTimeSet(getAdminModel().getReturnSchoolTime())) {
                iSchoolBus.showSchoolBusToast("返校时间未设定，无法下单");
                return;
            }
            returnSchoolTime = endDate + " " + getAdminModel().getReturnSchoolTime().trim();
        }
        // Submission is not done here; it happens in the callback of the waiting-order query, only
        // if no waiting order is found.
        checkWaitingOrder(returnHomeTime, returnSchoolTime);
    }

    /**
     * 查管理员最近一页订单，有待配车（状态 0）的订单时提示，否则提交
     */
    private void checkWaitingOrder(final String returnHomeTime, final String returnSchoolTime) {
        PageSchoolOrderByAdminInput input = new PageSchoolOrderByAdminInput();
        // Only the first page of ten orders for this administrator is examined.
        input.setTripAdminId(getAdminModel().getId());
        input.setPageNumber("1");
        input.setPageSize("10");
        input.setCallback(new ModulesCallback<PageSchoolOrderByAdminCBBean>(PageSchoolOrderByAdminCBBean.class) {
            @Override
            public void onSuccess(PageSchoolOrderByAdminCBBean o) {
                if (o.getRc() != 0) {
                    iSchoolBus.showSchoolBusToast(o.getRmsg());
                    return;
                }
                if (o.getPage() != null && o.getPage().getList() != null) {
                    for (PageSchoolOrderByAdminCBBean.PageBean.ListBean bean : o.getPage().getList()) {
                        // The first order with status 0 stops the scan; the view is told to show
                        // its waiting-order prompt and nothing is submitted.
                        if (bean.getOrderStatus() == 0) {
                            iSchoolBus.onCancelLoadingDialog();
                            iSchoolBus.isHaveWaitingOrder();
                            return;
                        }
                    }
                }
                // This runs when no order on the page is waiting, including when the page or its
                // list is missing.
                submitOrder(returnHomeTime, returnSchoolTime);
            }

            @Override
            public void onError(int i, String s) {
                iSchoolBus.showSchoolBusToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "pageSchoolOrderByAdmin", input);
    }

    private void submitOrder(String returnHomeTime, String returnSchoolTime) {
        // Builds a JSON array with one object per selected student, in selection order, such as
        // [{"studentId":"a","useType":1}]; LinkedHashMap keeps studentId before useType in the
        // output.
        List<Map<String, Object>> orderStudents = new ArrayList<>();
        for (StudentModel student : selectStudentList) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("studentId", student.getId());
            map.put("useType", student.getUseType());
            orderStudents.add(map);
        }
        SubmitOrderByAdminInput input = new SubmitOrderByAdminInput();
        input.setSchoolId(getAdminModel().getSchoolId());
        input.setClassId(getAdminModel().getClassId());
        input.setTripAdminId(getAdminModel().getId());
        input.setOrderStudents(JSON.toJSONString(orderStudents));
        input.setReturnHomeTime(returnHomeTime);
        input.setReturnSchoolTime(returnSchoolTime);
        input.setCallback(new ModulesCallback<CallbackBeanBase>(CallbackBeanBase.class) {
            @Override
            public void onSuccess(CallbackBeanBase o) {
                iSchoolBus.onCancelLoadingDialog();
                if (o.getRc() == 0) {
                    // Going through the setter also resets the selection summary to "" on the
                    // view.
                    setSelectStudentList(new ArrayList<StudentModel>());
                    iSchoolBus.orderSucceedIntent();
                } else {
                    // 例如所选学生在该时段已有订单，服务端的说明用对话框显示
                    iSchoolBus.showStudentOrderPlaced(o.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iSchoolBus.showSchoolBusToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "submitOrderByAdmin", input);
    }

    /**
     * 下单截止时间：乘车时间（"yyyy-MM-dd HH:mm"）往前 minute 分钟，格式 "MM-dd HH:mm"；时间无法解析时返回 ""
     */
    public String beforeMinuteTime(String time, int minute) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Strict parsing rejects out-of-range fields, such as minute 75, instead of rolling them
        // over; the resulting ParseException yields "".
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            // The time must be non-null; only ParseException is caught.
            calendar.setTime(format.parse(time.trim()));
            // For example, a time of 08:30 with minute 30 gives "MM-dd 08:00"; with 00:10 and
            // minute 30, the result falls on the previous day at 23:40.
            calendar.add(Calendar.MINUTE, -minute);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 选中学生中乘坐某一趟的人数：回家（2）、返校（3）都把往返（1）的学生算在内，往返（1）只数往返的
     */
    public int getStudentNumber(int useType) {
        int number = 0;
        for (StudentModel student : selectStudentList) {
            if (student.getUseType() == useType
                    || (useType != StudentModel.USE_ROUND_TRIP && student.getUseType() == StudentModel.USE_ROUND_TRIP)) {
                number++;
            }
        }
        return number;
    }

    /**
     * Returns the live list, not a copy; changing it alters later counts and submissions but does
     * not refresh the summary text.
     */
    public List<StudentModel> getSelectStudentList() {
        return selectStudentList;
    }

    public void setSelectStudentList(List<StudentModel> studentList) {
        // The given list is copied into a new one, so later changes to the caller's list do not
        // leak in; null is treated as empty.
        selectStudentList = new ArrayList<>();
        if (studentList != null) {
            selectStudentList.addAll(studentList);
        }
        if (selectStudentList.size() == 0) {
            iSchoolBus.showSelectInfo("");
        } else {
            // For use types 1, 2 and 3 the summary reads 3 selected, 2 going home and 2 returning
            // to school, because the round-trip student counts in both.
            iSchoolBus.showSelectInfo("已选" + selectStudentList.size() + "人（回家" + getStudentNumber(StudentModel.USE_GO_HOME)
                    + "人，返校" + getStudentNumber(StudentModel.USE_TO_SCHOOL) + "人）");
        }
    }

    /**
     * 首页还没返回管理员信息时给一个空的，调用方不会拿到 null
     */
    public ToSchoolBusIndexCBBean.RmBean.AdminInfoBean getAdminModel() {
        // The created empty bean is stored, so later calls return that same instance until
        // showIndex replaces it.
        if (adminModel == null) {
            adminModel = new ToSchoolBusIndexCBBean.RmBean.AdminInfoBean();
        }
        return adminModel;
    }

    /**
     * Same lazy empty-bean rule as getAdminModel, for the student index info.
     */
    public ToSchoolBusIndexCBBean.RmBean.UserInfoBean getStudentModel() {
        if (studentModel == null) {
            studentModel = new ToSchoolBusIndexCBBean.RmBean.UserInfoBean();
        }
        return studentModel;
    }

    // 学生订单详情（SchoolBusOrderInfoPresenter 的回调）转给首页

    @Override
    public void showOrderInfo(String startDate, String endDate, String startAddress, String endAddress, int status, String submitTime,
                              String name, String phone, String ridingType, ArrayList<CarListModel> carlist) {
        // The loading dialog started for the index request is closed here once order details
        // arrive.
        iSchoolBus.onCancelLoadingDialog();
        iSchoolBus.showOrderInfo(startDate, endDate, startAddress, endAddress, status, submitTime, name, phone, ridingType, carlist);
    }

    @Override
    public void orderInfoToast(String text) {
        iSchoolBus.showSchoolBusToast(text);
    }

    @Override
    public void onCancelLoadingDialog() {
        iSchoolBus.onCancelLoadingDialog();
    }
}
