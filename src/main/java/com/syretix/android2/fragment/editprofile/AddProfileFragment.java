/*
 * Profile editing for a new profile, adding a "required fields" message item that starts hidden.
 * On confirm it checks that the merchant name and phone number are present. It marks each empty
 * one red, shows the hint and scrolls to the top, and calls the parent's confirm only when both
 * are present. On resume it clears the red title of the field just edited once that field has a
 * value.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.widget.EditProfileItem;

public class AddProfileFragment extends EditProfileFragment {

	private EditProfileItem required;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		required = (EditProfileItem) view.findViewById(R.id.edit_profile_required);
		required.setTitle(R.string.edit_profile_required);
		required.hideMessage();
		return view;
	}

	@Override
	protected boolean onConfirm() {
		boolean ret = false;
		// Both checks run before deciding, so every empty field is marked, not only the first.
		boolean verify = true;
		if (AppUtils.isEmpty(data.getMerchantName())) {
			merchantName.setTitleColor(getColor(R.color.color_red));
			verify = false;
		} else {
			merchantName.resetColors();
		}
		if (AppUtils.isEmpty(data.getPhoneNumber())) {
			phoneNumber.setTitleColor(getColor(R.color.color_red));
			verify = false;
		} else {
			phoneNumber.resetColors();
		}
		
		// Failing validation returns false without reaching super.onConfirm.
		if(!verify) {
			required.showMessage();
			required.setMessageHint(getSafeString(R.string.edit_profile_required_fields_hint));
			required.setMessageHintColor(getColor(R.color.color_red));
			scroller.smoothScrollTo(0, 0);
		} else {
			ret = super.onConfirm();
		}
		return ret;
	}
	
	@Override
    public void onResumeFragment() {
        super.onResumeFragment();
        // 3: merchant name field, 7: phone number field
        if (field == 3) {
        	// An edited field that is still empty keeps its red title.
        	if (!AppUtils.isEmpty(data.getMerchantName())) {
				merchantName.resetColors();
			}
        } else if (field == 7) {
            if (!AppUtils.isEmpty(data.getPhoneNumber())) {
            	phoneNumber.resetColors();
            }
        }
    }
}
