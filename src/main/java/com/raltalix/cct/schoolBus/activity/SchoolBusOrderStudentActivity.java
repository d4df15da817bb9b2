/*
 * Lists the students booked on one order, with two tabs to switch between the go-home and
 * back-to-school trips. Each tab press clears the list and asks SchoolBusOrderStudentInfoPresenter
 * for that trip. The answer comes back as showStudentList with the unassigned students, then
 * showAllocatedStudentList with students grouped by bus. Both feed showRows, which puts the bus
 * rows in front of the unassigned rows in the single rows list that the ArrayAdapter shows.
 */
package com.raltalix.cct.schoolBus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusOrderStudent;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusOrderStudentInfo;
import com.raltalix.cct.schoolBus.persenter.SchoolBusOrderStudentInfoPresenter;
import com.raltalix.cct.schoolBus.persenter.SchoolBusOrderStudentPresenter;

import raltalix.beans.callbackbeans.hera.ListStudentDetailByOsoIdCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单（extra "orderId"）的乘车学生：分回家、返校两页，已配车的学生按车辆分组，其后是未配车的学生
 */
public class SchoolBusOrderStudentActivity extends TccBaseActivity implements View.OnClickListener,
        ISchoolBusOrderStudent, ISchoolBusOrderStudentInfo {

    /**
     * 乘车方式：回家 2，返校 3
     */
    private static final String USE_GO_HOME = "2";
    /**
     * These string codes are passed to the info presenter as the trip type.
     */
    private static final String USE_TO_SCHOOL = "3";

    private TextView tv_go_home, tv_to_school;
    private ListView lv_list;
    private RegularBusEmptyView emp_emptyview;
    private SchoolBusOrderStudentPresenter orderStudentPresenter;
    private SchoolBusOrderStudentInfoPresenter orderStudentInfoPresenter;
    private String orderId;
    /**
     * This is the adapter's backing list, and it is only ever changed in place so the adapter
     * keeps seeing it.
     */
    private List<String> rows = new ArrayList<>();
    /**
     * Unassigned-student rows are kept between the two callbacks so the bus rows can be placed
     * before them.
     */
    private List<String> notBindRows = new ArrayList<>();
    private ArrayAdapter<String> rowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolbus_order_student);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        orderStudentPresenter = new SchoolBusOrderStudentPresenter(this);
        orderStudentInfoPresenter = new SchoolBusOrderStudentInfoPresenter(this);
        // The screen opens on the go-home tab.
        selectUseType(USE_GO_HOME);
    }

    private void initView() {
        ImageView img_return = getView(R.id.order_student_img_return);
        img_return.setOnClickListener(this);
        tv_go_home = getView(R.id.order_student_tv_go_home);
        tv_go_home.setOnClickListener(this);
        tv_to_school = getView(R.id.order_student_tv_to_school);
        tv_to_school.setOnClickListener(this);
        lv_list = getView(R.id.order_student_lv_list);
        rowAdapter = new ArrayAdapter<>(this, R.layout.order_student_item, R.id.order_student_item_tv_name, rows);
        lv_list.setAdapter(rowAdapter);
        emp_emptyview = getView(R.id.order_student_emp_emptyview);
        emp_emptyview.setVisibilityLookTeble(false);
        emp_emptyview.setContentText("暂无学生");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_student_img_return:
                finish();
                break;
            case R.id.order_student_tv_go_home:
                selectUseType(USE_GO_HOME);
                break;
            case R.id.order_student_tv_to_school:
                selectUseType(USE_TO_SCHOOL);
                break;
        }
    }

    private void selectUseType(String useType) {
        // The tab matching useType is marked selected and the other is cleared.
        tv_go_home.setSelected(USE_GO_HOME.equals(useType));
        tv_to_school.setSelected(USE_TO_SCHOOL.equals(useType));
        // Clearing both parts first keeps rows from the other trip off the screen while the new
        // request is pending, and the empty view shows meanwhile.
        notBindRows.clear();
        showRows(new ArrayList<String>());
        showCommmonLoading(this);
        orderStudentInfoPresenter.initData(orderId, useType, 0);
    }

    private void showRows(List<String> busRows) {
        // The list is rebuilt in place rather than reassigned because the ArrayAdapter holds this
        // list object.
        rows.clear();
        rows.addAll(busRows);
        rows.addAll(notBindRows);
        rowAdapter.notifyDataSetChanged();
        emp_emptyview.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStudentInfoToast(String text) {
        // Hides the spinner before showing the message.
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void showAllocatedStudentList(List<ListStudentDetailByOsoIdCBBean.RlBean> rl) {
        List<String> busRows = new ArrayList<>();
        for (ListStudentDetailByOsoIdCBBean.RlBean bus : rl) {
            // Each bus adds a header row, then one row per student. For example, a bus with 3
            // students adds 4 rows.
            busRows.add("【" + bus.getBusNo() + "】" + bus.getStudents().size() + "人");
            for (ListStudentDetailByOsoIdCBBean.RlBean.StudentsBean student : bus.getStudents()) {
                // Status 8 shows as 已完成, and any other status shows as 已配车.
                busRows.add(student.getStudentName() + "    " + (student.getOrderStatus() == 8 ? "已完成" : "已配车"));
            }
        }
        // The unassigned rows kept from showStudentList are appended after these.
        showRows(busRows);
    }

    @Override
    public void showStudentList(List<ListStudentDetailByOsoIdCBBean.NotBindStudentsBean> notBindStudents) {
        // 未配车学生先到，已配车的随后由 showAllocatedStudentList 放在前面
        dismissCommmonLoading();
        // If the list is null or empty, no unassigned header is added.
        notBindRows.clear();
        if (notBindStudents != null && notBindStudents.size() > 0) {
            notBindRows.add("【未配车】" + notBindStudents.size() + "人");
            for (ListStudentDetailByOsoIdCBBean.NotBindStudentsBean student : notBindStudents) {
                // 订单已配车（5）时仍在这里的学生没有分到车
                notBindRows.add(student.getStudentName() + "    "
                        + (student.getStatus() == 5 ? "未分到车辆" : AdminOrderListActivity.orderStatusText(student.getStatus())));
            }
        }
        // Passing an empty list also drops any bus rows, so showAllocatedStudentList has to follow
        // this call for them to stay.
        showRows(new ArrayList<String>());
    }

    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }
}
