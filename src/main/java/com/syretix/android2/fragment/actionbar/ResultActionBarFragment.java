/*
 * A search results action bar with keyword text, map, refine and microphone views. Each of these
 * four views forwards its click, unchanged, to one listener set by setClickListener, which must
 * tell them apart by view id. The keyword shown comes from updateKeyword and is stored until the
 * view exists.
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

public class ResultActionBarFragment extends ActionBarBaseFragment {
	
	private TextView tvKeyword;
	private View.OnClickListener clickListener;
	/**
	 * The listener is read at click time, so it can be set before or after the view is created; if
	 * it is null, clicks do nothing.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private String keyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action_bar_result, container, false);
		View refine = view.findViewById(R.id.header_refine);
		refine.setOnClickListener(this);
		View map = view.findViewById(R.id.header_map);
		map.setOnClickListener(this);
		View mic = view.findViewById(R.id.iv_search_mic);
		mic.setOnClickListener(this);
		tvKeyword = (TextView)view.findViewById(R.id.et_search_text);
		tvKeyword.setOnClickListener(this);
		SetFont.setCustomizeFont(tvKeyword, SetFont.TYPE.LIGHTCOND);
		// An empty stored keyword leaves the layout's own text in place.
		if (!AppUtils.isEmpty(keyword)) {
			tvKeyword.setText(keyword);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.iv_search_mic:
		case R.id.header_map:
		case R.id.header_refine:
		// The keyword text view is forwarded the same way as the three buttons.
		case R.id.et_search_text:
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * getView() decides whether the keyword is stored for onCreateView or set on the TextView.
	 */
	public void updateKeyword(String keyword) {
		if (getView() == null) {
			this.keyword = keyword;
		} else {
			tvKeyword.setText(keyword);
		}
	}

}
