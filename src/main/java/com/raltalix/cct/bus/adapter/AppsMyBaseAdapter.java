/*
 * Generic list adapter base that holds a list, a context and optionally the ListView or GridView
 * it serves, and leaves row views to subclasses. The count, item and id come straight from the
 * list. setCount swaps in a new list and redraws, and release empties and drops both the list and
 * the context.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AppsMyBaseAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	/**
	 * Held by reference, not copied, so release clears the caller's list as well.
	 */
	protected List<T> listObject;
	protected ListView listView;
	protected GridView mGridView;

	public AppsMyBaseAdapter(List<T> listObject, Context mContext)
	{
		this.listObject = listObject;
		this.mContext = mContext;

	}

	public AppsMyBaseAdapter(List<T> listObject, Context mContext, ListView listView)
	{
		this.listObject = listObject;
		this.mContext = mContext;
		this.listView = listView;
	}

	public AppsMyBaseAdapter(List<T> listObject, Context mContext, GridView mGridView)
	{
		this.listObject = listObject;
		this.mContext = mContext;
		this.mGridView = mGridView;
	}

	public AppsMyBaseAdapter(ArrayList<T> list)
	{
		this(list, null);
	}

	public List<T> getlist()
	{
		return listObject;
	}

	@Override
	public int getCount()
	{
		// A null list, whether passed in or left by release, reads as empty.
		return listObject == null ? 0 : listObject.size();
	}

	@Override
	public T getItem(int position)
	{
		return listObject.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}

	public void release()
	{
		if (listObject != null)
		{
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}

	public void setCount(List<T> listObject){
		this.listObject = listObject;
		notifyDataSetChanged();
	}

}
