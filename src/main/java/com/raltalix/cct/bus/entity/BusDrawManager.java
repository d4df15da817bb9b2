/*
 * Draws live bus positions as markers on an AMap map and keeps them in step with the set of roads
 * being shown. One of the setBusRoadModelList overloads fills busRoadModelList, first clearing
 * markers tied to the roads it replaces. DrawBusGPSInfoes then places, moves, rotates or removes
 * one marker per bus, and afterwards drops markers whose road no longer resolves to a name.
 * Markers are shared across calls in mBusInfoMarkerMap, keyed by bus id. The road list should be
 * set before positions arrive, because the cleanup step looks roads up in it.
 */
package com.raltalix.cct.bus.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.raltalix.apollo.model.QueryBusDataPosAttrs;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.ZXBusDrawType;
import com.raltalix.cct.base.data.SharedPreferencesUtil;
import com.raltalix.cct.bus.utils.ZXBusFilterGPSUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BusDrawManager {

    /**
     * Roads currently selected for display. getRoadName searches this list, and it becomes null
     * only if null is passed to the list setter, which is why the other overloads check for null.
     */
    private List<ZXBusRoadModel> busRoadModelList;
    /**
     * Last drawn bus position per road, keyed by the road id as a decimal string, so road 12 is
     * stored under "12".
     */
    private HashMap<String, QueryBusDataPosAttrs> busHashMap;

    /**
     * Maps a bus id to its road id as a string; clearInvalidBusGPSMarkers reads it to decide which
     * markers still belong to a shown road.
     */
    private HashMap<String, String> mBusGPSModelMap;
    /**
     * Live map markers keyed by bus id; adds and removals of bus markers go through this map so a
     * marker can be reused on the next position update.
     */
    private HashMap<String, Marker> mBusInfoMarkerMap;
    private AMap aMap;
    private Context context;

    /**
     * Starts with empty collections; context is kept for inflating marker views and decoding
     * drawables.
     */
    public BusDrawManager(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        busRoadModelList = new ArrayList<>();
        busHashMap = new HashMap<>();

        mBusGPSModelMap = new HashMap<>();
        mBusInfoMarkerMap = new HashMap<>();
    }

    /**
     * Stores the given list reference itself and removes no markers, unlike the other two
     * overloads.
     */
    public void setBusRoadModelList(List<ZXBusRoadModel> roadModelList) {
        this.busRoadModelList = roadModelList;
    }

    /**
     * Replaces all roads with a single checked road built from the line, after removing the
     * markers recorded for each old road id; direction becomes the road's current direction.
     */
    public void setBusRoadModelList(BusLineModel busLineModel, int direction) {
        if (busRoadModelList == null) {
            busRoadModelList = new ArrayList<>();
        } else {
            if (!busRoadModelList.isEmpty()) {
                for (ZXBusRoadModel zxBusRoadModel : busRoadModelList) {
                    removeBusGPSMarkByRoadId(zxBusRoadModel.getRoadId());
                }
                busRoadModelList.clear();
            }
        }

        ZXBusRoadModel zxBusRoadModel = new ZXBusRoadModel();
        zxBusRoadModel.setRoadId(busLineModel.getRoadId());
        zxBusRoadModel.setRoadName(busLineModel.getBusLineName());
        zxBusRoadModel.setCityId(busLineModel.getCityId());
        zxBusRoadModel.setCheck(true);
        zxBusRoadModel.setCurdirection(direction);

        busRoadModelList.add(zxBusRoadModel);
    }

    /**
     * Rebuilds the road list from a route plan: old roads' markers are removed and the list is
     * cleared, then only steps of type 0 become checked road models, taking direction from the
     * step and city from the plan. A plan whose steps all have another type leaves the list empty.
     */
    public void setBusRoadModelList(BusRoutePlanModel busRoutePlanModel) {
        if (busRoadModelList == null) {
            busRoadModelList = new ArrayList<>();
        } else {
            for (ZXBusRoadModel zxBusRoadModel : busRoadModelList) {
                removeBusGPSMarkByRoadId(zxBusRoadModel.getRoadId());
            }
            busRoadModelList.clear();
        }
        for (BusRoutePlanStepModel busRoutePlanStepModel : busRoutePlanModel.getRoutePlanStepModels()) {
            if (busRoutePlanStepModel.getType() == 0) {
                ZXBusRoadModel zxBusRoadModel = new ZXBusRoadModel();
                zxBusRoadModel.setRoadId(busRoutePlanStepModel.getRoadId());
                zxBusRoadModel.setRoadName(busRoutePlanStepModel.getRoadName());
                zxBusRoadModel.setCurdirection(busRoutePlanStepModel.getDirection());
                zxBusRoadModel.setCityId(busRoutePlanModel.getCityId());
                zxBusRoadModel.setCheck(true);
                busRoadModelList.add(zxBusRoadModel);
            }
        }

    }

    /**
     * An index at or beyond the list size is ignored, so index 2 on a one-road list does nothing.
     */
    public void setBusRoadModelDirection(int roadIndex, int direction) {
        if (busRoadModelList != null && busRoadModelList.size() > roadIndex) {
            busRoadModelList.get(roadIndex).setCurdirection(direction);
        }
    }

    /**
     * Looks up the bus drawn for the road under its string key, removes and destroys that bus's
     * marker if it is still tracked, then forgets the road entry; does nothing when no bus is
     * recorded for the road.
     */
    private void removeBusGPSMarkByRoadId(int roadId) {
        if (busHashMap == null || busHashMap.size() == 0) {
            return;
        }
        QueryBusDataPosAttrs busDataPosAttrs = busHashMap.get("" + roadId);
        if (busDataPosAttrs != null) {
            Marker marker = mBusInfoMarkerMap.get(busDataPosAttrs.getBusId());
            if (marker != null) {//清除应该需要清除的marker
                mBusInfoMarkerMap.remove(busDataPosAttrs.getBusId());
                marker.remove();
                marker.destroy();
            }
            busHashMap.remove("" + roadId);
        }
    }

    /**
     * Handles one bus position update. The bean is passed as both the reference and the drawn
     * model, so the direction filter compares it against itself, and the stale-marker sweep runs
     * after the marker is placed.
     */
    public void DrawBusGPSInfoes(QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean busGPSModel) {
        if (mBusGPSModelMap == null) {
            mBusGPSModelMap = new HashMap<>();
        }
        //显示车辆信息
        showBusGPSInfo(busGPSModel, busGPSModel.getDirection(), busGPSModel);
        clearInvalidBusGPSMarkers(mBusGPSModelMap);
    }

    /**
     * 清除过时的车辆所有标记
     *
     * @param busGPSModel
     */
    private void clearInvalidBusGPSMarkers(HashMap<String, String> busGPSModel) {
        if (mBusInfoMarkerMap != null) {
            // Keys to drop are collected first and removed after the loop, because removing from
            // the map while iterating its entry set would throw ConcurrentModificationException.
            Iterator iter = mBusInfoMarkerMap.entrySet().iterator();
            List<Object> markerList = new ArrayList<>();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Marker marker = (Marker) entry.getValue();
                String roadId = busGPSModel.get(key);
                // A marker is dropped only when its bus maps to a road id containing digits and
                // that road has no name in busRoadModelList; buses with no mapped road id keep
                // their markers.
                if (!ZXBusUtil.isEmptyOrNullString(roadId)) {
                    if (ZXBusUtil.isStringHasNumber(roadId)) {
                        String roadName = getRoadName(Integer.parseInt(roadId));
                        if (ZXBusUtil.isEmptyOrNullString(roadName)) {//路径名称不存在
                            marker.remove();
                            markerList.add(key);
                        }
                    }
                }
            }
            for (Object aMarkerList : markerList) {
                mBusInfoMarkerMap.remove(aMarkerList);
            }
        }
    }

    /**
     * Returns the first matching road's name passed through ZXBusUtil.getNumberStrFromString, or
     * an empty string when the list is null or empty or no road has this id.
     */
    private String getRoadName(int roadId) {
        String roadname = "";
        if (busRoadModelList != null && busRoadModelList.size() > 0) {
            for (ZXBusRoadModel zxBusRoadModel : busRoadModelList) {
                if (zxBusRoadModel.getRoadId() == roadId) {
                    roadname = ZXBusUtil.getNumberStrFromString(zxBusRoadModel.getRoadName());
                    break;
                }
            }
        }
        return roadname;
    }


    private void showBusGPSInfo(QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean curRoadBusModel, int curRoadDirection,
                                QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean busModel) {

        if (busModel == null) {
            return;
        }
        removeBusGPSMakers(curRoadBusModel, busModel);
        // Existing marker for this bus, reused so each bus keeps one marker that moves rather than
        // being added again.
        Marker marker = getBusMarker(busModel.getBusId());
        LatLng latLng = new LatLng(busModel.getLatitude(), busModel.getLongitude());//获取车辆经纬度
        ZXBusDrawType zxBusDrawType = ZXBusDrawType.DRAW_ON_LINE;
        /***************过滤GPS****************/
        boolean isValid = ZXBusFilterGPSUtil.isCurRoadDirectionBus(curRoadBusModel.getDirection(),
                busModel.getDirection());
        // With the draw type set to DRAW_ON_LINE just above, the outcome depends on GPS validity
        // and the direction match; failing either removes any existing marker instead of drawing.
        if (ZXBusUtil
                .isGPSValid(latLng) && isValid && zxBusDrawType != ZXBusDrawType.NO_DRAW) {
            //车辆显示的ICON
            View view = createBusGPSInfoView(curRoadBusModel, curRoadBusModel.getDirection(), curRoadBusModel.getTYPE());
            // A null view means the bean had nothing to render, so the update stops without
            // touching the marker.
            if (view == null) {
                return;
            }
            //车辆显示的角度
            double busDeviation = ZXBusFilterGPSUtil.getBusAngle(curRoadBusModel.getAngle());
            // An existing marker is moved and given a fresh icon; otherwise a new flat marker is
            // added with its info window disabled and stored under the bus id.
            if (marker != null) {
                marker.setPosition(latLng);
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
            } else {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(view))
                        .draggable(true).setFlat(true);
                marker = aMap.addMarker(markerOptions);
                marker.setInfoWindowEnable(false);
                mBusInfoMarkerMap.put(curRoadBusModel.getBusId(), marker);
            }
            if (zxBusDrawType == ZXBusDrawType.DRAW_ON_LINE) {
                // Rotation keeps the sign of the deviation outside a small band: -5 gives -5 and
                // 30 gives 30, while a value between -0.01 and -0.001, such as -0.005, leaves the
                // marker's previous angle unchanged.
                if (busDeviation < -0.01) {
                    marker.setRotateAngle(-Math.abs((float) busDeviation));
                } else if (busDeviation > -0.001) {
                    marker.setRotateAngle(Math.abs((float) busDeviation));
                }
            }
        } else {//过滤的车不进行显示
            // A filtered bus loses its marker, which is taken off the map and out of the tracking
            // map but, unlike in removeBusGPSMarkByRoadId, not destroyed.
            if (marker != null) {
                mBusInfoMarkerMap.remove(curRoadBusModel.getBusId());
                marker.remove();
            }
        }
    }

    //为了在修改线路可以删掉之前的车
    private void removeBusGPSMakers(QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean curRoadBusModel, QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean busModel) {
        if (busModel == null) {
            return;
        }
        // Creates busHashMap lazily so the lookup below cannot fail on a null map.
        if (busHashMap == null) {
            busHashMap = new HashMap<>();
        }
        QueryBusDataPosAttrs lastDrawBus = busHashMap.get(curRoadBusModel + "");
        if (lastDrawBus != null) {
            List<String> busMarkIds = new ArrayList<>();
            if (busMarkIds.size() > 0) {
                for (int j = 0; j < busMarkIds.size(); j++) {
                    Marker marker = getBusMarker(busMarkIds.get(j));
                    if (marker != null) {
                        marker.remove();
                        marker.destroy();
                        mBusInfoMarkerMap.remove(busMarkIds.get(j));
                    }
                }
            }
        }
    }

    private boolean isBusInBusGPSList(String busId, QueryBusDataPosAttrs lastdata) {
        return false;
    }

    /**
     * Returns the first road with the given id, or null for a null or empty list or when nothing
     * matches.
     */
    private ZXBusRoadModel findRoadModelByRoadId(int roadId, List<ZXBusRoadModel> roadModels) {
        if (roadModels == null || roadModels.size() <= 0) {
            return null;
        }
        for (ZXBusRoadModel roadModel : roadModels) {
            if (roadModel.getRoadId() == roadId) {
                return roadModel;
            }
        }
        return null;
    }

    /**
     * 选中车辆的信息界面
     */
    @SuppressLint("InflateParams")
    public View createBusGPSInfoView(
            QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean busModelModel,
            int direction, int predict) {
        // Inflates the marker layout without a parent, hence the suppressed InflateParams warning;
        // the resulting view is turned into a marker icon by BitmapDescriptorFactory.fromView.
        LayoutInflater infla = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = infla.inflate(R.layout.custom_info_bus_lvse, null);
        TextView txtMap = (TextView) view.findViewById(R.id.bus_title_lvse);
        if (busModelModel != null) {
            // Pads the bus number with a space on each side for the label.
            txtMap.setText(" " + busModelModel.getBusno() + " ");
            if (busModelModel.getBusno().length() > 2) {
                txtMap.setBackgroundResource(R.drawable.station_bg);
            } else {
                txtMap.setBackgroundResource(R.drawable.station_bg);
            }
            ImageView busImage = (ImageView) view.findViewById(R.id.bus_img_info);
            Bitmap bitmap;
            // Direction 1 picks the reverse-bus icon and any other value the forward icon; either
            // branch stores -1 under the buspictureversion preference.
            if (direction == 1) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reverse_bus_icon);
                SharedPreferencesUtil.set("buspictureversion", -1);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.forward_bus_icon);
                SharedPreferencesUtil.set("buspictureversion", -1);
            }
            busImage.setImageBitmap(bitmap);
            return view;
        }
        // Returning null when there is no model makes showBusGPSInfo stop before drawing.
        return null;
    }

    /**
     * Returns null when the bus has no tracked marker.
     */
    private Marker getBusMarker(String busId) {
        if (mBusInfoMarkerMap == null) {
            return null;
        }
        return mBusInfoMarkerMap.get(busId);
    }
}
