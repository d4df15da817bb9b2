/*
 * Runs the school bus home screen, which adapts to the kind of user reported by
 * SchoolBusPresenter. The presenter is built with this activity as its ISchoolBus view and calls
 * back through the overridden view methods: user type, student and admin info, order details, the
 * children list, error states and dialogs. Per-user state lives in the presenter: the admin model,
 * the student model and the selected-student list. The activity reads that state through getters
 * when it launches other screens or validates taps. Views must be looked up before the presenter
 * is created, and the two date pickers are built last. Those pickers feed the start and end dates
 * into submitStudentOrder and recompute the submit-button deadline text.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.schoolBus.adapter.ParentChildAdapter;
import com.raltalix.cct.schoolBus.adapter.SchoolBusOrderCarAdapter;
import com.raltalix.cct.schoolBus.common.SchoolBusCommon;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.schoolBus.customview.CustomDatePicker;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusCommon;
import com.raltalix.cct.schoolBus.entity.CarListModel;
import com.raltalix.cct.schoolBus.entity.StudentModel;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBus;
import com.raltalix.cct.schoolBus.persenter.SchoolBusPresenter;

import raltalix.beans.callbackbeans.hera.ToSchoolBusIndexCBBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for every clickable view and as the presenter's view. Most
 * branches read userTypes and the presenter's models, so they assume showUserType and the
 * presenter's data load have already run.
 */
public class SchoolBusActivity extends TccBaseActivity implements View.OnClickListener,ISchoolBus {
    private TextView tv_order, tv_turn_over, tv_school_name, tv_class_name, tv_name, tv_dredge_schoolbus;
    private ScrollView sc_user;
    private LinearLayout lin_administrator, lin_user, lin_submit, lin_endtime, lin_starttime,lin_order_visible;
    private ImageView img_administrator, img_connected;
    private RelativeLayout rl_select_student, rl_studentinfo, rl_connected;
    private TextView tv_select_student, tv_start_time, tv_start_date, tv_end_time, tv_end_date, tv_qr_code, tv_no_network,tv_network_text;
    private Button but_submit;
    private TextView tv_order_status, tv_order_submittime, tv_order_starttime, tv_order_endtime, tv_order_startaddre, tv_order_endaddre, tv_order_peoplename, tv_order_userphone;
    private ListView lv_carlist, lv_patriarch;
    /**
     * Created once in onCreate and never replaced. It holds the admin model, the student model and
     * the selected students that onClick, the date pickers and onActivityResult read and write.
     */
    private SchoolBusPresenter schoolBusPresenter;
    private CustomDatePicker customStartDatePicker, customEndDatePicker;
    /**
     * Today's date as "yyyy-MM-dd", the first 10 characters of the picker's "yyyy-MM-dd HH:mm"
     * format, used as the picker's starting value while the matching date label is empty.
     */
    private String initStartDate, initEndDate;
    private ParentChildAdapter parentChildAdapter;
    private View inl_nonactivated;
    private SchoolBusOrderCarAdapter busOrderCarAdapter;
    private RegularBusEmptyView ev_list_emptyview, ev_patriarch_emptyview;
    /**
     * Stays null until the presenter calls showUserType. onResume checks for null before
     * comparing, and onClick's switch statements read it directly.
     */
    private SchoolBusEnum.schooloBusUserType userTypes;
    /**
     * Order matters: initView fills every view field before the presenter exists, so any presenter
     * callback finds its views. The date pickers are built after the presenter because their
     * callbacks read schoolBusPresenter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolbus);

        initView();

        schoolBusPresenter=new SchoolBusPresenter(this);
        // With no network the data load is skipped here. The retry label handled under
        // school_bus_tv_no_network, or onResume for a known STUDENT, starts it later.
        if (CommonUtils.isNetworkConnected(this)) {
            schoolBusPresenter.initData();
        }
        initDatePicker();
    }

    /**
     * Looks up every view through getView and registers this activity as listener on the tappable
     * ones. It ends by showing the shared loading indicator, which showSchoolBusToast,
     * onCancelLoadingDialog or onConnectedError later dismiss.
     */
    private void initView() {
        ImageView img_return = getView(R.id.school_bus_tv_return);
        img_return.setOnClickListener(this);

        tv_order = getView(R.id.school_bus_tv_order);
        tv_order.setOnClickListener(this);

        sc_user = getView(R.id.school_bus_sc_user);

        // administrator

        lin_administrator = getView(R.id.school_bus_lin_administrator);
        tv_school_name = getView(R.id.school_bus_tv_school_name);
        tv_class_name = getView(R.id.school_bus_tv_class_name);
        tv_name = getView(R.id.school_bus_tv_name);

        // user

        lin_user = getView(R.id.school_bus_lin_user);

        tv_dredge_schoolbus = getView(R.id.school_bus_tv_dredge_schoolbus);
        tv_dredge_schoolbus.setOnClickListener(this);

        tv_turn_over = getView(R.id.school_bus_tv_turn_over);
        tv_turn_over.setOnClickListener(this);

        //customized tourBus

        lin_submit = getView(R.id.school_bus_lin_submit);

        rl_select_student = getView(R.id.school_bus_rl_select_student);
        rl_select_student.setOnClickListener(this);

        tv_select_student = getView(R.id.school_bus_tv_select_student);

        tv_start_time = getView(R.id.school_bus_tv_start_time);
        tv_start_date = getView(R.id.school_bus_tv_start_date);
        tv_start_date.setOnClickListener(this);

        tv_end_time = getView(R.id.school_bus_tv_end_time);
        tv_end_date = getView(R.id.school_bus_tv_end_date);
        tv_end_date.setOnClickListener(this);

        but_submit = getView(R.id.school_bus_but_submit);
        but_submit.setOnClickListener(this);

        rl_studentinfo = getView(R.id.school_bus_rl_studentinfo);
        rl_studentinfo.setOnClickListener(this);

        //Your order

        lin_order_visible=getView(R.id.school_bus_lin_order_visible);
        tv_order_status = getView(R.id.school_bus_tv_order_status);
        tv_order_submittime = getView(R.id.school_bus_tv_order_submittime);

        tv_order_starttime = getView(R.id.school_bus_tv_order_starttime);
        tv_order_endtime = getView(R.id.school_bus_tv_order_endtime);



        tv_order_startaddre = getView(R.id.school_bus_tv_order_startaddre);
        tv_order_endaddre = getView(R.id.school_bus_tv_order_endaddre);
        tv_order_peoplename = getView(R.id.school_bus_tv_order_peoplename);
        tv_order_userphone = getView(R.id.school_bus_tv_order_userphone);

        lv_carlist = getView(R.id.school_bus_lv_carlist);

        lv_patriarch=getView(R.id.school_bus_lv_patriarch);

        ev_list_emptyview=getView(R.id.school_bus_ev_list_emptyview);

        ev_patriarch_emptyview=getView(R.id.school_bus_ev_patriarch_emptyview);

        inl_nonactivated=getView(R.id.school_bus_inl_nonactivated);

        lin_endtime=getView(R.id.school_bus_lin_endtime);

        // No click listener is set here; showUserType attaches one only for USER, so the
        // school_bus_img_administrator case in onClick can only fire for that type.
        img_administrator=getView(R.id.school_bus_img_administrator);

        lin_starttime=getView(R.id.school_bus_lin_starttime);

        tv_qr_code=getView(R.id.school_bus_tv_qr_code);
        tv_qr_code.setOnClickListener(this);

        rl_connected=getView(R.id.school_bus_rl_connected);
        img_connected=getView(R.id.school_bus_img_connected);
        tv_network_text=getView(R.id.school_bus_tv_network_text);

        tv_no_network=getView(R.id.school_bus_tv_no_network);
        tv_no_network.setOnClickListener(this);

        // Shown before any request is made; if onCreate skips initData because the network is
        // down, the indicator stays until one of the dismissing callbacks runs.
        showCommmonLoading(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, but only once showUserType has recorded STUDENT, so students
        // see data refreshed after returning from screens such as their profile. Other types keep
        // what was last loaded.
        if (userTypes!=null&&userTypes.equals(SchoolBusEnum.schooloBusUserType.STUDENT)){
            schoolBusPresenter.initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids without a case fall to default and do nothing.
        switch (v.getId()){
            case R.id.school_bus_tv_return:
                finish();
                break;

            case R.id.school_bus_tv_order:
               // USER gets the "not opened" hint dialog. Every other type opens the admin order
               // list with both the admin model's id and the whole admin model as extras.
               if (userTypes== SchoolBusEnum.schooloBusUserType.USER){
                   showCommonUserHint();
               }else {
                   Intent adminIntent = new Intent(SchoolBusActivity.this, AdminOrderListActivity.class);
                   adminIntent.putExtra("tripAdminId", schoolBusPresenter.getAdminModel().getId());
                   adminIntent.putExtra("adminModel", schoolBusPresenter.getAdminModel());
                   startActivity(adminIntent);
               }

                break;
            case R.id.school_bus_img_administrator:
                openActivity(SchoolBusExperienceActivity.class);
                break;
            case R.id.school_bus_tv_dredge_schoolbus:
                openActivity(SchoolDredgeActivity.class);
                break;
            case R.id.school_bus_tv_turn_over:
                // The branch is chosen by the label's current text. showUserType sets the first
                // string only for STUDENT. If the text matches neither string, the tap does
                // nothing.
                if(tv_turn_over.getText().equals("我的资料")){  //student
                    Intent studentInfoIntent = new Intent(SchoolBusActivity.this, StudentUpDataAcitvity.class);
                    studentInfoIntent.putExtra("operateStudentType", SchoolBusEnum.operateStudentType.SHOW_STUDENT);
                    studentInfoIntent.putExtra("studentModel", schoolBusPresenter.getStudentModel());
                    studentInfoIntent.putExtra("schoolId", schoolBusPresenter.getStudentModel().getSchoolId());
                    studentInfoIntent.putExtra("tripAdminId", schoolBusPresenter.getAdminModel().getId());
                    startActivity(studentInfoIntent);
                }else if (tv_turn_over.getText().equals("转交管理员")) {//administrator
                    openActivity(TransferAdministratorActivity.class);
                }

                break;
            case R.id.school_bus_tv_qr_code:
                // The QR label is made visible only in the STUDENT case of showUserType, so
                // getStudentModel is expected to be loaded when this runs.
                Intent studentCodeIntent = new Intent(SchoolBusActivity.this, SchoolBusQRCodeActivity.class);
                studentCodeIntent.putExtra("studentId", schoolBusPresenter.getStudentModel().getId());
                startActivity(studentCodeIntent);
                break;
            case R.id.school_bus_rl_select_student:
                // Only USER and ADMINISTRATOR launch the picker; STUDENT and PATRIARCH taps do
                // nothing. The administrator launch also passes the current selection and the
                // admin's school data, and the chosen students come back through onActivityResult.
                switch (userTypes){
                    case USER:
                        Intent userIntent = new Intent(SchoolBusActivity.this, SelectStudentActivity.class);
                        userIntent.putExtra("userType", userTypes);
                        // Both launches use request code SCHOOLEBUS_SELETE, which onActivityResult
                        // matches.
                        startActivityForResult(userIntent, SchoolBusCommon.SCHOOLEBUS_SELETE);
                        break;
                    case ADMINISTRATOR:
                        Intent adminIntent = new Intent(SchoolBusActivity.this, SelectStudentActivity.class);
                        adminIntent.putExtra("userType", userTypes);
                        adminIntent.putExtra("ridingType", SchoolBusEnum.studentRidingType.SELECT_STUDENT);
                        adminIntent.putExtra("tripAdminId", schoolBusPresenter.getAdminModel().getId());
                        adminIntent.putExtra("studentList", (Serializable) schoolBusPresenter.getSelectStudentList());
                        adminIntent.putExtra("schoolId", schoolBusPresenter.getAdminModel().getSchoolId());
                        adminIntent.putExtra("schoolName", schoolBusPresenter.getAdminModel().getSchoolName());
                        adminIntent.putExtra("className", schoolBusPresenter.getAdminModel().getClassName());
                        startActivityForResult(adminIntent, SchoolBusCommon.SCHOOLEBUS_SELETE);
                        break;
                }
                break;
            case R.id.school_bus_tv_start_date:
                // The start-date picker opens only when students are selected and
                // getStudentNumber(USE_GO_HOME) is non-zero; the end-date picker checks
                // getStudentNumber(USE_TO_SCHOOL) instead.
                if (schoolBusPresenter.getSelectStudentList().size()==0|| schoolBusPresenter.getStudentNumber(StudentModel.USE_GO_HOME)==0){
                    showSchoolBusToast("请选择学生");
                }else {
                    // An empty label opens the picker on today's date; otherwise it reopens on the
                    // date already chosen, so repeated taps keep the user's choice.
                    if (CommonUtils.isEmptyOrNullString(tv_start_date.getText().toString())){
                        customStartDatePicker.show(initStartDate);
                    }else {
                        customStartDatePicker.show(tv_start_date.getText().toString());
                    }
                }
                break;
            case R.id.school_bus_tv_end_date:
                if (schoolBusPresenter.getSelectStudentList().size()==0|| schoolBusPresenter.getStudentNumber(StudentModel.USE_TO_SCHOOL)==0){
                    showSchoolBusToast("请选择学生");
                }else {
                    if (CommonUtils.isEmptyOrNullString(tv_end_date.getText().toString())){
                        customEndDatePicker.show(initEndDate);
                    }else {
                        customEndDatePicker.show(tv_end_date.getText().toString());
                    }
                }
                break;
            // USER gets the hint dialog instead of a request. For others the loading indicator is
            // shown first and both date labels are passed trimmed. Either may be an empty string
            // when its picker was never used, for example when no selected student rides in that
            // direction.
            case R.id.school_bus_but_submit:
                if (userTypes== SchoolBusEnum.schooloBusUserType.USER){
                    showCommonUserHint();
                }else {
                    showCommmonLoading(this);
                    schoolBusPresenter.submitStudentOrder(tv_start_date.getText().toString().trim(),
                            tv_end_date.getText().toString().trim());
                }
                break;
            // Opens the student list; only the administrator variant carries trip and school
            // extras. STUDENT and PATRIARCH taps do nothing.
            case R.id.school_bus_rl_studentinfo:
                switch (userTypes){
                    case USER:
                        Intent userIntent = new Intent(SchoolBusActivity.this, StudentListActivity.class);
                        userIntent.putExtra("userType", userTypes);
                        startActivity(userIntent);
                        break;
                    case ADMINISTRATOR:
                        Intent selectIntent = new Intent(SchoolBusActivity.this, StudentListActivity.class);
                        selectIntent.putExtra("userType", userTypes);
                        selectIntent.putExtra("ridingType", SchoolBusEnum.studentRidingType.SELECT_STUDENT);
                        selectIntent.putExtra("tripAdminId", schoolBusPresenter.getAdminModel().getId());
                        selectIntent.putExtra("schoolId", schoolBusPresenter.getAdminModel().getSchoolId());
                        selectIntent.putExtra("schoolName", schoolBusPresenter.getAdminModel().getSchoolName());
                        selectIntent.putExtra("className", schoolBusPresenter.getAdminModel().getClassName());
                        // The selection extra is added only when non-empty, so the list screen
                        // sees no extra at all rather than an empty list.
                        if (schoolBusPresenter.getSelectStudentList().size() > 0) {
                            selectIntent.putExtra("selectStudentList", (Serializable) schoolBusPresenter.getSelectStudentList());
                        }
                        startActivity(selectIntent);
                        break;
                }
                break;
            // Retries only if the device is online again: it shows the loader, hides the error
            // overlay and reloads. Tapping while still offline changes nothing.
            case R.id.school_bus_tv_no_network:
                if (CommonUtils.isNetworkConnected(this)){
                    showCommmonLoading(this);
                    rl_connected.setVisibility(View.GONE);
                    schoolBusPresenter.initData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the type for onClick and onResume, then only makes sections visible; nothing is
     * hidden here. The sections each case reveals are therefore what distinguishes the types, for
     * example only STUDENT shows the order panel and QR label, and only PATRIARCH shows the
     * children list.
     */
    @Override
    public void showUserType(SchoolBusEnum.schooloBusUserType userTypes) {
        this.userTypes=userTypes;
        switch (userTypes){
            case USER:
                sc_user.setVisibility(View.VISIBLE);
                lin_user.setVisibility(View.VISIBLE);
                // USER is the only type whose header image gets a listener and a different
                // picture; the tap opens the experience screen.
                img_administrator.setImageResource(R.mipmap.img_user_background);
                img_administrator.setOnClickListener(this);
                tv_order.setVisibility(View.VISIBLE);
                lin_submit.setVisibility(View.VISIBLE);
                rl_studentinfo.setVisibility(View.VISIBLE);
                break;
            case ADMINISTRATOR:
                sc_user.setVisibility(View.VISIBLE);
                lin_administrator.setVisibility(View.VISIBLE);
                tv_order.setVisibility(View.VISIBLE);
                lin_submit.setVisibility(View.VISIBLE);
                rl_studentinfo.setVisibility(View.VISIBLE);
                break;
            case STUDENT:
                sc_user.setVisibility(View.VISIBLE);
                lin_administrator.setVisibility(View.VISIBLE);
                tv_turn_over.setVisibility(View.VISIBLE);
                tv_turn_over.setText("我的资料");
                lin_order_visible.setVisibility(View.VISIBLE);
                tv_qr_code.setVisibility(View.VISIBLE);
                break;
            case PATRIARCH:
                lv_patriarch.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Also dismisses the loading indicator, so any message the presenter reports, such as "select
     * a student" or a request error, ends a pending load.
     */
    @Override
    public void showSchoolBusToast(String str) {
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this,str,Toast.LENGTH_SHORT);
    }

    /**
     * A start or end time of "-1" or an empty string shows the "not set" label; other values are
     * shown trimmed. The submit button is reset to its "not set" text until a date picker callback
     * computes a deadline.
     */
    @Override
    public void showAdminTime(String id, String adminStartTime, String adminEndTime) {
        if (!adminStartTime.equals("-1")&&!CommonUtils.isEmptyOrNullString(adminStartTime)){
            tv_start_time.setText(adminStartTime.toString().trim());
        }else {
            tv_start_time.setText("未设定");
        }

        if (!adminEndTime.equals("-1")&&!CommonUtils.isEmptyOrNullString(adminEndTime)){
            tv_end_time.setText(adminEndTime.toString().trim());
        }else {
            tv_end_time.setText("未设定");
        }
        but_submit.setText("提交（未设定）");
    }

    @Override
    public void showSelectInfo(String str) {
         tv_select_student.setText(str);
    }

    /**
     * Clears the selection label and both dates after a successful order, then opens the admin
     * order list built from the same admin model. The presenter's selected-student list is not
     * reset here.
     */
    @Override
    public void orderSucceedIntent() {
        tv_select_student.setText("");

        tv_start_date.setText("");

        tv_end_date.setText("");

        Intent adminIntent = new Intent(SchoolBusActivity.this, AdminOrderListActivity.class);
        adminIntent.putExtra("tripAdminId", schoolBusPresenter.getAdminModel().getId());
        adminIntent.putExtra("adminModel", schoolBusPresenter.getAdminModel());
        startActivity(adminIntent);
    }

    /**
     * Hides the student's order panel that showUserType revealed and shows the empty view in its
     * place with grey text and no look button.
     */
    @Override
    public void emptyViewVisible() {
        lin_order_visible.setVisibility(View.GONE);
        ev_list_emptyview.setVisibility(View.VISIBLE);
        ev_list_emptyview.setContentText("近期暂无行程");
        ev_list_emptyview.setContentTextColor(getResources().getColor(R.color.color_time_grey));
        ev_list_emptyview.setVisibilityLookTeble(false);
    }

    @Override
    public void isHaveWaitingOrder() {
        showHaveWaitingOrderDialog();
    }

    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }

    /**
     * Builds both pickers with a range from now to now plus 180 days. Each callback writes only
     * the date part and may rewrite the submit label with an order deadline from the presenter.
     */
    private void initDatePicker() {
        // The pattern is exactly 16 characters, so nowTime.substring(0,16) below is the whole
        // string, for example "yyyy-MM-dd HH:mm". split(" ")[0] keeps the 10-character date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date now = new Date();//当前日期
        Calendar calendar = Calendar.getInstance();  //得到日历
        calendar.setTime(now);//把当前时间赋给日历
        // 15552000 seconds is 180 × 86400, which is why the existing note says 180 days.
        calendar.add(Calendar.SECOND, 15552000);  //180天
        String maxTime=sdf.format(calendar.getTime());
        String nowTime=sdf.format(new Date());
        initStartDate=nowTime.split(" ")[0];
        initEndDate=nowTime.split(" ")[0];

        customStartDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_start_date.setText(time.split(" ")[0]);

                // The deadline is computed only when the admin model has a cut-off value. That
                // value must be an integer string, since Integer.parseInt throws on anything else.
                // The chosen date is joined with the shown start time and passed to
                // beforeMinuteTime with that many minutes. An empty result leaves the button text
                // as it was.
                if (!CommonUtils.isEmptyOrNullString(schoolBusPresenter.getAdminModel().getOffCommitOrderTime())) {
                    if (!CommonUtils.isEmptyOrNullString(tv_start_date.getText().toString())&&!CommonUtils.isEmptyOrNullString(tv_start_time.getText().toString())){
                        String startTime=tv_start_date.getText().toString()+" "+tv_start_time.getText().toString();
                        String beforeTime= schoolBusPresenter.beforeMinuteTime(startTime,Integer.parseInt(schoolBusPresenter.getAdminModel().getOffCommitOrderTime()));
                        if (!CommonUtils.isEmptyOrNullString(beforeTime)){
                            but_submit.setText("提交（"+beforeTime+"前）");
                        }
                    }
                }
                customStartDatePicker.dissmissDataTimeDialog();
            }
        }, nowTime.substring(0,16), maxTime);
        customStartDatePicker.showSpecificTime(false); // 不显示时和分
        customStartDatePicker.setIsLoop(false); // 不允许循环滚动

        customEndDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_end_date.setText(time.split(" ")[0]);

                if (!CommonUtils.isEmptyOrNullString(schoolBusPresenter.getAdminModel().getOffCommitOrderTime())) {
                    if (!CommonUtils.isEmptyOrNullString(tv_end_date.getText().toString())&&!CommonUtils.isEmptyOrNullString(tv_end_time.getText().toString())
                            &&schoolBusPresenter.getStudentNumber(StudentModel.USE_GO_HOME)==0){
                        String startTime=tv_end_date.getText().toString()+" "+tv_end_time.getText().toString();
                        String beforeTime= schoolBusPresenter.beforeMinuteTime(startTime,Integer.parseInt(schoolBusPresenter.getAdminModel().getOffCommitOrderTime()));
                        if (!CommonUtils.isEmptyOrNullString(beforeTime)){
                            but_submit.setText("提交（"+beforeTime+"前）");
                        }
                    }
                }
                customEndDatePicker.dissmissDataTimeDialog();
            }
        }, nowTime.substring(0,16), maxTime);
        customEndDatePicker.showSpecificTime(false); // 不显示时和分
        customEndDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * An empty list only shows the empty view; an adapter created earlier keeps its rows. The
     * adapter and its click listener are created once, and later calls just replace its data
     * through setCount.
     */
    @Override
    public void showParentChildList(ArrayList<ToSchoolBusIndexCBBean.RmBean.ChildrensBean> childrensBeanArrayList) {
        if (childrensBeanArrayList.size()==0){
            ev_patriarch_emptyview.setVisibility(View.VISIBLE);
            ev_patriarch_emptyview.setContentText("暂无学生");
            ev_patriarch_emptyview.setIconTopIndex(getResources().getDimensionPixelSize(R.dimen.x200));
            ev_patriarch_emptyview.setContentTextColor(getResources().getColor(R.color.color_time_grey));
            ev_patriarch_emptyview.setVisibilityLookTeble(false);
        }else {
            if(parentChildAdapter==null){
                parentChildAdapter=new ParentChildAdapter(childrensBeanArrayList,this);
                lv_patriarch.setAdapter(parentChildAdapter);
                parentChildAdapter.setParentChildListener(new ParentChildAdapter.IParentChild() {
                    @Override
                    public void onClickItemOpenOrder(int position) {
                        Intent childOrderIntent = new Intent(SchoolBusActivity.this, ChildOrderListActivity.class);
                        // The child is read from the adapter's current list by position, so it
                        // stays correct after setCount replaces the data.
                        childOrderIntent.putExtra("studentId", parentChildAdapter.getlist().get(position).getId());
                        startActivity(childOrderIntent);
                    }

                    @Override
                    public void onClickParentChildTopUp(int position) {
                        ToSchoolBusIndexCBBean.RmBean.ChildrensBean child = parentChildAdapter.getItem(position);
                        Intent topUpIntent = new Intent(SchoolBusActivity.this, SchoolBusTopUpActivity.class);
                        topUpIntent.putExtra("titleName", "孩子充值");
                        topUpIntent.putExtra("studentId", child.getId());
                        topUpIntent.putExtra("schoolName", child.getSchoolName());
                        // The class label is built as grade name + "届" + class name + "班" before
                        // being handed to the top-up screen.
                        topUpIntent.putExtra("className", child.getGradeName()+"届"+child.getClassName()+"班");
                        topUpIntent.putExtra("studentName", child.getRealName());
                        topUpIntent.putExtra("balance",child.getBalance());
                            startActivity(topUpIntent);
                        }
                });
            }else {
                parentChildAdapter.setCount(childrensBeanArrayList);
            }
        }
    }

    /**
     * Successful student data hides the connection-error overlay that onConnectedError may have
     * shown.
     */
    @Override
    public void showStudentInfo(String schoolName, String className, String studentName) {
        rl_connected.setVisibility(View.GONE);
        tv_school_name.setText(schoolName);
        tv_class_name.setText(className);
        tv_name.setText(studentName);
    }

    /**
     * Fills the student's order panel. submitTime is cut to its first 16 characters, so a
     * "yyyy-MM-dd HH:mm:ss" value shows as "yyyy-MM-dd HH:mm"; it must be at least 16 long. The
     * start and end dates are cut only when they are long enough.
     */
    @Override
    public void showOrderInfo(String startDate, String endDate, String startAddress, String endAddress, int status, String submitTime, String name, String phone, String ridingType, ArrayList<CarListModel> carlist) {
        tv_order_startaddre.setText(startAddress);
        tv_order_endaddre.setText(endAddress);
        tv_order_peoplename.setText(name);
        tv_order_userphone.setText(phone);
        tv_order_submittime.setText(submitTime.substring(0,16));
        // Only statuses 5 and 8 set text and colour. Any other status leaves whatever the label
        // showed before.
        switch (status){
            case 5:
                tv_order_status.setText("已配车");
                tv_order_status.setTextColor(getResources().getColor(R.color.color_chamfer_yellow));
                break;
            case 8:
                tv_order_status.setText("已完成");
                tv_order_status.setTextColor(getResources().getColor(R.color.color_time_grey));
                break;
        }
        // ridingType "1" shows both times, "2" hides the end-time row and "3" hides the start-time
        // row. Both rows are made visible first, so a row hidden for an earlier order shows again.
        lin_starttime.setVisibility(View.VISIBLE);
        lin_endtime.setVisibility(View.VISIBLE);
        if (ridingType.equals("1")){
            if (startDate.length()>=16){
                tv_order_starttime.setText(startDate.substring(0,16));
            }else {
                tv_order_starttime.setText(startDate);
            }
            if (endDate.length()>=16){
                tv_order_endtime.setText(endDate.substring(0,16));
            }else {
                tv_order_endtime.setText(endDate);
            }
        }
        if(ridingType.equals("2")){
            lin_endtime.setVisibility(View.GONE);
            if (startDate.length()>=16){
                tv_order_starttime.setText(startDate.substring(0,16));
            }else {
                tv_order_starttime.setText(startDate);
            }
        }
        if (ridingType.equals("3")){
            lin_starttime.setVisibility(View.GONE);
            if (endDate.length()>=16){
                tv_order_endtime.setText(endDate.substring(0,16));
            }else {
                tv_order_endtime.setText(endDate);
            }
        }
        // An empty car list leaves the adapter untouched, so cars from an earlier order stay
        // listed. The adapter and its location listener are created on the first non-empty list
        // only.
        if (carlist.size()>0){
            if (busOrderCarAdapter==null){
                busOrderCarAdapter=new SchoolBusOrderCarAdapter(carlist,this);
                lv_carlist.setAdapter(busOrderCarAdapter);
                busOrderCarAdapter.setOrderCarLocationListener(new SchoolBusOrderCarAdapter.ISchoolBusOrderCar() {
                    @Override
                    public void onClickCarLocation(int position) {
                        Intent locationIntent = new Intent(SchoolBusActivity.this, SchoolBusCarLocationActivity.class);
                        locationIntent.putExtra("busNo", busOrderCarAdapter.getlist().get(position).getCarNo());
                        locationIntent.putExtra("carColor", busOrderCarAdapter.getlist().get(position).getCarColor());
                        startActivity(locationIntent);
                    }
                });
            }else {
                busOrderCarAdapter.setCount(carlist);
            }

            // Runs after the adapter holds the new rows so the helper works from the current row
            // count.
            CommonUtils.listViewHeightOnChildren(lv_carlist);
            lv_carlist.setFocusable(false);
        }
    }

    /**
     * Accepts any result code and only checks the request code and that data is present. The
     * "ridingType" extra is compared before use. Only SELECT_STUDENT replaces the presenter's
     * selection, which the date-picker checks and submit then read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==SchoolBusCommon.SCHOOLEBUS_SELETE && data!=null) {
            if (data.getSerializableExtra("ridingType").equals(SchoolBusEnum.studentRidingType.SELECT_STUDENT)) {
                schoolBusPresenter.setSelectStudentList((List) data.getSerializableExtra("studentModelList"));
            }
        }
    }
    /**
     * Built on each call; the dialog is shown before its texts and listener are set. "Look" opens
     * the admin order list for the current admin model and then closes the dialog.
     */
    private void showHaveWaitingOrderDialog(){
        final DialogSchoolBusCommon  dialogSchoolBusCommon =new DialogSchoolBusCommon(this);
        dialogSchoolBusCommon.setCancelable(true);
        dialogSchoolBusCommon.showSchoolBusDialog();
        dialogSchoolBusCommon.setTitleText("提示");
        dialogSchoolBusCommon.setContentTextDialog("您有未配车订单，还不能下单");
        dialogSchoolBusCommon.setCancelText("取消");
        dialogSchoolBusCommon.setLookText("前往查看");
        dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
            @Override
            public void onClickCancelDailog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
            }

            @Override
            public void onClickLookDialog() {
                Intent adminIntent = new Intent(SchoolBusActivity.this, AdminOrderListActivity.class);
                adminIntent.putExtra("tripAdminId", schoolBusPresenter.getAdminModel().getId());
                adminIntent.putExtra("adminModel", schoolBusPresenter.getAdminModel());
                startActivity(adminIntent);
                dialogSchoolBusCommon.dismissSchoolDialog();
            }
        });
    }

    /**
     * Uses a single visible button. The cancel callback does nothing; the dialog closes through
     * the look button or, being cancelable, by back or outside touch.
     */
    @Override
    public void showStudentOrderPlaced(String message) {
        final DialogSchoolBusCommon  dialogSchoolBusCommon =new DialogSchoolBusCommon(this);
        dialogSchoolBusCommon.setCancelable(true);
        dialogSchoolBusCommon.showSchoolBusDialog();
        dialogSchoolBusCommon.setTitleText("提示");
        dialogSchoolBusCommon.setContentTextDialog(message);
        dialogSchoolBusCommon.setLookText("知道了");
        dialogSchoolBusCommon.setSingleGreenButtonVisibility();
        dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
            @Override
            public void onClickCancelDailog() {

            }

            @Override
            public void onClickLookDialog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
            }
        });
    }

    /**
     * Always dismisses the loader and shows the error overlay. Only OUT_TIME and NO_NETWORK set an
     * image and text; any other type shows the overlay with whatever it last displayed.
     */
    @Override
    public void onConnectedError(Enumeration.connectedErrorType connectedType) {
        dismissCommmonLoading();
        rl_connected.setVisibility(View.VISIBLE);
        switch (connectedType) {
            case OUT_TIME:
                img_connected.setImageResource(R.mipmap.img_qrcode_out_time);
                tv_network_text.setText(R.string.loading_timed_out);
                break;
            case NO_NETWORK:
                img_connected.setImageResource(R.mipmap.img_qrcode_no_network);
                tv_network_text.setText(R.string.no_network);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the order label and the submit button for USER. "Learn more" opens the same
     * experience screen as the USER header image, then dismisses.
     */
    public void showCommonUserHint(){
        final DialogSchoolBusCommon  dialogSchoolBusCommon =new DialogSchoolBusCommon(this);
        dialogSchoolBusCommon.setCancelable(true);
        dialogSchoolBusCommon.showSchoolBusDialog();
        dialogSchoolBusCommon.setTitleText("提示");
        dialogSchoolBusCommon.setContentTextDialog("您还未开通定制班车");
        dialogSchoolBusCommon.setCancelText("取消");
        dialogSchoolBusCommon.setLookText("了解开通");
        dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
            @Override
            public void onClickCancelDailog() {
       dialogSchoolBusCommon.dismissSchoolDialog();
            }

            @Override
            public void onClickLookDialog() {
                openActivity(SchoolBusExperienceActivity.class);
                dialogSchoolBusCommon.dismissSchoolDialog();
            }
        });
    }

    /**
     * Runs the base handling first, then shows the same no-network overlay as onConnectedError,
     * whose retry label reloads once the device is back online.
     */
    @Override
    public void onNotConnected() {
        super.onNotConnected();
        onConnectedError(Enumeration.connectedErrorType.NO_NETWORK);
    }
}
