/*
 * Renders one system notice, held in a ZXBusSysInfoModel passed through the arguments under
 * "sysInfo". onCreateView shows the notice text and reports user actions on EventBus as
 * ZXBusExecuteSysEvent: the close control posts it with true, and a tap on the notice posts it
 * with false. A tap also removes type 1 notices from the local database. It then navigates to
 * ZXBusSysInfoActivity when the notice has a URL, and otherwise to a class picked from
 * Constant.pageClasses by the notice's page index.
 */
package com.raltalix.cct.bus.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.entity.ZXBusExecuteSysEvent;
import com.raltalix.cct.bus.activity.ZXBusSysInfoActivity;
import com.raltalix.cct.bus.entity.ZXBusSysInfoModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

public class ZXBusSysInfoFragment extends ZXBusBaseFragment {
	private ZXBusSysInfoModel sysInfoMode;
    
    public static ZXBusSysInfoFragment newInstance(ZXBusSysInfoModel sysInfoModel) {
    	ZXBusSysInfoFragment fr = new ZXBusSysInfoFragment();
    	Bundle bundle = new Bundle();
    	bundle.putParcelable("sysInfo", sysInfoModel);
    	fr.setArguments(bundle);
    	return fr;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		sysInfoMode = getArguments() != null ? (ZXBusSysInfoModel)getArguments().getParcelable("sysInfo") : null;
	}
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zxbus_system_info_layout, container, false);
		TextView  sysInfoView = (TextView) view.findViewById(R.id.sys_info);
		View closeLayout = view.findViewById(R.id.close_layout);
		// Type 4 notices get a red background with white text and hide the close control, so they
		// cannot be dismissed through it.
		if(sysInfoMode != null && sysInfoMode.getType() == 4){
		    //异常
			view.setBackgroundColor(Color.parseColor("#e34d3c"));
			sysInfoView.setTextColor(Color.parseColor("#ffffff"));
			closeLayout.setVisibility(View.GONE);
		}
		    
		closeLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.e("zxbuslog","点击关闭按钮");
				EventBus.getDefault().post(new ZXBusExecuteSysEvent(sysInfoMode,true));
			}
		});
	    
		// With no model or empty content, the text is not set and the body gets no click handler,
		// so tapping it does nothing.
		if(sysInfoMode != null && !ZXBusUtil.isEmptyOrNullString(sysInfoMode.getContent())){
		    //显示公告
			sysInfoView.setText(sysInfoMode.getContent());
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new ZXBusExecuteSysEvent(sysInfoMode,false));
					Log.e("zxbuslog","内页下标："+sysInfoMode.getPageIndex());
					if(sysInfoMode.getType() == 1){
						//从本地数据库删除已读的公告
                        ZXBusAfinalDbUtil.deleteSysInfoModel(sysInfoMode);
					}
					if(!ZXBusUtil.isEmptyOrNullString(sysInfoMode.getURL())){
					    //有连接网址
						Log.e("zxbuslog","url："+sysInfoMode.getURL());
						Intent intent = new Intent(getActivity(),ZXBusSysInfoActivity.class);
						intent.putExtra("url", sysInfoMode.getURL());
						startActivity(intent);
					}else{
					     //没有连接网址
						if(sysInfoMode.getPageIndex() > 0 && sysInfoMode.getPageIndex() <= Constant.pageClasses.size()){
							Class<?> cls = Constant.pageClasses.get(sysInfoMode.getPageIndex() - 1);
							if(cls != null){
							   Intent intent = new Intent(getActivity(),cls);
							   startActivity(intent);
							}
						}
					}
					
				}
			});
		}
		return view;
	}

}
