/*
 * Shows the students under one trip admin, taken from the launching intent along with the school
 * and class, and lets the list be searched by name, added to, edited, deleted and topped up.
 * StudentListPresenter loads and changes the data and answers through the IStudentList callbacks.
 * StudentListAdapter reports row taps, delete requests and top-up taps through
 * IClickItemStudentList. Every list that comes back goes through showStudentList, which keeps only
 * the beans flagged to show and then updates the total and the empty view. Add and edit open
 * StudentUpDataAcitvity for a result and reload from the presenter when it reports success; top-up
 * opens SchoolBusTopUpActivity without waiting for a result.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.schoolBus.adapter.StudentListAdapter;
import com.raltalix.cct.schoolBus.common.SchoolBusCommon;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusCommon;
import com.raltalix.cct.schoolBus.interfaces.IStudentList;
import com.raltalix.cct.schoolBus.persenter.StudentListPresenter;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

import java.util.ArrayList;

/**
 * 管理员的学生信息：按姓名搜索，新增、编辑、左滑删除学生，为学生充值
 */
public class StudentListActivity extends TccBaseActivity implements View.OnClickListener, IStudentList, TextWatcher,
        StudentListAdapter.IClickItemStudentList {

    private ListView lv_list;
    private RegularBusEmptyView emp_emptyview;
    private TextView tv_total;
    private EditText edt_search;
    private StudentListAdapter studentListAdapter;
    private StudentListPresenter studentListPresenter;
    /**
     * Read from the launching intent in onCreate. tripAdminId decides whether anything is loaded
     * and whether adding is offered, and it is passed to every presenter load and delete.
     */
    private String tripAdminId, schoolId, schoolName, className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        tripAdminId = getIntent().getStringExtra("tripAdminId");
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");
        className = getIntent().getStringExtra("className");
        // Views must be found before the first showStudentList call, because that method writes to
        // lv_list, tv_total and the empty view set up here.
        initView();
        studentListPresenter = new StudentListPresenter(this);
        // 普通用户还没有车次管理员，不查询
        if (CommonUtils.isEmptyOrNullString(tripAdminId)) {
            // With no trip admin the presenter is never asked. An empty list still goes through
            // showStudentList, so the adapter is created and the total reads zero with the empty
            // view shown.
            showStudentList(new ArrayList<FindStudentsByTripAdminIdCBBean.DataBean>());
        } else {
            showCommmonLoading(this);
            // The loading dialog opened here is closed by showStudentList, showStudentListToast or
            // onCancelLoadingDialog, whichever callback the presenter makes.
            studentListPresenter.initData(tripAdminId);
        }
    }

    private void initView() {
        ImageView img_return = getView(R.id.student_list_img_return);
        img_return.setOnClickListener(this);
        TextView tv_add = getView(R.id.student_list_tv_add);
        tv_add.setOnClickListener(this);
        // Adding needs a trip admin to attach the student to, so the button is hidden when there
        // is none.
        tv_add.setVisibility(CommonUtils.isEmptyOrNullString(tripAdminId) ? View.GONE : View.VISIBLE);
        tv_total = getView(R.id.student_list_tv_total);
        edt_search = getView(R.id.student_list_edt_search);
        edt_search.addTextChangedListener(this);
        lv_list = getView(R.id.student_list_lv_list);
        emp_emptyview = getView(R.id.student_list_emp_emptyview);
        emp_emptyview.setVisibilityLookTeble(false);
        emp_emptyview.setContentText("暂无学生");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.student_list_img_return:
                finish();
                break;
            case R.id.student_list_tv_add:
                Intent intent = new Intent(this, StudentUpDataAcitvity.class);
                // Add and edit use the same request code, so onActivityResult handles both returns
                // the same way.
                intent.putExtra("operateStudentType", SchoolBusEnum.operateStudentType.NEW_STUDENT);
                intent.putExtra("tripAdminId", tripAdminId);
                intent.putExtra("schoolId", schoolId);
                startActivityForResult(intent, SchoolBusCommon.SCHOOLBUS_UPDATA);
                break;
        }
    }

    @Override
    public void showStudentList(ArrayList<FindStudentsByTripAdminIdCBBean.DataBean> studentList) {
        dismissCommmonLoading();
        // 搜索时未匹配的学生 show 为 false，不显示
        ArrayList<FindStudentsByTripAdminIdCBBean.DataBean> showList = new ArrayList<>();
        // A null list is treated as empty, which gives a total of zero.
        if (studentList != null) {
            for (FindStudentsByTripAdminIdCBBean.DataBean bean : studentList) {
                if (bean.getShow()) {
                    showList.add(bean);
                }
            }
        }
        // The adapter is built once, on the first list. Later lists replace its rows through
        // showDeleteItem and setCount, and the same adapter stays on the ListView.
        if (studentListAdapter == null) {
            studentListAdapter = new StudentListAdapter(showList, this);
            studentListAdapter.setOnClickItemStidentListener(this);
            lv_list.setAdapter(studentListAdapter);
        } else {
            studentListAdapter.showDeleteItem();
            studentListAdapter.setCount(showList);
        }
        // The total counts only shown rows. For example, if 2 of 10 beans have show set to true,
        // the label reads 共2名学生.
        onStudentTotal(showList.size());
    }

    @Override
    public void showStudentListToast(String text) {
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }

    @Override
    public void onDeleteStudentSucceed(int position) {
        // Only the adapter row is updated here; the position is the one captured when the delete
        // was requested.
        studentListAdapter.onDeleteItemSucceed(position);
    }

    @Override
    public void onDeleteStudentItem(final int position) {
        // The bean and position are captured now, so the confirm callback, which runs later,
        // deletes the same student named in the dialog.
        final FindStudentsByTripAdminIdCBBean.DataBean bean = studentListAdapter.getItem(position);
        final DialogSchoolBusCommon dialogSchoolBusCommon = new DialogSchoolBusCommon(this);
        dialogSchoolBusCommon.setCancelable(true);
        dialogSchoolBusCommon.showSchoolBusDialog();
        dialogSchoolBusCommon.setTitleText("提示");
        dialogSchoolBusCommon.setContentTextDialog("确定删除学生" + bean.getRealName() + "吗？");
        dialogSchoolBusCommon.setCancelText("取消");
        dialogSchoolBusCommon.setLookText("删除");
        dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
            @Override
            public void onClickLookDialog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
                // The dialog is dismissed before the presenter call, which gets the bean, its row
                // position and the trip admin.
                studentListPresenter.onDeleteStudentListData(bean, position, tripAdminId);
            }

            @Override
            public void onClickCancelDailog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
            }
        });
    }

    @Override
    public void onOnClickItemStudent(int position) {
        Intent intent = new Intent(this, StudentUpDataAcitvity.class);
        intent.putExtra("operateStudentType", SchoolBusEnum.operateStudentType.UPDATA_STUDENT);
        // The whole bean is sent as an extra, which compiles only because its type is Serializable
        // or Parcelable.
        intent.putExtra("studentModel", studentListAdapter.getItem(position));
        intent.putExtra("tripAdminId", tripAdminId);
        intent.putExtra("schoolId", schoolId);
        startActivityForResult(intent, SchoolBusCommon.SCHOOLBUS_UPDATA);
    }

    @Override
    public void onStudentTotal(int total) {
        // A total of 0 shows the empty view; any positive total hides it.
        tv_total.setText("共" + total + "名学生");
        emp_emptyview.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTopUpMoney(int position) {
        FindStudentsByTripAdminIdCBBean.DataBean bean = studentListAdapter.getItem(position);
        Intent topUpIntent = new Intent(this, SchoolBusTopUpActivity.class);
        topUpIntent.putExtra("titleName", "学生充值");
        topUpIntent.putExtra("studentId", bean.getId());
        topUpIntent.putExtra("schoolName", schoolName);
        // String.valueOf turns a null className into the text "null" rather than passing null.
        topUpIntent.putExtra("className", String.valueOf(className));
        topUpIntent.putExtra("studentName", bean.getRealName());
        topUpIntent.putExtra("balance", bean.getBalance());
        startActivity(topUpIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增或编辑学生成功后返回 8001，重新加载
        if (requestCode == SchoolBusCommon.SCHOOLBUS_UPDATA && resultCode == SchoolBusCommon.SCHOOLBUS_UPDATA) {
            showCommmonLoading(this);
            studentListPresenter.initData(tripAdminId);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Input is trimmed, so a box holding only spaces counts as empty and goes to
        // searchNameKeyNull instead of searching for blanks.
        String key = s.toString().trim();
        if (key.length() == 0) {
            studentListPresenter.searchNameKeyNull();
        } else {
            studentListPresenter.searchName(key);
        }
    }
}
