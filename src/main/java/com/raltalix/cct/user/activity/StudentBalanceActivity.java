/*
 * Shows a student's balance, name, ID number and school, looked up by the studentId extra from the
 * starting intent together with the application's project id. The request goes through the
 * application Scheduler to the "Hera" module's queryStudentBalance, and its callback fills the
 * text views. A nonzero rc, missing data or an error all lead to the same failure view: the
 * balance label is hidden, the error image is shown and the name field reads 扫描失败.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.QueryStudentBalanceCBBean;
import raltalix.beans.inputbeans.hera.schoolbus.QueryStudentBalanceInput;

public class StudentBalanceActivity extends TccBaseActivity implements View.OnClickListener {
    private TextView tv_balance_text;
    private TextView tv_balance;
    private TextView tv_name;
    private TextView tv_idcard;
    private TextView tv_school;
    private ImageView img_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_student_balance);
        initView();
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // request unchanged.
        String studentId = getIntent().getStringExtra("studentId");
        initData(studentId);

    }

    private void initView() {
        ImageView img_return = (ImageView) getView(R.id.query_student_img_return);
        img_return.setOnClickListener(this);
        tv_balance_text = (TextView) getView(R.id.query_student_balance_tv_balance_text);
        tv_balance = (TextView) getView(R.id.query_student_balance_tv_balance);
        tv_name = (TextView) getView(R.id.query_student_balance_tv_name);
        tv_idcard = (TextView) getView(R.id.query_student_balance_tv_idcard);
        tv_school = (TextView) getView(R.id.query_student_balance_tv_school);
        img_error = (ImageView) getView(R.id.query_student_balance_img_error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.query_student_img_return: //返回
                finish();
                break;
        }
    }

    private void initData(String studentId){
        QueryStudentBalanceInput queryStudentBalanceINPUT = new QueryStudentBalanceInput();
        queryStudentBalanceINPUT.setStudentId(studentId);
        queryStudentBalanceINPUT.setStudentProjectId(TccApplication.getInstance().getProjectId());
        queryStudentBalanceINPUT.setCallback(new ModulesCallback<QueryStudentBalanceCBBean>(QueryStudentBalanceCBBean.class) {
            @Override
            public void onSuccess(QueryStudentBalanceCBBean queryStudentBalanceCBBean) {
                // rc is checked before the data, and the early return keeps a failed reply from
                // reaching the field updates below.
                if (queryStudentBalanceCBBean.getRc()!=0){
                    tv_balance_text.setVisibility(View.GONE);
                    img_error.setVisibility(View.VISIBLE);
                    tv_name.setText("扫描失败");
                    return;
                }
                // With rc 0 but no data object, the screen still shows the failure view rather
                // than empty fields.
                if (queryStudentBalanceCBBean.getData()!=null){
                    tv_balance.setText(queryStudentBalanceCBBean.getData().getBalance());
                    tv_idcard.setText(queryStudentBalanceCBBean.getData().getIdentity());
                    tv_name.setText(queryStudentBalanceCBBean.getData().getRealName());
                    tv_school.setText(queryStudentBalanceCBBean.getData().getSchoolName());
                }else {
                    tv_balance_text.setVisibility(View.GONE);
                    img_error.setVisibility(View.VISIBLE);
                    tv_name.setText("扫描失败");
                }
            }

            @Override
            public void onError(int i, String s) {
                // A request error shows the same failure view as a bad rc or missing data.
                tv_balance_text.setVisibility(View.GONE);
                img_error.setVisibility(View.VISIBLE);
                tv_name.setText("扫描失败");
            }
        });
        // The request is dispatched only after the student id, project id and callback are all set
        // on it.
        TccApplication.getInstance().Scheduler("Hera", "queryStudentBalance", queryStudentBalanceINPUT);
    }
}
