/*
 * An action bar with an editable search keyword box, a close button and a microphone button. The
 * text listener, the editor-action listener and the keyword can be given before or after the view
 * exists. Values given before are held in fields and applied in onCreateView. Values given after
 * go straight to the EditText. Voice input is requested by posting a "voice input" notification
 * that carries "result search auto fill" as the key for the reply. The reply reaches
 * resultListener only between onResume and onPause.
 */
package com.syretix.android2.fragment.actionbar;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

public class AutoFillActionBarFragment extends ActionBarBaseFragment {

	private EditText etKeyword;
	/**
	 * These fields, with the keyword field below, are filled only when the setters run before
	 * onCreateView; once the EditText exists, the setters bypass them.
	 */
	private TextWatcher listenerTextChanged;
	private TextView.OnEditorActionListener listenerEditorAction;
	private String keyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action_bar_autofill, container, false);
		etKeyword = (EditText)view.findViewById(R.id.search_autofill_search_keyword_edittext);
		etKeyword.setSelectAllOnFocus(true);
		if (listenerTextChanged != null) {
			etKeyword.addTextChangedListener(listenerTextChanged);
		}
		if (listenerEditorAction != null) {
			etKeyword.setOnEditorActionListener(listenerEditorAction);
		}
		SetFont.setCustomizeFont(etKeyword, SetFont.TYPE.LIGHTCOND, 2);
		// The stored keyword is applied, then selected, so with select-all-on-focus the first
		// keystroke replaces the old keyword.
		etKeyword.setText(keyword);
		etKeyword.selectAll();
		view.findViewById(R.id.search_autofill_search_bar_close_btn).setOnClickListener(this);
		view.findViewById(R.id.iv_search_mic).setOnClickListener(this);
		return view;
	}
	
	/**
	 * This listener is registered in onResume and removed in onPause, and it only updates the text
	 * while isTop is set.
	 */
	private NotificationCenter.NotificationListener resultListener = new NotificationCenter.NotificationListener() {
		
		@Override
		public void notificationReceived(Notification notification) {
			//Receives the voice input and update the result to edittext
			if (isTop) {
				String result = (String)notification.getObject();
				etKeyword.setText(result);
				// Make cursor to be at the end of input.
				etKeyword.setSelection(result.length());
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener("result search auto fill", resultListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		mCenter.addNotificationListener("result search auto fill", resultListener);
		// onResume follows onCreateView, so etKeyword already exists when the keyboard is shown.
		AppUtils.showSoftKb(getActivity(), etKeyword);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.iv_search_mic:
			initVoiceSearch();
			break;

		case R.id.search_autofill_search_bar_close_btn:
			// The keyboard is hidden before goback() so it is not left open over the screen
			// returned to.
			AppUtils.hideSoftKb(getActivity(), getView());
			goback();
			break;

		default:
			break;
		}
	}

	private void initVoiceSearch() {
		mCenter.postNotification(new Notification("voice input", "result search auto fill"));
	}
	
	public EditText getKeyword() {
		return etKeyword;
	}
	
	/**
	 * Before the view exists, only the last watcher passed is kept; after, each call adds another
	 * watcher to the EditText instead of replacing it.
	 */
	public void setKeywordTextChangedListener(TextWatcher listener) {
		if (etKeyword == null) {
			listenerTextChanged = listener;
		} else {
			etKeyword.addTextChangedListener(listener);
		}
	}
	
	public void setKeywordActionListener(TextView.OnEditorActionListener listener) {
		if (etKeyword == null) {
			listenerEditorAction = listener;
		} else {
			etKeyword.setOnEditorActionListener(listener);
		}
	}
	
	/**
	 * After the view exists, only the EditText text changes and the keyword field keeps its
	 * earlier value.
	 */
	public void setKeyword(String keyword) {
		if (etKeyword == null) {
			this.keyword = keyword;
		} else {
			etKeyword.setText(keyword);
		}
	}

}
