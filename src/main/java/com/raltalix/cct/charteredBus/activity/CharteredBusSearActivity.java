/*
 * Collects a charter request and hands it to the presenter. The start point defaults to the user's
 * current location from CommonLocationManger. Either end can be picked in TaxiPoiResultActivity,
 * which returns a PoiItem. Date-then-time pickers fill the departure and return fields, and the
 * ride-model radio group shows the return field only for round trips. submit passes the raw field
 * texts and points to submitInfo without checking them itself; on success, submitSuccessfully sets
 * a result for the caller and closes the screen.
 */
package com.raltalix.cct.charteredBus.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusSear;
import com.raltalix.cct.charteredBus.presenter.CharteredBusSearPresenter;
import com.raltalix.cct.main.activity.HomePageFragment;
import com.raltalix.cct.regularBus.entity.LocationCityModel;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.activity.TaxiPoiResultActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 包车：填写起终点、包车方式、出发/返回时间、人数后提交包车单
 */
public class CharteredBusSearActivity extends TccBaseActivity implements ICharteredBusSear, View.OnClickListener {

    /**
     * One request code serves both place pickers; the poiType extra says which field the result
     * belongs to.
     */
    private static final int REQUEST_POI = 2001;
    private static final int POI_START = 2002;
    private static final int POI_END = 2003;

    private TextView tv_start, tv_end, tv_departure, tv_return;
    private RadioGroup rg_ridemodel;
    private EditText et_count;
    private CheckBox cb_clause;
    private CharteredBusSearPresenter searPresenter;

    /**
     * These stay null until a place is chosen, or for the start until a location is known; submit
     * passes them on as they are.
     */
    private LatLonPoint startLatlng, stopLatlng;
    /**
     * Area code of the start point only, taken from the location or from the chosen start place,
     * never from the end.
     */
    private String adCode;
    /** 起点为"我的位置"时提交的地址 */
    private String myStartingAddre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartered_bus_sear);
        initView();
        searPresenter = new CharteredBusSearPresenter(this);
        // A fix with latitude or longitude exactly 0 counts as no location, and the start field is
        // left for the user to fill.
        LocationCityModel location = CommonLocationManger.getIntance().getUserLocation();
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            // Only a label is shown; the actual address is kept in myStartingAddre for submission.
            tv_start.setText("我的位置");
            startLatlng = new LatLonPoint(location.getLatitude(), location.getLongitude());
            myStartingAddre = location.getAddre();
            adCode = location.getAdCode();
        }
    }

    private void initView() {
        ((ImageView) findViewById(R.id.chartered_sear_img_return)).setOnClickListener(this);
        tv_start = (TextView) findViewById(R.id.chartered_sear_tv_start);
        tv_end = (TextView) findViewById(R.id.chartered_sear_tv_end);
        tv_departure = (TextView) findViewById(R.id.chartered_sear_tv_departure);
        tv_return = (TextView) findViewById(R.id.chartered_sear_tv_return);
        rg_ridemodel = (RadioGroup) findViewById(R.id.chartered_sear_rg_ridemodel);
        et_count = (EditText) findViewById(R.id.chartered_sear_et_count);
        cb_clause = (CheckBox) findViewById(R.id.chartered_sear_cb_clause);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_departure.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        findViewById(R.id.chartered_sear_btn_submit).setOnClickListener(this);
        rg_ridemodel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The return field is only hidden; submit still passes its text.
                tv_return.setVisibility(checkedId == R.id.chartered_sear_rb_return ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chartered_sear_img_return:
                finish();
                break;
            case R.id.chartered_sear_tv_start:
                intentPoiResult(POI_START);
                break;
            case R.id.chartered_sear_tv_end:
                intentPoiResult(POI_END);
                break;
            case R.id.chartered_sear_tv_departure:
            // Both fields share one picker, and the clicked view decides which field gets the
            // value.
            case R.id.chartered_sear_tv_return:
                pickDateTime((TextView) v);
                break;
            case R.id.chartered_sear_btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void intentPoiResult(int poiType) {
        Intent intent = new Intent(this, TaxiPoiResultActivity.class);
        intent.putExtra("poiType", poiType);
        // onActivityResult reads poiType back from the result data to tell which field to fill.
        startActivityForResult(intent, REQUEST_POI);
    }

    /**
     * 先选日期再选时间，按 "yyyy-MM-dd HH:mm" 填入
     */
    private void pickDateTime(final TextView target) {
        // The pickers open at the current date and time.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(CharteredBusSearActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months are 0-based, hence month + 1; for example month 0, day
                        // 5, 9:07 gives "-01-05 09:07" after the year.
                        target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                year, month + 1, day, hour, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        // With nothing checked the id is -1, findViewById finds no view, and rideModel becomes "";
        // otherwise the button's shown text is sent, not its id.
        RadioButton checked = (RadioButton) findViewById(rg_ridemodel.getCheckedRadioButtonId());
        String rideModel = checked == null ? "" : checked.getText().toString();
        // The raw texts are sent as they are; empty fields or an unchecked clause box reach the
        // presenter unchanged.
        searPresenter.submitInfo(myStartingAddre,
                adCode,
                tv_start.getText().toString(),
                startLatlng,
                tv_end.getText().toString(),
                stopLatlng,
                rideModel,
                tv_departure.getText().toString(),
                tv_return.getText().toString(),
                et_count.getText().toString().trim(),
                cb_clause.isChecked());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or with no data, are ignored; resultCode is not checked, so
        // any returned place is used.
        if (requestCode != REQUEST_POI || data == null) {
            return;
        }
        PoiItem poiItem = data.getParcelableExtra("focusAddress");
        if (poiItem == null) {
            return;
        }
        // The default 0 matches neither type, so a result without poiType changes nothing.
        int type = data.getIntExtra("poiType", 0);
        if (type == POI_START) {
            tv_start.setText(poiItem.getTitle());
            startLatlng = poiItem.getLatLonPoint();
            // A new start place also replaces the area code; choosing an end place leaves it
            // alone.
            adCode = poiItem.getAdCode();
        } else if (type == POI_END) {
            tv_end.setText(poiItem.getTitle());
            stopLatlng = poiItem.getLatLonPoint();
        }
    }

    @Override
    public void charteredBusToast(String toastString) {
        // Toasts only; the form stays as it is for correction.
        CustonBaseToast.CustonBaseToast(this, toastString, Toast.LENGTH_SHORT);
    }

    /**
     * 回到我的订单：MainActivity reads this result (code HomePageFragment.INTENT_CHARTERED, extra
     * "charterBus") and opens the charter page of the orders tab.
     */
    @Override
    public void submitSuccessfully() {
        setResult(HomePageFragment.INTENT_CHARTERED, new Intent().putExtra("charterBus", "charterBus"));
        finish();
    }
}
