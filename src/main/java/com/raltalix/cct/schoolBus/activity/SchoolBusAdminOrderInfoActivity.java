/*
 * Shows the details of one school-bus order for the admin side and lets the user cancel it or open
 * its student list. onCreate builds the views, then hands the "orderId" extra to
 * SchoolBusAdminOrderInfoPresenter, which calls back into showOrderInfo, cancelSucceed or
 * showOrderInfoToast through the ISchoolBusAdminOrderInfo interface. A loading indicator is shown
 * before each presenter request, and each of those callbacks dismisses it. The three schedule
 * images start disabled, and more of them are enabled as the booking status advances.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.common.SchoolBusCommon;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusAdminOrderInfo;
import com.raltalix.cct.schoolBus.persenter.SchoolBusAdminOrderInfoPresenter;

public class SchoolBusAdminOrderInfoActivity extends TccBaseActivity implements View.OnClickListener,ISchoolBusAdminOrderInfo{

    private TextView tv_submittime,tv_starttime,tv_endtime,tv_status,tv_peoplename,tv_studentinfo,tv_refuse_order,tv_money;
    private ImageView img_scheule1,img_scheule2,img_scheule3;
    private Button but_cancel;
    private LinearLayout lin_starttime,lin_endtime,lin_money;
    private SchoolBusAdminOrderInfoPresenter orderInfoPresenter;
    /**
     * Kept after onCreate so the student-list screen can be opened for the same order later.
     */
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolbus_admin_orderinfo);
        // The views must exist before the presenter starts, because its callbacks write straight
        // into these fields.
        initView();
        orderInfoPresenter = new SchoolBusAdminOrderInfoPresenter(this);
        orderId = getIntent().getStringExtra("orderId");
        orderInfoPresenter.initData(orderId);
    }

    private void initView(){
        ImageView img_getBack = (ImageView)getView(R.id.schoolbus_admin_orderinfo_img_return);
        img_getBack.setOnClickListener(this);
        tv_submittime = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_submittime);
        tv_starttime = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_starttime);
        tv_endtime = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_endtime);
        tv_status = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_status);
        tv_peoplename = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_peoplename);
        tv_studentinfo = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_studentinfo);
        tv_studentinfo.setOnClickListener(this);
        img_scheule1 = (ImageView) getView(R.id.schoolbus_admin_orderinfo_img_scheule1);
        // Every schedule step starts disabled, so a status that showOrderInfo does not match
        // leaves all three steps off.
        img_scheule1.setEnabled(false);
        img_scheule2 = (ImageView) getView(R.id.schoolbus_admin_orderinfo_img_scheule2);
        img_scheule2.setEnabled(false);
        img_scheule3 = (ImageView) getView(R.id.schoolbus_admin_orderinfo_img_scheule3);
        img_scheule3.setEnabled(false);
        but_cancel = (Button) getView(R.id.schoolbus_admin_orderinfo_but_cancel);
        but_cancel.setOnClickListener(this);
        lin_starttime = (LinearLayout) getView(R.id.schoolbus_admin_orderinfo_lin_starttime);
        lin_endtime = (LinearLayout) getView(R.id.schoolbus_admin_orderinfo_lin_endtime);
        tv_refuse_order = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_refuse_order);
        lin_money = (LinearLayout) getView(R.id.schoolbus_admin_orderinfo_lin_money);
        tv_money = (TextView) getView(R.id.schoolbus_admin_orderinfo_tv_money);
        // Shown here and dismissed only when the presenter answers through showOrderInfo or
        // showOrderInfoToast.
        showCommmonLoading(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.schoolbus_admin_orderinfo_img_return:
                finish();
                break;
            case R.id.schoolbus_admin_orderinfo_tv_studentinfo:
                Intent intent = new Intent(this, SchoolBusOrderStudentActivity.class);
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break;
            // This last case has no break, which is harmless because it ends the switch.
            case R.id.schoolbus_admin_orderinfo_but_cancel:
                showCommmonLoading(this );
                // The outcome comes back through cancelSucceed on success or showOrderInfoToast
                // otherwise, and both dismiss the loading indicator.
                orderInfoPresenter.cancelOrder();
        }
    }


    @Override
    public void showOrderInfo(String submitTime, String startTime, String endTime, String studentname, String cancelText,
                             int booingStatus,String refuseContent,String money) {
        // Shows only the first 16 characters of submitTime, so the presenter must pass a string at
        // least that long.
        tv_submittime.setText(submitTime.substring(0,16));
        // An empty or null start or end time hides the whole row rather than showing a blank
        // value.
        if (!CommonUtils.isEmptyOrNullString(startTime)){
            tv_starttime.setText(startTime);
        }else {
            lin_starttime.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmptyOrNullString(endTime)){
            tv_endtime.setText(endTime);
        }else {
            lin_endtime.setVisibility(View.GONE);
        }
        tv_peoplename.setText(studentname);
        // The status decides how many schedule steps are enabled, the label text and whether the
        // cancel button stays visible; a value matching no case leaves the label and button
        // untouched.
        switch (booingStatus){
            // Status 0 is the only case that keeps the cancel button, and its caption comes from
            // cancelText.
            case 0 :
                img_scheule1.setEnabled(true);
                but_cancel.setText(cancelText);
                tv_status.setText("待配车");
                break;
            // Status 2 enables two steps and hides the cancel button.
            case 2 :
                img_scheule1.setEnabled(true);
                img_scheule2.setEnabled(true);
                but_cancel.setVisibility(View.GONE);
                tv_status.setText("配车中");
                break;
            // Statuses 5 and 8 take the same steps, except that 8 also greys the label: all three
            // steps enabled, an optional remark, and the money row shown.
            case 5:
                tv_status.setText("已配车");
                img_scheule1.setEnabled(true);
                img_scheule2.setEnabled(true);
                img_scheule3.setEnabled(true);
                // The remark line stays hidden unless refuseContent has text, in which case it is
                // shown with a prefix.
                if (!CommonUtils.isEmptyOrNullString(refuseContent)){
                    String message = "备注："+refuseContent;
                    tv_refuse_order.setVisibility(View.VISIBLE);
                    tv_refuse_order.setText(message);
                }
                but_cancel.setVisibility(View.GONE);
                lin_money.setVisibility(View.VISIBLE);
                tv_money.setText(money);
                break;
            // Status 9 enables no step and greys the label.
            case 9:
                tv_status.setText("已取消");
                tv_status.setTextColor(getResources().getColor(R.color.color_time_grey));
                but_cancel.setVisibility(View.GONE);
                break;
            case 8:
                tv_status.setText("已完成");
                tv_status.setTextColor(getResources().getColor(R.color.color_time_grey));
                img_scheule1.setEnabled(true);
                img_scheule2.setEnabled(true);
                img_scheule3.setEnabled(true);
                if (!CommonUtils.isEmptyOrNullString(refuseContent)){
                    String message = "备注："+refuseContent;
                    tv_refuse_order.setVisibility(View.VISIBLE);
                    tv_refuse_order.setText(message);
                }
                but_cancel.setVisibility(View.GONE);
                lin_money.setVisibility(View.VISIBLE);
                tv_money.setText(money);
                break;
            // Status 10 shows the refusal reason with a different prefix from the remark used by 5
            // and 8.
            case 10:
                tv_status.setText("已拒绝");
                if (!CommonUtils.isEmptyOrNullString(refuseContent)){
                    String message = "审核未通过："+refuseContent;
                    tv_refuse_order.setVisibility(View.VISIBLE);
                    tv_refuse_order.setText(message);
                }
                but_cancel.setVisibility(View.GONE);
                break;
        }
        // The loading indicator is dismissed even when the status matches no case.
        dismissCommmonLoading();
    }

    @Override
    public void cancelSucceed() {
        dismissCommmonLoading();
        // The caller receives result code SCHOOLBUS_ORDER_INFO rather than the default
        // RESULT_CANCELED after a successful cancel.
        setResult(SchoolBusCommon.SCHOOLBUS_ORDER_INFO);
        finish();
    }

    @Override
    public void showOrderInfoToast(String text) {
        // Any failure message from the presenter also ends the loading state, so the screen does
        // not stay blocked.
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this,text,Toast.LENGTH_SHORT);
    }
}
