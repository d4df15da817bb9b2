package com.raltalix.cct.bus.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Choosing stations and buses to draw on the bus maps.
 */
public class ZXBusFilterGPSUtil {

    /**
     * Station groups kept on the map before the farthest one is dropped.
     */
    private static final int MAX_STATION_GROUPS = 3;

    /**
     * Great-circle distance in metres.
     */
    private static double distance(LatLng a, double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - a.latitude);
        double dLng = Math.toRadians(longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The stations of the list that no stored group holds yet.
     */
    public static List<BusStationModel> findDifferentStations(List<BusStationModel> stations,
                                                              HashMap<LatLng, List<BusStationModel>> stationMap,
                                                              LatLng center, UUID nearestStationId) {
        List<BusStationModel> result = new ArrayList<BusStationModel>();
        if (stations == null) {
            return result;
        }
        for (BusStationModel station : stations) {
            if (station != null && findStationFromStationMap(station.getUuid(), stationMap) == null) {
                result.add(station);
            }
        }
        return result;
    }

    public static BusStationModel findNearestBustation(LatLng center, List<BusStationModel> stations) {
        BusStationModel nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        if (center == null || stations == null) {
            return null;
        }
        for (BusStationModel station : stations) {
            double d = distance(center, station.getLatitude(), station.getLongitude());
            if (d < nearestDistance) {
                nearestDistance = d;
                nearest = station;
            }
        }
        return nearest;
    }

    public static BusStationModel findStationFromStationMap(UUID stationId, HashMap<LatLng, List<BusStationModel>> stationMap) {
        if (stationId == null || stationMap == null) {
            return null;
        }
        for (List<BusStationModel> stations : stationMap.values()) {
            for (BusStationModel station : stations) {
                if (station.getUuid().compareTo(stationId) == 0) {
                    return station;
                }
            }
        }
        return null;
    }

    /**
     * The station UUID under which the marker is kept, or null (also for keys that are not
     * UUIDs, such as POI ids).
     */
    public static UUID findStationIDFromMap(Marker marker, HashMap<String, Marker> markers) {
        if (marker == null || markers == null) {
            return null;
        }
        for (Map.Entry<String, Marker> entry : markers.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getId().equals(marker.getId())) {
                try {
                    return UUID.fromString(entry.getKey());
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * When more than MAX_STATION_GROUPS - 1 groups are stored, the key of the group to drop:
     * the one farthest from the camera centre that neither holds the selected station nor is
     * the group nearest the user. Null when nothing is to be dropped.
     */
    public static LatLng getOldNearBusStationModels(LatLng center, LatLng userLatLng, UUID selectedStationId,
                                                    HashMap<LatLng, List<BusStationModel>> stationMap) {
        if (center == null || stationMap == null || stationMap.size() < MAX_STATION_GROUPS) {
            return null;
        }
        LatLng userGroup = null;
        if (userLatLng != null) {
            double nearest = Double.MAX_VALUE;
            for (LatLng key : stationMap.keySet()) {
                double d = distance(userLatLng, key.latitude, key.longitude);
                if (d < nearest) {
                    nearest = d;
                    userGroup = key;
                }
            }
        }
        LatLng farthestKey = null;
        double farthest = -1;
        for (Map.Entry<LatLng, List<BusStationModel>> entry : stationMap.entrySet()) {
            LatLng key = entry.getKey();
            if (key.equals(userGroup) || holds(entry.getValue(), selectedStationId)) {
                continue;
            }
            double d = distance(center, key.latitude, key.longitude);
            if (d > farthest) {
                farthest = d;
                farthestKey = key;
            }
        }
        return farthestKey;
    }

    private static boolean holds(List<BusStationModel> stations, UUID stationId) {
        if (stationId == null || stations == null) {
            return false;
        }
        for (BusStationModel station : stations) {
            if (station.getUuid().compareTo(stationId) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marker rotation (counter-clockwise degrees) of a bus heading the given compass angle.
     */
    public static double getBusAngle(double angle) {
        return -(angle % 360);
    }

    /**
     * The direction tracked for the road, -1 when the road is not in the list.
     */
    public static int getCurDirection(int roadId, List<ZXBusRoadModel> roadModels) {
        if (roadModels != null) {
            for (ZXBusRoadModel model : roadModels) {
                if (model.getRoadId() == roadId) {
                    return model.getCurdirection();
                }
            }
        }
        return -1;
    }

    public static boolean isCurRoadDirectionBus(int roadDirection, int busDirection) {
        return roadDirection == busDirection;
    }

    /**
     * A line is complete when both directions have stations and a path.
     */
    public static boolean isRoadIntergrity(BusLineModel lineModel) {
        return lineModel != null && isDirectionComplete(lineModel.getLineModel())
                && isDirectionComplete(lineModel.getRevertLineModel());
    }

    private static boolean isDirectionComplete(LineDetailModel model) {
        return model != null && model.getStationModelList() != null && !model.getStationModelList().isEmpty()
                && model.getDirectionCoordinates() != null && !model.getDirectionCoordinates().isEmpty();
    }

    /**
     * Sorts the list in place, lines with a coming bus first (fewest stations, then soonest),
     * and returns it.
     */
    public static List<ZXBusRoadModel> sortBusRealTimeInfoList(List<ZXBusRoadModel> roadModels) {
        if (roadModels == null) {
            return null;
        }
        Collections.sort(roadModels, new Comparator<ZXBusRoadModel>() {
            @Override
            public int compare(ZXBusRoadModel a, ZXBusRoadModel b) {
                boolean aHas = hasBus(a);
                boolean bHas = hasBus(b);
                if (aHas != bHas) {
                    return aHas ? -1 : 1;
                }
                if (!aHas) {
                    return 0;
                }
                if (a.getRealSCount() != b.getRealSCount()) {
                    return a.getRealSCount() - b.getRealSCount();
                }
                return seconds(a) - seconds(b);
            }
        });
        return roadModels;
    }

    private static boolean hasBus(ZXBusRoadModel model) {
        return !(model.getRealSCount() < 0 || (model.getRealSCount() == 0 && model.getRealTime() <= 0));
    }

    private static int seconds(ZXBusRoadModel model) {
        return model.getIsSeconds() == 1 ? model.getRealTime() : model.getRealTime() * 60;
    }
}
