/*
 * Lets the user pick a merchant category from a list fetched when the view is created, drilling
 * into subcategories in place. A progress footer stays on the list until the request succeeds or
 * fails, and a successful result refills the shared categories list that backs the adapter.
 * Tapping a category that has subcategories swaps the list contents for them, while tapping a leaf
 * broadcasts its id and name and navigates back. The isAdd flag, set through setFlag before use,
 * is reported to the base class through isAdd().
 */
package com.syretix.android2.fragment.editprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.SelectMerchantCategoryAdapter;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.get.profile.GetMerchantCategoryController;
import com.syretix.android2.controller.get.profile.GetMerchantCategoryControllerResponse;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryFragment extends EditProfileBaseFragment implements AdapterView.OnItemClickListener{
	private ListView listView;
	private SelectMerchantCategoryAdapter adapter;
	/**
	 * The adapter holds this same list instance, so every update clears and refills it in place
	 * rather than reassigning it, then calls notifyDataSetChanged.
	 */
	private List<MerchantCategory> categories = new ArrayList<MerchantCategory>();
	private LinearLayout footView;
	
	private boolean isAdd = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_edit_profile_select_category, container, false);
		SetFont.setCustomizeFont((TextView) rootView.findViewById(R.id.tv_title), SetFont.TYPE.CONDENSED);
		// Progress row appended as a list footer; it is removed in both the success and the error
		// callback.
		footView = (LinearLayout)inflater.inflate(R.layout.layout_progress_bar, null);
		listView = (ListView)rootView.findViewById(R.id.category_list);
		listView.addFooterView(footView);
		listView.setOnItemClickListener(this);
		
		adapter = new SelectMerchantCategoryAdapter(getActivity(), categories);
		listView.setAdapter(adapter);
		
		GetMerchantCategoryController controller = new GetMerchantCategoryController();
		controller.start(new BusinessResponseHandler<GetMerchantCategoryControllerResponse>() {

				@Override
				public void handleResponse(GetMerchantCategoryControllerResponse response) {
					// The response can arrive after the fragment has lost its activity; in that
					// case the views and list are left untouched.
					if (getActivity() != null) {
						listView.removeFooterView(footView);
						categories.clear();
						categories.addAll(response.getCategories());
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void handleError(int errorCode, String errorMessage) {
					if (getActivity() != null) {
						listView.removeFooterView(footView);
					}
				}
		});
		return rootView;
	}
	@Override
	protected boolean isAdd() {
		return isAdd;
	}
	
	public void setFlag(boolean isAdd) {
		this.isAdd = isAdd;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()) {
			case R.id.category_list :

				// While the footer is attached it occupies position categories.size(), so with 3
				// categories a tap at position 3 hits the footer and is ignored here.
				if (position >= categories.size()) {
					break;
				}
				List<MerchantCategory> subCategories = categories.get(position).getSubCategories();
				// Drill-down: the subcategories replace the current level in the same list, so the
				// parent level is no longer held by this fragment.
				if (subCategories != null && subCategories.size() > 0) {
					categories.clear();
					categories.addAll(subCategories);
					adapter.notifyDataSetChanged();
				} else {
					// Leaf category: its id and name are broadcast before leaving; the action
					// string and extra keys must match the receiver that listens for them.
					String categoryId = categories.get(position).getId();
					String categoryName = categories.get(position).getName();
					Intent intent = new Intent("add category in list");
					intent.putExtra("merchant category id", categoryId);
					intent.putExtra("merchant category name", categoryName);
					getActivity().sendBroadcast(intent);
					this.goback();
				}
				
			break;
		}
	
	}
}
