/*
 * Backs a regular-bus search screen: it holds the start and end coordinates and area codes the
 * screen edits, reads and clears search history from a local store, and sends labels and lists to
 * the view through IRegularBusSear. The constructor runs initData, which takes the shared location
 * manager, seeds startAdCode from the user's location and initialises SynthesizerUtils.
 * setIndicateImg, setAddreLocation, setAddreAdcode and onClickHistoryListener all write the same
 * start/end fields, so the last call wins. initHistory must run before emptyHistory, which clears
 * listHistoryModel without creating it.
 */
package com.raltalix.cct.regularBus.persenter;

import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.custonview.MyLocationReplace;
import com.raltalix.cct.bus.entity.ZXBusRecordModel;
import com.raltalix.cct.bus.utils.ZXBusPoiSearchUtil;
import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.entity.RegularBusHistoryModel;
import com.raltalix.cct.regularBus.interfaces.IRegularBusSear;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.RegularBusAfinalDbUtils;
import com.raltalix.cct.regularBus.utils.SynthesizerUtils;
import com.raltalix.cct.taxi.common.CarpoolCommon;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.IsProgressOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;
import raltalix.beans.inputbeans.hera.IsProgressOrderRegularBusInput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegularBusSearPresenter {
    private TccApplication context;

    private IRegularBusSear iRegularBusSear;
    public Double myLatitude = 0.0;
    public Double myLongitude = 0.0;
    public String myPosition; //我的地址
    public AMapLocation aMapMyLocation;
    public String myLocation; //我的位置
    /**
     * Stays 0 unless the user's location carries an ad code, or setAddreAdcode or a history click
     * sets it.
     */
    public int startAdCode; //出发点cityCode
    public String startStation; //出发点
    public String endStation;
    public int endAdCode;

    public LatLonPoint mStartLatLng;
    public LatLonPoint mEndLatLng;

    public List<RegularBusHistoryModel> listHistoryModel;
    public RegularBusHistoryModel historyModel;
    public List<QueryRegularBusRoadCBBean.RlBean> roadListModel;
    public CommonLocationManger uLocationManger;

    /**
     * Created on first use by addSearchInfoItem; resetSearchInfo empties it but keeps the
     * instance.
     */
    private List<Object> searchInfoList; //高德地址实体类

    /**
     * currentTimeTransition declares its own local of the same name and does not read or write
     * this field.
     */
    public long currentTime;


    public LatLonPoint getmStartLatLng() {
        return mStartLatLng;
    }

    public void setmStartLatLng(LatLonPoint mStartLatLng) {
        this.mStartLatLng = mStartLatLng;
    }

    public LatLonPoint getmEndLatLng() {
        return mEndLatLng;
    }

    public void setmEndLatLng(LatLonPoint mEndLatLng) {
        this.mEndLatLng = mEndLatLng;
    }

    public RegularBusSearPresenter(IRegularBusSear iRegularBusSear) {
        this.iRegularBusSear = iRegularBusSear;
        initData();
    }

    private String[] keyWords;

    private void initData() {
        keyWords = new String[]{"汽车站", "客运", "汽车客运", "车站"};
        context = TccApplication.getInstance();
        uLocationManger = CommonLocationManger.getIntance();
        myLocation = context.getResources().getString(R.string.my_location);

        // The guard leaves startAdCode at 0 when the location has no ad code; otherwise the code
        // string is parsed as a decimal integer.
        if(!CommonUtils.isEmptyOrNullString(uLocationManger.getUserLocation().getAdCode())){
            startAdCode = Integer.valueOf(uLocationManger.getUserLocation().getAdCode());
        }
        SynthesizerUtils.getInstance().init();
    }

    public void setIndicateImg() {
        // When the start box holds the "my location" label, the user's current position becomes
        // the start point and the label becomes the address plus that label in brackets.
        if (myLocation.equals(iRegularBusSear.getStartAddre())) {
            if(uLocationManger.getUserLocation()!= null){
                if (CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAddre())) {
                    // With no address known yet, a new location request is started, but this call
                    // still builds the label with an empty address.
                    LocationManager.getInstance().startLocation(CarpoolCommon.LOCATION_INTERVAL_TEN);
                }
                mStartLatLng = new LatLonPoint(uLocationManger.getUserLocation().getLatitude(), uLocationManger.getUserLocation().getLongitude());

                String words = (!CommonUtils.isEmptyOrNullString(uLocationManger.getUserLocation().getAddre())) ? uLocationManger.getUserLocation().getAddre() : "";
                words = words + "(" + myLocation + ")";
                SpannableString ss = new SpannableString(words);
                int newGreen = context.getResources().getColor(R.color.reguearbus_sear_lvse);
                // Only the last six characters are coloured, which matches the bracketed suffix
                // only when the my_location string is four characters long.
                ss.setSpan(new MyLocationReplace(newGreen), words.length() - 6, words.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                iRegularBusSear.setIndicate(true, RebularBusEnum.addreEditBox.START_EDITBOX, ss);
            }
        } else {
            // Any other start text clears the indicator and passes the plain "my location" label.
            SpannableString ss = new SpannableString(myLocation);
            iRegularBusSear.setIndicate(false, RebularBusEnum.addreEditBox.START_EDITBOX, ss);
        }

        // For the end box only the label is coloured; mEndLatLng is not touched here.
        if (myLocation.equals(iRegularBusSear.getEndAddre())) {
            SpannableString ss = new SpannableString(myLocation);
            int newGreen = context.getResources().getColor(R.color.reguearbus_sear_lvse);
            ss.setSpan(new MyLocationReplace(newGreen), 0, myLocation.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            iRegularBusSear.setIndicate(true, RebularBusEnum.addreEditBox.END_EDITBOX, ss);
        } else {
            SpannableString ss = new SpannableString(myLocation);

            iRegularBusSear.setIndicate(false, RebularBusEnum.addreEditBox.END_EDITBOX, ss);
        }
    }

    /**
     * The flag decides the field. START_EDITBOX stores the point as mStartLatLng and END_EDITBOX
     * as mEndLatLng.
     */
    public void setAddreLocation(RebularBusEnum.addreEditBox addreFlag, LatLonPoint point) {
        switch (addreFlag) {
            case START_EDITBOX:
                this.mStartLatLng = point;
                break;
            case END_EDITBOX:
                this.mEndLatLng = point;
                break;
        }
    }

    /**
     * Same as setAddreLocation: START_EDITBOX writes the value into startAdCode and END_EDITBOX
     * into endAdCode.
     */
    public void setAddreAdcode(RebularBusEnum.addreEditBox addreFlag, int adCode) {
        switch (addreFlag) {
            case START_EDITBOX:
                this.startAdCode = adCode;
                break;
            case END_EDITBOX:
                this.endAdCode = adCode;
                break;
        }
    }

    public void initHistory() {
        historyModel = new RegularBusHistoryModel();

        listHistoryModel = new ArrayList<RegularBusHistoryModel>();
        List<RegularBusHistoryModel> history = RegularBusAfinalDbUtils.findAllHistory();
        // Copies the stored history in reverse so the last stored entry comes first: for three
        // entries the indices are 2, 1, 0 (the loop test is just i >= 0).
        if (history.size() > 0) {
            for (int i = history.size() - 1; i > 0 || i == 0; i--) {
                listHistoryModel.add(history.get(i));
            }

        } else {
            // With no stored entries, the list is replaced by a fresh store query instead of the
            // empty list made above.
            listHistoryModel = RegularBusAfinalDbUtils.findAllHistory();
        }
        iRegularBusSear.showHistory(listHistoryModel);
    }

    public void onClickHistoryListener(RegularBusHistoryModel model) {
        // Existing points are updated in place rather than replaced, so any other holder of the
        // same LatLonPoint also sees the history entry's coordinates.
        if(mStartLatLng == null){
            mStartLatLng = new LatLonPoint(model.getStartLat(), model.getStartLot());
        } else{
            mStartLatLng.setLongitude(model.getStartLot());
            mStartLatLng.setLatitude(model.getStartLat());
        }
        if(mEndLatLng == null){
            mEndLatLng = new LatLonPoint(model.getEndLat(), model.getEndLog());
        } else{
            mEndLatLng.setLongitude(model.getEndLog());
            mEndLatLng.setLatitude(model.getEndLat());
        }

        // The start area code comes from the entry's city id, the end one from its end ad code.
        startAdCode = model.getCityId();
        endAdCode = model.getEndAdCode();
    }

    private void queryIsOrdering() {
        IsProgressOrderRegularBusInput isProgressOrderRegularBusInput = new IsProgressOrderRegularBusInput();
        // The callback only opens the dialog for return code 1100205 with a non-null payload; any
        // other result or an error is ignored.
        isProgressOrderRegularBusInput.setCallback(new ModulesCallback<IsProgressOrderRegularBusCBBean>(IsProgressOrderRegularBusCBBean.class) {
            @Override
            public void onSuccess(IsProgressOrderRegularBusCBBean result) {
                if(result.getRc() == 1100205 && result.getRm() != null){
                    iRegularBusSear.showIsOrderingDialog(result.getRm().getBusNo(), result.getRm().getId());
                }
            }

            @Override
            public void onError(int rc, String errMsg) {
            }
        });
        // The request is dispatched by module and method name through the application's Scheduler.
        TccApplication.getInstance().Scheduler("Hera", "isProgressOrderRegularBus", isProgressOrderRegularBusInput);
    }

    //地址联想
    public void mCityPoiSearch(CharSequence newText){
        // Suggestions are searched within the city of the user's current location, not the city of
        // a chosen start point.
        String mCityName = uLocationManger.getUserLocation().getCityName();
        Log.e("mCityName=", mCityName);
        ZXBusPoiSearchUtil.poiSearch(context, newText.toString(), mCityName);
    }

    /**
     * Builds a record from the user's current location, with the "my location" label as its
     * keyword.
     */
    private ZXBusRecordModel getMyLocation(){
        ZXBusRecordModel  model = new ZXBusRecordModel();
        model.setCity(uLocationManger.getUserLocation().getCityName());
        model.setCityId(uLocationManger.getUserLocation().getCityId());
        model.setLatitude(uLocationManger.getUserLocation().getLatitude());
        model.setLongitude(uLocationManger.getUserLocation().getLongitude());
        model.setKeyword(myLocation);
        return model;
    }

    private void addSearchInfoItem(Object model){
        if(searchInfoList == null){
            searchInfoList = new ArrayList<Object>();
        }
        searchInfoList.add(model);
    }

    //重置地址
    public void resetSearchInfo() {
        if(searchInfoList != null){
            searchInfoList.clear();
        }
    }

    public void clearCallList(){

    }

    //处理时间
    public String currentTimeTransition() {
        // Rounds the picked time up to the next ten-minute mark and returns it as "HH:mm": 14:07
        // gives 14:10, 14:10 stays 14:10, and minute 0 also becomes 10.
        long currentTime = DateTimePickDialogUtil.getTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);

        String mMinute = "10";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute <= 10) {
            mMinute = "10";
        } else if (minute <= 20) {
            mMinute = "20";
        } else if (minute <= 30) {
            mMinute = "30";
        } else if (minute <= 40) {
            mMinute = "40";
        } else if (minute <= 50) {
            mMinute = "50";
        } else {
            if (hour == 23) {
                hour = 0;
            } else {
                hour = hour + 1;
            }
            mMinute = "10";
        }

        String mHour = "";
        // Hours below 10 get a leading zero, so 9 gives "09".
        if (hour >= 0 && hour < 10) {
            mHour = "0" + hour;
        } else {
            mHour = hour + "";
        }

        StringBuffer mTimeString = new StringBuffer();
        mTimeString.append(mHour);
        mTimeString.append(":").append(mMinute.substring(0, 2));

        return mTimeString.toString();
    }

    public void emptyHistory() {
        // The stored history is cleared first, then the in-memory list shown by the view.
        RegularBusAfinalDbUtils.clearHistory();
        listHistoryModel.clear();
    }

}
