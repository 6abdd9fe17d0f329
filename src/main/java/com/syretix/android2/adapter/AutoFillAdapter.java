/*
 * Adapts a replaceable list of suggestion strings to list rows. Each row shows its text in a
 * condensed font and shows a fill-in control. Tapping the control passes that row's string to the
 * registered UpdateKeyword listener.
 */
package com.syretix.android2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

/**
 * Typeahead suggestions. Each row has a fill-in button that hands its text to the listener
 * instead of picking the row.
 */
public class AutoFillAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount works before setResult is called; setResult must not
	 * pass null, since getCount reads its size.
	 */
	private ArrayList<String> result = new ArrayList<String>();
	private UpdateKeyword listener;

	public interface UpdateKeyword {
		public void onUpdateKeyword(String keyword);
	}

	public void setUpdateKeywordListener(UpdateKeyword listener) {
		this.listener = listener;
	}

	/**
	 * Only swaps the reference and does not notify, so the caller calls notifyDataSetChanged to
	 * redraw.
	 */
	public void setResult(ArrayList<String> result) {
		this.result = result;
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The font is applied only when a row is inflated; recycled rows keep it.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_list_item, parent, false);
			SetFont.setCustomizeFont((TextView) view.findViewById(R.id.tv_item_text), SetFont.TYPE.CONDENSED);
		}
		final String item = result.get(position);
		((TextView) view.findViewById(R.id.tv_item_text)).setText(item);
		View fill = view.findViewById(R.id.tv_item_fill);
		fill.setVisibility(View.VISIBLE);
		// A new listener is set on every bind and captures this position's item, so a recycled row
		// fills in its current text, not an older one.
		fill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps on the fill control do nothing.
				if (listener != null) {
					listener.onUpdateKeyword(item);
				}
			}
		});
		return view;
	}
}
