/*
 * Shows the coupons of one Listing as swipeable pages, one page per coupon. onCreate pulls the
 * Listing from the fragment arguments. onCreateView then posts an action bar fragment titled for
 * coupons through the shared NotificationCenter and fills a ViewPager with pages built by
 * initCouponView. Each page gets condensed fonts, the listing's name and address, and the offer,
 * expiration, restrictions and provider of the coupon at its index.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.CouponPagerAdapter;
import com.syretix.android2.api.datamodel.Coupon;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class CouponFragment extends BaseFragment {

    /**
     * Null when the arguments lack "coupon listing"; the pager then gets no adapter and shows no
     * pages.
     */
    private Listing listing;
    private CouponPagerAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            if (data.containsKey("coupon listing")) {
                listing = data.getParcelable("coupon listing");
            }
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon, container, false);
        Fragment headFragment = new CommonActionBarFragment();
        Bundle data = new Bundle();
        data.putString("header title", getString(R.string.fragment_top_nav_title_coupon));
        headFragment.setArguments(data);
        // mCenter is set in BaseFragment.onAttach, which runs before this method, so the post
        // always has a center to go to.
        mCenter.postNotification(new Notification("action bar add", headFragment));
        ViewPager pager = (ViewPager) v.findViewById(R.id.fragment_coupon_pager);
        ArrayList<View> views = new ArrayList<View>();
        if (listing != null) {
            // Pages are built only when the listing reports coupons. With three coupons, the loop
            // inflates three pages for indexes 0, 1 and 2 and hands them to the adapter in that
            // order.
            if (listing.getCouponInfo().hasCoupon()) {
                int size = listing.getCouponInfo().getCoupons().size();
                for (int i = 0; i < size; i++) {
                    View view = inflater.inflate(R.layout.layout_coupon_item, null);
                    initCouponView(view, i);
                    views.add(view);
                }
                adapter = new CouponPagerAdapter(views);
                pager.setAdapter(adapter);
            }
        }
        return v;
    }

    private void initCouponView(final View v, final int index) {
        
        // Title labels use the MEDIUMCOND font and value labels use CONDENSED. The button is
        // styled but gets no text or listener here.
        TextView merchantName = (TextView) v.findViewById(R.id.fragment_coupon_merchant_name);
        SetFont.setCustomizeFont(merchantName, SetFont.TYPE.CONDENSED);
        
        Button button = (Button) v.findViewById(R.id.fragment_coupon_btn);
        SetFont.setCustomizeFont(button, SetFont.TYPE.CONDENSED);
        
        TextView addressTitle = (TextView) v.findViewById(R.id.fragment_coupon_address_title);
        SetFont.setCustomizeFont(addressTitle, SetFont.TYPE.MEDIUMCOND);
        
        TextView address = (TextView) v.findViewById(R.id.fragment_coupon_address);
        SetFont.setCustomizeFont(address, SetFont.TYPE.CONDENSED);
        
        TextView offerTitle = (TextView) v.findViewById(R.id.fragment_coupon_offer_title);
        SetFont.setCustomizeFont(offerTitle, SetFont.TYPE.MEDIUMCOND);
        
        TextView offer = (TextView) v.findViewById(R.id.fragment_coupon_offer);
        SetFont.setCustomizeFont(offer, SetFont.TYPE.CONDENSED);
        
        TextView expiresTitle = (TextView) v.findViewById(R.id.fragment_coupon_expires_title);
        SetFont.setCustomizeFont(expiresTitle, SetFont.TYPE.MEDIUMCOND);
        
        TextView expire = (TextView) v.findViewById(R.id.fragment_coupon_expires);
        SetFont.setCustomizeFont(expire, SetFont.TYPE.CONDENSED);
        
        TextView restrictionTitle = (TextView) v.findViewById(R.id.fragment_coupon_restriction_title);
        SetFont.setCustomizeFont(restrictionTitle, SetFont.TYPE.MEDIUMCOND);
        
        TextView restriction = (TextView) v.findViewById(R.id.fragment_coupon_restriction);
        SetFont.setCustomizeFont(restriction, SetFont.TYPE.CONDENSED);
        
        TextView providerTitle = (TextView) v.findViewById(R.id.fragment_coupon_provider_title);
        SetFont.setCustomizeFont(providerTitle, SetFont.TYPE.MEDIUMCOND);
        
        TextView provider = (TextView) v.findViewById(R.id.fragment_coupon_provider);
        SetFont.setCustomizeFont(provider, SetFont.TYPE.CONDENSED);
        
        // The name and address come from the listing, not the coupon, so every page repeats the
        // same merchant name and address.
        if (listing != null) {
            merchantName.setText(listing.getName());
            address.setText(listing.getAddress().getAddress());
        }
        // index comes from the page loop in onCreateView, so it stays within the coupon list. A
        // null entry leaves the offer, expiration, restriction and provider labels unset on that
        // page.
        Coupon coupon = listing.getCouponInfo().getCoupons().get(index);
        if (coupon != null) {
            offer.setText(coupon.getOffer());
            expire.setText(coupon.getExpiration());
            // Each restriction is followed by a line break, so two restrictions show on two lines
            // with a trailing break, and an empty list shows nothing.
            StringBuilder sb = new StringBuilder();
            for (String str : coupon.getRestrictions()) {
                sb.append(str);
                sb.append("\n");
            }
            restriction.setText(sb.toString());
            provider.setText(coupon.getProvider());
        }
    }
    
}
