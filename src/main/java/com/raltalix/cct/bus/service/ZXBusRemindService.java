/*
 * Background service that watches one bus line for a boarding stop and an alighting stop taken
 * from the shared remind model, and alerts the user with speech and a system dialog as the bus
 * nears each one. onStartCommand resolves the station just before each stop and starts a loop on
 * the main-thread handler that requests bus positions every five seconds on a small thread pool.
 * Results arrive through EventBus in onEventMainThread, which posts message 0 when a bus reaches
 * the station before the boarding stop and then follows that same bus to post message 1 near the
 * alighting stop. The service stops itself once both stops are cleared and speech has finished.
 */
package com.raltalix.cct.bus.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.WindowManager;

import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.entity.ZXBusGetRemindInfoEvent;
import com.raltalix.cct.base.entity.ZXBusRemindEvent;
import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.entity.ZXBusGPSModel;
import com.raltalix.cct.bus.entity.ZXBusSimpleRoadModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.user.model.ZXBusPreRemindMode;
import com.raltalix.cct.bus.utils.ZXBusArrivalRemindUtil;
import com.raltalix.cct.bus.utils.ZXBusStationTTSController;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.bus.utils.ZXTextUtils;
import com.raltalix.cct.regularBus.customView.CustomDialog;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 到站提醒
 * 
 */
public class ZXBusRemindService extends Service {
	/**
	 * Singleton holding remindModel, the chosen line, direction and stops; this service clears
	 * each stop from it once that stop's alert fires.
	 */
	private CitiesAndRoadManger citiesAndRoadManager;
	/**
	 * Each holds the station before the boarding or alighting stop plus the direction; each is set
	 * to null after its alert, which is how later steps tell which phase is active.
	 */
	private ZXBusPreRemindMode preOrigRemindMode, preTermRemindMode;
	/**
	 * Line detail for the remind direction, set by setZXBusPreRemindMode and passed to the arrival
	 * check for the alighting stop.
	 */
	private LineDetailModel lineDetailModel;
	private ZXBusStationTTSController stationCueUtil;
	/**
	 * Bus that triggered the boarding alert; only this bus's later positions are checked against
	 * the alighting stop.
	 */
	private String busId;
	private Lock lock = new ReentrantLock();

	public static void start(Context context) {
		Intent intent = new Intent(context, ZXBusRemindService.class);
		context.startService(intent);
	}

	public static void stop(Context context) {
		Intent intent = new Intent(context, ZXBusRemindService.class);
		context.stopService(intent);
	}

	/**
	 * Two worker threads run the position requests so the main-thread handler never waits on the
	 * network.
	 */
	private ExecutorService es =  Executors.newFixedThreadPool(2);

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String title = "" ;
			SpannableStringBuilder msgContent = new SpannableStringBuilder();
			String ttsContent = "";
			if (msg.what == 0 || msg.what == 1) {
				if (msg.what == 0) {
					title = "到站提醒" ;
					// A repeated message 0 finds the boarding stop already cleared and returns
					// here, so the alert shows only once.
					if (citiesAndRoadManager.remindModel == null || citiesAndRoadManager.remindModel.getRoadName() == null || citiesAndRoadManager.remindModel.getOriginatingStationModel() == null) {
						return;
					}
					// The text is built twice: type 0 gives the styled dialog text and type 1 the
					// plainer text for speech.
					msgContent = getRemindInfo(citiesAndRoadManager.remindModel.getRoadName(), citiesAndRoadManager.remindModel.getOriginatingStationModel().getStationName(),0);
					ttsContent = getRemindInfo(citiesAndRoadManager.remindModel.getRoadName(), citiesAndRoadManager.remindModel.getOriginatingStationModel().getStationName(),1).toString();
					// Clearing the stop and setting the flag end the boarding phase; with
					// preOrigRemindMode null, the next polling tick switches to the station before
					// the alighting stop.
					citiesAndRoadManager.remindModel.setOriginatingStationModel(null);
					citiesAndRoadManager.remindModel.setsRemindFlag(true);
					preOrigRemindMode = null;
				} else if (msg.what == 1) {
					if (citiesAndRoadManager.remindModel == null || citiesAndRoadManager.remindModel.getRoadName() == null || citiesAndRoadManager.remindModel.getTerminalStationModel() == null) {
						return;
					}
					title = "到站提醒" ;
					msgContent = getRemindInfo(citiesAndRoadManager.remindModel.getRoadName(), citiesAndRoadManager.remindModel.getTerminalStationModel().getStationName(), 0);
					ttsContent = getRemindInfo(citiesAndRoadManager.remindModel.getRoadName(), citiesAndRoadManager.remindModel.getTerminalStationModel().getStationName(), 1).toString();
					lock.lock();
					citiesAndRoadManager.remindModel.setTerminalStationModel(null);
					citiesAndRoadManager.remindModel.seteRemindFlag(true);
					preTermRemindMode = null;
					lock.unlock();
				}
				Log.e("zxbuslog", "启动语音提醒");
				// 语音提示
				stationCueUtil.startCue(ttsContent, new SynthesizerListener() {
					
					@Override
					public void onSpeakResumed() {
						
					}
					
					@Override
					public void onSpeakProgress(int percent, int beginPos, int endPos) {
						
					}
					
					@Override
					public void onSpeakPaused() {
						
					}
					
					@Override
					public void onSpeakBegin() {
						
					}
					
					@Override
					public void onEvent(int eventType, int arg1, int arg2, Bundle extras) {
						
					}
					
					@Override
					public void onCompleted(SpeechError error) {
						// Stops the service only after speech ends and both stops are cleared, so
						// onDestroy does not cut the spoken alert short.
						if (citiesAndRoadManager.remindModel.getOriginatingStationModel() == null&&citiesAndRoadManager.remindModel.getTerminalStationModel() == null) {
							stopSelf();
						}
					}
					
					@Override
					public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
						
					}
				});

				// Built on the application context because a service has no activity; the
				// system-alert window type set below is what lets the dialog appear from here.
				CustomDialog visitDialog = new CustomDialog.Builder(TccApplication.mInstance).setTitle(title).setMessage(msgContent).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						stationCueUtil.stopCue();
					}
				}).creates();
				visitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				visitDialog.setCanceledOnTouchOutside(false);
				// Cannot be dismissed by back or outside touches, so only the button closes it,
				// and the button also stops the speech.
				visitDialog.setCancelable(false);
				visitDialog.show();
				EventBus.getDefault().post(new ZXBusRemindEvent()) ;
			} else if (msg.what == 3) {
				int roadId = msg.getData().getInt("roadId");
				int direction = msg.getData().getInt("direction");
				final String stationId = msg.getData().getString("stationId");
				// Once boarding is done, a tick still carrying the old station is dropped and a
				// fresh loop starts on the alighting stop's preceding station, for example old id
				// A against preTermRemindMode id B.
				if (preOrigRemindMode == null && preTermRemindMode != null && !(preTermRemindMode.getPreStationId().toString().equals(stationId))) {
					getBusArriveInfo(preTermRemindMode);
					return;
				}
				final int cityId = msg.getData().getInt("cityId");
				final String userId = MasterManager.getUserId();
				final List<ZXBusSimpleRoadModel> roadModels = new ArrayList<ZXBusSimpleRoadModel>();
				ZXBusSimpleRoadModel roadModel = new ZXBusSimpleRoadModel(roadId, direction);
				roadModel.setChecked(1);
				roadModels.add(roadModel);
				// Once onDestroy has shut the pool down, submit throws, and the exception is only
				// logged.
				try {
					es.submit(new Runnable() {
						@Override
						public void run() {
							ZXBusAPI.getRemindBusPosInfo(roadModels, stationId, cityId+"", 1, userId);
						}
					});
				} catch (Exception e) {
					Log.d("error", e.toString());
				}
				// 延迟5s再执行，，，使用循环网络请求
				if (citiesAndRoadManager.remindModel.getOriginatingStationModel() == null && citiesAndRoadManager.remindModel.getTerminalStationModel() == null) {
					if(stationCueUtil.isPlay()){
						return;
					}
					Log.e("zxbuslog", "ZXBusRemindService.this.stopSelf()") ;
					stopSelf();
				} else {
					// A new Message carries the same code and data, because a message that has
					// just been handled is recycled and cannot be sent again.
					Message messageRepeat = new Message();
					messageRepeat.what = msg.what;
					messageRepeat.setData(msg.getData());
					handler.sendMessageDelayed(messageRepeat, 5 * 1000);
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this) ;
		citiesAndRoadManager = CitiesAndRoadManger.getInstance();
		stationCueUtil = new ZXBusStationTTSController(ZXBusRemindService.this); // 新建TTS工具类
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this) ;
		// Removes the pending five-second tick so the loop cannot outlive the service.
		handler.removeCallbacksAndMessages(null);
		es.shutdown();
		if (stationCueUtil != null) {
			stationCueUtil.destroy(); // 销毁TTS工具类
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("zxbuslog", "启动到站提醒服务") ;
		if (citiesAndRoadManager.remindModel != null) {
			// Each stop is armed only if it is set and its alert has not fired yet; only the
			// boarding stop starts the polling loop here.
			if (citiesAndRoadManager.remindModel.getOriginatingStationModel() != null && !citiesAndRoadManager.remindModel.issRemindFlag()) {
				Log.e("起点名：", citiesAndRoadManager.remindModel.getOriginatingStationModel().getStationName());
				setZXBusPreRemindMode(citiesAndRoadManager.remindModel.getCityId(), citiesAndRoadManager.remindModel.getRoadId(), citiesAndRoadManager.remindModel.getDirection(), citiesAndRoadManager.remindModel.getOriginatingStationModel().getUuid(), true);
				Log.e("发送消息", "上车提醒");
				getBusArriveInfo(preOrigRemindMode);
			}
			if (citiesAndRoadManager.remindModel.getTerminalStationModel() != null && !citiesAndRoadManager.remindModel.iseRemindFlag()) {
				setZXBusPreRemindMode(citiesAndRoadManager.remindModel.getCityId(), citiesAndRoadManager.remindModel.getRoadId(), citiesAndRoadManager.remindModel.getDirection(), citiesAndRoadManager.remindModel.getTerminalStationModel().getUuid(), false);
				Log.e("发送消息", "下车提醒");
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Receives the origin or the terminal mode.
	 * Direction and station come from it; road and city come from remindModel.
	 */
	private void getBusArriveInfo(ZXBusPreRemindMode remindMode) {
		Message message = new Message();
		Bundle data = new Bundle();
		data.putInt("roadId", citiesAndRoadManager.remindModel.getRoadId());
		data.putInt("direction", remindMode.getDirection());
		data.putInt("cityId", citiesAndRoadManager.remindModel.getCityId());
		data.putString("stationId", remindMode.getPreStationId().toString());
		message.setData(data);
		// Code 3 runs one polling tick at once, and that tick reschedules itself every five
		// seconds.
		message.what = 3;
		message.arg1 = citiesAndRoadManager.remindModel.getRoadId();
		handler.sendMessage(message);
	}

	public void onEventMainThread(final ZXBusGetRemindInfoEvent event) {
		// Nothing is pending once both stops are cleared, so late results are ignored.
		if (citiesAndRoadManager.remindModel.getOriginatingStationModel() == null && citiesAndRoadManager.remindModel.getTerminalStationModel() == null) {
			return;
		}
		if(event==null||event.getBusPosModels()==null||event.getBusPosModels().size()==0){
			return;
		}
		Log.e("到站提醒", "到站提醒");
		if (event.status == 0) {
			// Only the first line's result is read, matching the single road entry that the
			// polling tick sends.
			BusPosModel busPosModel = event.getBusPosModels().get(0);
			List<ZXBusGPSModel> busGPSModels = busPosModel.getBusGPSModels();
			if (busGPSModels == null) {
				return;
			}
			for (ZXBusGPSModel busGPSModel : busGPSModels) {
				if (preOrigRemindMode != null) {
					Log.e("zxbuslog", "站点信息："+preOrigRemindMode.getPreStationId().toString()+","+busGPSModel.getStationId()+" 方向："+preOrigRemindMode.getDirection()+","+busGPSModel.getDirection() ) ;
				}
				// Boarding fires when a bus's current station equals the station before the
				// boarding stop in the same direction; that bus's id is kept for the alighting
				// check.
				if (preOrigRemindMode != null && preOrigRemindMode.getPreStationId().toString().equals(busGPSModel.getStationId()) && preOrigRemindMode.getDirection() == busGPSModel.getDirection()) {
					if (!citiesAndRoadManager.remindModel.issRemindFlag()) {
						handler.sendEmptyMessage(0);
						busId = busGPSModel.getBusId();
					}
				} else if (preOrigRemindMode == null && preTermRemindMode != null && preTermRemindMode.getDirection() == busGPSModel.getDirection() && busGPSModel.getBusId().equals(busId)) {
					getOffBusRemind(new LatLng(busGPSModel.getLatitude(), busGPSModel.getLongitude()));
				}
			}

		}
	}

	private void getOffBusRemind(LatLng location) {
		// The arrival test gets the preceding station, the alighting stop and lineDetailModel; the
		// flag check, together with the stop cleared in message 1, keeps the alighting alert to
		// one.
		if (preTermRemindMode != null && ZXBusArrivalRemindUtil.isArrivalStation(location, preTermRemindMode.getPreStationId().toString(), citiesAndRoadManager.remindModel.getTerminalStationModel().getUuid().toString(), lineDetailModel)) {
			if (!citiesAndRoadManager.remindModel.iseRemindFlag()) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	private void setZXBusPreRemindMode(int cityId, int roadId, int direction, UUID stationId, boolean type) {
		// The line cache key is roadId and cityId concatenated, so road 12 in city 3 gives "123";
		// an uncached line leaves the mode unchanged.
		BusLineModel busLineModel = citiesAndRoadManager.mbuslineMap.get("" + roadId + cityId);
		if (busLineModel == null) {
			return;
		} else {
			lineDetailModel = busLineModel.getLineDetailModel(direction);
			List<BusStationModel> stationList = lineDetailModel.getStationModelList();
			if (stationList == null || stationList.size() == 0) {
				return;
			}
			for (int i = 0; i < stationList.size(); i++) {
				if (stationList.get(i).getUuid().compareTo(stationId) == 0) {
					// The stop before the station is watched: a bus that has left it is nearing the station.
					if (type) {
						// Math.max keeps index 0 when the stop is the first station: i = 0 watches
						// station 0 itself, while i = 4 watches station 3. If no UUID matches, the
						// mode keeps its previous value.
						preOrigRemindMode = new ZXBusPreRemindMode(stationList.get(Math.max(i - 1, 0)).getUuid(), direction);
					} else {
						preTermRemindMode = new ZXBusPreRemindMode(stationList.get(Math.max(i - 1, 0)).getUuid(), direction);
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns the UUID of the second-to-last station, such as index 3 of a five-station list; a
	 * list with fewer than two stations throws IndexOutOfBoundsException.
	 */
	private UUID getOriginatingRemindStationId(List<BusStationModel> list) {
		if (list == null) {
			return null;
		}
		int size = list.size();
		return list.get(size - 2).getUuid();
	}

	private SpannableStringBuilder getRemindInfo(String roadName, String stationName,int type) {
		SpannableStringBuilder stationRemindInfo = new SpannableStringBuilder();
		// Returns empty text only when both names are empty or null.
		if (ZXBusUtil.isEmptyOrNullString(roadName) && ZXBusUtil.isEmptyOrNullString(stationName)) {
			return stationRemindInfo;
		}
		String stationstNamePostfix = "";
		String postfix = "";
		// Type 0 builds the dialog text with the station name in brackets; any other type builds
		// the speech text, with a space after the road name and different punctuation.
		if(type == 0){
			stationstNamePostfix = "（站）" ;
			postfix = " 请您做好上车或者下车准备";
		}else{
			stationstNamePostfix = "站," ;
			postfix = " 请您做好上车 或者下车准备!";
			roadName = roadName+" " ;
		}
		stationRemindInfo.append(roadName);
		stationRemindInfo.append("公交车快到 ");
		stationRemindInfo.append(ZXTextUtils.setKeywordsStyle(stationName + stationstNamePostfix, Color.BLACK, 1));
		stationRemindInfo.append(postfix);
		return stationRemindInfo;
	}
}
