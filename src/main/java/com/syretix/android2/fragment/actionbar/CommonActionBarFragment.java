/*
 * An action bar that shows a title. The title comes from updateTitle if it was called before the
 * view was built, otherwise from the "header title" argument. If neither is present, the layout's
 * own text stays.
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

public class CommonActionBarFragment extends ActionBarBaseFragment {
	
	private TextView tvTitle;
	private String title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action_bar_common, container, false);
		tvTitle = (TextView)view.findViewById(R.id.header_title);
		// A non-empty title stored by updateTitle takes priority over the argument.
		if (AppUtils.isEmpty(title)) {
			Bundle bundle = getArguments();
			if (bundle!=null && bundle.containsKey("header title"))
				tvTitle.setText(bundle.getString("header title"));
		} else {
			tvTitle.setText(title);
		}
		SetFont.setCustomizeFont(tvTitle, SetFont.TYPE.LIGHTCOND);
		return view;
	}
	
	/**
	 * getView() decides the path: with no view, the title is stored for onCreateView; otherwise it
	 * is set on the TextView.
	 */
	public void updateTitle(String title) {
		if (getView() == null) {
			this.title = title;
		} else {
			tvTitle.setText(title);
		}
	}
}
