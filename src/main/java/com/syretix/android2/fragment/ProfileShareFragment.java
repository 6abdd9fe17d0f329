/*
 * Offers share actions for a listing (email, SMS, Facebook, Twitter) and a button to add it to
 * favorites. onCreateView wires all five buttons to this fragment's onClick, applies fonts and
 * caches every resource string the clicks need. It also hands the inner scroll view the nearest
 * enclosing ProfileScrollView, found by walking up from the container. setListing must run before
 * onViewCreated, which reads the listing's favorite state from AndroidSearchDB to set the favorite
 * button's text and enabled state. Each share click fills a cached template with listing data,
 * passes it to ShareUtils and then records a tracking event; the favorite click updates the button
 * and posts a notification but does not write to the database here.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.ShareUtils;
import com.syretix.android2.utils.UrlUtils;
import com.syretix.android2.widget.InnerScrollView;
import com.syretix.android2.widget.ProfileScrollView;

public class ProfileShareFragment extends BaseFragment {

    private LinearLayout shareEmailLayout;
    private LinearLayout shareTextLayout;
    private LinearLayout shareFBLayout;
    private LinearLayout shareTwitterLayout;

    /**
     * Disabled while the listing counts as saved, so it cannot be tapped again until the view is
     * rebuilt with a different stored state.
     */
    private LinearLayout favorBtn;

    private TextView textViewFav;

    private Listing listing;

    /**
     * Templates read once in onCreateView; ShareUtils combines them with the listing when a share
     * button is tapped.
     */
    private String shareEmailBodyString;
    private String shareSmsBodyString;
    private String shareFacebookNameString;
    private String shareFacebookDescriptionFormatString;
    private String shareAppPictureString;
    private String shareTwitterBodyString;

    /**
     * Button labels for the two favorite states, plus the toast shown after saving;
     * changeFavorButtonStatus relies on these, so it must only run after onCreateView.
     */
    private String addFavoritesString;
    private String savedFavoritesString;
    private String favoriteSavedSuccessfullyString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_share, container, false);
        // Links the inner scroll view to the outer profile scroll view that contains this
        // fragment's container.
        setParenet((InnerScrollView) rootView.findViewById(R.id.fragment_profile_share_scrollview), container);

        shareEmailLayout = (LinearLayout) rootView.findViewById(R.id.btn_share_email);
        shareEmailLayout.setOnClickListener(this);
        shareTextLayout = (LinearLayout) rootView.findViewById(R.id.btn_share_text);
        shareTextLayout.setOnClickListener(this);
        shareFBLayout = (LinearLayout) rootView.findViewById(R.id.btn_share_facebook);
        shareFBLayout.setOnClickListener(this);
        shareTwitterLayout = (LinearLayout) rootView.findViewById(R.id.btn_share_twitter);
        shareTwitterLayout.setOnClickListener(this);
        favorBtn = (LinearLayout)rootView.findViewById(R.id.btn_add_to_favorites);
        favorBtn.setOnClickListener(this);

        textViewFav = (TextView) rootView.findViewById(R.id.text_fav);

        SetFont.setWidgetFont(shareEmailLayout,SetFont.TYPE.CONDENSED);
        SetFont.setWidgetFont(shareTextLayout,SetFont.TYPE.CONDENSED);
        SetFont.setWidgetFont(shareFBLayout,SetFont.TYPE.CONDENSED);
        SetFont.setWidgetFont(shareTwitterLayout,SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(textViewFav,SetFont.TYPE.CONDENSED);

        savedFavoritesString = getString(R.string.btn_share_saved_favorites_text);
        addFavoritesString = getString(R.string.btn_share_add_favorites_text);

        shareEmailBodyString = getResources().getString(R.string.fragment_profile_share_email_body);
        shareSmsBodyString = getResources().getString(R.string.fragment_profile_share_sms_body);
        shareFacebookNameString = getResources().getString(R.string.fragment_profile_share_facebook_name);
        shareFacebookDescriptionFormatString = getResources().getString(R.string.fragment_profile_share_facebook_description_format);
        shareAppPictureString = getResources().getString(R.string.fragment_share_app_picture);
        shareTwitterBodyString = getResources().getString(R.string.fragment_profile_share_twitter_body);
        favoriteSavedSuccessfullyString = getString(R.string.fragment_profile_favorite_saved_successfully);

        return rootView;
    }

    private void setParenet(InnerScrollView view,ViewGroup parent){
        // The lookup runs before the null check; getProfileScrollView returns null for a null
        // parent.
        ProfileScrollView profileScrollView = getProfileScrollView(parent);
        if(parent != null){
            // If the container has no ProfileScrollView above it, setScrollView receives null.
            view.setScrollView(profileScrollView);
        }
    }

    // walks up the view hierarchy to the enclosing ProfileScrollView
    private ProfileScrollView getProfileScrollView(View view){
        if(view == null){
            return null;
        }
        // The check starts at the given view itself, so a container that is itself a
        // ProfileScrollView is returned directly.
        if(view instanceof ProfileScrollView){
            return (ProfileScrollView)view;
        }
        Object parent = view.getParent();
        // The walk ends with null at a parent that is not a View, such as the top of a window, or
        // when a detached view's parent is null.
        if (!(parent instanceof View)) {
            return null;
        }
        return getProfileScrollView((View) parent);
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the stored favorite state each time the view is created, keyed by listing id;
        // listing must already be set.
        boolean isAdded = AndroidSearchDB.getInstance(getActivity()).isFavoriteAdded(listing.getListingId());
        changeFavorButtonStatus(isAdded);
    }

    private void changeFavorButtonStatus(boolean isAdded){
        String text;
        if(isAdded){
            // Saved state disables the button and shows the saved label; unsaved state enables it
            // and shows the add label.
            favorBtn.setEnabled(false);
            text = savedFavoritesString;
        }else{
            favorBtn.setEnabled(true);
            text = addFavoritesString;
        }
        textViewFav.setText(text);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs before the share and favorite cases.
        super.onClick(v);

        String body;
        switch (v.getId()) {
            case R.id.btn_share_email:
                body = ShareUtils.generateShareProfileContentViaEmail(shareEmailBodyString, listing);
                // The email subject is a format resource filled with the listing name.
                ShareUtils.shareViaEmail(getActivity(), getString(R.string.fragment_profile_share_email_subject, listing.getName()), body);
                TrackingHelper.clickProfileShareViaEmail(listing);
                break;
            case R.id.btn_share_text:
                body = ShareUtils.generateShareProfileContentViaSMS(shareSmsBodyString, listing);
                ShareUtils.shareViaText(getActivity(), body);
                TrackingHelper.clickProfileShareViaText(listing);
                break;
            case R.id.btn_share_facebook:
                // Facebook receives a fixed title, the listing name, a description built from the
                // format template, a profile URL built from the listing's name and id, and the app
                // picture string.
                ShareUtils.shareViaFacebook(getActivity(), shareFacebookNameString, listing.getName(),
                        ShareUtils.generateShareProfileContentViaFacebook(shareFacebookDescriptionFormatString, listing),
                        UrlUtils.getProfileUrl(listing.getName(), listing.getListingId()), shareAppPictureString);
                TrackingHelper.clickProfileShareViaFacebook(listing);
                break;
            case R.id.btn_share_twitter:
                body = ShareUtils.generateShareProfileContentViaTwitter(shareTwitterBodyString, listing);
                ShareUtils.shareViaTwitter(getActivity(), body);
                TrackingHelper.clickProfileShareViaTwitter(listing);
                break;
            case R.id.btn_add_to_favorites:
                // The button switches to its saved state right away, before the notification is
                // posted and the toast is shown.
                changeFavorButtonStatus(true);
                mCenter.postNotification(new Notification("add to favrites"));
                TrackingHelper.clickProfileAddFavorites(listing);
                AppUtils.showToast(getActivity(), favoriteSavedSuccessfullyString);
                break;
            default:
                break;
        }
    }
}
