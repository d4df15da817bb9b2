/*
 * Draws live bus positions as markers on an AMap map for the bus lines being tracked. The
 * setBusRoadModelList overloads choose the tracked lines and first remove the markers of lines
 * tracked before. DrawBusGPSInfoes takes one position batch per line and hands each batch to
 * showBusGPSInfo. That method removes markers of buses missing from the line's previous batch,
 * then creates or moves one marker per bus, keyed by bus id. Buses with invalid GPS, or a
 * direction that differs from the tracked line's current direction, are skipped. Afterwards,
 * markers whose bus belongs to a line that is no longer tracked are removed; icons come from an
 * inflated view that shows the number part of the line name.
 */
package com.raltalix.cct.base.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.ZXBusDrawType;
import com.raltalix.cct.base.data.SharedPreferencesUtil;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.BusRoutePlanStepModel;
import com.raltalix.cct.bus.entity.ZXBusGPSModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import com.raltalix.cct.bus.utils.ZXBusFilterGPSUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ZXBusDrawBusManager {
	/**
	 * Road id as a string mapped to the last batch drawn for that road; it is the baseline that
	 * the next batch is compared with.
	 */
	private HashMap<String, List<ZXBusGPSModel>> busHashMap;
	/**
	 * Bus id mapped to its marker; there is one marker per bus id across all roads.
	 */
	private HashMap<String, Marker> mBusInfoMarkerMap;
	/**
	 * Bus id mapped to its road id as a string; it only grows here, and clearInvalidBusGPSMarkers
	 * reads it.
	 */
	private HashMap<String, String> mBusGPSModelMap;
	/**
	 * The tracked lines; road names, current directions and icon text are all looked up here by
	 * road id.
	 */
	private List<ZXBusRoadModel> busRoadModelList;
	private Context context;
	private AMap aMap;

	public ZXBusDrawBusManager(Context context, AMap aMap) {
		this.context = context;
		this.aMap = aMap;
		busRoadModelList = new ArrayList<>();
		busHashMap = new HashMap<String, List<ZXBusGPSModel>>();
		mBusGPSModelMap = new HashMap<String, String>();
		mBusInfoMarkerMap = new HashMap<String, Marker>();
	}

    /**
     * Unlike the other overloads, this replaces the list without removing the markers already on
     * the map.
     */
    public void setBusRoadModelList(List<ZXBusRoadModel> busRoadModelList) {
		this.busRoadModelList = busRoadModelList;
	}

	/**
	 * Removes the markers of each previously tracked road, then tracks only this line, checked and
	 * set to busDirection.
	 */
	public void setBusRoadModelList(BusLineModel busLineModel, int busDirection) {
		if (null == busRoadModelList) {
			busRoadModelList = new ArrayList<>();
		} else {
			if (!busRoadModelList.isEmpty()) {
				for (ZXBusRoadModel busRoadModel : busRoadModelList) {
					removeBusGPSMarkByRoadId(busRoadModel.getRoadId());
				}
				busRoadModelList.clear();
			}
		}
		ZXBusRoadModel busRoadModel = new ZXBusRoadModel();
		busRoadModel.setRoadId(busLineModel.getRoadId());
		busRoadModel.setRoadName(busLineModel.getBusLineName());
		busRoadModel.setCityId(busLineModel.getCityId());
		busRoadModel.setCheck(true);
		busRoadModel.setCurdirection(busDirection);
		busRoadModelList.add(busRoadModel);
	}

	/**
	 * Only steps of type 0 become tracked lines; each one takes the plan's city id and the step's
	 * own direction.
	 */
	public void setBusRoadModelList(BusRoutePlanModel busRPModel) {
		if (null == busRoadModelList) {
			busRoadModelList = new ArrayList<>();
		} else {
			for (ZXBusRoadModel busRoadModel : busRoadModelList) {
				removeBusGPSMarkByRoadId(busRoadModel.getRoadId());
			}
			busRoadModelList.clear();
		}

		List<BusRoutePlanStepModel> busRPModelList = busRPModel
				.getRoutePlanStepModels();
		for (BusRoutePlanStepModel busRPM : busRPModelList) {
			if (busRPM.getType() == 0) {
				ZXBusRoadModel busRoadModel = new ZXBusRoadModel();
				busRoadModel.setRoadId(busRPM.getRoadId());
				busRoadModel.setRoadName(busRPM.getRoadName());
				busRoadModel.setCurdirection(busRPM.getDirection());
				busRoadModel.setCityId(busRPModel.getCityId());
				busRoadModel.setCheck(true);
				busRoadModelList.add(busRoadModel);
			}
		}
	}

	/**
	 * id is a position in the tracked list, not a road id; a position past the end is ignored.
	 */
	public void setBusRoadModelDirection(int id, int curDirection) {
		if (busRoadModelList != null && busRoadModelList.size() > id) {
			busRoadModelList.get(id).setCurdirection(curDirection);
		}
	}

	/**
	 * Removes and destroys the markers of buses in this road's last batch, then drops the batch so
	 * the next one is treated as new.
	 */
	private void removeBusGPSMarkByRoadId(int roadId) {
		if (null == busHashMap) {
			return;
		} else if (busHashMap.size() == 0) {
			return;
		}

		List<ZXBusGPSModel> busGPSModelList = busHashMap.get(roadId + "");
		if (busGPSModelList != null) {
			for (ZXBusGPSModel busGPSModel : busGPSModelList) {
				Marker infoMarker = mBusInfoMarkerMap.get(busGPSModel
						.getBusId());
				if (infoMarker != null) {
					mBusInfoMarkerMap.remove(busGPSModel.getBusId());
					infoMarker.remove();
					infoMarker.destroy();
				}
			}
			busHashMap.remove(roadId + "");
		}
	}

    /**
     * Each batch is drawn before its buses are recorded in mBusGPSModelMap, and the stale-marker
     * check runs once, after all batches.
     */
    public void DrawBusGPSInfoes(List<BusPosModel> busPosModels) {
		if (mBusGPSModelMap == null) {
			mBusGPSModelMap = new HashMap<String, String>();
		}
		for (BusPosModel busPosModel : busPosModels) {
			List<ZXBusGPSModel> busGPSModelList = busPosModel
					.getBusGPSModels();
			showBusGPSInfo(busPosModel.getRoadId(),
					busPosModel.getDirection(), busGPSModelList);
			for (ZXBusGPSModel busGPSModel : busGPSModelList) {
				mBusGPSModelMap.put(busGPSModel.getBusId(),
						busGPSModel.getRoadId() + "");
			}
		}
		// 再次检查不为空的车牌哪些已经失效，如有，请移除绘制
		clearInvalidBusGPSMarkers(mBusGPSModelMap);
	}

	/**
	 * Keys are collected first and removed after the loop, because removing through the map while
	 * iterating its entry set would break the iterator.
	 */
	private void clearInvalidBusGPSMarkers(
			HashMap<String, String> outerBusGPSMap) {
		if (null == mBusInfoMarkerMap) {
			return;
		}
		Iterator<Map.Entry<String, Marker>> it = mBusInfoMarkerMap.entrySet()
				.iterator();
		List<String> invalidGPSKeysList = new ArrayList<String>();
		while (it.hasNext()) {
			Map.Entry<String, Marker> entry = it.next();
			String busGPSKey = entry.getKey();
			Marker infoMarker = entry.getValue();
			String busGPSRoadId = outerBusGPSMap.get(busGPSKey);
			// Buses with no recorded road id keep their markers. A numeric road id whose line is
			// untracked, or whose name has no digits, makes getRoadName return "", so the marker
			// is removed; for example, road 12 after the user switches lines.
			if (!ZXBusUtil.isEmptyOrNullString(busGPSRoadId)) {
				if (ZXBusUtil.isStringHasNumber(busGPSRoadId)
						&& ZXBusUtil.isEmptyOrNullString(getRoadName(Integer
								.parseInt(busGPSRoadId)))) {
					infoMarker.remove();
					invalidGPSKeysList.add(busGPSKey);
				}
			}
		}
		for (String busGPSKey : invalidGPSKeysList) {
			mBusInfoMarkerMap.remove(busGPSKey);
		}
	}

	/**
	 * 根据线路ID获取线路名称中的数字部分
	 * 
	 * @param roadId
	 *            车的线路Id
	 * @return 根据ID从车线路列表中获取车线路名字
	 */
	private String getRoadName(int roadId) {
		// Stays "" when no tracked line has this id.
		String roadName = "";
		if (null != busRoadModelList && busRoadModelList.size() > 0) {
			for (ZXBusRoadModel busRoadModel : busRoadModelList) {
				if ((busRoadModel.getRoadId() == roadId)) {
					roadName = busRoadModel.getRoadName();
					roadName = ZXBusUtil.getNumberStrFromString(roadName);
					break;
				}
			}
		}
		return roadName;
	}

	private void showBusGPSInfo(int lineId, int routeDir,
								List<ZXBusGPSModel> busGPSModels) {
		// An empty or null batch returns here, so the road's old markers and last batch are left
		// untouched.
		if (busGPSModels == null || busGPSModels.size() == 0) {
			return;
		}

		// 不存在的gps去删除，新增的就绘制上去
		removeBusGPSMakers(lineId, busGPSModels);

		for (ZXBusGPSModel model : busGPSModels) {
			Marker busMarker = getBusMarker(model.getBusId());
			LatLng latlng = new LatLng(model.getLatitude(),
					model.getLongitude());
			// 绘制类型固定为在路线上绘制
			ZXBusDrawType drawType = ZXBusDrawType.DRAW_ON_LINE;
			// 计算驾车方向和原始路径方向是否一致
			boolean isEqualDirection = ZXBusFilterGPSUtil.isCurRoadDirectionBus(
					ZXBusFilterGPSUtil.getCurDirection(model.getRoadId(),
							busRoadModelList), model.getDirection());
			if (!ZXBusUtil.isGPSValid(latlng) || !isEqualDirection
					|| drawType == ZXBusDrawType.NO_DRAW) {
				// A skipped bus loses its marker, but it stays in this road's stored batch.
				if (busMarker != null) {
					mBusInfoMarkerMap.remove(model.getBusId());
					busMarker.remove();
				}
				continue;
			}
			// 在线路上绘制
			ZXBusRoadModel roadModel = findRoadModelByRoadId(
					model.getRoadId(), busRoadModelList);
			View busIcon = createBusGPSInfoView(roadModel, model.getLogicDir(), model.getType());
			// The view is null only when the bus's road is not tracked, and then the rest of this
			// batch is not drawn.
			if (busIcon == null) {
				return;
			}
			// 计算车标在路面的角度
			double busAngle = ZXBusFilterGPSUtil.getBusAngle(model.getAngle());
			// An existing marker is moved and its icon rebuilt; a new one is flat, titled with the
			// bus number when there is one, and registered under the bus id.
			if (null != busMarker) {
				busMarker.setPosition(latlng);
				busMarker.setIcon(BitmapDescriptorFactory.fromView(busIcon));
			} else {
				busMarker = aMap.addMarker(new MarkerOptions()
						.position(latlng)
						.icon(BitmapDescriptorFactory.fromView(busIcon))
						.draggable(true).setFlat(true));
				if (!ZXBusUtil.isEmptyOrNullString(model.getBusNo())) {
					busMarker.setTitle(model.getBusNo());
				}
				mBusInfoMarkerMap.put(model.getBusId(), busMarker);
			}
			// 按计算出的角度旋转车标
			if (drawType == ZXBusDrawType.DRAW_ON_LINE) {
				// An angle between -0.01 and -0.001 leaves the marker's previous rotation
				// unchanged; other angles are applied as they are, since -|a| equals a for
				// negative a.
				if (busAngle < -0.01) {
					busMarker.setRotateAngle(-Math.abs((float) busAngle));
				} else if (busAngle > -0.001) {
					busMarker.setRotateAngle((float) busAngle);
				}
			}
		}
	}

	// 不存在的gps去删除，新增的就绘制上去
	private void removeBusGPSMakers(int roadId, List<ZXBusGPSModel> busGPSModels) {
		// For example, a last batch {A, B} and a new batch {B, C} destroys A's marker; C is drawn
		// afterwards by showBusGPSInfo. The new batch then becomes the road's baseline.
		if (busGPSModels == null) {
			return;
		}
		if (null == busHashMap) {
			busHashMap = new HashMap<String, List<ZXBusGPSModel>>();
		}
		// 不为空，进行gps比对，移除新增和减少的onelineGPS
		List<ZXBusGPSModel> curBusGPSModels = busHashMap.get(roadId + "");
		if ((curBusGPSModels != null) && curBusGPSModels.size() > 0) {
			List<String> modelTobeRemove = new ArrayList<String>();
			// 寻找上次出现在此次GPS列表中的key
			for (ZXBusGPSModel busGPSModel : curBusGPSModels) {
				// 如果在列表中没有找到上次的key，此Key需要删除
				if (!isBusInBusGPSList(busGPSModel.getBusId(), busGPSModels)) {
					modelTobeRemove.add(busGPSModel.getBusId());
				}
			}
			// 删除上次
			for (int i = 0; i < modelTobeRemove.size(); ++i) {
				Marker infoMarker = getBusMarker(modelTobeRemove.get(i));
				if (infoMarker != null) {
					infoMarker.remove();
					infoMarker.destroy();
					mBusInfoMarkerMap.remove(modelTobeRemove.get(i));
				}
			}
		}
		busHashMap.put(roadId + "", busGPSModels);
	}

	private boolean isBusInBusGPSList(String busId,
                                      List<ZXBusGPSModel> busGPSModels) {
		// Linear scan matching by bus id; busId must not be null.
		for (ZXBusGPSModel busGPSModel : busGPSModels) {
			if (busId.equals(busGPSModel.getBusId())) {
				return true;
			}
		}
		return false;
	}

	private ZXBusRoadModel findRoadModelByRoadId(int roadId,
                                                 List<ZXBusRoadModel> busRoadModels) {
		// Returns the first line with this road id, or null if there is none.
		if (null != busRoadModels && busRoadModels.size() > 0) {
			for (ZXBusRoadModel busRoadModel : busRoadModels) {
				if ((busRoadModel.getRoadId() == roadId)) {
					return busRoadModel;
				}
			}
		}
		return null;
	}

	@SuppressLint("InflateParams")
	public View createBusGPSInfoView(ZXBusRoadModel busRoadModel,
			int logicDir, int busType) {
		// Returns null without a road model. A number part longer than two characters, such as
		// "101", gets the original background, and shorter ones get the small background. busType
		// 1 overrides this with the translucent style and black text. logicDir 1 picks the reverse
		// bus icon and any other value the forward one. Both branches also store -1 under
		// "buspictureversion".
		View recordInfoView;
		// 给车录信息加载xml布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		recordInfoView = inflater
				.inflate(R.layout.custom_bus_marker, null);
		TextView busInfo = (TextView) recordInfoView
				.findViewById(R.id.bus_info);
		if (busRoadModel != null) {
			String roadName = ZXBusUtil.getNumberStrFromString(busRoadModel
					.getRoadName());
			busInfo.setText(roadName);
			if (roadName.length() > 2) {
				busInfo.setBackgroundResource(R.drawable.marker_normal_original_icon);
			} else {
				busInfo.setBackgroundResource(R.drawable.marker_normal_small_icon);
			}
			// 离线车GPS展示
			if (busType == 1) {
				busInfo.setBackgroundResource(R.drawable.translucence_layout_style);
				busInfo.setTextColor(Color.parseColor("#000000"));
			}
			ImageView iconImageView = (ImageView) recordInfoView
					.findViewById(R.id.bus_img);
			Bitmap busUpBitmap;
			if (logicDir == 1) {
				busUpBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.reverse_bus_icon);
				SharedPreferencesUtil.set("buspictureversion",-1);
			} else {
				busUpBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.forward_bus_icon);
				SharedPreferencesUtil.set("buspictureversion",-1);
			}
			iconImageView.setImageBitmap(busUpBitmap);
			return recordInfoView;
		}

		return null;
	}

	private Marker getBusMarker(String key) {
		// Returns null when the marker map is missing or has no marker for this bus id.
		if (mBusInfoMarkerMap == null) {
			return null;
		}
		return mBusInfoMarkerMap.get(key);
	}

}
