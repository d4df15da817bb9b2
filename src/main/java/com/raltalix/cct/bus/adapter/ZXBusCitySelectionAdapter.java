/*
 * Backs a city list with sticky letter headers and a letter index. The constructor and
 * updateListView scan the list once to record where each run of equal first sort characters starts
 * and which character begins it. The SectionIndexer methods answer from those two parallel arrays.
 * getView and getHeaderView draw rows and headers, treating items of type -123456 and 123456 apart
 * from ordinary cities. Runs are found only between neighbours, so a letter that comes back after
 * a different one starts a new section.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.customview.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a city list with sticky letter headers and a letter index. Section data is built
 * in the constructor and rebuilt whenever a non-empty list replaces the current one.
 */
public class ZXBusCitySelectionAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	private LayoutInflater mInflater;
	private List<ZXBusCityModel> list=null;
	/**
	 * Start position of each section in ascending order, with the first entry always 0.
	 * mSectionLetters[i] holds the first sort character at mSectionIndices[i].
	 */
	private int[]        	       mSectionIndices;
	private Character[]            mSectionLetters;

	public ZXBusCitySelectionAdapter(Context context, List<ZXBusCityModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		// The list must be non-empty, and each item's sort letters must be non-empty, because
		// getSectionIndices reads list.get(0) and charAt(0). Indices are built before letters
		// because getSectionLetters reads mSectionIndices.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	/**
	 * Walks the list once. It adds position 0 and every position whose first sort character
	 * differs from the one before it. For example, first characters A,A,B,B,B,C give [0,2,5].
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		char lastFirstChar = list.get(0).getSortLetters().charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) != lastFirstChar) {
				lastFirstChar = list.get(i).getSortLetters().charAt(0);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Reads the first sort character at each section start, so the indices [0,2,5] above give
	 * [A,B,C].
	 */
	private Character[] getSectionLetters() {
		Character[] letters = new Character[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = list.get(mSectionIndices[i]).getSortLetters().charAt(0);
		}
		return letters;
	}

	public void updateListView(List<ZXBusCityModel> list) {
		this.list = list;
		// A null or empty list is still stored, but the section arrays keep their previous values;
		// notifyDataSetChanged runs in both cases.
		if (list != null && !list.isEmpty()) {
			mSectionIndices = getSectionIndices();
			mSectionLetters = getSectionLetters();
		}
		notifyDataSetChanged();
	}

	public List<ZXBusCityModel> getCurList(){
		return list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ZXBusCityModel mContent = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.citylist_item_view, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text_cityName);
			holder.isOpenView=(ImageView) convertView.findViewById(R.id.img_isOpen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Types -123456 and 123456 each get a fixed icon that is always shown. Other rows show the
		// open icon only when getIsOpen() is 1, and use INVISIBLE otherwise so the row keeps its
		// layout. Visibility is set in every branch because a recycled row may come from another
		// branch.
		if (mContent.getType()==-123456) {
			holder.isOpenView.setVisibility(View.VISIBLE);
			holder.isOpenView.setBackgroundResource(R.drawable.city_selection_icon);
		}else if(mContent.getType()==123456){
			holder.isOpenView.setVisibility(View.VISIBLE);
			holder.isOpenView.setBackgroundResource(R.drawable.city_location_icon);
		}else{
			if (list.get(position).getIsOpen()==1) {
				holder.isOpenView.setVisibility(View.VISIBLE);
			}else{
				holder.isOpenView.setVisibility(View.INVISIBLE);
			}
			holder.isOpenView.setBackgroundResource(R.drawable.city_isopen_icon);
		}
		holder.text.setText(list.get(position).getCityName());
		return convertView;
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.citylist_item_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text_headerName);
			convertView.setTag(holder);
			}else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

		// For the two special types the whole sort letters string becomes the header. Other rows
		// use only its first character, or blank text when it is null or empty.
		if (list.get(position).getType()==-123456||list.get(position).getType()==123456) {
			holder.text.setText(list.get(position).getSortLetters());
		}else if(!ZXBusUtil.isEmptyOrNullString(list.get(position).getSortLetters())){
			CharSequence headChars = list.get(position).getSortLetters().subSequence(0, 1);
			holder.text.setText(headChars);
		}else{
			holder.text.setText("");
		}
		return convertView;
	}

	/**
	 * Rows that share a first sort character get that character's code as their id, so the sticky
	 * list groups them under one header. An empty string falls back to the row's position.
	 */
	public long getHeaderId(int position) {
		String tmpText = list.get(position).getSortLetters();
		if (!TextUtils.isEmpty(tmpText)){
			return tmpText.subSequence(0, 1).charAt(0);
		}else{
			return position;
		}
	}

	/**
	 * Clamps the section into range before the lookup. With indices [0,2,5], section 7 gives 5 and
	 * section -1 gives 0.
	 */
	public int getPositionForSection(int section) {
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	/**
	 * Returns the last section whose start is at or before the position. With [0,2,5], position 3
	 * stops at i=2 (3<5) and returns 1; position 9 passes every start and returns 2.
	 */
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	public Object[] getSections() {
		return mSectionLetters;
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView text;
	    ImageView isOpenView;
	}

	/**
	 * Searches by character code, not by section number. i=66 ('B') returns the first row whose
	 * upper-cased sort letters start with B, or -1 if none does. Every row before the match needs
	 * a non-empty sort letters string.
	 */
	public int getMPositionForSection(int i) {
		for(int index = 0; index <getCount(); index++){
			if(list.get(index).getSortLetters().toUpperCase().charAt(0) == i){
				return index;
			}
		}
		return -1;
	}
}
