/*
 * Shows each purchase option of the deal passed as an argument. onCreateView posts the deal action
 * bar, reads the deal, and inflates one row per option with its title, price, struck-through
 * value, discount, detail and optional expiry date. onViewCreated records the page view once mDeal
 * is set. Each row's buy button records the click and opens the option's buy URL in the device
 * browser.
 */
package com.syretix.android2.fragment.groupon;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.datamodel.groupon.Option;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.DealActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppConstants;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.SetFont.TYPE;

/**
 * Lists the options of the deal passed under "deal detail" with their prices. Buy opens the
 * option's buy URL in the browser.
 */
public class GrouponDealOptionFragment extends BaseFragment {
    private Deal mDeal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_groupon_deal_option, container, false);
        mCenter.postNotification(new Notification("action bar add", new DealActionBarFragment()));
        // Assumes arguments were supplied. A missing bundle or deal makes this line or the loop
        // below throw.
        mDeal = getArguments().getParcelable("deal detail");
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout_options);
        // Rows are appended in the order getOptions returns them, inside the layout_options
        // container.
        for (Option option : mDeal.getOptions()) {
            layout.addView(generateOptionView(inflater, layout, option));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed here because it needs mDeal, which onCreateView assigns before this callback
        // runs.
        TrackingHelper.pageviewDealOption(mDeal);
    }

    private View generateOptionView(LayoutInflater inflater, ViewGroup parent, final Option option) {
        View root = inflater.inflate(R.layout.layout_groupon_deal_option_item, parent, false);
        setText(root, R.id.tv_option_title, option.getTitle(), TYPE.BOLDCOND);
        setText(root, R.id.tv_option_price, option.getPrice().getFormatted(), TYPE.BOLDCOND);
        TextView valueView = setText(root, R.id.tv_option_value, option.getValue().getFormatted(), TYPE.CONDENSED);
        // Adds strike-through to the existing paint flags, so the original value shows crossed out
        // beside the price.
        valueView.setPaintFlags(valueView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setText(root, R.id.tv_option_discount,
                String.format(getSafeString(R.string.fragment_groupon_detail_discount_percent_format), option.getDiscountPercent()),
                TYPE.CONDENSED);
        setText(root, R.id.tv_option_detail, option.getDetail(), TYPE.LIGHTCOND);
        // Filled with "" first so the font is applied. The text is then either replaced with the
        // formatted date or the view is hidden.
        TextView expiresView = setText(root, R.id.tv_option_expires, "", TYPE.LIGHTCOND);
        if (AppUtils.isEmpty(option.getExpiresAt())) {
            expiresView.setVisibility(View.GONE);
        } else {
            // The expiry date is converted from the Groupon date format to the option display
            // format before it is placed in the localized sentence.
            expiresView.setText(getString(R.string.groupon_deal_option_expires_format, AppUtils.convertDateFormat(
                    option.getExpiresAt(), AppConstants.DATE_FORMAT_GROUPON, AppConstants.DATE_FORMAT_OPTION)));
        }
        View buyButton = root.findViewById(R.id.btn_option_buy);
        SetFont.setCustomizeFont((TextView) buyButton, TYPE.BOLDCOND);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the browser opens, so the click is recorded even though the
                // app loses focus.
                TrackingHelper.clickDealOptionBuy(mDeal);
                AppUtils.launchNativeBrowser(getActivity(), option.getUrlBuy());
            }
        });
        return root;
    }

    /**
     * Finds the view by id, sets its text and font, and returns the TextView so callers can adjust
     * it further.
     */
    private TextView setText(View root, int id, String text, TYPE type) {
        TextView tv = (TextView) root.findViewById(id);
        tv.setText(text);
        SetFont.setCustomizeFont(tv, type);
        return tv;
    }

    @Override
    public boolean isDetail() {
        return true;
    }
}
