/*
 * Shows customer-service hotlines for the user's region plus a fixed national number, and dials
 * any of them through the system dialer. onCreate calls initView, which shows a loading dialog,
 * and then initData, which sends a BusTableInput with the current region code to the Hera busTable
 * module. On success the reply is kept in busTimeStationModel: its rm entry drives the local phone
 * row, and the names from rl fill listName for HolineCtityAdapter. Clicks on the local row and on
 * list items read phone numbers back from that stored reply, so what they do depends on whether
 * the reply has arrived.
 */
package com.raltalix.cct.feedback.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.adapter.HolineCtityAdapter;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.BusTableCBBean;
import raltalix.beans.inputbeans.hera.BusTableInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服热线
 */

public class HotlineActivity extends TccBaseActivity implements View
        .OnClickListener, HolineCtityAdapter.OnHolineListener, EcLoadingDialog.AppsLoadingDialogListener {
    private ListView lv_list;
    private HolineCtityAdapter adapter;
    private TextView tv_phone, tv_national_phone;
    private RelativeLayout rel_top;
    /**
     * The same list object is given to the adapter and is passed again through setCount once the
     * names have been appended.
     */
    private List<String> listName = new ArrayList<>();
    /**
     * Starts as an empty bean in initData and is replaced only by a successful reply with rc 0 and
     * a non-null rm. List clicks index into its rl.
     */
    private BusTableCBBean busTimeStationModel;
    private String stringPhone;
    private EcLoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotline);
        initView();
        initData();
    }

    private void initView() {
        rel_top = (RelativeLayout) getView(R.id.hotline_ctity_rel_top);
        rel_top.setOnClickListener(this);
        lv_list = (ListView) getView(R.id.hotline_ctity_lv_list);
        tv_phone = (TextView) getView(R.id.hotline_ctity_tv_phone);
        tv_phone.setOnClickListener(this);
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        // Shown here, before initData sends the request. Both callback paths dismiss it through
        // onCancelLoadingDialog.
        if (null != loadingDialog && !loadingDialog
                .isShowing()) {
            loadingDialog.show(DateUtils
                    .getString(this, R.string.str_loading));
        }
        tv_national_phone = (TextView) getView(R.id.hotline_ctity_tv_national_phone);
        tv_national_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callHotline("4000000000");
            }
        });
    }

    private void initData() {
        busTimeStationModel = new BusTableCBBean();
        adapter = new HolineCtityAdapter(listName, this);
        lv_list.setAdapter(adapter);
        adapter.setHolineListener(this);
        BusTableInput busTableInput = new BusTableInput();
        busTableInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        busTableInput.setCallBack(new ModulesCallback<BusTableCBBean>(BusTableCBBean.class) {
            @Override
            public void onSuccess(BusTableCBBean busTimeStationModelCB) {
                onCancelLoadingDialog();
                // An rc other than 0, or a missing rm, leaves the empty placeholder bean and the
                // default row text unchanged.
                if (busTimeStationModelCB.getRc() != 0) {
                    return;
                }

                if (busTimeStationModelCB.getRm() == null) {
                    return;
                }
                busTimeStationModel = busTimeStationModelCB;
                // Concatenating with "" turns a null phone into the text "null", which is why the
                // check below also compares against "null".
                stringPhone = busTimeStationModelCB.getRm().getPhone() + "";
                if (CommonUtils.isEmptyOrNullString(stringPhone) || stringPhone.equals("null")) {
                    // With no number, the row says the service is not yet open in this area, turns
                    // grey and loses its compound drawables.
                    tv_phone.setText("该地区暂未开通");
                    tv_phone.setTextColor(getResources().getColor(R.color.huise));

                    tv_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    // With a number, the row shows the rm name, and the number itself is read from
                    // the bean again at click time.
                    tv_phone.setText(busTimeStationModelCB.getRm().getName());
                }
                if (busTimeStationModelCB.getRl().size() == 0) {
                    return;
                }
                // Only names go into listName. The phones stay in the bean and are looked up by
                // the same index in onHolineClick, so list positions line up with rl positions.
                for (int i = 0; i < busTimeStationModelCB.getRl().size(); i++) {
                    listName.add(busTimeStationModelCB.getRl().get(i).getName());
                }
                adapter.setCount(listName);
            }

            @Override
            public void onError(int i, String s) {
                onCancelLoadingDialog();
                timedOut();
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "busTable", busTableInput);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotline_ctity_rel_top:
                finish();

                break;
            case R.id.hotline_ctity_tv_phone:
                // Before the reply arrives, rm is still null, so a tap gives the "no hotline"
                // toast instead of dialling.
                if (busTimeStationModel == null || busTimeStationModel.getRm() == null) {
                    CustonBaseToast.CustonBaseToast(this, "暂无咨询电话", Toast.LENGTH_SHORT);
                    return;
                }
                if (null != busTimeStationModel.getRm().getPhone() && busTimeStationModel.getRm().getPhone().length() > 0) {
                    callHotline(busTimeStationModel.getRm().getPhone() + "");
                } else {
                    CustonBaseToast.CustonBaseToast(this, "暂无咨询电话", Toast.LENGTH_SHORT);
                }

                break;
            default:
                break;
        }
    }

    private void callHotline(String hotline) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                hotline));
        startActivity(intent);
    }

    private void timedOut() {
        CustonBaseToast.CustonBaseToast(this, getResources().getString(R.string.timed_out), Toast.LENGTH_SHORT);
    }

    @Override
    public void onHolineClick(int position) {

        // The position indexes rl directly, which works because listName was filled from rl in the
        // same order. The "null" check catches a null phone turned into text by the concatenation.
        String phone = busTimeStationModel.getRl().get(position).getPhone() + "";
        if (CommonUtils.isEmptyOrNullString(phone) || phone.equals("null")) {
            CustonBaseToast.CustonBaseToast(this, "暂无咨询电话", Toast.LENGTH_SHORT);
        } else {
            callHotline(phone);
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
