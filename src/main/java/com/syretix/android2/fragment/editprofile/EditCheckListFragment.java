/*
 * Lets the user pick several labels from a list of checkboxes for either the languages (field 37)
 * or payments (field 38) entry of the shared profile model. onCreateView builds one checkbox per
 * label passed in the arguments and pre-checks those found in the stored value. onConfirm joins
 * the checked labels back into a comma-separated string and writes it to the same entry.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

public class EditCheckListFragment extends EditProfileBaseFragment {
    private String title;
    private int field;
    private String[] items;

    private LinearLayout layout;

    /**
     * Stored comma-separated value for the chosen field, read once in onCreateView to decide which
     * boxes start checked.
     */
    private String selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile_check_list, null);

        Bundle mBundle = getArguments();

        if (mBundle != null) {
            data = (EditProfileDataModel) mBundle.getParcelable("emp data object");
            field = mBundle.getInt("emp field", 0);
            title = mBundle.getString("emp title");
            items = mBundle.getStringArray("emp check list items");
        }

        if (field == 37) {
            selected = data.getLanguages();
        } else if (field == 38) {
            selected = data.getPayments();
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        layout = (LinearLayout) view.findViewById(R.id.layout_body);

        if (items != null) {
            for (String item : items) {
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.layout_edit_profile_check_list_item, null);
                checkBox.setText(item);

                // A substring test on the joined string, so a label is pre-checked whenever its
                // text occurs anywhere in the stored value, including inside a longer label.
                if (selected.contains(item)) {
                    checkBox.setChecked(true);
                }

                layout.addView(checkBox);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fonts are applied here, after the checkboxes were added in onCreateView, so they reach
        // every generated item.
        View view1 = view.findViewById(R.id.layout_body);
        SetFont.setWidgetFont(view1,SetFont.TYPE.CONDENSED);
    }

    @Override
    protected boolean onConfirm() {
        // The result joins the checked labels in layout order, e.g. "English, Spanish". If nothing
        // is checked, an empty string is stored.
        StringBuilder selected = new StringBuilder();

        int cnt = layout.getChildCount();

        for (int i = 0; i < cnt; i++) {
            View view = layout.getChildAt(i);

            // Non-checkbox children of the body layout are skipped, so only the inflated items
            // contribute labels.
            if (view instanceof CheckBox) {
                CheckBox item = (CheckBox) view;
                if (item.isChecked()) {
                    if (selected.length() > 0) {
                        selected.append(", ");
                    }

                    selected.append(item.getText());
                }
            }
        }

        if (field == 37) {
            data.setLanguages(selected.toString());
        } else if (field == 38) {
            data.setPayments(selected.toString());
        }

        // Always succeeds, so confirming with nothing checked still stores an empty value and
        // closes the screen.
        return true;
    }
}
