// Stand-in for AMap's SDK (written from the project's calls): the small data file (stubdata/amap.json) behind the search and location stand-ins, with the distance and delivery helpers they share.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ServiceData {

    /** Result code of a successful search. */
    public static final int SUCCESS = 1000;
    /** Result code of a search with a missing or invalid parameter. */
    public static final int INVALID_PARAMETER = 1901;

    private static final String RESOURCE = "stubdata/amap.json";
    private static final double EARTH_RADIUS = 6371008.8;

    private static List<City> cities;

    private ServiceData() {
    }

    public static final class City {
        public String name;
        public String adcode;
        public String citycode;
        public String province;
        public double lat;
        public double lon;
        public final List<District> districts = new ArrayList<District>();
        public final List<Poi> pois = new ArrayList<Poi>();
        public final Map<String, Station> stations = new LinkedHashMap<String, Station>();
        public final List<Line> lines = new ArrayList<Line>();
    }

    public static final class District {
        public String adcode;
        public String name;
        public double lat;
        public double lon;
    }

    public static final class Poi {
        public String id;
        public String name;
        public String type;
        public String address;
        public double lat;
        public double lon;
        public City city;
        public District district;
    }

    public static final class Station {
        public String id;
        public String name;
        public double lat;
        public double lon;
        public City city;
    }

    public static final class Line {
        public String id;
        public String name;
        public String first;
        public String last;
        public float price;
        public City city;
        public final List<Station> stations = new ArrayList<Station>();
    }

    /** What lies at a point: its city, district, nearest place and formatted address. */
    public static final class Place {
        public City city;
        public District district;
        public Poi poi;
        public String street = "";
        public String formattedAddress = "";
    }

    public static synchronized List<City> cities() {
        if (cities == null) {
            cities = Collections.unmodifiableList(load());
        }
        return cities;
    }

    public static City firstCity() {
        List<City> all = cities();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Reads the bundled JSON resource, and cities() keeps the result for the life of the process,
     * where the SDK queries AMap's online services. Searches here therefore see only the cities,
     * places, stations and lines that file lists. A missing resource gives an empty list, so every
     * search then finds nothing, but a resource that cannot be read or parsed throws
     * IllegalStateException.
     */
    private static List<City> load() {
        List<City> result = new ArrayList<City>();
        InputStream in = ServiceData.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            return result;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("cities");
            for (int i = 0; i < array.length(); i++) {
                result.add(parseCity(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("unreadable " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to read
            }
        }
        return result;
    }

    private static City parseCity(JSONObject json) throws JSONException {
        City city = new City();
        city.name = json.getString("name");
        city.adcode = json.getString("adcode");
        city.citycode = json.getString("citycode");
        city.province = json.getString("province");
        city.lat = json.getDouble("lat");
        city.lon = json.getDouble("lon");
        JSONArray districts = json.getJSONArray("districts");
        for (int i = 0; i < districts.length(); i++) {
            JSONObject item = districts.getJSONObject(i);
            District district = new District();
            district.adcode = item.getString("adcode");
            district.name = item.getString("name");
            district.lat = item.getDouble("lat");
            district.lon = item.getDouble("lon");
            city.districts.add(district);
        }
        JSONArray pois = json.getJSONArray("pois");
        for (int i = 0; i < pois.length(); i++) {
            JSONObject item = pois.getJSONObject(i);
            Poi poi = new Poi();
            poi.id = item.getString("id");
            poi.name = item.getString("name");
            poi.type = item.getString("type");
            poi.address = item.getString("address");
            poi.lat = item.getDouble("lat");
            poi.lon = item.getDouble("lon");
            poi.city = city;
            String adcode = item.getString("adcode");
            for (District district : city.districts) {
                if (district.adcode.equals(adcode)) {
                    poi.district = district;
                }
            }
            city.pois.add(poi);
        }
        JSONArray stations = json.getJSONArray("stations");
        for (int i = 0; i < stations.length(); i++) {
            JSONObject item = stations.getJSONObject(i);
            Station station = new Station();
            station.id = item.getString("id");
            station.name = item.getString("name");
            station.lat = item.getDouble("lat");
            station.lon = item.getDouble("lon");
            station.city = city;
            city.stations.put(station.id, station);
        }
        JSONArray lines = json.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject item = lines.getJSONObject(i);
            Line line = new Line();
            line.id = item.getString("id");
            line.name = item.getString("name");
            line.first = item.getString("first");
            line.last = item.getString("last");
            line.price = (float) item.getDouble("price");
            line.city = city;
            JSONArray ids = item.getJSONArray("stations");
            for (int j = 0; j < ids.length(); j++) {
                line.stations.add(city.stations.get(ids.getString(j)));
            }
            city.lines.add(line);
        }
        return city;
    }

    /**
     * The city a search names: by adcode (the city's or one of its districts'), by city code,
     * or by name with or without "市". Null or empty names no city.
     */
    public static City findCity(String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        String k = key.trim();
        for (City city : cities()) {
            if (city.adcode.equals(k) || city.citycode.equals(k) || city.name.equals(k)
                    || city.name.equals(k + "市")) {
                return city;
            }
            for (District district : city.districts) {
                if (district.adcode.equals(k)) {
                    return city;
                }
            }
        }
        return null;
    }

    public static City nearestCity(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City city : cities()) {
            double d = distance(lat, lon, city.lat, city.lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        return best;
    }

    /** Straight-line (great circle) distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** Case-insensitive "contains"; an empty keyword matches everything. */
    public static boolean matches(String text, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Describes a point from the data: the city it lies in (the nearest one, within 60 km),
     * the nearest district, and the nearest place within the radius in metres.
     */
    public static Place describe(double lat, double lon, double radius) {
        Place place = new Place();
        City city = nearestCity(lat, lon);
        // An address is built from the nearest listed place rather than from real street data. A
        // point more than 60 km from every listed city centre comes back as a Place with no city
        // and empty strings.
        if (city == null || distance(lat, lon, city.lat, city.lon) > 60000) {
            return place;
        }
        place.city = city;
        double best = Double.MAX_VALUE;
        for (District district : city.districts) {
            double d = distance(lat, lon, district.lat, district.lon);
            if (d < best) {
                best = d;
                place.district = district;
            }
        }
        best = Double.MAX_VALUE;
        Poi nearest = null;
        for (Poi poi : city.pois) {
            double d = distance(lat, lon, poi.lat, poi.lon);
            if (d < best) {
                best = d;
                nearest = poi;
            }
        }
        if (nearest != null) {
            place.street = nearest.address;
            if (best <= radius) {
                place.poi = nearest;
            }
        }
        place.formattedAddress = city.province + city.name + (place.district != null ? place.district.name : "")
                + place.street + (place.poi != null ? place.poi.name : "");
        return place;
    }

    /** Delivers on the main thread, as the SDK delivers its results. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
