/*
 * Edits a merchant's categories, which are kept as two parallel lists of ids and names. onCreate
 * splits the comma-joined strings from the passed data into the lists and registers a receiver for
 * newly picked categories. Tapping the last row opens SelectCategoryFragment. onConfirm joins the
 * lists back into data. The receiver registered in onCreate is unregistered in onDestroy, so those
 * two calls must stay paired.
 */
package com.syretix.android2.fragment.editprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.EditMerchantCategoryAdapter;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.AppConstants;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the merchant's categories: rows can be deleted, and the last row opens
 * SelectCategoryFragment, whose pick arrives as the "add category in list" broadcast. The lists are
 * written back to data, comma-joined, on confirm.
 */
public class EditMerchantCategoryFragment extends EditProfileBaseFragment implements AdapterView.OnItemClickListener {
	private String title;
	/**
	 * Index i in ids matches index i in names. The adapter gets these same list objects, so
	 * changing them and calling notifyDataSetChanged updates the rows.
	 */
	private List<String> ids = new ArrayList<String>();
	private List<String> names = new ArrayList<String>();
	private EditMerchantCategoryAdapter adapter;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String id = intent.getStringExtra(AppConstants.BUNDLE_MERCHANT_CATEGORY_ID);
			// A category id already in the list is ignored, so picking it again adds no duplicate
			// row.
			if (!ids.contains(id)) {
				ids.add(id);
				names.add(intent.getStringExtra(AppConstants.BUNDLE_MERCHANT_CATEGORY_NAME));
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			data = (EditProfileDataModel) mBundle.getParcelable("emp data object");
			title = mBundle.getString("emp title");
			// Both strings are split the same way, which keeps ids and names aligned only when
			// both hold the same number of entries.
			split(data.getCategoryIds(), ids);
			split(data.getCategoryNames(), names);
		}
		adapter = new EditMerchantCategoryAdapter(getActivity(), ids, names);
		// Registered on the activity, so a broadcast can arrive after onCreate even while the view
		// is not yet built.
		getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.INTENT_EDIT_MERCHANT_CATEGORY_ADD));
	}

	private void split(String joined, List<String> list) {
		// The empty check matters because "".split(",") yields one empty string, which would show
		// as a blank category. For example, "a,b" gives [a, b] and "" gives an empty list.
		if (!AppUtils.isEmpty(joined)) {
			list.addAll(Arrays.asList(joined.split(",")));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_profile_select_category, container, false);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		SetFont.setCustomizeFont(tvTitle, SetFont.TYPE.CONDENSED);
		ListView listView = (ListView) view.findViewById(R.id.category_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the trailing "Add Category" row opens the picker.
		if (position == adapter.getCount() - 1) {
			SelectCategoryFragment fragment = new SelectCategoryFragment();
			fragment.setFlag(isAdd());
			mCenter.postNotification(new Notification("add fragment", fragment));
		}
	}

	@Override
	protected boolean onConfirm() {
		// Written back comma-joined, which mirrors the split in onCreate. For example, ids [a, b]
		// become "a,b".
		data.setCategoryIds(TextUtils.join(",", ids));
		data.setCategoryNames(TextUtils.join(",", names));
		return true;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
}
