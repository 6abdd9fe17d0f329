/*
 * Base class for the profile edit screens. It wires the cancel and submit buttons, sets the submit
 * label and the action bar title, and holds the data model that subclasses fill from their
 * arguments. A submit click calls the subclass's onConfirm and navigates back only when it returns
 * true. A cancel click calls onCancel and then always navigates back. Subclasses must load data
 * before this class's onViewCreated runs, because isAdd reads it to choose the header.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditProfileBaseFragment extends BaseFragment {

    /**
     * Shared profile model that subclasses read from the "emp data object" argument and update in
     * onConfirm.
     */
    protected EditProfileDataModel data;

    /**
     * Subclasses returning true get the submit label instead of done on the confirm button.
     */
    protected boolean isRoot() {
        return false;
    }

    /**
     * Add mode when there is no model yet or it has no merchant id; this selects the add-business
     * header over the edit-information one.
     */
    protected boolean isAdd() {
        return data == null ? true : AppUtils.isEmpty(data.getMerchantId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.edit_proflie_cancel).setOnClickListener(this);

        TextView submit = (TextView) view.findViewById(R.id.edit_proflie_submit);
        submit.setOnClickListener(this);

        if (isRoot()) {
            submit.setText(R.string.edit_proflie_submit);
        } else {
            submit.setText(R.string.edit_proflie_done);
        }
        
        Bundle actionBarBundle = new Bundle();
        if(isAdd()){
        	actionBarBundle.putString("header title", getString(R.string.fragment_top_nav_title_add_business));
        }else{
        	actionBarBundle.putString("header title", getString(R.string.fragment_top_nav_title_edit_information));
        }

        CommonActionBarFragment fragment = new CommonActionBarFragment();
        fragment.setArguments(actionBarBundle);

        // Action bar replacement is requested through the notification center with the tag "action
        // bar add" rather than by a direct fragment transaction.
        mCenter.postNotification(new Notification("action bar add", fragment));
        SetFont.setWidgetFont(view.findViewById(R.id.layout_emp_header),SetFont.TYPE.CONDENSED);
        SetFont.setWidgetFont(view.findViewById(R.id.edit_proflie_cancel),SetFont.TYPE.BOLDCOND);
        SetFont.setWidgetFont(view.findViewById(R.id.edit_proflie_submit),SetFont.TYPE.BOLDCOND);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case R.id.edit_proflie_cancel:
            onCancel();
            goback();
            break;
        case R.id.edit_proflie_submit:
            // A false result keeps the user on the screen; subclasses use it for rejected input.
            if (onConfirm()) {
                goback();
            }
            break;
        }

    }

    /**
     * Hook for subclasses; it runs before goback, and the default does nothing.
     */
    protected void onCancel() {

    }

    protected boolean onConfirm() {
        return true;
    }

    /**
     * Compiles the pattern on every call and matches case-insensitively; matches() requires the
     * whole string to fit, so a valid prefix followed by extra text fails.
     */
    protected boolean isMatch(String string, String parrn) {
        Pattern patt = Pattern.compile(parrn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = patt.matcher(string);
        return matcher.matches();
    }
}
