/*
 * Singleton that holds the selected and the located city and keeps the open city list and each
 * city's station data in step with the server. Work is queued as numbered messages on handler,
 * whose one-thread executor runs them in order: 1 asks whether a city's stations changed, 2
 * downloads them, 3 asks whether the city list changed, 4 downloads it, and 5 clears the offline
 * map cache. Server replies arrive through the listener methods, which chain the next message.
 * onOpenCities leads to 4 and onDownOpenCityList, whose saved list sets isCityUpdateComplet; that
 * lets onLocationReceived send 1 once, and onUpdateStation turns a positive reply into 2 and
 * onDownloadStation. init must run before initOpenCities and needUpdateOpenCities, since it sets
 * preferences.
 */
package com.raltalix.cct.bus.manger;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusDownloadStationEvent;
import com.raltalix.cct.base.entity.ZXBusGetOpenCityEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateCityEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateCitysEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateStationEvent;
import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.bus.activity.ZXBusCitySelectionActivity;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.entity.ZXBusLineModel;
import com.raltalix.cct.bus.entity.ZXBusRemindModel;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.JSONHandlerUtil;
import com.raltalix.cct.bus.utils.ZXBusDownloadUtil;
import com.raltalix.cct.bus.utils.ZXBusOfflineMapUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CitiesAndRoadManger implements ZXBusDownloadUtil.onDownloadOpenCityListener,LocationManager.OnLicationListener,ZXBusAPI.OnUpdateListener{
    /**
     * Filled by getInstance. Handler tasks and reply listeners call back through this field rather
     * than through the instance that sent the message.
     */
    public static CitiesAndRoadManger iInstance;

    public ZXBusCityModel mSelectedCityModel;//当前选择的城市
    public ZXBusCityModel mLocationModel;//当前定位的城市

    //用户位置经纬度
    public LatLonPoint latLonPoint;
    /**
     * Set when the server reports the city list current, or after a downloaded list is saved.
     * Until then, location fixes trigger no station request.
     */
    public boolean isCityUpdateComplet = false;
    private ZXBusPreferences preferences;
    /**
     * Stored station version of the selected or located city, read from the database. Only message
     * 1 from updateSlectionModel sends it.
     */
    private int curStationVersion;
    /**
     * Version of the stations being downloaded; written to the city whose stations arrive.
     */
    private int dowbloadStVersion;
    /**
     * City of the latest station update reply (message 1), or of the running station download
     * (message 2).
     */
    private int stationCityId;
    /**
     * Version sent with message 3. onOpenCities replaces it with the server's version, which is
     * saved only once the downloaded list is stored. For example, with 7 stored and 8 offered by
     * the server, preferences keep 7 until saveOpenCityInfo succeeds.
     */
    private int mOpenCitiesVersion;
    /**
     * Set after the first station request from a location fix. Nothing here clears it, so later
     * fixes do not repeat the request.
     */
    public boolean isDownload = false;
    public Boolean isFirstLocation = true;
    public int mAndroidRedPack = 0;

    public HashMap<String, BusLineModel> mbuslineMap;
    public HashMap<String,ZXBusLineModel> buslinesMap;
    public ZXBusRemindModel remindModel;//监测上下车提醒

    public static CitiesAndRoadManger getInstance(){
    	if(iInstance == null)
    		iInstance = new CitiesAndRoadManger();
    	return iInstance;
    }
    
    public List<String> mCityCodes = new ArrayList<String>();

    public void init() {
    	isFirstLocation = true;
    	/*数据库初始化 */
        ZXBusAfinalDbUtil.getInstance().init(TccApplication.mInstance);
        /*SharedPreferences初始化 */
        ZXBusPreferences.getInstance();
        ZXBusPreferences.initShare( TccApplication.mInstance );
        preferences = ZXBusPreferences.getInstance();
        LocationManager.getInstance().setOnLocationListener( this );

        
        // The handler handles messages in order and its executor has one thread, so the cache
        // deletion runs before the city version request queued by needUpdateOpenCities.
        handler.sendEmptyMessage(5);
    	initOpenCities();
    	needUpdateOpenCities();

    }

	 public void needUpdateOpenCities(){
		Log.e( "zxbuslog", "从服务器获取是否有更新城市" );
	    mOpenCitiesVersion = preferences.getOpenCitiesVersion();
	    // Reads preferences, so init must have run. When the app version has changed, 0 is sent
	    // instead of the stored list version, asking as if no list were stored.
	    if (!preferences.getOldVersionCode().equals( ZXBusUtil.getVersionCode() )) {
	    	//应用版本变化时重新下载开通城市数据
	    	mOpenCitiesVersion = 0;
		}
	    Message msg = new Message();
	    msg.what = 3;
	    msg.arg1 = mOpenCitiesVersion;
	    handler.sendMessage( msg );
	}

    public void initOpenCities() {
        latLonPoint = preferences.getUserGps();
        // One parse failure replaces both models with blank ones, so the selected city is lost
        // even if only the located city's JSON was bad.
        try {
            //初始化当前选择的城市模型
            mSelectedCityModel = JSONHandlerUtil.jsonStr2CityModel( preferences.getCurCityInfoStr() );

            //初始化当前定位默认的城市模型
            mLocationModel = JSONHandlerUtil.jsonStr2CityModel( preferences.getLcCityInfoStr() );
        } catch (Exception e) {
            //城市模型数据解析异常时使用新的模型
            mSelectedCityModel = new ZXBusCityModel();
            mLocationModel = new ZXBusCityModel();
        }
        //初始化两个模型的sortLetter
        mSelectedCityModel.setSortLetters("选择的城市");
        // The lazy creation paths in updateSlectionModel and updateLocationModel set the same
        // fixed type and sort letters as here.
        mSelectedCityModel.setType(-123456);
        mLocationModel.setSortLetters("定位的城市");
        mLocationModel.setType(123456);

    }

    /**
     * 更新选择的城市模型，并请求该城市的站点数据更新
     * @param cityModel
     */
    public void updateSlectionModel(ZXBusCityModel cityModel) {
    	// Fields are copied into the existing object instead of replacing it, so any holder of
    	// mSelectedCityModel sees the new city. A null model changes nothing and sends no request.
    	if (cityModel != null) {
            if (mSelectedCityModel == null) {
                mSelectedCityModel = new ZXBusCityModel();
                mSelectedCityModel.setSortLetters("选择的城市");
                mSelectedCityModel.setType(-123456);//固定type==-123456
            }

            mSelectedCityModel.setLatitude(cityModel.getLatitude());
            mSelectedCityModel.setLongitude(cityModel.getLongitude());
            mSelectedCityModel.setCityId( cityModel.getCityId() );
            mSelectedCityModel.setAdCode(cityModel.getAdCode());
            mSelectedCityModel.setIsOpen(cityModel.getIsOpen());
            mSelectedCityModel.setProvinceId(cityModel.getProvinceId());
            mSelectedCityModel.setStationsVersion(cityModel.getStationsVersion());
            mSelectedCityModel.setCityName(cityModel.getCityName());
            mSelectedCityModel.setCityCode(cityModel.getCityCode());
            mSelectedCityModel.setGroupId(cityModel.getGroupId());

            //当前城市的站点数据版本号
            curStationVersion = ZXBusAfinalDbUtil.findStationVersionById(cityModel.getCityId());
            //提交当前的站点数据版本号
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = cityModel.getCityId();
            msg.arg2 = curStationVersion;
            handler.sendMessage(msg);
        }
    }



    /**
     * 初始化城市站点版本号
     */
    private void initCityStationVersion() {
        // Reads the located city's version, not the selected one's.
        curStationVersion = ZXBusAfinalDbUtil.findStationVersionById(mLocationModel.getCityId());
    }

    /**
     *  收到城市列表更新
     * @param event
     */
    @Override
    public void onDownOpenCityList(final ZXBusGetOpenCityEvent event) {
        // An empty list counts as a failure and re-requests after ten seconds; this path has no retry limit.
        if (event.getStatus() == 0
                && event.getOpenCityModels() != null
                && event.getOpenCityModels().size() > 0) {
            // 服务器 返回最新城市列表 success
        	initCityStationVersion();
        	// The save runs off the calling thread, and the version and isCityUpdateComplet are
        	// written only after it succeeds. A failed save keeps the old version for the next
        	// check. The UI event below is posted without waiting for the save.
        	new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ZXBusAfinalDbUtil.saveOpenCityInfo(event.getOpenCityModels());

						//城市数据保存成功后再更新版本号
						preferences.saveOpenCitiesVersion(mOpenCitiesVersion);
						// Gates the station check in onLocationReceived.
						isCityUpdateComplet = true;
					} catch (Exception e) {
						Log.e("zxbuslog", "保存城市数据失败", e);
					}
				}
			}).start();
            if(TccActivityManager.getInstance().activityIsOpen(ZXBusCitySelectionActivity.class.getName()))
                EventBus.getDefault().post(new ZXBusUpdateCitysEvent(event.getOpenCityModels()));
        } else {
        	// The retry re-reads the stored version through needUpdateOpenCities, dropping the
        	// version taken from onOpenCities, and restarts at message 3.
        	handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					needUpdateOpenCities();//获取失败时10秒后重新请求
				}
			}, 10 * 1000);
            Log.e("zxbuslog", "下载城市失败1");
        }
    }

    /**
     * 下载站点文件完成
     */
    @Override
    public void onDownloadStation( final ZXBusDownloadStationEvent event ) {
    	Log.e("zxbuslog", "站点下载完成,版本:"+dowbloadStVersion );

		if(event != null && event.getStationModels() != null){
        	final List stationModels = event.getStationModels();
			// The version is recorded on the city whose stations arrived before the stations
			// themselves finish saving on the background thread.
			ZXBusCityModel stCityModel = (mLocationModel.getCityId() == stationCityId
					&& mSelectedCityModel.getCityId() != stationCityId) ? mLocationModel : mSelectedCityModel;
			stCityModel.setStationsVersion(dowbloadStVersion);
			ZXBusAfinalDbUtil.updateOpenCityInfo(stCityModel);

				new Thread(){
					public void run() {
						super.run();
						// A null event or station list saves nothing and leaves every version as
						// it was.
						ZXBusAfinalDbUtil.batchSaveStationInfo(stationModels);
					};
				}.start();
        }

    }

    //定位时更新定位城市模型
    public void updateLocationModel(AMapLocation location){
    	if(location != null){
    	    /*获取被当前城市的模型，如果没有则根据adCode匹配城市下载其他数据，并初始化当前数据库的数据版本号 */
           if(mLocationModel == null){
               mLocationModel = new ZXBusCityModel();
               mLocationModel.setSortLetters("定位的城市");
               mLocationModel.setType(123456);//固定type==123456
           }
               String adCode = location.getAdCode();

            // A fix whose adCode matches the stored one leaves the model untouched. Otherwise the
            // city is looked up in the database by adCode.
            if(!mLocationModel.getAdCode().equals(adCode)) {//和已保存数据库中的adCode做对比
                //当前adcode为空或者和数据库对应不上则开始根据新的adcode创建数据库和获取最新数据
                ZXBusCityModel model = ZXBusAfinalDbUtil.findCityModelByAdCode(location.getAdCode());
                if (model != null) {
                    mLocationModel.setLatitude(model.getLatitude());
                    mLocationModel.setLongitude(model.getLongitude());
                    mLocationModel.setCityId(model.getCityId());
                    mLocationModel.setAdCode(model.getAdCode());
                    mLocationModel.setIsOpen(model.getIsOpen());
                    mLocationModel.setProvinceId(model.getProvinceId());
                    mLocationModel.setStationsVersion(model.getStationsVersion());
                    mLocationModel.setCityName(model.getCityName());
                    mLocationModel.setCityCode(model.getCityCode());
                    mLocationModel.setGroupId(model.getGroupId());
                } else {
                    // Without a stored match, only the name and code of the fix are kept, and only
                    // when the fix names a city other than "unknown". The city id and version stay
                    // as before.
                    if (!ZXBusUtil.isEmptyOrNullString(location.getCity())
                            && !location.getCity().equals("unknown")) {
                        mLocationModel.setAdCode(location.getCityCode());
                        mLocationModel.setCityName(ZXBusUtil.converCityName(location.getCity()));
                    }
                }

            }
    	}
    }

    @Override
    public void onLocationReceived( AMapLocation location ) {
    	updateLocationModel(location);

    	// The first fix after the city list is ready deletes the located city's stored stations
    	// and asks for all of them again.
    	if(isCityUpdateComplet && !isDownload){
    		Log.e("zxbuslog","获取是否更新 站点数据：cityId:"+mLocationModel.getCityId()+",version:"+curStationVersion);
    	    ZXBusAfinalDbUtil.deleteStationByCityId(mLocationModel.getCityId());
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = mLocationModel.getCityId();
            // Its stations were just deleted, so no stored version is sent.
            msg.arg2 = 0;
            handler.sendMessage(msg);
    		isDownload = true;
    	}

    }

    /**
     * 获取站点更新。。。
     */
    @Override
    public void onUpdateStation( final ZXBusUpdateStationEvent event ){
    	Log.e("zxbuslog","获取是否更站点数据返回："+event.getVersion());
        // A non-zero status or a non-zero return code ends here with no retry. Return code 0
        // queues message 2 with the download URL, the city recorded by the reply listener and the
        // new version.
        if(event != null && event.getStatus() == 0){
        	if( event.getReturnCode() == 0 ){//有线路更新，下载站点
        		String dowUrl = event.getDowUrl();
        		Log.e("zxbuslog", dowUrl );
                Message msg = new Message();
                msg.what = 2;
                msg.obj = dowUrl;
                msg.arg1 = stationCityId;
                msg.arg2 = event.getVersion();
                handler.sendMessage(msg);
        		dowbloadStVersion = event.getVersion();
        	} else {//没有线路更新
              Log.e("zxbuslog","城市站点已经是最新的了，版本号："+event.getVersion());
        	}
        }
    }

    @Override
    public void onOpenCities(final ZXBusUpdateCityEvent event) {
        Log.e("zxbuslog","获取是否更新开通城市返回");
    	if(event != null && event.getStatus() == 0){
    	    // Return code 0 downloads the new list through message 4 and keeps its version for
    	    // saving. Any other code marks the list current at once. A non-zero status sets
    	    // nothing, so isCityUpdateComplet stays false and location fixes request no stations.
    	    if( event.getReturnCode() == 0 ){//有城市更新，下载城市数据
        		String dowUrl = event.getDowUrl();
        		Log.e("zxbuslog", dowUrl );
                Message msg = new Message();
                msg.what = 4;
                msg.obj = dowUrl;
                handler.sendMessage(msg);
                mOpenCitiesVersion = event.getVersion();
        		
        	} else {//没有城市更新
                Log.e("zxbuslog","城市已经是最新的了,版本号："+event.getVersion());
                isCityUpdateComplet = true;
        	}
        }
    }
    
    /**
     * Holds one bus line between callers; it is set, read and cleared only through the three
     * methods below.
     */
    private BusLineModel lineModel;
    
    public void setLineModel(BusLineModel lineModel){
    	this.lineModel = lineModel;
    }
    
    public BusLineModel getLineModel(){
    	return lineModel;
    }
    
    public void cleanLineModel(){
    	lineModel = null;
    }
    
    @SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
    	// One thread runs the submitted tasks, so they run one at a time, in the order their
    	// messages were handled, off the handler's thread.
    	ExecutorService es = Executors.newFixedThreadPool(1);
    	public void handleMessage(Message msg) {
    	    super.handleMessage(msg);
    	    if(msg.what == 1){
                final int cityId = msg.arg1;
                final int version = msg.arg2;
                // Read when the message is handled, not when it was sent.
                final String userId = MasterManager.getUserId();
                es.submit(new Runnable(){
                    @Override
                    public void run() {
                        // The reply comes later, so the city is recorded when it arrives.
                        ZXBusAPI.needAllCityStations(cityId,version,userId,new ZXBusAPI.OnUpdateListener(){
                            @Override
                            public void onUpdateStation(ZXBusUpdateStationEvent event) {
                                stationCityId = cityId;
                                iInstance.onUpdateStation(event);
                            }

                            // Open city replies on this listener are forwarded unchanged; only
                            // station replies set stationCityId.
                            @Override
                            public void onOpenCities(ZXBusUpdateCityEvent event) {
                                iInstance.onOpenCities(event);
                            }
                        });
                    }
                });

    	    } else if(msg.what == 2){//已经有线路更新，下载站点
    	        final String urlStr = (String)msg.obj;
    	        // The stations of the city whose update reply sent this message.
    	        final int cityId = msg.arg1;
    	        final int version = msg.arg2;
    	        es.submit(new Runnable(){
                    @Override
                    public void run() {
                        // Both fields are set again just before the download, so onDownloadStation
                        // reads the city and version this message carried.
                        stationCityId = cityId;
                        dowbloadStVersion = version;
                        ZXBusDownloadUtil.downloadCityStation(urlStr,cityId,iInstance);
                    }
                });
    	    }else if(msg.what == 3){
                final int version = msg.arg1;
                es.submit(new Runnable(){
                    @Override
                    public void run() {
                        // The reply comes back through onOpenCities.
                        ZXBusAPI.needOpenCities(version,iInstance);
                    }
                });
            } else if(msg.what == 4){
                final String urlStr = (String)msg.obj;
                es.submit(new Runnable(){
                    @Override
                    public void run() {
                        // The downloaded list arrives through onDownOpenCityList.
                        ZXBusDownloadUtil.downloadOpenCity(urlStr,iInstance);
                    }
                });
            } else if(msg.what == 5){
                es.submit(new Runnable(){
                    @Override
                    public void run() {
                        /*删除sd卡中缓存的离线地图目录 */
                        ZXBusOfflineMapUtil.deleteSdCacheOffLineMapDir(TccApplication.mInstance);
                    }
                });
            }

    	}
    };
}
