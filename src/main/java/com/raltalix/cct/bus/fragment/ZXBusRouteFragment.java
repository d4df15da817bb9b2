/*
 * Builds one card of a transit route plan list. newInstance packs either a map BusPath or a
 * BusRoutePlanModel, plus start, end and position, into the arguments, and onCreate reads them
 * back. onCreateView fills the title and info text from whichever route was stored, formatting the
 * info string through FaceConversionUtil. It then hands the view, the indicator image and the
 * extra-info text view to the host activity. onAttach casts the activity to the listener first, so
 * the host must implement OnRouteFragmentCreateViewListener.
 */
package com.raltalix.cct.bus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.utils.FaceConversionUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

/**
 * 
 * 功能描述：显示公交换乘路线
 *
 */
public class ZXBusRouteFragment extends ZXBusBaseFragment {
	private BusPath busPath;
	private BusRoutePlanModel busRoute;
	private String mRouteStart;
	private String mRouteEnd;
	private int index ;
    
    /**
     * Only a BusPath or a BusRoutePlanModel is stored. Any other object, including null, leaves
     * both route keys absent, so onCreateView sets neither text.
     */
    public static ZXBusRouteFragment newInstance(Object object,String routeStart,
    		String routeEnd , int index) {
    	ZXBusRouteFragment fr = new ZXBusRouteFragment();
    	Bundle bundle = new Bundle();
    	if(object instanceof BusPath) 
    		bundle.putParcelable("buspath", (BusPath)object);
    	else if(object instanceof BusRoutePlanModel)
    		bundle.putParcelable("busRoute", (BusRoutePlanModel)object);
    	bundle.putString("start", routeStart);
    	bundle.putString("end", routeEnd);
    	bundle.putInt("index", index);
    	fr.setArguments(bundle);
    	return fr;
    }
    
    @SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// A host that does not implement the listener fails here with a ClassCastException,
        	// before any view is built.
        	mOnFragmentCreateViewListener = (OnRouteFragmentCreateViewListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()+ " must implement OnHeadlineSelectedListener");
        }
    } 
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Without arguments the routes are null, start and end are empty and index is -1. With
		// arguments but no index key, getInt yields 0.
		busPath = getArguments() != null ? (BusPath)getArguments().getParcelable("buspath") : null;
		busRoute = getArguments() != null ? (BusRoutePlanModel)getArguments().getParcelable("busRoute") : null;
		mRouteStart = getArguments() != null ? getArguments().getString("start") : "";
		mRouteEnd = getArguments() != null ? getArguments().getString("end") : "";
		index = getArguments() != null ? getArguments().getInt("index") : -1;
	}
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transfer_plandetail_item, container, false);
		TextView mItemName = (TextView) view.findViewById(R.id.transfer_plandetail_name);
    	TextView mItemInfo = (TextView) view.findViewById(R.id.transfer_plandetail_info);
    	TextView mItemOtherInfo = (TextView) view.findViewById(R.id.transfer_plandetail_otherinfo);
    	ImageView indicate_image = (ImageView) view.findViewById(R.id.transfer_plandetail_indicate_image);
    	// newInstance stores at most one route, so at most one branch runs. The title comes from
    	// the path's steps or the plan's descriptor.
    	if(busPath != null){
    		SpannableString ss = FaceConversionUtil.getInstace().getExpressionStr2RouteLine(getActivity(), ZXBusUtil.getLineTimeAndLenght(busPath).toString());
    		mItemName.setText(ZXBusUtil.getLineTitle(busPath.getSteps()));
    		mItemInfo.setText(ss);
    	}else if(busRoute != null){
    		SpannableString ss = FaceConversionUtil.getInstace().getExpressionStr2RouteLine(getActivity(), ZXBusUtil.getOtherInfo(busRoute).toString());
    		mItemName.setText(busRoute.getDescriptor());
    		mItemInfo.setText(ss);
    	}
    	// The listener is set in onAttach, which runs before this. This fragment never writes to
    	// the indicator image or the extra-info view; it passes them to the host together with the
    	// index.
    	if(mOnFragmentCreateViewListener != null)
    		mOnFragmentCreateViewListener.onFragmentCreateView(view,indicate_image,mItemOtherInfo,index);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/*
	 * 换行显示
	 */
	@SuppressWarnings("unused")
	private String autoChangeLine(String str){
		 // Null or empty input, and strings with fewer than four "->"-separated parts, come back
		 // unchanged. Otherwise the parts are rejoined with a newline after the third arrow. For
		 // example "A->B->C->D" becomes "A->B->C->", then a line break, then "D".
		 if(!ZXBusUtil.isEmptyOrNullString(str)){
			 String[] name = str.split("->");
			 if (name.length >= 4) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < name.length; i++) {
						sb.append(name[i]);
						if (i != name.length - 1) {
							sb.append("->");			
							if (i == 2) {
								sb.append("\n");
							}
						}
					}
					return sb.toString();
				}else{
					return str;
				}		
		}else{
			return str;
		}
	}
	
	/**
	 * Assigned in onAttach from the host activity.
	 */
	private OnRouteFragmentCreateViewListener mOnFragmentCreateViewListener;
	public interface OnRouteFragmentCreateViewListener{
		public void onFragmentCreateView(View view,ImageView indicateView,
				TextView otherInfoView,int index);
	}
    
    
}
