/*
 * The test drives the route screen the way a Weex page does: it parses JSON with "lon,lat" strings
 * into a StringOpenOfficalCarMapModel and starts OfficialCarsRouteMapInfoActivity with that model
 * as an extra. It then waits until the distance panel appears and checks the distance and time
 * texts. The markers and polylines on the AMap are read from private fields by reflection, because
 * the test checks them as lists.
 */
package com.raltalix.cct.officialCars;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.main.models.StringOpenOfficalCarMapModel;
import com.raltalix.cct.officialCars.activitys.OfficialCarsRouteMapInfoActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 21: an official-car trip's route on the map, as a Weex page opens it. */
@RunWith(RobolectricTestRunner.class)
public class OfficialCarsRouteTest {

    @Test
    public void aTripRouteThroughItsWaypoints() throws Exception {
        // The returned server isn't kept; the backend only has to be running while the screen
        // plans the route.
        TestBackend.start();
        // The screen is opened only after CommonLocationManger reports a user location with a
        // positive latitude.
        TestBackend.await(() -> CommonLocationManger.getIntance().getUserLocation().getLatitude() > 0);
        // 大十字 -> 甲秀楼 -> 贵阳站, "lon,lat" as the page sends them to toGetMapModule.openOfficalCarMapDetail
        String json = "{\"beginCoordinates\":\"106.7125,26.5798\",\"endCoordinates\":\"106.709,26.5645\","
                + "\"list\":[\"106.7155,26.5765\"]}";
        Intent intent = new Intent(TccApplication.getInstance(), OfficialCarsRouteMapInfoActivity.class)
                .putExtra("openOfficalCarMapModel", JSON.parseObject(json, StringOpenOfficalCarMapModel.class));
        OfficialCarsRouteMapInfoActivity screen = Robolectric.buildActivity(OfficialCarsRouteMapInfoActivity.class, intent).setup().get();

        View distance = screen.findViewById(R.id.official_cars_route_map_info_rl_distance);
        // The distance panel becoming visible is the signal that route planning has finished.
        TestBackend.await(() -> distance.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.official_cars_route_map_info_rel_loading).getVisibility());
        // 0.47 km to the waypoint and 1.48 km on, not the 1.7 km straight across
        assertEquals("全程2.0km", text(screen, R.id.official_cars_route_map_info_tv_distance));
        assertEquals("大约需要3分钟", text(screen, R.id.official_cars_route_map_info_tv_time));
        AMap map = ((MapView) screen.findViewById(R.id.official_cars_route_map_info_map_view)).getMap();
        List<String> titles = new ArrayList<>();
        // The marker titles come out in insertion order: the start, then the end, then the
        // waypoints numbered from 1.
        for (Marker marker : this.<Marker>state(map, "markers")) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("出发地", "目的地", "途经点1"), titles);
        // The whole route through the waypoint is drawn as a single polyline, not one line per
        // leg.
        assertEquals(1, this.<Polyline>state(map, "polylines").size());
    }

    private static String text(OfficialCarsRouteMapInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> state(AMap map, String name) throws ReflectiveOperationException {
        // This throws NoSuchFieldException if AMap has no field with that name.
        Field field = AMap.class.getDeclaredField(name);
        field.setAccessible(true);
        // The unchecked cast trusts that the field holds a List of T. Copying it gives the caller
        // a separate list to iterate.
        return new ArrayList<>((List<T>) field.get(map));
    }
}
