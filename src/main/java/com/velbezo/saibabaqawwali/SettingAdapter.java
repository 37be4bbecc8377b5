/*
 * Adapts a string array to a list, inflating one setting_row per entry and putting the string in
 * its name view. Item and id are both just the position.
 */
package com.velbezo.saibabaqawwali;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SettingAdapter extends BaseAdapter{

	private Activity activity;
	private final String[] settingList;
	/**
	 * Static, so every construction replaces the one inflater that all instances share.
	 */
	private static LayoutInflater inflater = null;

	public SettingAdapter(Activity activity, String[] settingList) {
		this.activity = activity;
		this.settingList = settingList;
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return settingList.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the setting string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is, and only its text is replaced; a new row is inflated
		// without a parent.
		if (convertView == null)
			view = inflater.inflate(R.layout.setting_row, null);
		TextView list_name = view.findViewById(R.id.name);
		// Position stays below settingList.length, which getCount reports.
		list_name.setText(settingList[position]);
		return view;
	}
}
