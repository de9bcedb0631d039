// Base of the app's list adapters: holds the rows (JSON objects) and the inflater.
package com.calmero.xinfenbao.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares its simple name with android.widget.BaseAdapter, hence the qualified superclass. Rows are
 * copied into its own list, so adding to the caller's list later changes nothing here. Subclasses
 * supply getView.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<JSONObject> dataSet = new ArrayList<JSONObject>();

	public BaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@SuppressWarnings("unchecked")
	public BaseAdapter(Context context, List data) {
		this(context);
		// A null list gives an empty adapter.
		if (data != null) {
			dataSet.addAll(data);
		}
	}

	public Context getContext() {
		return mContext;
	}

	@SuppressWarnings("unchecked")
	public void addData(List data) {
		if (data != null) {
			dataSet.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id.
		return position;
	}
}
