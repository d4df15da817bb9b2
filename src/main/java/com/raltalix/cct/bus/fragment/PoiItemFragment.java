/*
 * Shows one address as a detail card. The card has the address text, the distance from the point
 * held by CitiesAndRoadManger, the city name, and a star that toggles whether the address is
 * stored as collected. The model comes in through the arguments bundle set by newInstance and is
 * read back in onCreate, so onCreateView relies on onCreate having run first. The isCollected
 * field is shared by the first lookup and the click listener, and it is updated after each store
 * or removal through ZXBusCollectUtil.
 */
package com.raltalix.cct.bus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.DistanceUtil;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;

public class PoiItemFragment extends ZXBusBaseFragment {

    private ZXBusCollectAddressModel poiItem;
    private LatLonPoint latLonPoint;
    private boolean isCollected;

    /**
     * Passes the model through the arguments bundle so it is restored with the fragment. The key
     * "addressModle" must match the one read in onCreate.
     */
    public static PoiItemFragment newInstance(ZXBusCollectAddressModel zxBusCollectAddressModel) {
        PoiItemFragment poiItemFragment = new PoiItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("addressModle", zxBusCollectAddressModel);
        poiItemFragment.setArguments(bundle);
        return poiItemFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference point is read once here, so later changes to the manager's point do not
        // change the distance shown.
        latLonPoint = CitiesAndRoadManger.getInstance().latLonPoint;
        poiItem = getArguments() != null ? (ZXBusCollectAddressModel) getArguments().getParcelable("addressModle") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_info_layout, container, false);
        TextView address = (TextView) view.findViewById(R.id.address);
        TextView otherInfo = (TextView) view.findViewById(R.id.otherInfo);

        address.setText(poiItem.getAddress());

        // The distance runs from the item's longitude and latitude to the manager's point, and is
        // joined to the city name with a "|" separator.
        otherInfo.setText(DistanceUtil.getPoiDistance(poiItem.getLongitude(),poiItem.getLatitude(),latLonPoint.getLongitude(),latLonPoint.getLatitude()) + "|" +
                poiItem.getCityName());


        View collect_layout = view.findViewById(R.id.collect_layout);
        collect_layout.setVisibility(View.VISIBLE);
        final ImageView collect_img = (ImageView)view.findViewById(R.id.collect_img);
        // The icon starts as uncollected and is switched only when the lookup by POI id below
        // finds a stored entry.
        collect_img.setImageResource(R.drawable.uncollected);

        isCollected = ZXBusCollectUtil.isAddressCollected(poiItem.getPoiId());

       if(isCollected){
           collect_img.setImageResource(R.drawable.collected);
       }

          collect_layout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(isCollected){
                      ZXBusCollectUtil.unCollectAddress(poiItem.getPoiId());
                      collect_img.setImageResource(R.drawable.uncollected);
                      isCollected = false;
                  }else{
                      // The saved copy takes the id of the currently selected city, while keeping
                      // the shown item's POI id, address, city name and coordinates.
                      int cityId = CitiesAndRoadManger.getInstance().mSelectedCityModel.getCityId();

                      ZXBusCollectUtil.collectAddress(new ZXBusCollectAddressModel(poiItem.getPoiId(),poiItem.getAddress(),cityId,
                              poiItem.getCityName(),poiItem.getLatitude(),poiItem.getLongitude()));

                      isCollected = true;
                      collect_img.setImageResource(R.drawable.collected);
                  }
              }
          });



        return view;
    }
}
