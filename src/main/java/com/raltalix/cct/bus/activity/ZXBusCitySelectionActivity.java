/*
 * Lists cities to switch to: the selected city and the location city are put first, then opened
 * cities are read from the database on a background thread and handed back to the main thread by a
 * message. The list is sorted by a comparator, shown in a sticky-header list with a letter side
 * bar, and filtered by a search box. Picking a city updates the manager's selection, sets result
 * code 321 with the previously selected cityId or -1, and closes the screen. An update event
 * rebuilds the list from the event's cities, and the citysUpdated flag keeps the later background
 * result from being added on top.
 */
package com.raltalix.cct.bus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.entity.ZXBusUpdateCitysEvent;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.bus.adapter.ZXBusCitySelectionAdapter;
import com.raltalix.cct.bus.custonview.CharacterParser;
import com.raltalix.cct.bus.custonview.SideBar;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.ZXBusCityComparator;
import com.raltalix.customview.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZXBusCitySelectionActivity extends TccBaseActivity implements
		AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener,
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener,
		View.OnTouchListener, View.OnClickListener {
	private StickyListHeadersListView stickyList;

	private ZXBusCitySelectionAdapter mAdapter;

	private TextView firstLetterView;

	private SideBar sideBar;

	private ZXBusCityComparator comparator = new ZXBusCityComparator();

	private boolean fadeHeader = true;

	private EditText searchEt;

	private ImageView imgClear;

	private CitiesAndRoadManger citiesAndRoadManager;

	/**
	 * The adapter gets this same list, so in-place changes followed by notifyDataSetChanged are
	 * what refresh the screen.
	 */
	private List<ZXBusCityModel> citys = new ArrayList<ZXBusCityModel>();

	/**
	 * Written on the background thread by initCitys and read by the handler; stays null when the
	 * database returns null or an empty list.
	 */
	private List<ZXBusCityModel> loadedCitys;

	/**
	 * Set by the update event so that the handler does not append the older database result to a
	 * list already rebuilt from the event.
	 */
	private boolean citysUpdated;

	/**
	 * Created on the main thread, so this runs there after the background load posts message 123.
	 * It adds the loaded cities, re-marks the selection, re-sorts and refreshes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == 123) {
				if (!citysUpdated && loadedCitys != null) {
					citys.addAll(loadedCitys);
				}
				updateSelectionCity(citiesAndRoadManager.mSelectedCityModel.getAdCode());
				Collections.sort(citys, comparator);
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_zxbus_city);
		// Registers the onEventMainThread handler; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		citiesAndRoadManager = CitiesAndRoadManger.getInstance();
		setTitle("切换城市");
		// initView must run first because initData sets the adapter on the list view found there.
		initView();
		initData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		searchEt = (EditText) findViewById(R.id.edit_city_filter);
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// The clear icon is shown only while there is text, and every change re-filters
				// the list.
				if (text.length() > 0) {
					imgClear.setVisibility(View.VISIBLE);
				} else {
					imgClear.setVisibility(View.GONE);
				}
				filterData(text.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		imgClear = (ImageView) findViewById(R.id.img_clearet);
		imgClear.setOnClickListener(this);
		firstLetterView = (TextView) findViewById(R.id.text_cityFirstLetter);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setTextView(firstLetterView);
		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						int position = mAdapter.getMPositionForSection(s
								.charAt(0));
						// A position of -1 leaves the list where it is.
						if (position != -1) {
							stickyList.setSelection(position);
						}
					}
				});

		stickyList = (StickyListHeadersListView) findViewById(R.id.cityList);

		stickyList.setOnItemClickListener(this);
		stickyList.setOnHeaderClickListener(this);
		stickyList.setOnStickyHeaderChangedListener(this);
		stickyList.setOnStickyHeaderOffsetChangedListener(this);
		stickyList.setDrawingListUnderStickyHeader(true);
		stickyList.setAreHeadersSticky(true);
		stickyList.setOnTouchListener(this);
	}

	/**
	 * 初始化数据
	 */

	private void initData() {
		initHead();
		// At this point only the two head entries are in the list; the opened cities are added and
		// re-sorted in the handler.
		Collections.sort(citys, comparator);
		mAdapter = new ZXBusCitySelectionAdapter(this, citys);
		stickyList.setAdapter(mAdapter);
		
		// The database read runs off the main thread, and message 123 passes control back to the
		// handler.
		Dispatcher.runOnCommonThread(new Runnable() {
			@Override
			public void run() {
				initCitys();
				handler.sendEmptyMessage(123);
			}
		});
		
	}

	/**
	 * 初始化当前默认城市和定位城市
	 */
	private void initHead() {
		// Also called by the update event after clearing the list, so the two head entries are put
		// back each time.
		citys.add(0, citiesAndRoadManager.mSelectedCityModel);
		citys.add(1, citiesAndRoadManager.mLocationModel);
	}

	/**
	 * 初始化已开通城市
	 */
	private void initCitys() {
		List<ZXBusCityModel> citysList = ZXBusAfinalDbUtil.findCityModels();
		if (citysList != null && !citysList.isEmpty()) {
			loadedCitys = citysList;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Removes itself on the first touch and returns false, so the list still handles that
		// touch normally.
		v.setOnTouchListener(null);
		return false;
	}

	@Override
	public void onTopBarBtnClick(View v) {
		Intent intent = new Intent();
		// Leaving through the top bar reports cityId -1 with the same result code 321.
		intent.putExtra("cityId", -1);
		setResult(321, intent);
		super.onTopBarBtnClick(v);
	}

	/**
	 * listview item点击事件
	 */
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// Reads from the adapter's current list so the position matches the filtered entries on
		// screen.
		ZXBusCityModel model = mAdapter.getCurList().get(position);
		Intent intent = new Intent();
		if (!model.getAdCode().equals(
				citiesAndRoadManager.mSelectedCityModel.getAdCode())) {
			// The intent gets the cityId of the city that was selected before the change, because
			// it is read before updateSlectionModel; picking the already-selected city sends -1
			// instead.
			intent.putExtra("cityId",
					citiesAndRoadManager.mSelectedCityModel.getCityId());
			citiesAndRoadManager.updateSlectionModel(model);
			updateSelectionCity(model.getAdCode());

		} else {
			intent.putExtra("cityId", -1);
		}
		mAdapter.notifyDataSetChanged();
		setResult(321, intent);
		TccActivityManager.getInstance().popOneActivity(this);
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView listView, View headerView, int position, long headerId, boolean currentlySticky) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onStickyHeaderOffsetChanged(
			StickyListHeadersListView l, View header, int scrollPosition) {
		if (fadeHeader && Build.VERSION.SDK_INT >= 11) {
			// Fades the header as it scrolls off: with a 60 px header, an offset of 30 gives alpha
			// 0.5 and an offset of 60 gives 0; the SDK check is there because View.setAlpha needs
			// API level 11.
			header.setAlpha(1 - (float) scrollPosition / header.getMeasuredHeight());
		}
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView listView, View header, int itemPosition, long headerId) {
	}

	/**
	 * 为ListView填充数据
	 */
	private synchronized void filledData() {
		// Entries whose type is 123456 or -123456 get no sort letter; every other entry is keyed
		// by the upper-cased first character of getSelling(name).
		for (int i = 0; i < citys.size(); i++) {
			if (citys.get(i).getType() == -123456
					|| citys.get(i).getType() == 123456) {
				continue;
			}
			String pinyin = citys.get(i).getCityName();
			String sortString = CharacterParser.getInstance().getSelling(pinyin).substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				citys.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				citys.get(i).setSortLetters("#");
			}
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */
	private synchronized void filterData(String filterStr) {
		List<ZXBusCityModel> filterDateList = new ArrayList<ZXBusCityModel>();

		// An empty filter uses citys itself, so the sort below reorders the shared list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = citys;
		} else {
			filterDateList.clear();
			for (ZXBusCityModel sortModel : citys) {
				String name = sortModel.getCityName();
				// A city matches when its name contains the filter or its getSelling result starts
				// with it; both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| CharacterParser.getInstance().getSelling(name)
								.startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, comparator);
		mAdapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_clearet) {
			// Clearing the text fires onTextChanged, which hides the icon and restores the full
			// list.
			searchEt.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ZXBusUpdateCitysEvent citysEvent) {
		if (mAdapter != null && citys != null) {
			// The flag is set before rebuilding so that a database result arriving later is not
			// added as well.
			citysUpdated = true;
			if (!citys.isEmpty()) {
				citys.clear();
			}
			initHead();
			citys.addAll(citysEvent.getOpenCityModels());
			Collections.sort(citys, comparator);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only entries whose type is -123456 change: each is marked selected exactly when its adCode
	 * equals the argument, and entries of any other type are left as they are.
	 */
	public void updateSelectionCity(String adCode) {
		for (int i = 0; i < citys.size(); i++) {
			if (citys.get(i).getType() == 123456) {
				continue;
			} else if (citys.get(i).getType() == -123456) {
				if (!citys.get(i).getAdCode().equals(adCode)) {
					citys.get(i).setSelected(false);
				} else {
					citys.get(i).setSelected(true);
				}
			}
		}
	}
}
