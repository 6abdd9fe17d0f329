/*
 * Lets the user choose one of four price-range buttons and stores the chosen button's label in the
 * shared profile model. The stored text is compared with each button's label to decide which
 * starts checked. On confirm the checked label is written back.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.utils.SetFont;

public class EditPriceRangeFragment extends EditProfileBaseFragment {
    private RadioButton one;
    private RadioButton ten;
    private RadioButton hundred;
    private RadioButton thousand;
    
    /**
     * Holds the stored range from onCreateView until confirm, so it is the fallback value written
     * when no button is checked.
     */
    private String range = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile_price_range, null);

        String title = "";

        Bundle mBundle = getArguments();

        if (mBundle != null) {
            data = (EditProfileDataModel) mBundle.getParcelable("emp data object");
            title = ApiUtils.getString(mBundle.getString("emp title"));
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        one = (RadioButton) view.findViewById(R.id.one);
        ten = (RadioButton) view.findViewById(R.id.ten);
        hundred = (RadioButton) view.findViewById(R.id.hundred);
        thousand = (RadioButton) view.findViewById(R.id.thousand);

        // Matching is by exact label text, so a stored value equal to none of the four labels
        // leaves every button unchecked.
        range = data.getPriceRangeText();

        if (range.equals(one.getText().toString())) {
            one.setChecked(true);
        } else if (range.equals(ten.getText().toString())) {
            ten.setChecked(true);
        } else if (range.equals(hundred.getText().toString())) {
            hundred.setChecked(true);
        } else if (range.equals(thousand.getText().toString())) {
            thousand.setChecked(true);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View view1 = view.findViewById(R.id.layout_body);
        SetFont.setWidgetFont(view1,SetFont.TYPE.CONDENSED);
    }

    @Override
    protected boolean onConfirm() {

        // Buttons are tested in order one, ten, hundred, thousand; with none checked, range keeps
        // the value read in onCreateView and is saved unchanged.
        if (one.isChecked()) {
            range = one.getText().toString();
        } else if (ten.isChecked()) {
            range = ten.getText().toString();
        } else if (hundred.isChecked()) {
            range = hundred.getText().toString();
        } else if (thousand.isChecked()) {
            range = thousand.getText().toString();
        }

        data.setPriceRange(range);

        return true;
    }

}
