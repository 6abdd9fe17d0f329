/*
 * Shows an array of category strings as text rows with a condensed font. Row position, item and id
 * all come from the same array index.
 */
package com.syretix.android2.adapter.groupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

/**
 * One row per deal category; a position is the index into the array.
 */
public class DealFilterListAdapter extends BaseAdapter {
	/**
	 * Held by reference; the row count is its length, so an empty array gives an empty list.
	 */
	private String[] data;
	private LayoutInflater inflater;

	public DealFilterListAdapter(Context context, String[] data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the array index, so it is stable only while the array order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflating and setting the font, and only get new text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_text_list_item, parent, false);
			SetFont.setCustomizeFont((TextView) convertView.findViewById(R.id.tv_item_text), SetFont.TYPE.CONDENSED);
		}
		((TextView) convertView.findViewById(R.id.tv_item_text)).setText(data[position]);
		return convertView;
	}
}
