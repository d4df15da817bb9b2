/*
 * Draws one direction of a bus line from a BusLineModel: the route split into per-station
 * segments, each its own textured polyline, plus numbered station markers. drawBusLine clears the
 * previous drawing and fills pointMap and polylines with matching indexes. It also fills
 * stationMarkerList and stationMap. updateRoadJamInfo later retextures segments by index, and
 * zoomToSpan and showTargetStationInfo move the camera. statinId holds the selected station's UUID
 * string, set by drawBusLine, getSelectStationId and findStationIdByMarker, and decides which info
 * window opens and where zoomToSpan centres.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.entity.PointInfoModel;
import com.raltalix.cct.bus.entity.ZXBusJamModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ZXBusLineModelOverlay {
    private AMap aMap;
    private Context context;
    private List<Polyline> polylines;
    /**
     * Station markers in route order. remove() sets this to null, and drawStations recreates it.
     */
    public List<Marker> stationMarkerList = new ArrayList<Marker>();
    private LineDetailModel lineDetailModel;
    private String statinId;

    /**
     * Station markers keyed by the station UUID string, which lets findStationIdByMarker turn a
     * marker back into a station id.
     */
    public HashMap<String, Marker> stationMap = new HashMap<String, Marker>();

    //拥堵等级0-4对应的路线纹理，-1表示没有数据
    private int[] resourseIds = {R.drawable.icon_road_arrow_red, R.drawable.icon_road_arrow_orange, R.drawable.icon_road_arrow_orange,
            R.drawable.icon_road_arrow_green, R.drawable.icon_road_arrow_green};
    /**
     * Route segments keyed by their index as a decimal string ("0", "1", ...). The key equals the
     * segment's index in polylines and the index carried by a ZXBusJamModel.
     */
    HashMap<String, List<LatLng>> pointMap;


    public ZXBusLineModelOverlay(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
    }

    public void drawBusLine(BusLineModel busLineModel, int direction, String stationId) {
        if (busLineModel == null) {
            return;
        }
        remove();
        statinId = stationId;

        lineDetailModel = null;

        // Direction 0 selects the forward line; any other value selects the reverse line.
        if (direction == 0)
            lineDetailModel = busLineModel.getLineModel();
        else
            lineDetailModel = busLineModel.getRevertLineModel();

        if (lineDetailModel != null) {
            drawBusLine(getAllPartOfBusLine());
            drawStations(lineDetailModel.getStationModelList());
        }

    }

    private HashMap<String, List<LatLng>> getAllPartOfBusLine() {
        pointMap = new LinkedHashMap<>();
        List<PointInfoModel> tempList = new ArrayList<PointInfoModel>();  //记录每一段路线的坐标点,每次放一个坐标点满足条件,就处理，然后重新计算

        int index = 0;
        // Each station point after the first closes the current segment, including itself, and
        // opens the next one. Example: A(station), p, B(station), q, C(station) gives "0" = [A, p,
        // B] and "1" = [B, q, C], and the loop breaks at C. Points after the last station point go
        // into no segment.
        for (int i = 0; i < lineDetailModel.getDirectionCoordinates().size(); i++) {
            PointInfoModel model = lineDetailModel.getDirectionCoordinates().get(i);
            if (i != 0 && !ZXBusUtil.isEmptyOrNullString(model.getStationid())) {
                tempList.add(model); //将最后一个站点加进去,形成一个区间
                //上一段区间处理
                pointMap.put(index + "", ZXBusUtil.pointInfoConvertToLatLng(tempList));
                index++;
                tempList.clear();
                if (i == lineDetailModel.getDirectionCoordinates().size() - 1) //如果刚好最后一个点突然是站点
                    break;
                //新的区间起点处理
                tempList.add(model);
                continue;
            }
            tempList.add(model);
        }
        return pointMap;
    }

    private void drawBusLine(HashMap<String, List<LatLng>> pointMap) {
        if (polylines == null)
            polylines = new ArrayList<Polyline>();
        for (Map.Entry<String, List<LatLng>> entry : pointMap.entrySet())
        {
           Polyline polyline= drawPartOfBusLine(entry.getValue(), R.drawable.route_arrow_icon);
            // A null polyline from an empty segment is still added, so list indexes stay equal to
            // segment keys.
            polylines.add(polyline);
        }
    }

    private Polyline drawPartOfBusLine(List<LatLng> lineLatlngList, int resId) {
        if (lineLatlngList == null || lineLatlngList.isEmpty())
            return null;
        return aMap.addPolyline(new PolylineOptions()
                .addAll(lineLatlngList)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(resId))
                .width(ZXBusUtil.dip2px(context,30)));

    }

    public void updateRoadJamInfo(List<ZXBusJamModel> zxBusJamModelList) {
        if (zxBusJamModelList == null || zxBusJamModelList.size() == 0)
            return;
        // Segments must have been drawn by drawBusLine first; otherwise the jam list is ignored.
        if (polylines == null || polylines.size() <= 0 || pointMap == null || pointMap.size() <= 0)
            return;
        for (ZXBusJamModel zxBusJamModel : zxBusJamModelList)
            setPartOfRoadJamColor(zxBusJamModel);
    }

    private void setPartOfRoadJamColor(ZXBusJamModel zxBusJamModel) {
        // An index beyond the drawn segments or a rank outside -1..4 is ignored.
        if (zxBusJamModel.getIndex() >= polylines.size() || zxBusJamModel.getIndex() >= pointMap.size())
            return;
        if (zxBusJamModel.getRank()<-1||zxBusJamModel.getRank()>4)
            return;
            List<LatLng> latLngs=pointMap.get(zxBusJamModel.getIndex()+"");
            // The old polyline is removed and a new one with the rank texture takes the same slot.
            // Rank -1 brings back the default arrow texture.
            polylines.get(zxBusJamModel.getIndex()).remove();
            Polyline polyline= drawPartOfBusLine(latLngs, zxBusJamModel.getRank() == -1 ? R.drawable.route_arrow_icon : resourseIds[zxBusJamModel.getRank()]);
            polylines.set(zxBusJamModel.getIndex(),polyline);

    }

    private void drawStations(List<BusStationModel> busStationItems) {
        if (busStationItems == null || busStationItems.isEmpty())
            return;
        // A LinkedHashMap keeps the markers in route order.
        stationMap = new LinkedHashMap<>();
        for (int i = 0; i < busStationItems.size(); i++) {
            BusStationModel busStationItem = busStationItems.get(i);
            LatLng latLng = new LatLng(busStationItem.getLatitude(), busStationItem.getLongitude());
            int resId = R.drawable.bus_station_icon;
            // The first and last stations get origin and terminal icons and no number. A single
            // station counts as the first.
            if (i == 0) {
                resId = R.drawable.originating_station_icon;
            } else if (i == busStationItems.size() - 1) {
                resId = R.drawable.terminal_station_icon;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.station_mark_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.station_index);
            if (i > 0 && i < busStationItems.size() - 1) {
                // Middle stations show their 1-based position, padded with spaces below 10; for
                // example, i = 4 shows " 5 ".
                String index = (i + 1) + "";
                if (i + 1 < 10)
                    index = " " + index + " ";
                textView.setText(index);
            }

            view.setBackgroundResource(resId);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.title(busStationItem.getStationName());
            options.icon(BitmapDescriptorFactory.fromView(view)).setFlat(true).draggable(true);
            Marker  marker = aMap.addMarker(options);
            if (!ZXBusUtil.isEmptyOrNullString(statinId)) {
                // UUID.fromString throws IllegalArgumentException when statinId is not a UUID
                // string.
                if (busStationItem.getUuid().compareTo(UUID.fromString(statinId)) == 0) {
                    marker.showInfoWindow();
                }
            }
            // remove() leaves this list null, so it is recreated on the next draw.
            if (stationMarkerList == null) {
                stationMarkerList = new ArrayList<Marker>();
            }
            stationMarkerList.add(marker);
            stationMap.put(busStationItem.getUuid().toString(), marker);
        }
    }

    public void setMarkerVisible(int zoomLevel) {
        if (stationMarkerList == null)
            return;
        // At zoom 13 or below only the first and last markers stay visible, and above 13 all show.
        // The marker at index 1 stands for all middle markers, so a loop runs only when the state
        // must change, and only with more than two markers.
        if (zoomLevel <= 13) {
            if (!stationMarkerList.isEmpty() && stationMarkerList.size() > 2 && stationMarkerList.get(1).isVisible()) {
                for (int i = 0; i < stationMarkerList.size(); i++) {
                    if (i != 0 && i != stationMarkerList.size() - 1)
                        stationMarkerList.get(i).setVisible(false);
                }
            }
        } else if (zoomLevel > 13) {
            if (!stationMarkerList.isEmpty() && stationMarkerList.size() > 2 && !stationMarkerList.get(1).isVisible()) {
                for (int i = 0; i < stationMarkerList.size(); i++) {
                    if (i != 0 && i != stationMarkerList.size() - 1)
                        stationMarkerList.get(i).setVisible(true);
                }
            }
        }
    }

    public void clear() {
        // With no markers this returns before clearing stationMap; remove() clears that map
        // afterwards.
        if (stationMarkerList == null || stationMarkerList.isEmpty())
            return;
        for (Marker station : stationMarkerList) {
            station.remove();
        }
        stationMarkerList.clear();
        stationMap.clear();
    }

    public void remove() {
        clear();
        if (polylines != null) {
            for(Polyline polyline:polylines)
                polyline.remove();
            polylines.clear();
        }
        if (pointMap!=null)
            pointMap.clear();
        // Nulling rather than clearing means drawStations builds a new list.
        if (stationMarkerList != null)
            stationMarkerList = null;
        if (stationMap!=null)
            stationMap.clear();
    }

    public void zoomToSpan() {
        // Needs lineDetailModel from a prior drawBusLine call.
        List<BusStationModel> busStations = lineDetailModel.getStationModelList();
            BusStationModel busStationModel = getTargetStationModel(lineDetailModel.getStationModelList());
            CameraUpdate update = null;
            // A selected station with a valid GPS position centres the camera on it at zoom 14.
            // Otherwise the view spans the westmost and eastmost stations plus the first and last
            // ones.
            if (busStationModel != null &&
                    ZXBusUtil.isGPSValid(new LatLng(busStationModel.getLatitude(), busStationModel.getLongitude())))
                update =  CameraUpdateFactory.newLatLngZoom( new LatLng(busStationModel.getLatitude(), busStationModel.getLongitude()), 14);
            else if (busStations != null && busStations.size() > 0) {
                BusStationModel busStation0 = busStations.get(0);
                BusStationModel busStation1 = busStations.get(busStations.size() - 1);
                LatLng latLngFirst = new LatLng(busStation0.getLatitude(), busStation0.getLongitude());
                LatLng latLngLast = new LatLng(busStation1.getLatitude(), busStation1.getLongitude());
                LatLng minlongtudeStation = getMinlongtudeStation(busStations);

                LatLng maxlongtudeStation = getMaxLongitudeStation(busStations);
                //当站点不在x轴排列时
                LatLngBounds bounds = null;
                // LatLngBounds takes a south-west corner, then a north-east one. When the westmost
                // station is not south of the eastmost, their latitudes are swapped. Example: west
                // (30.0, 120.0) and east (29.9, 120.5) give south-west (29.9, 120.0) and
                // north-east (30.0, 120.5).
                if (minlongtudeStation.latitude < maxlongtudeStation.latitude)
                    bounds = new LatLngBounds(minlongtudeStation, maxlongtudeStation);
                else {
                    LatLng latLng = new LatLng(maxlongtudeStation.latitude, minlongtudeStation.longitude);
                    LatLng latLng2 = new LatLng(minlongtudeStation.latitude, maxlongtudeStation.longitude);
                    bounds = new LatLngBounds(latLng, latLng2);
                }
                // If both extremes are already the first and last stations, the bounds hold them.
                // Otherwise both end stations are added.
                if ((minlongtudeStation.equals(latLngFirst) || minlongtudeStation.equals(latLngLast)) &&
                        ((maxlongtudeStation.equals(latLngFirst) || maxlongtudeStation.equals(latLngLast)))) {
                } else {
                    bounds = bounds.including(latLngFirst).including(latLngLast);
                }
               // 200 is the padding in pixels around the bounds.
               update = CameraUpdateFactory.newLatLngBounds(bounds, 200);
            }

        Log.e("zxbuslog","显示路线");
        if (update != null)
            aMap.moveCamera(update);
    }

    private LatLng getMaxLongitudeStation(List<BusStationModel> busStations) {
        LatLng latLng = null;
        for (BusStationModel busStation : busStations) {
            // The strict comparison keeps the earliest station among equal longitudes; an empty
            // list returns null.
            if (latLng == null || latLng.longitude < busStation.getLongitude()) {
                latLng = new LatLng(busStation.getLatitude(), busStation.getLongitude());
            }
        }
        return latLng;
    }

    private LatLng getMinlongtudeStation(List<BusStationModel> busStations) {
        LatLng latLng = null;
        for (BusStationModel busStation : busStations) {
            if (latLng == null || latLng.longitude > busStation.getLongitude())
                latLng = new LatLng(busStation.getLatitude(), busStation.getLongitude());
        }
        return latLng;
    }

    public void showTargetStationInfo(int position, int zoomLevel) {
        // position must be below the marker count.
        if (stationMarkerList == null || stationMarkerList.size() <= position) {
            return;
        }
        Marker marker = stationMarkerList.get(position);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        // At zoom 13 or below setMarkerVisible may have hidden this marker, so it is shown and the
        // camera zooms to 14.
        if (zoomLevel <= 13) {
            marker.setVisible(true);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 14));
        }
        marker.showInfoWindow();
    }

    public String getSelectStationId(int position) {
        String uuid = "";
        // An out-of-range position returns "" and leaves statinId unchanged; a hit also becomes
        // the selected station.
        if (lineDetailModel != null && lineDetailModel.getStationModelList() != null &&
                ( position >= 0 && position < lineDetailModel.getStationModelList().size() ) ) {
           BusStationModel model = lineDetailModel.getStationModelList().get(position);
            if (model != null)
                statinId = uuid = model.getUuid().toString();
        }
        return uuid;
    }

    private BusStationModel getTargetStationModel(List<BusStationModel> busStations) {
        if (!ZXBusUtil.isEmptyOrNullString(statinId)) {
            for (BusStationModel station : busStations) {
                // Parsed UUIDs are compared, so the letter case of statinId does not matter.
                if (station.getUuid().compareTo(UUID.fromString(statinId)) == 0)
                    return station;
            }
        }
        return null;
    }

    public BusStationModel getTargetStationModel(String id) {
        if (ZXBusUtil.isEmptyOrNullString(id) || lineDetailModel == null || lineDetailModel.getStationModelList() == null)
            return null;
        for (BusStationModel station : lineDetailModel.getStationModelList()) {
            if (station.getUuid().compareTo(UUID.fromString(id)) == 0) {
                return station;
            }
        }
        return null;
    }

    public String findStationIdByMarker(Marker selectMarker) {
        String id = "";
        // Markers are matched by marker id, and a match becomes the selected station; no match
        // returns "".
        for (Map.Entry<String, Marker>  entry: stationMap.entrySet()) {
            String key = entry.getKey();
            Marker marker = stationMap.get(key);
            if (marker == null)
                continue;
            if (marker.getId().equals(selectMarker.getId())) {
                statinId = key;
                id = key;
                break;
            }
        }
        return id;
    }

}
