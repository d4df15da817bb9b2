/*
 * Form for submitting a correction to a bus line, with free text, an optional phone number and a
 * chosen map point. The line, direction, center and zoom come from the intent, and the line name
 * is shown with the label of the chosen direction. Tapping the point view opens
 * ZXBusCorrectionMapActivity with the same line data. That screen answers with a
 * ZXBusScreenShotEvent, which fills in the preview image and the coordinates. Commit sends
 * everything through ZXBusUserAPI, and the server reply arrives as a
 * ZXBusCommitLineCorrectionEvent.
 */
package com.raltalix.cct.bus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusCommitLineCorrectionEvent;
import com.raltalix.cct.base.entity.ZXBusScreenShotEvent;
import com.raltalix.cct.base.http.ZXBusUserAPI;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.manager.MasterManager;

import de.greenrobot.event.EventBus;

/**
*
* 公交线路纠错提交界面
*
*/
public class ZXBusLineCorrectionActivity extends TccBaseActivity{
    
    private ZXBusPreferences preferences;
    
    private EditText contentEt;
    private EditText telEt;
    private TextView lineNameView;

    /**
     * Read from the intent; the direction defaults to -1 when absent and is passed on to
     * getLineDetailModel, the map screen and the API call.
     */
    private BusLineModel zxLineModel;
    private int correctionDirection;

    private LatLng centerLatLng;
    private int zoom;

    private TextView posiInfoTextView; 
    private ZXBusLoadDialog mDialog;
    private String userId;

    private ImageView screenShotView;
    /**
     * This activity owns the screenshot: it is recycled when replaced and in onDestroy.
     */
    private Bitmap bitmap;
    
    /**
     * These stay 0.0 until a screenshot event carrying a position arrives, so a commit made
     * without picking a point sends 0,0.
     */
    private double correctionLng;
    private double correctionLat;
    private TextView selectPointView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = ZXBusPreferences.getMyPreferences();
        preferences.init(this);
        // The registration lasts for the activity's whole life, because the map screen posts its
        // event while this form sits behind it.
        EventBus.getDefault().register(this);
        setBaseContentView(R.layout.activity_zxbus_correction);
        // initView must run before initData, because initData writes into lineNameView.
        initView();
        initData();
    }
    
    private void initView(){
        initTopBarView();
        contentEt = (EditText) findViewById(R.id.line_correction_edit);
        telEt = (EditText) findViewById(R.id.line_correction_tel);
        lineNameView = (TextView) findViewById(R.id.lien_correction_linename);
        screenShotView = (ImageView) findViewById(R.id.poi_screen_shot_img);
        posiInfoTextView = (TextView) findViewById(R.id.posi_info_text);
        
        selectPointView = (TextView) findViewById(R.id.selected_point_view);
        selectPointView.setClickable(true);
        selectPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectedPointClick();
            }
        });

    }
    
    private void initTopBarView(){
        setTitle("\u516c\u4ea4\u8def\u7ebf\u7ea0\u9519");
        initTopBarCommitView();
        imageView.setVisibility(View.GONE);
        mCommitView.setVisibility(View.VISIBLE);
        mCommitView.setText("\u5b8c\u6210");

    }
    
    private void initData(){
        userId = MasterManager.getUserId();
        zxLineModel = getIntent().getParcelableExtra("zxlinemodel");
        correctionDirection = getIntent().getIntExtra("direction", -1);
        centerLatLng = getIntent().getParcelableExtra("center");
        zoom = getIntent().getIntExtra("zoomLevel", 14);
        // The direction's detail model supplies only the direction label shown after the line
        // name.
        LineDetailModel detailModel = zxLineModel.getLineDetailModel(correctionDirection);
        lineNameView.setText("\u7ea0\u9519\u8def\u7ebf : " + zxLineModel.getBusLineName() + "\uff08"
    + detailModel.getDirection() + "\uff09");
    }
    
    public void onEventMainThread(ZXBusCommitLineCorrectionEvent correctionEvent){
        // The wait dialog is dismissed before the null check, so it closes for every event
        // received.
        dismissWaitDialog();
        if(correctionEvent == null) return;
        // Status 0 closes the form; any other status keeps it open with its contents, so the user
        // can resubmit.
        if(correctionEvent.getStatus() == 0){
            ZXBusToastUtil.instance(this).showText("\u63d0\u4ea4\u6210\u529f\uff01\u8c22\u8c22\u60a8\u5bf9\u667a\u884c\u516c\u4ea4\u7684\u652f\u6301");
            TccActivityManager.getInstance().popOneActivity(this);
        }else{
            ZXBusToastUtil.instance(this).showText("\u63d0\u4ea4\u5931\u8d25\uff01\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        
        
    }
    
    
    @Override
    protected void onTopBarCommitViewClick(View v) {
        String content = contentEt.getText().toString();
        String tel = telEt.getText().toString();
        // Only the correction text is required; the phone number may be empty.
        if(TextUtils.isEmpty(content)){
            ZXBusToastUtil.instance(this).showText("\u8bf7\u586b\u5199\u7ea0\u9519\u5185\u5bb9");
            return;
        }
        // With no line model, nothing is sent and no wait dialog is shown.
        if(zxLineModel != null){
            showWaitDialog(getString(R.string.common_submitting));
            ZXBusUserAPI.commitLineCorrection(userId, zxLineModel.getRoadId(), correctionDirection, 
                    "" + CitiesAndRoadManger.getInstance().mSelectedCityModel.getCityId(), tel, correctionLng, correctionLat, content);
        }

    }
    
    
    public void onSelectedPointClick(){
        Intent intent = new Intent(this, ZXBusCorrectionMapActivity.class);
        // These keys match the ones ZXBusCorrectionMapActivity.initData reads; zoom and direction
        // are forwarded unchanged.
        intent.putExtra("busLine", zxLineModel);
        intent.putExtra("center", centerLatLng);
        intent.putExtra("direction", this.correctionDirection);
        intent.putExtra("zoomLevel", this.zoom);
        // The map screen is not started for a result, because its reply comes back through
        // EventBus.
        startActivity(intent);
    }
    
    /**
     * 监听到截图后回调显示设置
     * @param screenShotEvent
     */
    public void onEventMainThread(ZXBusScreenShotEvent screenShotEvent) {
        if(screenShotEvent == null) return;
        if(screenShotEvent.getBitmap() != null){
            // The previous screenshot is recycled before the new one is stored, so only one is
            // held at a time.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = screenShotEvent.getBitmap();
            screenShotView.setImageBitmap(bitmap);
        }
        // The position is applied separately from the image, so an event without a bitmap can
        // still set the coordinates.
        if(screenShotEvent.getLatLng() != null){
            LatLng latLng = screenShotEvent.getLatLng();
            correctionLng = latLng.longitude;
            correctionLat = latLng.latitude;
            posiInfoTextView.setText("\u7ecf\u7eac\u5ea6\uff1a"+latLng.latitude+","+latLng.longitude);
        }
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last screenshot held in the field before unregistering.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }
    
}
