/*
 * Shows the names of a MerchantCategory list in text rows with a condensed font. It holds the
 * caller's list by reference and reads it on every getCount and getView call.
 */
package com.syretix.android2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.fragment.editprofile.MerchantCategory;
import com.syretix.android2.utils.SetFont;

import java.util.List;

/**
 * Lists category names. The list is shared with the caller, which refills it and notifies.
 */
public class SelectMerchantCategoryAdapter extends BaseAdapter {
	/**
	 * Shared with the caller, so changes the caller makes show up after notifyDataSetChanged.
	 */
	private List<MerchantCategory> categories;
	private LayoutInflater inflater;

	/**
	 * The inflater is taken from the context once and reused for every new row.
	 */
	public SelectMerchantCategoryAdapter(Context context, List<MerchantCategory> categories) {
		this.inflater = LayoutInflater.from(context);
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when nothing can be recycled; a recycled row gets its new text
		// below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_text_list_item, parent, false);
			// The font is set once per inflated row and stays with it through recycling.
			SetFont.setCustomizeFont((TextView) convertView.findViewById(R.id.tv_item_text), SetFont.TYPE.CONDENSED);
		}
		((TextView) convertView.findViewById(R.id.tv_item_text)).setText(categories.get(position).getName());
		return convertView;
	}
}
