/*
 * Renders stored Noti records as single text rows whose wording, styled range and background
 * colour depend on the Noti state. Each bind formats a state-specific string resource with the
 * record's content. It then applies a MEDIUMCOND typeface span from a fixed start offset to a
 * fixed distance before the end of the text. setNotis only swaps the list reference; rows are
 * redrawn once notifyDataSetChanged is invoked.
 */
package com.syretix.android2.adapter;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.utils.CustomTypefaceSpan;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	private ArrayList<Noti> notis;
	private LayoutInflater inflater;
	
	/**
	 * Character offsets into the formatted text: the span starts START characters in and ends END,
	 * UMSUBMIT_END or INPROCESS_END characters before the end, depending on state.
	 */
	private final static int START = 35;
	//for New
	private final static int END = 42;
	//for Unsubmit
	private final static int UMSUBMIT_END = 46;
	private final static int INPROCESS_START = 52;
	private final static int INPROCESS_END = 60;
	
	public NotificationAdapter(ArrayList<Noti> notis) {
		this.notis = notis;
	}
	
	public void setNotis(ArrayList<Noti> notis){
	    this.notis = notis;
	}
	
	@Override
	public int getCount() {
		return notis == null ? 0 : notis.size();
	}

	@Override
	public Noti getItem(int position) {
		return notis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(view == null) {
			// The inflater is created lazily from the parent's context because the constructor
			// receives no Context.
			if(inflater == null) {
				inflater = LayoutInflater.from(parent.getContext());	
			}
			
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.layout_notification_item, null);
			holder.content = (TextView) view.findViewById(R.id.notification_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		Noti noti = notis.get(position);
		
		Resources resource = parent.getResources();
		SpannableString spanMessage = null;
		
		SetFont.setCustomizeFont(holder.content, SetFont.TYPE.LIGHTCOND);
		
		if(noti.getState() == Noti.State.Inprocess) {
			spanMessage = new SpannableString(String.format(resource.getString(R.string.notification_inprocess), noti.getContent()));
			// Example: a formatted in-process message of 150 characters gets the span from 52 to
			// 90; the text must be long enough that length minus the end offset is not below the
			// start, or setSpan rejects the range.
			spanMessage.setSpan(new CustomTypefaceSpan(null, SetFont.getTypeface(parent.getContext(), SetFont.TYPE.MEDIUMCOND)), INPROCESS_START, spanMessage.length() - INPROCESS_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if(noti.getState() == Noti.State.New) {
			spanMessage = new SpannableString(String.format(resource.getString(R.string.notification_unread), noti.getContent()));
			spanMessage.setSpan(new CustomTypefaceSpan(null, SetFont.getTypeface(parent.getContext(), SetFont.TYPE.MEDIUMCOND)), START, spanMessage.length() - END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spanMessage = new SpannableString(String.format(resource.getString(R.string.notification_unsubmit), noti.getContent()));
			spanMessage.setSpan(new CustomTypefaceSpan(null, SetFont.getTypeface(parent.getContext(), SetFont.TYPE.MEDIUMCOND)), START, spanMessage.length() - UMSUBMIT_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		holder.content.setText(spanMessage);
		
		// White is the default background, so a recycled row does not keep a previous state's
		// colour.
		int iColor = R.color.color_white;
		if(noti.getState() == Noti.State.New) {
			iColor = R.color.color_notification_unread;
		} else if (noti.getState() == Noti.State.Inprocess) {
			iColor = R.color.color_notification_inprocess;
		}
		view.setBackgroundColor(resource.getColor(iColor));
		
		return view;
	}
	
	class ViewHolder {
		TextView content;
	}

}
