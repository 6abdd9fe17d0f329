/*
 * Shows a single message over a full-screen view, and any tap on that view asks the notification
 * center to hide the restaurant image of the parent fragment.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.SetFont;

public class ProfileDownAllowFragment extends BaseFragment{

	private String titleMessage;

	/**
	 * The message is a field kept in the saved state, read in onCreateView. Set it before the view is created.
	 */
	public void setTitleMessage(String titleMessage) {
		this.titleMessage = titleMessage;
	}

	private static final String KEY_TITLE_MESSAGE = "titleMessage";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A message set through the setter before onCreate takes precedence. The saved value is
		// used only when none was set.
		if (savedInstanceState != null && titleMessage == null) {
			titleMessage = savedInstanceState.getString(KEY_TITLE_MESSAGE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TITLE_MESSAGE, titleMessage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_down_allow, container, false);
		
		// The whole root view is clickable and is routed to this fragment's onClick.
		view.setOnClickListener(this);
		
		TextView textView = (TextView) view.findViewById(R.id.profile_down_allow_text);
		textView.setText(titleMessage);
		SetFont.setCustomizeFont(textView, SetFont.TYPE.CONDENSED);
		return view;
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// The parent fragment, not this one, is sent as the payload, so the receiver acts on the
		// screen that contains this message.
		mCenter.postNotification(new Notification("hide restaurant image", getParentFragment()));
		
	}
	
}
