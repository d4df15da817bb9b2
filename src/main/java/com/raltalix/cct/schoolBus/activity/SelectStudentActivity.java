/*
 * Lets the user pick which students ride and on which trips, then returns the picks to the calling
 * screen. Students come from SelectStudentPresenter through showStudentList. Their choices live in
 * statusMap, keyed by student id, seeded from the studentList extra and kept across reloads. Each
 * checkbox tap updates statusMap and asks the presenter to recount, and the counts come back in
 * showStatisticsStudent. Tapping a drop-off station fetches the school's stations into a dialog,
 * and after a successful change the list reloads with the choices kept. Confirm turns each chosen
 * student into a StudentModel and sets it as the result.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.schoolBus.common.SchoolBusCommon;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.schoolBus.customview.DialogUpdataStudent;
import com.raltalix.cct.schoolBus.entity.SelectStudentStatusModel;
import com.raltalix.cct.schoolBus.entity.StudentModel;
import com.raltalix.cct.schoolBus.interfaces.ISelectStudent;
import com.raltalix.cct.schoolBus.persenter.SelectStudentPresenter;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择乘车学生：每个学生可选往返、回家或返校（三选一），确定后把选中的学生交回首页（请求码 8002）
 */
public class SelectStudentActivity extends TccBaseActivity implements View.OnClickListener, ISelectStudent {

    private ListView lv_list;
    private RegularBusEmptyView emp_emptyview;
    private TextView tv_statistics;
    private SelectStudentPresenter selectStudentPresenter;
    private SelectStudentAdapter selectStudentAdapter;
    private String tripAdminId, schoolId;
    /**
     * 学生 id 对应的勾选状态，保持显示顺序
     */
    private Map<String, SelectStudentStatusModel> statusMap = new LinkedHashMap<>();
    /**
     * 首页已选学生的乘车方式，列表加载后据此恢复勾选
     */
    private Map<String, Integer> initUseType = new HashMap<>();
    /**
     * Students in display order. Confirm walks this list, so the result keeps the same order.
     */
    private List<FindStudentsByTripAdminIdCBBean.DataBean> studentList = new ArrayList<>();
    /**
     * Id of the student whose station row was tapped last. The dialog listener reads it when a
     * station is chosen.
     */
    private String modifyStudentId;
    /**
     * The dialog is created on first use and reused for later station changes.
     */
    private DialogUpdataStudent dialogUpdataStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        tripAdminId = getIntent().getStringExtra("tripAdminId");
        schoolId = getIntent().getStringExtra("schoolId");
        // Each entry is cast to StudentModel, and only its id and useType are kept.
        List<?> selected = (List<?>) getIntent().getSerializableExtra("studentList");
        if (selected != null) {
            for (Object o : selected) {
                StudentModel model = (StudentModel) o;
                initUseType.put(model.getId(), model.getUseType());
            }
        }
        initView();
        selectStudentPresenter = new SelectStudentPresenter(this);
        // 普通用户还没有车次管理员，没有可选的学生
        if (CommonUtils.isEmptyOrNullString(tripAdminId)) {
            // Going through showStudentList sets the empty view and the count line the same way as
            // after a request, without sending one.
            showStudentList(new ArrayList<FindStudentsByTripAdminIdCBBean.DataBean>());
        } else {
            showCommmonLoading(this);
            selectStudentPresenter.initData(tripAdminId);
        }
    }

    private void initView() {
        ImageView img_return = getView(R.id.select_student_img_return);
        img_return.setOnClickListener(this);
        TextView tv_class = getView(R.id.select_student_tv_class);
        String schoolName = getIntent().getStringExtra("schoolName");
        // Without a school name the class line is blank, even if a class name was passed.
        tv_class.setText(CommonUtils.isEmptyOrNullString(schoolName) ? "" : schoolName + " " + getIntent().getStringExtra("className"));
        tv_statistics = getView(R.id.select_student_tv_statistics);
        lv_list = getView(R.id.select_student_lv_list);
        emp_emptyview = getView(R.id.select_student_emp_emptyview);
        emp_emptyview.setVisibilityLookTeble(false);
        emp_emptyview.setContentText("暂无学生");
        Button but_confirm = getView(R.id.select_student_but_confirm);
        but_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_student_img_return:
                finish();
                break;
            case R.id.select_student_but_confirm:
                ArrayList<StudentModel> selectList = new ArrayList<>();
                for (FindStudentsByTripAdminIdCBBean.DataBean bean : studentList) {
                    // A student with no entry in statusMap, or with nothing ticked, gives 0 and is
                    // left out.
                    int useType = useTypeOf(statusMap.get(bean.getId()));
                    if (useType != 0) {
                        StudentModel model = new StudentModel();
                        model.setId(bean.getId());
                        model.setRealName(bean.getRealName());
                        model.setGetOffStationName(bean.getGetOffStationName());
                        model.setUseType(useType);
                        selectList.add(model);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("ridingType", SchoolBusEnum.studentRidingType.SELECT_STUDENT);
                intent.putExtra("studentModelList", selectList);
                // The result is sent under SCHOOLEBUS_SELETE, and its list is empty if nothing was
                // ticked.
                setResult(SchoolBusCommon.SCHOOLEBUS_SELETE, intent);
                finish();
                break;
        }
    }

    /**
     * 勾选状态对应的乘车方式：往返 1，回家 2，返校 3，未选 0
     */
    private int useTypeOf(SelectStudentStatusModel status) {
        // A null status means the student has no entry in statusMap.
        if (status == null) {
            return 0;
        }
        // The flags are checked in this order. The adapter keeps at most one of them set, so the
        // order matters only if more than one is true.
        if (status.isRoundTrip()) {
            return StudentModel.USE_ROUND_TRIP;
        }
        if (status.isGoHome()) {
            return StudentModel.USE_GO_HOME;
        }
        if (status.isToChool()) {
            return StudentModel.USE_TO_SCHOOL;
        }
        return 0;
    }

    @Override
    public void showStudentList(ArrayList<FindStudentsByTripAdminIdCBBean.DataBean> arrList) {
        dismissCommmonLoading();
        studentList = arrList;
        // The map is rebuilt from the new list: students already shown keep their ticks, new ones
        // start from initUseType, and students no longer returned drop out.
        Map<String, SelectStudentStatusModel> newStatus = new LinkedHashMap<>();
        for (FindStudentsByTripAdminIdCBBean.DataBean bean : arrList) {
            SelectStudentStatusModel status = statusMap.get(bean.getId());
            if (status == null) {
                status = new SelectStudentStatusModel();
                Integer useType = initUseType.get(bean.getId());
                // For example, a student passed in with useType USE_GO_HOME starts with only the
                // go-home box ticked.
                if (useType != null) {
                    status.setRoundTrip(useType == StudentModel.USE_ROUND_TRIP);
                    status.setGoHome(useType == StudentModel.USE_GO_HOME);
                    status.setToChool(useType == StudentModel.USE_TO_SCHOOL);
                }
            }
            newStatus.put(bean.getId(), status);
        }
        // Each student in studentList now has a status, which getView and onClick rely on.
        statusMap = newStatus;
        if (selectStudentAdapter == null) {
            selectStudentAdapter = new SelectStudentAdapter(studentList, this);
            lv_list.setAdapter(selectStudentAdapter);
        } else {
            selectStudentAdapter.setCount(studentList);
        }
        emp_emptyview.setVisibility(studentList.size() == 0 ? View.VISIBLE : View.GONE);
        // The presenter works out the counts from the statuses and returns them through
        // showStatisticsStudent.
        selectStudentPresenter.statisticsStudent(statusMap.values());
    }

    @Override
    public void showStatisticsStudent(String all, String goHome, String toSchool) {
        tv_statistics.setText("已选" + all + "人，回家" + goHome + "人，返校" + toSchool + "人");
    }

    @Override
    public void showUpDataStationDialog(List<String> upDataStationList) {
        if (dialogUpdataStudent == null) {
            dialogUpdataStudent = new DialogUpdataStudent(this);
            // The listener is set once but reads modifyStudentId when a station is picked, so it
            // serves every later change.
            dialogUpdataStudent.setUpdataStationListener(new DialogUpdataStudent.IUpdataStudentStation() {
                @Override
                public void onClickStation(String station) {
                    dialogUpdataStudent.updataStudentDismiss();
                    showCommmonLoading(SelectStudentActivity.this);
                    selectStudentPresenter.modifyStudentStation(modifyStudentId, station);
                }
            });
        }
        // 站点数据要在对话框 onCreate 之后才能设置
        dialogUpdataStudent.show();
        dialogUpdataStudent.showData(upDataStationList);
    }

    @Override
    public void showStudentToast(String text) {
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void modifySuccessfully() {
        // The toast also hides the spinner, so a new spinner is shown for the reload.
        showStudentToast("下车站点已修改");
        showCommmonLoading(this);
        // Reloading keeps the ticks because showStudentList reuses statuses by student id.
        selectStudentPresenter.initData(tripAdminId);
    }

    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }

    private class SelectStudentAdapter extends AppsMyBaseAdapter<FindStudentsByTripAdminIdCBBean.DataBean> implements View.OnClickListener {

        SelectStudentAdapter(List<FindStudentsByTripAdminIdCBBean.DataBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.select_student_item, parent, false);
            }
            FindStudentsByTripAdminIdCBBean.DataBean bean = listObject.get(position);
            // showStudentList sets a status for each listed student before the adapter gets the
            // list.
            SelectStudentStatusModel status = statusMap.get(bean.getId());
            ((TextView) convertView.findViewById(R.id.select_student_item_tv_name)).setText(bean.getRealName());
            TextView tv_station = (TextView) convertView.findViewById(R.id.select_student_item_tv_station);
            tv_station.setText("下车点：" + (CommonUtils.isEmptyOrNullString(bean.getGetOffStationName()) ? "未选择" : bean.getGetOffStationName()));
            tv_station.setTag(position);
            tv_station.setOnClickListener(this);
            bindCheck((CheckBox) convertView.findViewById(R.id.select_student_item_cb_round_trip), position, status.isRoundTrip());
            bindCheck((CheckBox) convertView.findViewById(R.id.select_student_item_cb_go_home), position, status.isGoHome());
            bindCheck((CheckBox) convertView.findViewById(R.id.select_student_item_cb_to_school), position, status.isToChool());
            return convertView;
        }

        /**
         * A click listener is used rather than a checked-change listener, so setChecked while
         * binding a reused row does not count as a tap.
         */
        private void bindCheck(CheckBox checkBox, int position, boolean checked) {
            checkBox.setChecked(checked);
            checkBox.setTag(position);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            FindStudentsByTripAdminIdCBBean.DataBean bean = listObject.get((int) v.getTag());
            // For the station row, the student is remembered and the school's stations are
            // requested, and the dialog opens when showUpDataStationDialog is called.
            if (v.getId() == R.id.select_student_item_tv_station) {
                modifyStudentId = bean.getId();
                showCommmonLoading(SelectStudentActivity.this);
                selectStudentPresenter.queryStationList(schoolId);
                return;
            }
            // 三种乘车方式只能选一种，再点一次取消
            boolean checked = ((CheckBox) v).isChecked();
            SelectStudentStatusModel status = statusMap.get(bean.getId());
            status.setRoundTrip(checked && v.getId() == R.id.select_student_item_cb_round_trip);
            status.setGoHome(checked && v.getId() == R.id.select_student_item_cb_go_home);
            status.setToChool(checked && v.getId() == R.id.select_student_item_cb_to_school);
            // All rows are redrawn so the row's other two boxes show as cleared.
            notifyDataSetChanged();
            selectStudentPresenter.statisticsStudent(statusMap.values());
        }
    }
}
