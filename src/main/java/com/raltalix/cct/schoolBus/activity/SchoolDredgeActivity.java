/*
 * Collects a school's name, district, address, contact and phone, and sends them to
 * SchoolDredgePresenter on submit. A loading dialog opens in initView, and the presenter is
 * created right after it. The district comes either from showLocationCity or from a dropdown that
 * showCityList builds from the presenter's list. showSchoolDredgeToast and submitSucceed close the
 * loading dialog. showCityList and showLocationCity do not.
 */
package com.raltalix.cct.schoolBus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.regularBus.adapter.SpinerAdapter;
import com.raltalix.cct.regularBus.customView.SpinerPopWindow;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusDredge;
import com.raltalix.cct.schoolBus.interfaces.ISchoolDredge;
import com.raltalix.cct.schoolBus.persenter.SchoolDredgePresenter;

import java.util.List;

public class SchoolDredgeActivity extends TccBaseActivity implements View.OnClickListener, ISchoolDredge, EcLoadingDialog.AppsLoadingDialogListener {
    private EditText edt_name, edt_addre, edt_contacts, edt_phone;
    private TextView tv_district;
    private SchoolDredgePresenter schoolDredgePresenter;
    private SpinerPopWindow spinerPopWindow;
    private SpinerAdapter spinerAdapter;
    private EcLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dredge_schoolbus);
        initView();
        // The presenter is created after initView, so every view field is already bound before it
        // can call back.
        schoolDredgePresenter = new SchoolDredgePresenter(this);

    }

    private void initView() {

        ImageView im_return = (ImageView) getView(R.id.dredge_schoolbus_tv_return);
        im_return.setOnClickListener(this);

        TextView tv_submit = (TextView) getView(R.id.dredge_schoolbus_tv_submit);
        tv_submit.setOnClickListener(this);

        edt_name = (EditText) getView(R.id.dredge_schoolbus_edt_name);

        LinearLayout lin_district = (LinearLayout) getView(R.id.dredge_schoolbus_lin_district);
        lin_district.setOnClickListener(this);

        tv_district = (TextView) getView(R.id.dredge_schoolbus_tv_district);
        edt_addre = (EditText) getView(R.id.dredge_schoolbus_edt_addre);

        edt_contacts = (EditText) getView(R.id.dredge_schoolbus_edt_contacts);

        edt_phone = (EditText) getView(R.id.dredge_schoolbus_edt_phone);
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);

        // The dialog is opened before the presenter exists and stays up until a presenter callback
        // reaches onCancelLoadingDialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show(getResources().getString(R.string.str_loading));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dredge_schoolbus_tv_return:
                finish();
                break;
            case R.id.dredge_schoolbus_tv_submit:
                // The isShowing guard avoids re-showing the dialog, for example when the initial
                // loading dialog has not yet been closed.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show(getResources().getString(R.string.is_submiting));
                }
                // The district is read from the text view, so whatever showLocationCity or the
                // dropdown set last is what gets sent. Every field is trimmed, and an empty field
                // is sent as an empty string.
                schoolDredgePresenter.submitSchoolInfo(edt_name.getText().toString().trim(),
                        tv_district.getText().toString().trim(),
                        edt_addre.getText().toString().trim(),
                        edt_contacts.getText().toString().trim(),
                        edt_phone.getText().toString().trim());
                break;
            case R.id.dredge_schoolbus_lin_district:
                showSpinWindow();
                break;
        }
    }

    @Override
    public void showSchoolDredgeToast(String s) {
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, s, Toast.LENGTH_SHORT);
    }

    @Override
    public void submitSucceed() {
        onCancelLoadingDialog();
        final DialogSchoolBusDredge dialogSchoolBus = new DialogSchoolBusDredge(this);
        dialogSchoolBus.setCancelable(true);
        dialogSchoolBus.showSchoolBusDialog();
        dialogSchoolBus.setClickSchoolBusDredgeListener(new DialogSchoolBusDredge.ISchoolBusDredgeDialog() {
            @Override
            public void onClickISee() {
                dialogSchoolBus.dismissSchoolDialog();
            }
        });
    }

    @Override
    public void showCityList(final List<String> busTableList) {
        // Each call builds a new adapter and popup, replacing any earlier ones. showSpinWindow
        // then uses whichever popup was built last.
        spinerAdapter = new SpinerAdapter(this, busTableList);
        spinerAdapter.refreshData(busTableList, 0);
        //创建弹窗并设置适配器
        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setAdatper(spinerAdapter);
        spinerPopWindow.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // The listener maps the position back through busTableList, the list given to this
                // call, not through the adapter.
                if (pos >= 0 && pos <= busTableList.size()) {
                    String value = busTableList.get(pos).toString();
                    tv_district.setText(value);
                }
            }
        });
    }

    @Override
    public void showLocationCity(String locationCity) {
        // The located city overwrites whatever district is shown. That includes a choice the user
        // already made, if this call arrives later.
        tv_district.setText(locationCity);
    }

    //显示spin弹窗
    private void showSpinWindow() {
        // spinerPopWindow is only created in showCityList, so a tap on the district row before the
        // city list has arrived does nothing. The popup is as wide as the field and five
        // field-heights tall.
        if (spinerPopWindow == null) {
            return;
        }
        spinerPopWindow.setWidth(tv_district.getWidth());
        spinerPopWindow.setHeight(tv_district.getHeight() * 5);
        spinerPopWindow.showAsDropDown(tv_district);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.loadingDismiss();
        }
    }
}
