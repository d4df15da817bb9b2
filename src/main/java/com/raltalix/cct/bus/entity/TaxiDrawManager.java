/*
 * Keeps map markers for live vehicle positions on an AMap in step with the roads the user follows.
 * The setBusRoadModelList overloads fill busRoadModelList from a line or from a route plan, first
 * removing markers tied to the roads they replace. DrawBusGPSInfoes takes one position record and
 * creates or moves that vehicle's marker, using a view inflated from custom_bus_marker. It then
 * sweeps mBusInfoMarkerMap and drops markers whose mapped road id matches no followed road.
 */
package com.raltalix.cct.bus.entity;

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
import com.raltalix.apollo.model.QueryBusDataPosAttrs;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.ZXBusDrawType;
import com.raltalix.cct.base.data.SharedPreferencesUtil;
import com.raltalix.cct.bus.utils.ZXBusFilterGPSUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaxiDrawManager {
    private Context context;
    private AMap aMap;
    /**
     * Roads currently followed; getRoadName searches this list to decide whether a marker's road
     * is still wanted.
     */
    private List<ZXBusRoadModel> busRoadModelList;
    /**
     * Position records keyed by a road id in decimal string form, which is how
     * removeBusGPSMarkByRoadId looks them up.
     */
    private HashMap<String, QueryBusDataPosAttrs> busHashMap;
    /**
     * Maps a marker key to a string that clearInvalidBusGPSMarkers parses as a road id.
     */
    private HashMap<String, String> mBusGPSModelMap;
    /**
     * Markers on the map, keyed by bus id. Each time an entry is dropped here, the marker is also
     * removed from the AMap, so none stays drawn after it is forgotten.
     */
    private HashMap<String, Marker> mBusInfoMarkerMap;

    public TaxiDrawManager(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        busRoadModelList = new ArrayList<ZXBusRoadModel>();
        busHashMap = new HashMap<String, QueryBusDataPosAttrs>();
        mBusGPSModelMap = new HashMap<String, String>();
        mBusInfoMarkerMap = new HashMap<String, Marker>();
    }

    /**
     * Replaces the list by reference and, unlike the other overloads, removes no markers of the
     * old roads.
     */
    public void setBusRoadModelList(List<ZXBusRoadModel> busRoadModelList) {
        this.busRoadModelList = busRoadModelList;
    }

    /**
     * Afterwards busRoadModelList holds exactly one road built from busLineModel, marked checked
     * and set to curDirection. Markers of the earlier roads are removed before the list is
     * cleared, because their road ids are gone once it is cleared.
     */
    public void setBusRoadModelList(BusLineModel busLineModel, int curDirection) {
        if (busRoadModelList == null) {
            busRoadModelList = new ArrayList<ZXBusRoadModel>();
        } else {
            if (!busRoadModelList.isEmpty()) {
                for (ZXBusRoadModel busRoadModel : busRoadModelList) {
                    removeBusGPSMarkByRoadId(busRoadModel.getRoadId());
                }
                busRoadModelList.clear();
            }
        }
        ZXBusRoadModel zxBusRoadModel = new ZXBusRoadModel();
        zxBusRoadModel.setRoadId(busLineModel.getRoadId());
        zxBusRoadModel.setRoadName(busLineModel.getBusLineName());
        zxBusRoadModel.setCityId(busLineModel.getCityId());
        zxBusRoadModel.setCheck(true);
        zxBusRoadModel.setCurdirection(curDirection);
        busRoadModelList.add(zxBusRoadModel);
    }

    public void setBusRoadModelList(BusRoutePlanModel busRoutePlanModel) {
        if (busRoadModelList == null) {
            busRoadModelList = new ArrayList<ZXBusRoadModel>();
        } else {
            for (ZXBusRoadModel busRoadModel : busRoadModelList) {
                removeBusGPSMarkByRoadId(busRoadModel.getRoadId());
            }
            busRoadModelList.clear();
        }
        // Only steps of type 0 become roads. A plan with no such step leaves the list empty, and
        // getRoadName then finds no road for any marker.
        for (BusRoutePlanStepModel busRoutePlanStepModel : busRoutePlanModel.getRoutePlanStepModels()) {
            if (busRoutePlanStepModel.getType() == 0) {
                ZXBusRoadModel zxBusRoadModel = new ZXBusRoadModel();
                zxBusRoadModel.setRoadId(busRoutePlanStepModel.getRoadId());
                zxBusRoadModel.setRoadName(busRoutePlanStepModel.getRoadName());
                zxBusRoadModel.setCurdirection(busRoutePlanStepModel.getDirection());
                // The city comes from the whole plan rather than the step, so every road built
                // from one plan shares it.
                zxBusRoadModel.setCityId(busRoutePlanModel.getCityId());
                zxBusRoadModel.setCheck(true);
                busRoadModelList.add(zxBusRoadModel);
            }
        }
    }

    /**
     * A position at or past the list size is ignored silently.
     */
    public void setBusRoadModelDirection(int position, int direction) {
        if (busRoadModelList != null && busRoadModelList.size() > position) {
            busRoadModelList.get(position).setCurdirection(direction);
        }
    }

    /**
     * Does nothing when busHashMap is empty. Otherwise it drops the record stored under the road
     * id's string form and removes and destroys the marker of that record's bus id. For example,
     * roadId 12 is looked up under the key "12".
     */
    private void removeBusGPSMarkByRoadId(int roadId) {
        if (busHashMap == null || busHashMap.size() == 0) {
            return;
        }
        QueryBusDataPosAttrs busDataPosAttrs = busHashMap.get(roadId + "");
        if (busDataPosAttrs != null) {
            Marker busMarker = mBusInfoMarkerMap.get(busDataPosAttrs.getBusId());
            if (busMarker != null) {
                mBusInfoMarkerMap.remove(busDataPosAttrs.getBusId());
                busMarker.remove();
                busMarker.destroy();
            }
            busHashMap.remove(roadId + "");
        }
    }

    /**
     * Draws one record, then sweeps stale markers. The same object is passed as both the drawn
     * record and the bus info, so both directions given to the direction check in showBusGPSInfo
     * come from this one record.
     */
    public void DrawBusGPSInfoes(QueryBusDataPosAttrs gpsListInfo) {
        // Created on demand so the sweep below never receives a null map.
        if (mBusGPSModelMap == null) {
            mBusGPSModelMap = new HashMap<String, String>();
        }
        showBusGPSInfo(gpsListInfo, gpsListInfo.getDirection(), gpsListInfo);

        clearInvalidBusGPSMarkers(mBusGPSModelMap);
    }

    private void clearInvalidBusGPSMarkers(
            HashMap<String, String> mBusGPSModelMap) {
        if (mBusInfoMarkerMap != null) {
            // 根据有效BusId删除无效的GPSMarker
            Iterator iterator = mBusInfoMarkerMap.entrySet().iterator();
            Marker busMarker = null;
            String gpsBusId = "";
            List<String> delBusIds = new ArrayList<String>();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                busMarker = (Marker) entry.getValue();
                gpsBusId = mBusGPSModelMap.get(key);
                // A marker whose key has no mapped value, or a value the util reports as empty or
                // without a number, is left untouched.
                if (ZXBusUtil.isEmptyOrNullString(gpsBusId) || !ZXBusUtil.isStringHasNumber(gpsBusId)) {
                    continue;
                }
                // Example: the value "12" looks for road id 12 in busRoadModelList. If no road
                // matches, or that road's name gives an empty number string, the marker is taken
                // off the map and its key is queued for removal.
                String roadName = getRoadName(Integer.parseInt(gpsBusId));
                if (ZXBusUtil.isEmptyOrNullString(roadName)) {
                    busMarker.remove();
                    delBusIds.add((String) key);
                }
            }
            for (String delBusId : delBusIds) {
                mBusInfoMarkerMap.remove(delBusId);
            }
        }
    }

    /**
     * Returns the string ZXBusUtil.getNumberStrFromString gives for the first matching road's
     * name. It returns an empty string when the list is null, empty or has no match.
     */
    private String getRoadName(int roadId) {
        String roadName = "";
        if (busRoadModelList == null || busRoadModelList.size() <= 0) {
            return roadName;
        }
        for (ZXBusRoadModel model : busRoadModelList) {
            if (model.getRoadId() == roadId) {
                roadName = ZXBusUtil.getNumberStrFromString(model.getRoadName());
                break;
            }

        }
        return roadName;
    }

    /**
     * Updates the marker for busInfo's bus id. When the position fails the GPS check or the
     * direction check, the marker is removed and forgotten. Otherwise it is moved or newly added,
     * and its rotation is set.
     */
    private void showBusGPSInfo(QueryBusDataPosAttrs gpsListInfo, int direction, QueryBusDataPosAttrs busInfo) {
        if (busInfo == null) {
            return;
        }
        removeBusGPSMakers(gpsListInfo, busInfo);
        Marker busMarker = getBusMarker(busInfo.getBusId());
        LatLng busLatLng = new LatLng(busInfo.getLatitude(), busInfo.getLongitude());
        // The draw type is set to DRAW_ON_LINE, which turns on the rotation step at the end.
        ZXBusDrawType zxBusDrawType = ZXBusDrawType.DRAW_ON_LINE;
        boolean effectiveBus = ZXBusFilterGPSUtil.isCurRoadDirectionBus(gpsListInfo.getDirection(), busInfo.getDirection());
        if (!ZXBusUtil.isGPSValid(busLatLng) || !effectiveBus || zxBusDrawType == ZXBusDrawType.NO_DRAW) {
            if (busMarker != null) {
                mBusInfoMarkerMap.remove(gpsListInfo.getBusId());
                busMarker.remove();
            }
            return;
        }
        // The view comes back null only for a null record; then nothing is drawn and an existing
        // marker stays where it was.
        View view = createBusGPSInfoView(gpsListInfo, gpsListInfo.getDirection(), gpsListInfo.getTYPE());
        if (view == null) {
            return;
        }
        double busAngle = ZXBusFilterGPSUtil.getBusAngle(gpsListInfo.getAngle());
        // An existing marker is reused: only its position and icon change, so its title and map
        // entry stay as first set.
        if (busMarker != null) {
            busMarker.setPosition(busLatLng);
            busMarker.setIcon(BitmapDescriptorFactory.fromView(view));
        } else {
            busMarker = aMap.addMarker(new MarkerOptions()
                    .position(busLatLng)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .draggable(true)
                    .setFlat(true));
            // The title is set only when the marker is created, and only when busno is non-empty.
            if (!ZXBusUtil.isEmptyOrNullString(gpsListInfo.getBusno())) {
                busMarker.setTitle(gpsListInfo.getBusno());
            }
            // Keyed by the record's bus id, which DrawBusGPSInfoes makes the same id getBusMarker
            // looked up, so the next update finds this marker.
            mBusInfoMarkerMap.put(gpsListInfo.getBusId(), busMarker);
        }
        // Both branches set the angle's own value: -30 gives -|-30| = -30, and 45 gives 45. Angles
        // between -0.01 and -0.001 match neither branch and leave the marker's previous rotation
        // in place.
        if (zxBusDrawType == ZXBusDrawType.DRAW_ON_LINE) {
            if (busAngle < -0.01) {
                busMarker.setRotateAngle(-Math.abs((float) busAngle));
            } else if (busAngle > -0.001) {
                busMarker.setRotateAngle((float) busAngle);
            }
        }
    }

    private void removeBusGPSMakers(QueryBusDataPosAttrs gpsListInfoDraw, QueryBusDataPosAttrs gpsListInfo) {
        if (gpsListInfo == null) {
            return;
        }
        // busHashMap is created on demand so the lookup below cannot hit a null map.
        if (busHashMap == null) {
            busHashMap = new HashMap<String, QueryBusDataPosAttrs>();
        }
        QueryBusDataPosAttrs lasGPSListInfo = busHashMap.get(gpsListInfoDraw + "");
        if (lasGPSListInfo == null) {
            return;
        }
        List<String> delKeys = new ArrayList<String>();
        for (int i = 0; i < delKeys.size(); i++) {
            Marker busMarker = getBusMarker(delKeys.get(i));
            if (busMarker != null) {
                busMarker.remove();
                busMarker.destroy();
                mBusInfoMarkerMap.remove(delKeys.get(i));
            }

        }
    }

    private boolean isBusInBusGPSList(String key,
                                      QueryBusDataPosAttrs gpsList) {
        boolean isIn = false;
        return isIn;
    }

    /**
     * Returns the first road with the given id, or null for a null or empty list or when nothing
     * matches.
     */
    private ZXBusRoadModel findRoadModelByRoadId(int roadId,
                                                 List<ZXBusRoadModel> busRoadModels) {
        ZXBusRoadModel busRoadModel = null;
        if (busRoadModels == null || busRoadModels.size() <= 0) {
            return busRoadModel;
        }
        for (ZXBusRoadModel zxBusRoadModel : busRoadModels) {
            if (zxBusRoadModel.getRoadId() == roadId) {
                busRoadModel = zxBusRoadModel;
                break;
            }
        }
        return busRoadModel;
    }

    /**
     * Builds the marker view from custom_bus_marker. Inflating with a null root gives a detached
     * view, which BitmapDescriptorFactory.fromView renders into an icon. For a null record it
     * returns null after inflating.
     */
    @SuppressLint("InflateParams")
    public View createBusGPSInfoView(QueryBusDataPosAttrs gpsListInfoDraw, int direction, int mode) {
        LayoutInflater inflaterOnItem = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflaterOnItem.inflate(
                R.layout.custom_bus_marker, null);
        TextView textView = (TextView) view.findViewById(R.id.bus_info);

        if (gpsListInfoDraw != null) {
            String titleText = ZXBusUtil.getNumberStrFromString(gpsListInfoDraw.getBusno());
            textView.setText(titleText);

            // Example: a title of three or more characters gets the original-size background, and
            // one of two or fewer gets the small one. Mode 1 then replaces either with the
            // translucent style and black text.
            if (titleText.length() > 2) {
                textView.setBackgroundResource(R.drawable.marker_normal_original_icon);
            } else {
                textView.setBackgroundResource(R.drawable.marker_normal_small_icon);
            }
            if (mode == 1) {
                textView.setBackgroundResource(R.drawable.translucence_layout_style);
                textView.setTextColor(Color.parseColor("#000000"));
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.bus_img);
            // The image is always the taxi drawable, decoded again on each call.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.taxi);
            // Each call also stores -1 under buspictureversion in shared preferences, so drawing a
            // marker has this side effect.
            SharedPreferencesUtil.set("buspictureversion", -1);

            imageView.setImageBitmap(bitmap);
        } else {
            return null;
        }
        return view;
    }

    /**
     * Returns null when the marker map is missing or holds no marker for busId; callers treat null
     * as a bus with no marker yet.
     */
    private Marker getBusMarker(String busId) {
        if (mBusInfoMarkerMap == null) {
            return null;
        }
        return mBusInfoMarkerMap.get(busId);
    }


}
