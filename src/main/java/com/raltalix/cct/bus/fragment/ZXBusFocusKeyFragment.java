/*
 * Shows two grids of followed items for the selected city, one of bus lines and one of addresses,
 * each with at most seven stored entries followed by one blank entry. The grids, lists and
 * adapters are built empty in onCreateView, and onResume fills the lists from ZXBusCollectUtil and
 * refreshes the adapters. Tapping a filled entry passes it to the host activity through
 * OnFucusKeyClickListener, and tapping the blank entry opens ZXBusAddFocusObjectActivity for a
 * result. Long-pressing a filled entry asks for confirmation, then removes it from storage and
 * reloads the list.
 */
package com.raltalix.cct.bus.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.activity.ZXBusAddFocusObjectActivity;
import com.raltalix.cct.bus.adapter.ZXBusAddressAdapter;
import com.raltalix.cct.bus.adapter.ZXBusRoadModelAdapter;
import com.raltalix.cct.bus.custonview.CustomGridView;
import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;
import com.raltalix.cct.bus.entity.ZXBusCollectRoadModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.bus.utils.ZXTextUtils;
import com.raltalix.cct.regularBus.customView.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ZXBusFocusKeyFragment extends ZXBusBaseFragment {

    private CustomGridView bus_key_grid;
    private CustomGridView address_key_grid;
    /**
     * Singleton manager that supplies the selected city. When no city is selected, the loaders use
     * city id 0.
     */
    private CitiesAndRoadManger app;

    private ZXBusAddressAdapter addressAdapter;
    private ZXBusRoadModelAdapter roadModelAdapter;

    /**
     * These lists back the two adapters. The loaders refill the same list objects with clear() and
     * add() and do not assign new lists once they exist.
     */
    private List<ZXBusCollectAddressModel> addressModels;
    private List<ZXBusCollectRoadModel> busRoadModels;
    private OnFucusKeyClickListener onFucusKeyClickListener;
    private OnSetTouchViewListener onSetTouchViewListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement both interfaces. If either cast fails, the
            // ClassCastException is rethrown and the fragment cannot attach.
            this.onFucusKeyClickListener = (OnFucusKeyClickListener) activity;
            this.onSetTouchViewListener = (OnSetTouchViewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implements OnFucusKeyClickListener interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = CitiesAndRoadManger.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_bus_line_key_layout, container, false);
        bus_key_grid = (CustomGridView) view.findViewById(R.id.bus_line_key_grid);
        address_key_grid = (CustomGridView) view.findViewById(R.id.address_key_grid);
        // Each grid is handed to the host before any data is loaded.
        onSetTouchViewListener.onSetTouchView(bus_key_grid);
        onSetTouchViewListener.onSetTouchView(address_key_grid);

        // The lists start empty here; items appear only when onResume loads stored entries.
        initFucusRoadsData(bus_key_grid);
        initFocusAddressData(address_key_grid);
        return view;
    }

    /**
     * Implemented by the host to receive each grid view after it is created.
     */
    public interface OnSetTouchViewListener {
        void onSetTouchView(View v);
    }

    /**
     * Implemented by the host to act on a tap of a filled road or address entry.
     */
    public interface OnFucusKeyClickListener {

        void onFucusRoadClick(int roadId, int cityId);

        void onFucusAddressClick(String address, LatLonPoint endLatlng);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no intent comes back, nothing changes.
        if (data == null) return;
        // Request code 114 is used when a road entry with no name starts the add screen; 116 below
        // is used for an address entry with no address.
        if (requestCode == 114) {
            ZXBusCollectRoadModel busCollectRoadModel = data.getParcelableExtra("focusRoad");
            if (busCollectRoadModel != null) {
                // The new item goes to the front. Example: seven roads plus the blank entry make
                // eight; adding one gives nine, so index 7 is removed, which is the last real road
                // just before the blank, and the blank stays last.
                busRoadModels.add(0, busCollectRoadModel);
                if (busRoadModels.size() > 8) {
                    busRoadModels.remove(busRoadModels.size() - 2);
                }
                if (roadModelAdapter != null) {
                    roadModelAdapter.notifyDataSetChanged();
                }

            } else {
                // A result without a "focusRoad" parcelable changes nothing and only shows a
                // toast.
                ZXBusToastUtil.show(getActivity(), "亲，该地点你已关注过啦");
            }
        } else if (requestCode == 116) {
            ZXBusCollectAddressModel zxBusCollectAddressModel = data.getParcelableExtra("focusAddress");
            if (zxBusCollectAddressModel != null) {
                addressModels.add(0, zxBusCollectAddressModel);
                if (addressModels.size() > 8) {
                    addressModels.remove(addressModels.size() - 2);
                }
                if (addressAdapter != null) {
                    addressAdapter.notifyDataSetChanged();
                }
            } else {
                ZXBusToastUtil.show(getActivity(), "亲，该地点你已关注过啦");
            }
        }
    }

    /**
     * A tap on a named road reports its road id and city id to the host. A tap on an entry whose
     * name is empty or null starts the add screen with request code 114. A long press on a named
     * road asks for confirmation before removal.
     */
    private void initFucusRoadsData(CustomGridView bus_key_grid) {
        busRoadModels = new ArrayList<ZXBusCollectRoadModel>();
        roadModelAdapter = new ZXBusRoadModelAdapter(getActivity(), R.layout.bus_line_key_item_layout, busRoadModels);
        bus_key_grid.setAdapter(roadModelAdapter);

        bus_key_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZXBusCollectRoadModel busCollectRoadModel = busRoadModels.get(position);


                if (!ZXBusUtil.isEmptyOrNullString(busCollectRoadModel.getRoadName())) {
                    onFucusKeyClickListener.onFucusRoadClick(busCollectRoadModel.getRoadId(), busCollectRoadModel.getCityId());
                } else {
                    Intent intent = new Intent(getActivity(), ZXBusAddFocusObjectActivity.class);
                    startActivityForResult(intent, 114);
                }
            }
        });


        bus_key_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ZXBusCollectRoadModel busCollectRoadModel = busRoadModels.get(position);

                if (!ZXBusUtil.isEmptyOrNullString(busCollectRoadModel.getRoadName())) {

                    SpannableStringBuilder messageStyle = new SpannableStringBuilder();
                    messageStyle.append("您确定要取消关注");
                    messageStyle.append(ZXTextUtils.setKeywordsStyle(busCollectRoadModel.getRoadName(), Color.BLACK, Typeface.BOLD));
                    messageStyle.append("吗？");

                    // The negative button has a null listener, so cancelling only closes the
                    // dialog. The positive button removes the road at the position that was
                    // long-pressed.
                    new CustomDialog.Builder(getActivity()).setTitle("小智提醒您").setMessage(messageStyle).setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    unFocusBusLine(position);
                                    dialog.dismiss();
                                }
                            }).creates().show();
                    // Returning true consumes the long press. Entries with no road name return
                    // false.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Reloads the road list for the selected city, or for city 0 when none is selected. It keeps
     * the first seven results in the order ZXBusCollectUtil returns them.
     */
    private void getfocusRoads() {
        if (busRoadModels == null) {
            busRoadModels = new ArrayList<ZXBusCollectRoadModel>();
        }

        busRoadModels.clear();

        int cityId = app.mSelectedCityModel != null ? app.mSelectedCityModel.getCityId() : 0;
        List<ZXBusCollectRoadModel> zxBusCollectRoadModels = ZXBusCollectUtil.findCollectRoadModels(cityId);

        for (int i = 0; i < zxBusCollectRoadModels.size(); i++) {
            ZXBusCollectRoadModel busCollectRoadModel = zxBusCollectRoadModels.get(i);
            // Entries after the seventh are skipped, but the loop still runs over the whole
            // result.
            if (i < 7) {
                busRoadModels.add(busCollectRoadModel);
            }
        }

        // The loop keeps at most seven entries, so this test always passes and one blank road
        // model is always appended as the add entry.
        if (busRoadModels.size() == 0 || busRoadModels.size() < 8) {
            busRoadModels.add(new ZXBusCollectRoadModel());
        }
    }


    private void initFocusAddressData(CustomGridView address_key_grid) {
        addressModels = new ArrayList<ZXBusCollectAddressModel>();
        addressAdapter = new ZXBusAddressAdapter(getActivity(), R.layout.bus_line_key_item_layout, addressModels);
        address_key_grid.setAdapter(addressAdapter);

        address_key_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ZXBusCollectAddressModel busCollectAddressModel = addressModels.get(position);
                // The address and a new LatLonPoint built from its latitude and longitude go to
                // the host. Otherwise the add screen opens with extra "type" 1 and request code
                // 116.
                if (!ZXBusUtil.isEmptyOrNullString(busCollectAddressModel.getAddress())) {
                    onFucusKeyClickListener.onFucusAddressClick(busCollectAddressModel.getAddress(), new LatLonPoint(busCollectAddressModel.getLatitude(), busCollectAddressModel.getLongitude()));
                } else {
                    Intent intent = new Intent(getActivity(), ZXBusAddFocusObjectActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 116);
                }
            }
        });

        address_key_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is final so the dialog's button listener can remove the same entry
                // later.
                final ZXBusCollectAddressModel busCollectAddressModel = addressModels.get(position);

                if (!ZXBusUtil.isEmptyOrNullString(busCollectAddressModel.getAddress())) {

                    SpannableStringBuilder messageStyle = new SpannableStringBuilder();
                    messageStyle.append("您确定要取消关注");
                    messageStyle.append(ZXTextUtils.setKeywordsStyle(busCollectAddressModel.getAddress(), Color.BLACK, Typeface.BOLD));
                    messageStyle.append("吗？");

                    new CustomDialog.Builder(getActivity()).setTitle("小智提醒您").setMessage(messageStyle).setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    unFocusAddress(position);
                                    dialog.dismiss();
                                }
                            }).creates().show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the same loading rules as getfocusRoads for collected addresses: the first seven for
     * the selected city, then a blank entry that is always appended.
     */
    private void getFocusAddresses() {
        if (addressModels == null) {
            addressModels = new ArrayList<ZXBusCollectAddressModel>();
        }

        addressModels.clear();

        int cityId = app.mSelectedCityModel != null ? app.mSelectedCityModel.getCityId() : 0;
        List<ZXBusCollectAddressModel> zxBusCollectAddressModels = ZXBusCollectUtil.findZXBusCollectAddressModels(cityId);

        for (int i = 0; i < zxBusCollectAddressModels.size(); i++) {
            if (i < 7) {
                ZXBusCollectAddressModel busCollectAddressModel = zxBusCollectAddressModels.get(i);
                addressModels.add(busCollectAddressModel);
            }
        }

        if (addressModels.size() == 0 || addressModels.size() < 8) {
            addressModels.add(new ZXBusCollectAddressModel());
        }
    }


    /**
     * Removes by grid position. The entry is dropped from the list and deleted from storage, then
     * the whole list is rebuilt from storage, which also restores the trailing blank entry before
     * the adapter is refreshed.
     */
    private void unFocusBusLine(int position) {
        if (position >= 0) {
            ZXBusCollectRoadModel busCollectRoadModel = busRoadModels.get(position);
            busRoadModels.remove(position);
            ZXBusCollectUtil.unCollectRoad(busCollectRoadModel);
            getfocusRoads();

            if (roadModelAdapter != null) {
                roadModelAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works the same way as unFocusBusLine, but ZXBusCollectUtil is given the whole address model
     * rather than a POI id.
     */
    private void unFocusAddress(int position) {
        if (position >= 0) {
            ZXBusCollectAddressModel busCollectAddressModel = addressModels.get(position);
            addressModels.remove(position);
            ZXBusCollectUtil.unCollectAddress(busCollectAddressModel);
            getFocusAddresses();
            if (addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Reloads both lists on every resume so the grids match the currently selected city and the
     * stored items before both adapters redraw.
     */
    @Override
    public void onResume() {
        super.onResume();
        getfocusRoads();
        getFocusAddresses();
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
        if (roadModelAdapter != null) {
            roadModelAdapter.notifyDataSetChanged();
        }
    }
}
