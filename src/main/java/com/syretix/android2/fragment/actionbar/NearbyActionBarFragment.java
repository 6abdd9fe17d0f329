/*
 * An action bar for nearby results with a title and a map button. A non-empty title given to
 * updateTitle before the view exists is used. Otherwise the title comes from the "header title"
 * argument. A click on the map button is handed to the listener stored by setClickListener, or
 * ignored if none is set.
 */
package com.syretix.android2.fragment.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

public class NearbyActionBarFragment extends ActionBarBaseFragment {
	
	private TextView tvTitle;
	private String title;
	private View.OnClickListener clickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action_bar_nearby, container, false);
		tvTitle = (TextView)view.findViewById(R.id.header_title);
		if (AppUtils.isEmpty(title)) {
			Bundle bundle = getArguments();
			if (bundle!=null && bundle.containsKey("header title"))
				tvTitle.setText(bundle.getString("header title"));
		} else {
			tvTitle.setText(title);
		}
		SetFont.setCustomizeFont(tvTitle, SetFont.TYPE.LIGHTCOND);
		
		// Clicks on the map header go through onClick, which forwards them to clickListener.
		View listView = view.findViewById(R.id.header_map);
		listView.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.header_map:
			// go to map page
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Before onCreateView, the title is stored for it. After, the TextView is set directly and the
	 * field is not changed.
	 */
	public void updateTitle(String title) {
		if (getView() == null) {
			this.title = title;
		} else {
			tvTitle.setText(title);
		}
	}
	
	/**
	 * onClick reads this field on each click, so it can be set at any time, and a later call
	 * replaces the earlier listener.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
