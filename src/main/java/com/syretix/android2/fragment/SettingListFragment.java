/*
 * Builds the settings menu as table rows from parallel name and icon arrays and routes each tap by
 * the row's label. The first two entries fill rows already in the layout, and the rest are
 * inflated and appended, each tagged with its label and using this fragment as click listener.
 * onClick compares the tag against fixed array positions to go home, open favourites, report an
 * issue or add a profile, and opens SettingDetailFragment for any other entry. It passes these
 * steps on as notifications through mCenter. The icon TypedArray obtained in onViewCreated is
 * recycled in onDestroyView.
 */
package com.syretix.android2.fragment;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.syretix.android2.R;
import com.syretix.android2.fragment.editprofile.AddProfileFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;

public class SettingListFragment extends BaseFragment {

    /**
     * Indexed with the same i as settingNames, so it needs at least as many entries; kept as a
     * field so onDestroyView can recycle it.
     */
    private TypedArray settingIcons;
    private CharSequence[] settingNames;
    private TableLayout settingTable;
    /**
     * The home and favourites rows are part of the layout and take positions 0 and 1 instead of
     * being inflated.
     */
    private TableRow homeRow;
    private TableRow favorRow;
    private ImageView homeIcon;
    private ImageView favorIcon;
    private TextView homeTv;
    private TextView favorTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        settingNames = getResources().getStringArray(R.array.setting_list_data);
        settingIcons = getResources().obtainTypedArray(R.array.setting_list_icon);
        settingTable = (TableLayout) view.findViewById(R.id.setting_table);
        homeRow = (TableRow) view.findViewById(R.id.setting_item_home);
        homeIcon = (ImageView) view.findViewById(R.id.icon_home);
        homeTv = (TextView) view.findViewById(R.id.tv_home);
        favorRow = (TableRow) view.findViewById(R.id.setting_item_favor);
        favorIcon = (ImageView) view.findViewById(R.id.icon_favor);
        favorTv = (TextView) view.findViewById(R.id.tv_favor);
        inflateSettingTable();
    }

    private void inflateSettingTable() {
        TableRow row;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With eight names, positions 0 and 1 fill the existing rows and positions 2 to 7 become
        // six inflated rows appended in order.
        for (int i = 0; i < settingNames.length; i++) {
            Drawable drawable = settingIcons.getDrawable(i);
            if (i == 0) {
                homeIcon.setImageDrawable(drawable);
                homeTv.setText(settingNames[i]);
                row = homeRow;
            } else if (i == 1) {
                favorIcon.setImageDrawable(drawable);
                favorTv.setText(settingNames[i]);
                row = favorRow;
            } else {
                row = (TableRow) inflater.inflate(R.layout.layout_setting_item, null);
                ImageView icon = (ImageView) row.findViewById(R.id.img_setting);
                TextView text = (TextView) row.findViewById(R.id.tv_setting);
                icon.setImageDrawable(drawable);
                text.setText(settingNames[i]);
                settingTable.addView(row);
            }
            // onClick identifies rows only by this label, so with duplicate labels every one of
            // them acts as the first position with that label.
            row.setTag(settingNames[i]);
            row.setOnClickListener(this);
        }

        // Run after all rows exist so the inflated rows get the condensed font too.
        SetFont.setWidgetFont(getView(), SetFont.TYPE.CONDENSED);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because every tag set above comes from the String array read from
        // resources.
        String name = (String) v.getTag();
        // The checks run in the order 0, 1, 3, 2; positions 4 and above fall to the last branch,
        // whose detail page matches positions 4 to 7 itself.
        if (name.equals(settingNames[0])) {
            // Navigation happens only when UpdateViewUtils.disableView returns true for the tapped
            // row.
            if (UpdateViewUtils.disableView(v)) {
                mCenter.postNotification(new Notification("back to home"));
                mCenter.postNotification(new Notification("switch setting"));
            }
        } else if (name.equals(settingNames[1])) {
            if (UpdateViewUtils.disableView(v)) {
                FavoritesFragment favoritesFragment = new FavoritesFragment();
                mCenter.postNotification(new Notification("add fragment",
                        favoritesFragment));
                mCenter.postNotification(new Notification("switch setting"));
            }

            // This tracking call sits outside the disableView check, so it runs on every tap of
            // this row.
            TrackingHelper.clickOnFavoriteIcon("Menu");

        } else if (name.equals(settingNames[3])) {
            if (UpdateViewUtils.disableView(v)) {
                TrackingHelper.clickAddMerchant();

                AddProfileFragment addProfileFragment = new AddProfileFragment();
                mCenter.postNotification(new Notification("add fragment",
                        addProfileFragment));
                mCenter.postNotification(new Notification("switch setting"));
            }
        } else if (name.equals(settingNames[2])) {
            // Report An Issue
            mCenter.postNotification(new Notification("switch setting"));
            // The report row is not gated by disableView; a stored email, read with an empty
            // default, is passed to Apptentive only when it is not empty.
            String sEmail = (String) AppUtils.getUserSession(getActivity(),
                    "default email", "");
            if (!AppUtils.isEmpty(sEmail)) {
                Apptentive.setInitialUserEmail(getActivity(), sEmail);
            }
            Apptentive.showMessageCenter(getActivity());

            TrackingHelper.clickReportIssue();

        } else {
            if (UpdateViewUtils.disableView(v)) {
                SettingDetailFragment menu = new SettingDetailFragment();
                Bundle args = new Bundle();
                // The label travels as the "setting" argument, which SettingDetailFragment matches
                // against the same names array.
                args.putString("setting", name);
                menu.setArguments(args);
                Notification n = new Notification("add fragment", menu);
                mCenter.postNotification(n);
                mCenter.postNotification(new Notification("switch setting"));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycled with the view because onViewCreated obtains a new TypedArray each time the view
        // is built.
        settingIcons.recycle();
    }

}
