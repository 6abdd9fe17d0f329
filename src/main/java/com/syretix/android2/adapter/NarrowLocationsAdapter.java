/*
 * Shows location names as rows with a single check marker and reports the user's choice through
 * NotificationCenter. The constructor records whether the current location `where` is in the list,
 * and getView uses that to pick the initial selection: the matching row, or else row 0. getView
 * then makes each row's marker agree with mSelectedLocation. updateSelectItem tracks one marker
 * ImageView at a time and hides the previous one when another is chosen.
 */
package com.syretix.android2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class NarrowLocationsAdapter extends BaseAdapter {
	
	private ArrayList<String> narrowLocations;
	private String where;
	/**
	 * Marker currently shown; updateSelectItem hides it before tracking the next one.
	 */
	private ImageView mSelectedView = null; 
	/**
	 * Starts empty so the equalsIgnoreCase call in getView always has a non-null receiver and
	 * matches no non-empty row at first.
	 */
	private String mSelectedLocation = "";
	
	private boolean isContains = false;
	
	public NarrowLocationsAdapter(ArrayList<String> narrowLocations, String where) {
		this.narrowLocations = narrowLocations;
		this.where = where;
		// contains is case-sensitive while getView compares ignoring case; a list holding
		// "Downtown" with where "downtown" sets isContains false, so row 0 is selected instead.
		isContains = narrowLocations.contains(where);
	}

	@Override
	public int getCount() {
		return narrowLocations == null ? 0 : narrowLocations.size();
	}

	@Override
	public Object getItem(int position) {
		return narrowLocations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_narrow_locations_item, null);
			
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.narrow_location_name);
			holder.selector = (ImageView) view.findViewById(R.id.narrow_location_selecter);
			view.setTag(holder);
			
			SetFont.setWidgetFont(view, SetFont.TYPE.CONDENSED);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String item = (String) getItem(position);
		holder.title.setText(item);
		
		if(isContains) {
			if(!AppUtils.isEmpty(where) && !AppUtils.isEmpty(item) && item.equalsIgnoreCase(where)) {
				updateSelectItem(holder.selector, item);
			}
		} else if(position == 0){
			updateSelectItem(holder.selector, item);
		}
		
		// Runs after the initial selection so every bind sets the marker from the stored name,
		// because a recycled row may still show the marker of the row it last displayed.
		if(mSelectedLocation.equalsIgnoreCase(item)) {
			updateSelectItem(holder.selector, item);
		} else {
			unselect(holder.selector);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				
				updateSelectItem(viewHolder.selector, viewHolder.title.getText().toString());
				
				// Posts "go back" first, then "update narrow locations" carrying the name that
				// updateSelectItem just stored.
				NotificationCenter.getInstance().postNotification(new Notification("go back"));
				
				NotificationCenter.getInstance().postNotification(new Notification("update narrow locations", 
						getSelectedLocation()));
			}
		});
		
		return view;
	}
	
	private class ViewHolder {
		TextView title;
		ImageView selector;
	}

	/**
	 * Hides the previously tracked marker before showing the new one and storing its location
	 * name.
	 */
	private void updateSelectItem(ImageView imageView, String selectedLocation) {
		ImageView lastSelectedView = mSelectedView;
		mSelectedView = imageView;
		
		if (lastSelectedView != null) {
				unselect(lastSelectedView);
		}
		
		if (mSelectedView != null) {
			select(mSelectedView);
			mSelectedLocation = selectedLocation;
		}
		
	}
	
	private void select(View view) {
		view.setVisibility(View.VISIBLE);
	}

	private void unselect(View view) {
		// INVISIBLE keeps the marker's space in the layout, so row text does not shift when the
		// selection changes.
		view.setVisibility(View.INVISIBLE);
	}
	
	public String getSelectedLocation() {
		return mSelectedLocation;
	}
}
