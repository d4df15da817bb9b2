/*
 * Backs the student selection screen for a trip administrator. initData loads that administrator's
 * students and drops any without an id. statisticsStudent recounts ticked students on each call.
 * Changing a student's drop-off stop is a two-step sequence: queryStationList fetches the school's
 * stops and shows their names in a dialog, then modifyStudentStation maps the chosen name back to
 * a stop id using the list stored by that query. All results reach the screen through
 * ISelectStudent.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.entity.SelectStudentStatusModel;
import com.raltalix.cct.schoolBus.interfaces.ISelectStudent;
import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdCBBean;
import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdListCBBean;
import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;
import raltalix.beans.inputbeans.hera.PageTripStationBySchoolIdInput;
import raltalix.beans.inputbeans.hera.schoolbus.EditStudentStationInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindStudentsByTripAdminIdInput;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择乘车学生：加载车次管理员的学生，统计勾选人数，修改学生的下车站点
 */
public class SelectStudentPresenter {

    private ISelectStudent iSelectStudent;
    /**
     * This list is replaced only by a successful station query; modifyStudentStation matches names
     * against whatever it holds, so an empty list makes every modification fail.
     */
    private List<PageTripStationBySchoolIdListCBBean> stationList = new ArrayList<>();

    public SelectStudentPresenter(ISelectStudent iSelectStudent) {
        this.iSelectStudent = iSelectStudent;
    }

    public void initData(String tripAdminId) {
        FindStudentsByTripAdminIdInput input = new FindStudentsByTripAdminIdInput();
        input.setKeyword("");
        input.setTripAdminId(tripAdminId);
        input.setCallback(new ModulesCallback<FindStudentsByTripAdminIdCBBean>(FindStudentsByTripAdminIdCBBean.class) {
            @Override
            public void onSuccess(FindStudentsByTripAdminIdCBBean o) {
                if (o.getRc() == 0) {
                    ArrayList<FindStudentsByTripAdminIdCBBean.DataBean> list = new ArrayList<>();
                    if (o.getData() != null) {
                        // 没有 id 的学生无法下单，不显示
                        for (FindStudentsByTripAdminIdCBBean.DataBean bean : o.getData()) {
                            // A student with an empty or null id is dropped before the list
                            // reaches the view.
                            if (!CommonUtils.isEmptyOrNullString(bean.getId())) {
                                list.add(bean);
                            }
                        }
                    }
                    iSelectStudent.showStudentList(list);
                } else {
                    iSelectStudent.showStudentToast(o.getRmsg());
                }
                // The dialog is closed for both rc outcomes; the error callback below only shows a
                // toast.
                iSelectStudent.onCancelLoadingDialog();
            }

            @Override
            public void onError(int i, String s) {
                iSelectStudent.showStudentToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "findStudentsByTripAdminId", input);
    }

    /**
     * 勾选统计：全部、回家、返校人数；往返的学生回家、返校都算
     */
    public void statisticsStudent(Collection<SelectStudentStatusModel> statusList) {
        // Counts arrive as strings. For one round-trip student plus one home-only student, the
        // totals are all 2, home 2 and school 1.
        int all = 0, goHome = 0, toSchool = 0;
        for (SelectStudentStatusModel status : statusList) {
            // A student with several flags set is still counted once in the total.
            if (status.isRoundTrip() || status.isGoHome() || status.isToChool()) {
                all++;
            }
            if (status.isRoundTrip() || status.isGoHome()) {
                goHome++;
            }
            if (status.isRoundTrip() || status.isToChool()) {
                toSchool++;
            }
        }
        iSelectStudent.showStatisticsStudent(all + "", goHome + "", toSchool + "");
    }

    /**
     * 取学校的下车站点，站名交给修改站点对话框
     */
    public void queryStationList(String schoolId) {
        PageTripStationBySchoolIdInput input = new PageTripStationBySchoolIdInput();
        input.setSchoolId(schoolId);
        input.setPageNumber("1");
        // Only the first 100 stations are fetched, so stops beyond that never appear in the
        // dialog.
        input.setPageSize("100");
        input.setCallback(new ModulesCallback<PageTripStationBySchoolIdCBBean>(PageTripStationBySchoolIdCBBean.class) {
            @Override
            public void onSuccess(PageTripStationBySchoolIdCBBean o) {
                // The loading dialog closes before rc is checked, so it closes on either outcome.
                iSelectStudent.onCancelLoadingDialog();
                if (o.getRc() != 0) {
                    iSelectStudent.showStudentToast(o.getRmsg());
                    return;
                }
                // The stored list is replaced only after rc is 0; on a failed query the previous
                // stations stay.
                stationList = new ArrayList<>();
                if (o.getPage() != null && o.getPage().getList() != null) {
                    stationList.addAll(o.getPage().getList());
                }
                // With no stations, a toast is shown and no dialog opens.
                if (stationList.size() == 0) {
                    iSelectStudent.showStudentToast("暂无站点");
                    return;
                }
                List<String> names = new ArrayList<>();
                for (PageTripStationBySchoolIdListCBBean station : stationList) {
                    // Names keep the stored list's order; a null name is passed on as null.
                    names.add(station.getGetOffStationName());
                }
                iSelectStudent.showUpDataStationDialog(names);
            }

            @Override
            public void onError(int i, String s) {
                iSelectStudent.showStudentToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "pageTripStationBySchoolId", input);
    }

    /**
     * 把学生的下车站点改成对话框里选中的站（按站名找站点 id）
     */
    public void modifyStudentStation(String studentId, String stationName) {
        // Matching is by exact name; if two stops share a name, the first one in the list wins.
        String stationId = null;
        for (PageTripStationBySchoolIdListCBBean station : stationList) {
            if (station.getGetOffStationName() != null && station.getGetOffStationName().equals(stationName)) {
                stationId = station.getId();
                break;
            }
        }
        // An unmatched name, or a matched stop without an id, ends here without sending a request.
        if (CommonUtils.isEmptyOrNullString(stationId)) {
            iSelectStudent.showStudentToast("站点选择失败，请重选");
            return;
        }
        EditStudentStationInput input = new EditStudentStationInput();
        input.setId(studentId);
        input.setGetOffStationId(stationId);
        input.setCallback(new ModulesCallback<CallbackBeanBase>(CallbackBeanBase.class) {
            @Override
            public void onSuccess(CallbackBeanBase o) {
                if (o.getRc() == 0) {
                    // Success only notifies the view; nothing in the stored lists is updated here.
                    iSelectStudent.modifySuccessfully();
                } else {
                    iSelectStudent.showStudentToast(o.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iSelectStudent.showStudentToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "editStudentStation", input);
    }
}
