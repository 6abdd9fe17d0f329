/*
 * Shows one business listing's profile screen: a header with name, address, hours, website, phone
 * and rating, plus a tab strip that swaps child fragments for map, info, reviews and share in one
 * container. onViewCreated reads the listing from the arguments, fills the header, builds the map
 * only when the address has coordinates, and picks the first tab from that. When the listing lacks
 * detail data, a profile request runs and appendListingData merges the result and refreshes the
 * header. A separate review request feeds the rating tab. Notification listeners are registered in
 * onResume and removed in onPause, and the scroll view reports back through the two callback
 * interfaces.
 */
package com.syretix.android2.fragment;

import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.Hours;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.Website;
import com.syretix.android2.api.datamodel.bazaarvoice.Review;
import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.bazaarvoice.GetReviewController;
import com.syretix.android2.controller.bazaarvoice.GetReviewControllerResponse;
import com.syretix.android2.controller.get.profile.GetProfileController;
import com.syretix.android2.controller.get.profile.GetProfileControllerResponse;
import com.syretix.android2.controller.omniture.TrackingXADController;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.fragment.gallery.GalleryDetailFragment;
import com.syretix.android2.fragment.gallery.GalleryListFragment;
import com.syretix.android2.fragment.map.GetDirectionsResponse;
import com.syretix.android2.fragment.map.SmartMapFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;
import com.syretix.android2.widget.LoadImage;
import com.syretix.android2.widget.ProfileScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own radio group listener and as the scroll view's callback for showing or hiding the
 * header controls and for drawing the map route, so the scroll view and the tab strip both steer
 * which child fragment is shown.
 */
public class ProfileFragment extends BaseFragment implements ProfileScrollView.Callbacks,
        RadioGroup.OnCheckedChangeListener, ProfileScrollView.DrawPathCallbacks {
    /**
     * When true, switchFragment scrolls the view up before showing a tab;
     * showNavBarAndRemoveUpOrDownFragment clears it briefly so restoring a tab does not scroll.
     */
    private boolean isScrollUp = true;
    /**
     * Set at the end of onViewCreated and consumed once by the runnable posted in onStart, so the
     * scroll view is initialised a single time per view creation.
     */
    private boolean flag = false;

    private ProfileScrollView mScrollView;
    private RadioGroup radioGroup;
    private RadioButton ratingRadioBtn;
    private  RadioButton radioMap;
    private RadioButton radioInfo;
    private  RadioButton radioRating;
    private  RadioButton radioShare;
    private LoadImage merchantImage;
    private TextView merchantName, merchantAddress, merchantUrl,
            merchantOpenHour, merchantCategory,
            merchantExpectedCost;

    private RelativeLayout layoutControlPannel;
    private LinearLayout ratingLayout;
    private RatingBar ratingBar;
    private Button btnDirection, btnPhone,addToFavoriteBtn;
    private RelativeLayout topLinearLayout;
    /**
     * Set only when a gallery list is opened from goToGallery; updateGallery and the detail error
     * handler push to it, and onResumeFragment clears it when this fragment returns to the front.
     */
    private UpdateGallery listenerUpdateGallery;
    private GetProfileController pController;
    private GetReviewController rController;
    private ProfileUpAllowFragment upFragment;
    private ProfileDownAllowFragment downFragment;
    private ProfileInfoFragment infoFragment;
    private SmartMapFragment mapFragment;
    private ProfileRatingFragment ratingFragment;
    private ProfileShareFragment shareFragment;
    private ArrayList<Review> bvReviews;

    private Listing mListing;
    private ArrayList<Listing> adsListings;
    /**
     * Kept as one list that is cleared and refilled in place, so the same instance is handed to
     * the gallery fragments.
     */
    private ArrayList<Media> gallery;
    private String titleMsg;
    /**
     * The tab last chosen through switchFragment or the initial map tab; draw uses it to act only
     * while the map tab is current.
     */
    private Fragment curFragment;
    /**
     * Camera zoom used when the user's location is unknown and only a marker is shown.
     */
    private static final int DEFAULT_ZOOM = 16;
    private FragmentManager fragmentManager;

    private View buttonsView;

    /**
     * Builds the view and creates the child fragments up front so later tab switches reuse the
     * same instances; the child fragment manager keeps them scoped to this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container,
                false);

        // Setup the action bar.
        CommonActionBarFragment f = new CommonActionBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("header title",
                getString(R.string.fragment_top_nav_title_details));
        f.setArguments(bundle);
        // The action bar is handed over through the notification center rather than added here, so
        // its placement is decided by whoever listens for that key.
        mCenter.postNotification(new Notification(
                "action bar add", f));

        // bazaar
        bvReviews = new ArrayList<Review>();

        // All tab and up or down fragments share this child manager, which switchFragment and the
        // nav bar callbacks rely on.
        fragmentManager = getChildFragmentManager();
        upFragment = new ProfileUpAllowFragment();
        downFragment = new ProfileDownAllowFragment();
        gallery = new ArrayList<Media>();
        infoFragment = new ProfileInfoFragment();
        ratingFragment = new ProfileRatingFragment();
        shareFragment = new ProfileShareFragment();
        mScrollView = (ProfileScrollView) rootView
                .findViewById(R.id.mScrollView);

        topLinearLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_top);
        topLinearLayout.setOnClickListener(this);
        merchantImage = (LoadImage) rootView
                .findViewById(R.id.layout_merchant_image);
        layoutControlPannel = (RelativeLayout) rootView
                .findViewById(R.id.layout_control_pannel);
        btnDirection = (Button) rootView.findViewById(R.id.btn_directions);
        btnDirection.setOnClickListener(this);
        btnPhone = (Button) rootView.findViewById(R.id.btn_phone);
        btnPhone.setOnClickListener(this);
        ratingRadioBtn = (RadioButton)rootView.findViewById(R.id.btn_rating);

        merchantName = (TextView) rootView.findViewById(R.id.merchant_name);
        merchantAddress = (TextView) rootView
                .findViewById(R.id.merchant_address);
        merchantUrl = (TextView) rootView.findViewById(R.id.merchant_url);
        merchantOpenHour = (TextView) rootView
                .findViewById(R.id.merchant_open_hour);

        merchantCategory = (TextView) rootView
                .findViewById(R.id.merchant_category);
        merchantExpectedCost = (TextView) rootView
                .findViewById(R.id.merchant_expected_cost);

        ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
        ratingLayout = (LinearLayout) rootView.findViewById(R.id.rating_layout);
        addToFavoriteBtn = (Button)rootView.findViewById(R.id.add_to_favorite);
        addToFavoriteBtn.setOnClickListener(this);
        buttonsView = rootView.findViewById(R.id.control_pannel_buttons);
        // The tab buttons are looked up inside the button panel; btn_rating is also found from the
        // root view for ratingRadioBtn.
        radioMap = (RadioButton)buttonsView.findViewById(R.id.btn_map);
        radioInfo = (RadioButton)buttonsView.findViewById(R.id.btn_info);
        radioRating = (RadioButton)buttonsView.findViewById(R.id.btn_rating);
        radioShare = (RadioButton)buttonsView.findViewById(R.id.btn_share);
        merchantUrl.setOnClickListener(this);
        // Underlines the website text so it reads as a link; its click opens the browser in
        // onClick.
        merchantUrl.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        SetFont.setCustomizeFont(merchantName, SetFont.TYPE.THINCOND);
        SetFont.setCustomizeFont(merchantAddress, SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(merchantUrl, SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(merchantOpenHour, SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(merchantCategory, SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(merchantExpectedCost, SetFont.TYPE.CONDENSED);

        return rootView;
    }

    /**
     * With ratings suppressed the count and bar become INVISIBLE, keeping their space in the
     * layout. Otherwise the count is prefixed to the review label, for example 12 reviews and an
     * average of 4.5 give the text 12 followed by the label and four and a half stars.
     */
    private void setRatingBar(int numReviews, float average) {
        if (mListing.SuppressReviewRatings()) {
            merchantExpectedCost.setVisibility(View.INVISIBLE);
            ratingBar.setVisibility(View.INVISIBLE);
        } else {
            merchantExpectedCost.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);

            String reviewText = getString(R.string.text_view_review_number);
            merchantExpectedCost.setText(numReviews + " " + reviewText);
            ratingBar.setRating(average);
        }
    }

    /**
     * The call button shows only when the device can place calls and the listing has a non-empty
     * phone number; with no listing nothing changes.
     */
    private void updatePhone() {
        if (mListing != null) {
            if (DeviceInfo.hasPhoneAbility(getActivity())) {
                if (AppUtils.isEmpty(mListing.getPhone())) {
                    btnPhone.setVisibility(View.GONE);
                } else {
                    btnPhone.setVisibility(View.VISIBLE);
                }
            } else {
                btnPhone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows today's hours, chosen by getTodaysHour, after the label text; an empty value for today
     * hides the line.
     */
    private void updateHours() {
        if (mListing != null) {
            String hours = getTodaysHour(mListing.getHours());
            if (AppUtils.isEmpty(hours)) {
                merchantOpenHour.setVisibility(View.GONE);
            } else {
                merchantOpenHour.setVisibility(View.VISIBLE);
                merchantOpenHour.setText(getString(R.string.text_view_todays_hour) + hours);
            }
        }
    }

    /**
     * Uses the first media item's large image as the header picture, then replaces the shared
     * gallery list with all media and pushes it to an open gallery list, if any. With no media the
     * header and list are left as they were.
     */
    private void updateGallery() {
        if (mListing != null
                && mListing.getMediaList().getMedias().size() > 0) {
            merchantImage.setUrl(mListing.getMediaList().getMedias().get(0).getBigSizeImage());

            gallery.clear();
            gallery.addAll(mListing.getMediaList().getMedias());
            if (listenerUpdateGallery != null) {
                listenerUpdateGallery.onUpdated(gallery);
            }
        }
    }

    private void updateMerchantUrl() {
        // Falls back to the raw URL when the website has no display URL, so the visibility check
        // below tests the value that will be shown.
        Website web = mListing.getContactInfo().getFirstWebsite();
        if (AppUtils.isEmpty(web.getDisplayUrl())) {
            web.setDisplayUrl(web.getUrl());
        }
        if (mListing == null || mListing.getContactInfo().getWebsites().size() == 0 ||
                AppUtils.isEmpty(web.getDisplayUrl())) {
            merchantUrl.setVisibility(View.GONE);
        } else {
            merchantUrl.setVisibility(View.VISIBLE);
            merchantUrl.setText(web.getDisplayUrl());
        }
    }

    /**
     * Fills the address line and decides whether map and directions are offered. Coordinates of
     * exactly 0 and 0 count as missing and hide both. Because onViewCreated and appendListingData
     * both call this, the map fragment is created only on the first call with coordinates and
     * later calls just move or redraw it.
     */
    private void updateAddress() {
        if (mListing.getAddress() != null) {
            Address address = mListing.getAddress();
            merchantAddress.setText(address.getAddressAndCSZ());
            merchantAddress.setVisibility(View.VISIBLE);

            final double lat = address.getLat();
            final double lng = address.getLon();
            // Check if address has latitude and longitude
            if (lat == 0 && lng == 0) {
                btnDirection.setVisibility(View.GONE);
                radioMap.setVisibility(View.GONE);
            } else {

                btnDirection.setVisibility(View.VISIBLE);
                radioMap.setVisibility(View.VISIBLE);

                // Created here rather than in onCreateView, so a non-null mapFragment afterwards
                // means the listing had usable coordinates.
                if (mapFragment == null) {
                    mapFragment = new SmartMapFragment();
                    mapFragment.setFooterNavigationAddress(address.getAddress(), address.getCSZ());
                    mapFragment.setClickDirectionListener(new SmartMapFragment.OnClickDirectionListener() {
                        // Tapping directions inside the map records a notification entry unless
                        // ratings are suppressed, tracks the tap and opens the direction screen
                        // with the route the map already has.
                        @Override
                        public void onClick(GetDirectionsResponse response) {
                            // Save noti
                            if (!mListing.SuppressReviewRatings()) {
                                AppUtils.saveNoti(
                                        getActivity(),
                                        new Noti(mListing));
                            }

                            TrackingHelper.clickOnProfileRouteInMap(mListing);
                            showDirectionFragment(response);
                        }
                    });
                }
                // Without a current location only a marker at the listing is shown at
                // DEFAULT_ZOOM; with one, a route from the user to the listing is animated using
                // the listing's directions data.
                Location currentLatLng = LocationUtils.getInstance().getLocation(false);
                if (currentLatLng == null) {
                    LatLng latlng = new LatLng(lat, lng);
                    mapFragment.addMarker(latlng, null);
                    mapFragment.moveCamera(latlng, DEFAULT_ZOOM);
                } else {
                    mapFragment.anmimatePolyLine(currentLatLng.getLatitude(), currentLatLng.getLongitude(),
                            lat, lng, mListing.getDirections());
                }
            }
        } else {
            merchantAddress.setVisibility(View.GONE);
            btnDirection.setVisibility(View.GONE);
            radioMap.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here: updateAddress must run before the transaction below, since it creates
     * mapFragment and so decides whether the map or the info tab is shown first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
            adsListings = bundle.getParcelableArrayList("ads listings");
			mListing = (Listing) bundle.getParcelable("listing");

            // A listing with no media disables the gallery part of the scroll view and hides the
            // header image.
            if (mListing.getMediaList().getTotal() == 0) {
				mScrollView.setHasGallery(false);
				merchantImage.setVisibility(View.GONE);
			}
			titleMsg = mListing.getName();
			merchantName.setText(mListing.getName().toUpperCase());
			upFragment.setTitleMessage(titleMsg);
			downFragment.setTitleMessage(titleMsg);

            updateAddress();
            updateHours();
            updateMerchantUrl();
            updatePhone();
            merchantCategory.setText(mListing.getFirstCategoryName());

            if(!mListing.SuppressReviewRatings()){
                // The rating area is clickable only when ratings are shown; its click checks the
                // rating tab, which switches fragments through onCheckedChanged.
                ratingLayout.setOnClickListener(this);
            }
            setRatingBar(mListing.getReview().getReviewCount(), mListing.getReview().getRating());

            // set detail for info fragment when have profile detail data
            infoFragment.setListingDetail(mListing);

            // Info tab ads and the detail request apply only to listings that are not marked by
            // isXAd.
            if (!mListing.isXAd()) {
                infoFragment.setAdsListings(adsListings);

                // start controller to get details for map and rating
                getListingDetail(mListing);
            }

			//handle BV reviews
			if(mListing.getReview().getReviewCount() >0 && bvReviews.size() ==0 ) {
				String productId  = mListing.getReview().getBVId();
				getBVReviews(productId);
			}
		}

        // Adds the first tab directly without hiding others, since no other tab fragment has been
        // added yet; later tabs are added on demand by switchFragment.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // if good location , add map
        if (mapFragment != null) {
            curFragment = mapFragment;

            ft.add(R.id.layout_control_pannel_container, mapFragment);
            radioMap.setChecked(true);
        } else {
            ft.add(R.id.layout_control_pannel_container, infoFragment);
            RadioButton sFirstBtn = (RadioButton)buttonsView.findViewById(R.id.btn_info);
            sFirstBtn.setChecked(true);
        }
        ft.commit();
        radioGroup = (RadioGroup)view.findViewById(R.id.profile_radio_group);
        // The listener is attached after the initial setChecked calls, so choosing the first tab
        // here does not trigger tracking in onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);

		flag = true;
        shareFragment.setListing(mListing);
        ratingFragment.setListing(mListing);

        // Records the listing as a recent profile so later detail JSON can be stored against its
        // id.
        saveProfileToNative();

        setEmployMaps(true);
        TrackingHelper.pageviewProfile("", mListing);
        Apptentive.engage(getActivity(), "sigEvent");
        // Share and rating tabs are hidden for listings that are ad listings or have ratings
        // suppressed respectively.
        if(mListing.isXAd()){
            radioShare.setVisibility(View.GONE);
        }
        if(mListing.SuppressReviewRatings()){
            radioRating.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts the listing into the recent profiles table; nothing happens when no listing was
     * passed.
     */
    private void saveProfileToNative(){
        if(mListing !=null){
            AndroidSearchDB sql = AndroidSearchDB.getInstance(getActivity());
            sql.insertRecentProfileDate(mListing);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posting delays initViews until the current message finishes, after the views and the map
        // fragment set in onViewCreated exist; flag keeps later starts from running it again.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    mScrollView.initViews(ProfileFragment.this, mapFragment);
                    flag = false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three keys must match those removed in onPause exactly, or listeners stay
        // registered after the fragment leaves the screen.
        mCenter.addNotificationListener(
                "hide control pannel",
                hideControlPannel);
        mCenter.addNotificationListener(
                "hide restaurant image",
                hideRestaurantImage);
        mCenter.addNotificationListener(
                "add to favrites",
                saveToFavorites);
        // Refreshes the header image and any open gallery list each time the fragment resumes.
        updateGallery();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCenter.removeNotificationListener(
                "hide control pannel",
                hideControlPannel);
        mCenter.removeNotificationListener(
                "hide restaurant image",
                hideRestaurantImage);
        mCenter.removeNotificationListener(
                "add to favrites",
                saveToFavorites);
    }

    /**
     * Resets the scroll position only when this fragment is on top and the notification names this
     * very instance; the object must be a ProfileFragment or the cast fails.
     */
    private NotificationCenter.NotificationListener hideControlPannel = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {
            if (isTop && ((ProfileFragment) notification.getObject()).equals(ProfileFragment.this)) {
                mScrollView.resetThisScrollViewPosition();
            }
        }
    };

    /**
     * Same check and action as hideControlPannel, under a separate notification key.
     */
    private NotificationCenter.NotificationListener hideRestaurantImage = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {
            if (isTop && ((ProfileFragment) notification.getObject()).equals(ProfileFragment.this)) {
                mScrollView.resetThisScrollViewPosition();
            }
        }
    };

    /**
     * Saves the listing as a favorite and copies its stored recent detail JSON into the favorite
     * row; unlike the button in onClick it does not check for an existing favorite.
     */
    private NotificationCenter.NotificationListener saveToFavorites = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {
            if (isTop && mListing != null) {
                // Insert to db
                AndroidSearchDB sql = AndroidSearchDB
                        .getInstance(getActivity());
                sql.insertFavorite(mListing);
                sql.updateFavoriteDetailJson(mListing.getListingId(), sql.getRecentProfileDetailJson(mListing.getListingId()));
            }

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_top:
                // Tracking fires only when goToGallery actually opened a gallery, which needs at
                // least one media item.
                if (goToGallery()) {
                    TrackingHelper.clickOnGalleryInProfilePage(mListing);
                }
                break;
            case R.id.add_to_favorite:
                AndroidSearchDB sql = AndroidSearchDB.getInstance(getActivity());
                // A listing already saved only shows a message; otherwise it is inserted and
                // tracked.
                if (sql.isFavoriteAdded(mListing.getListingId())) {
                    AppUtils.showToast(
                            getActivity(),
                            getString(R.string.fragment_profile_favorite_already_saved)
                    );
                } else {
                    sql.insertFavorite(mListing);
                    TrackingHelper.clickProfileAddFavorites(mListing);
                    AppUtils.showToast(
                            getActivity(),
                            getString(R.string.fragment_profile_favorite_saved_successfully)
                    );

                    // Copy the stored profile detail into the new favorite
                    if (mListing.hasDetailData()){
                        String json = sql.getRecentProfileDetailJson(mListing.getListingId());
                        Logger.logD(null, "tosave:" + json);
                        if (!AppUtils.isEmpty(json))
                            sql.updateFavoriteDetailJson(mListing.getListingId(), json);
                    }
                }
                break;
            case R.id.btn_phone:
                // Each of these actions runs only when disableView returns true for the tapped
                // view.
                if (UpdateViewUtils.disableView(v)) {
                    if(mListing.isXAd()){
                        TrackingXADController controller = new TrackingXADController(mListing.getListingId());
                        controller.trackingOnCall();
                    }

                    // A notification entry is saved before dialing unless ratings are suppressed,
                    // the same rule used for both directions paths.
                    if (!mListing.SuppressReviewRatings()) {
                        AppUtils.saveNoti(
                                getActivity(),
                                new Noti(mListing));
                    }

                    AppUtils.startDialIntent(getActivity(), mListing.getPhone());
                    TrackingHelper.clickCallOnProfile(mListing);
                    Apptentive.engage(getActivity(), "sigEvent");
                }
                break;

            case R.id.merchant_url:
                if(UpdateViewUtils.disableView(v)) {
                    if(mListing.isXAd()){
                        TrackingXADController controller = new TrackingXADController(mListing.getListingId());
                        controller.trackingTapOnWebsiteURL();
                    }
                    // Opens the first website's raw URL, not the display URL shown in the header.
                    AppUtils.showBrowserFragment(mListing.getContactInfo().getWebsites().get(0).getUrl());
                    TrackingHelper.clickProfileDisplayUrl(mListing);
                }
                break;
            case R.id.rating_layout:
                ratingRadioBtn.setChecked(true);
                break;
            case R.id.btn_directions:
                if (UpdateViewUtils.disableView(v)) {
                    if(mListing.isXAd()){
                        TrackingXADController controller = new TrackingXADController(mListing.getListingId());
                        controller.trackingOnDirection();
                    }
                    TrackingHelper.clickOnProfileRoute(mListing);

                    Address address = mListing.getAddress();

                    // Save noti
                    Noti nNoti = new Noti(mListing);
                    if (!mListing.SuppressReviewRatings()) {
                        AppUtils.saveNoti(
                                getActivity(),
                                nNoti);
                    }

                    // Passes the listing's stored coordinates and directions, marked as coming
                    // from the profile, instead of a route computed by the map.
                    AppUtils.showDirectionFragment(
                            getActivity(),
                            address.getLat(),
                            address.getLon(),
                            mListing.getDirections(),
                            DirectionFragment.DirectionFrom.listing_profile,
                            mListing);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether a gallery was opened. It goes by the media list's total, not the loaded
     * gallery size: a total of 1 opens the single image view at position 0, a total of 3 opens the
     * list with the three loaded items, and a total of 0 opens nothing.
     */
    private boolean goToGallery() {
        boolean result = false;
        int total = mListing.getMediaList().getTotal();
        if (total != 0) {
            if (total == 1) {
                GalleryDetailFragment fragment = new GalleryDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("gallery items", gallery);
                bundle.putInt("gallery image position", 0);
                bundle.putParcelable("listing", mListing);
                fragment.setArguments(bundle);
                NotificationCenter.getInstance().postNotification(
                        new Notification("add fragment", fragment));
            } else {
                GalleryListFragment fragment = new GalleryListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("listing", mListing);

                fragment.setArguments(bundle);

                fragment.setTotal(total);
                fragment.addItems(gallery);

                // Keeps the list's listener so a later updateGallery, after the detail request,
                // can push the full media list into it.
                listenerUpdateGallery = fragment.getUpdateGalleryListener();
                NotificationCenter.getInstance().postNotification(
                        new Notification("add fragment", fragment));
            }
            Apptentive.engage(getActivity(), "sigEvent");
            result = true;
        }
        return result;
    }


    /**
     * Each tab switches the shown child fragment and records its page view; the map tab also tries
     * to draw the route through draw.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_map:
                // tracking click on map
                TrackingHelper.clickOnMapInProfilePage(mListing);

                switchFragment(mapFragment);
                draw();
                if(mListing.isXAd()){
                    TrackingXADController controller = new TrackingXADController(mListing.getListingId());
                    controller.trackingTapOnMap();
                }
                Apptentive.engage(getActivity(), "sigEvent");
                break;
            case R.id.btn_info:
                switchFragment(infoFragment);
                TrackingHelper.pageviewProfileInfo(mListing);
                break;
            case R.id.btn_rating:
                switchFragment(ratingFragment);
                TrackingHelper.pageviewProfileReview(mListing);
                Apptentive.engage(getActivity(), "sigEvent");
                break;
            case R.id.btn_share:
                switchFragment(shareFragment);
                TrackingHelper.pageviewProfileShare(mListing);
                break;
        }
    }

    /**
     * With a null target, such as the map when the listing has no coordinates, only curFragment
     * and the scroll change. An already visible fragment is left alone; otherwise it is added on
     * first use and shown while the others are hidden in one transaction.
     */
    private void switchFragment(Fragment fragment) {
        curFragment = fragment;
        if (isScrollUp) {
            mScrollView.scrollUp();
        }
        if (fragment != null && !fragment.isVisible()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                ft.add(R.id.layout_control_pannel_container, fragment);
            }

            hideOtherFragment(ft, fragment);
            ft.commit();
        }
    }

    /**
     * Hides every tab, then shows the target; the operations run in order within the transaction,
     * so the final show wins for the target.
     */
    private void hideOtherFragment(FragmentTransaction ft, Fragment fragment) {

        if (mapFragment != null) {
            ft.hide(mapFragment);
        }
        ft.hide(infoFragment);
        ft.hide(ratingFragment);
        ft.hide(shareFragment);

        ft.show(fragment);
    }

    /**
     * Called by the scroll view when the header controls return: the up and down fragments are
     * removed, and the map tab is checked if it exists, otherwise info.
     */
    @Override
    public void showNavBarAndRemoveUpOrDownFragment() {
        // Show the main control pannel
        layoutControlPannel.setVisibility(View.VISIBLE);
        merchantName.setVisibility(View.VISIBLE);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.remove(upFragment);
        ft.remove(downFragment);

        ft.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);
        ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_down_out);
        ft.commit();

        // Turning isScrollUp off around setChecked keeps switchFragment from scrolling while this
        // restores the tab, and turning it back on restores normal tab behavior.
        isScrollUp = false;
        if (radioMap.getVisibility() == View.VISIBLE) {
            radioMap.setChecked(true);
        } else {
            radioInfo.setChecked(true);
        }
        isScrollUp = true;

        addToFavoriteBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNavBarAndReplaceByUpOrDownFragment(int fragment_value) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        switch (fragment_value) {
            case 0:
                ft.replace(R.id.layout_restaurant_direction, upFragment);
                addToFavoriteBtn.setVisibility(View.GONE);
                break;
            case 1:
                goToGallery();
                mScrollView.resetThisScrollViewPosition();
                break;
            default:
                break;
        }

        ft.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);
        ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_down_out);
        ft.commit();
    }

    /**
     * Requests full detail only when the listing lacks it. The response is used only while the
     * fragment is attached, as checked by getActivity, and its JSON is stored for both recent and
     * favorite rows so favorites can show it later.
     */
    private void getListingDetail(Listing listing) {
        if (!listing.hasDetailData()) {
            pController = new GetProfileController(listing);
            pController
                    .start(new BusinessResponseHandler<GetProfileControllerResponse>() {

                        @Override
                        public void handleError(int errorCode,
                                                String errorMessage) {
                            // On failure an open gallery list is told the update failed.
                            if (listenerUpdateGallery != null) {
                                listenerUpdateGallery.onUpdateFailed();
                            }
                        }

                        @Override
                        public void handleResponse(
                                GetProfileControllerResponse response) {
                            if(getActivity() !=null){
                                appendListingData(response.getDetail());
                                // update detail for info fragment
                                infoFragment.setListingDetail(mListing);
                                // store the detail json in the db
                                AndroidSearchDB sql = AndroidSearchDB.getInstance(getActivity());
                                sql.updateRecentProfileDetailJson(mListing.getListingId(), response.getJson());
                                sql.updateFavoriteDetailJson(mListing.getListingId(), response.getJson());
                                Logger.logD(null, "tosave" + response.getJson());
                            }
                        }
                    });
        }
    }

    /**
     * Marks the listing as having detail data first, then copies fields from the detail result
     * onto the held listing and refreshes the header. A detail result with no websites inherits
     * the current ones before the contact info is replaced, so the website link is kept.
     */
    protected void appendListingData(Listing listing) {
        mListing.hasDetailData(true);

        if (listing != null) {
            if (listing.getContactInfo().getWebsites().size() == 0) {
                listing.getContactInfo().setWebsites(
                        mListing.getContactInfo().getWebsites());
            }
            String todaysHour = getTodaysHour(listing.getHours());
            if(todaysHour != null && !todaysHour.equalsIgnoreCase("")){
                mListing.setHours(listing.getHours());
            }

            mListing.setContact(listing.getContactInfo());

            mListing.setCouponInfo(listing.getCouponInfo());
            mListing.setOpenTable(listing.getOpenTable());
            mListing.setPrintads(listing.getPrintads());
            mListing.setAddress(listing.getAddress());
            mListing.setHours(listing.getHours());
            mListing.setBpdProfile(listing.getBpdProfile());
            mListing.setFree(listing.isFree());
            mListing.setMediaList(listing.getMediaList());
            mListing.setMenuUrl(listing.getMenuUrl());
            mListing.setCategories(listing.getCategories());
            mListing.setLocationId(listing.getLocationId());

            // An empty video URL in the detail leaves the existing one in place.
            String mp4 = listing.getVideoAd().getUrlMp4();
            if (!AppUtils.isEmpty(mp4)) {
                mListing.getVideoAd().setUrlMp4(mp4);
            }

            updateHours();
            updateAddress();
            updateMerchantUrl();
            updateGallery();
        }
    }


    /**
     * An empty product id sends no request. On success the reviews replace the local list, go to
     * the rating tab, and the header count is set from the response total while the average stays
     * the listing's rating.
     */
    private void getBVReviews(final String productId) {
        if (!AppUtils.isEmpty(productId)) {
            rController = new GetReviewController();
            rController.setProductId(productId);

            rController
                    .start(new BusinessResponseHandler<GetReviewControllerResponse>() {

                        @Override
                        public void handleResponse(
                                GetReviewControllerResponse response) {
                            if(getActivity() !=null) {
                                bvReviews.clear();
                                bvReviews.addAll(response.getReviews().getReviews());
                                ratingFragment.setProductId(productId);
                                ratingFragment.setReviews(response.getReviews());


                                setRatingBar(response.getReviews().getTotal(),
                                        mListing.getReview().getRating());
                            }
                        }

                        @Override
                        public void handleError(int errorCode,
                                                String errorMessage) {
                        }
                    });
        }
    }


    /**
     * Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 gives 0 for Sunday up
     * to 6 for Saturday.
     */
    private int getDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // current day of week
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;

        return day_of_week;
    }


    /**
     * Maps the weekday from getDay to the matching field, for example a Wednesday gives 4 minus 1,
     * so 3, and returns getWednesday; the result can be null or empty, which callers treat as no
     * hours.
     */
    private String getTodaysHour(Hours hours) {
        String mhours = null;

        switch (getDay()) {
            case 0:
                mhours = hours.getSunday();
                break;
            case 1:
                mhours = hours.getMonday();
                break;
            case 2:
                mhours = hours.getTuesday();
                break;
            case 3:
                mhours = hours.getWednesday();
                break;
            case 4:
                mhours = hours.getThursday();
                break;
            case 5:
                mhours = hours.getFriday();
                break;
            case 6:
                mhours = hours.getSaturday();
                break;
        }

        return mhours;
    }

    /**
     * Cancels any profile or review controller started by this fragment and runs the map's cleanup
     * before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        if (pController != null) {
            pController.cancel();
        }
        if (rController != null) {
            rController.cancel();
        }
        if (mapFragment != null) {
            mapFragment.cleanUpMaps();
        }
        super.onDestroy();

    }

    /************************************* DrawPathCallbacks**************************************/
    @Override
    public void draw() {
        // Draws the route only when the map is the current tab and the scroll view is fully
        // displayed; it is called both from the map tab and by the scroll view.
        if (curFragment != null && curFragment == mapFragment && mScrollView.isFullDisplay()) {
            TrackingHelper.pageviewProfileMap(mListing);
            mapFragment.draw();
        }
    }

    @Override
    public void reset(int visibleMapHeight) {
        // Forwards the visible map height from the scroll view; without a map fragment it does
        // nothing.
        if (mapFragment != null) {
            mapFragment.reset(visibleMapHeight);
        }
    }

    /***************************************************************************************/
    @Override
    public void onResumeFragment() {
        // When this fragment comes back to the front, a fully displayed scroll view is scrolled
        // again, and the gallery listener is dropped so a closed gallery list no longer receives
        // updates.
        super.onResumeFragment();
        if (mScrollView != null && mScrollView.isFullDisplay()) {
            mScrollView.reScroll();
        }
        listenerUpdateGallery = null;
    }

    @Override
    public boolean isDetail() {
        return true;
    }

    private void showDirectionFragment(GetDirectionsResponse direction) {
        // Opens the direction screen only when a location is available; otherwise the tap does
        // nothing.
        if (LocationUtils.getInstance().getLocation(true) == null) {
            return;
        }

        DirectionFragment fragment = new DirectionFragment();
        fragment.setDirectionData(direction);

        Bundle bundle = new Bundle();
        // Marks the origin as the profile map, unlike the directions button, which uses the
        // profile origin.
        bundle.putInt("direction from", DirectionFragment.DirectionFrom.listing_profile_map.value());
        bundle.putParcelable("listing", mListing);

        fragment.setArguments(bundle);
        NotificationCenter.getInstance().postNotification(
                new Notification("add fragment", fragment));
    }

    /*************************************
     * Update gallery Listener
     **************************************/
    public interface UpdateGallery {
        /**
         * Receives the full media list when updateGallery runs after new listing data.
         */
        public void onUpdated(ArrayList<Media> images);

        /**
         * Called when the detail request fails, so the gallery list can react to missing images.
         */
        public void onUpdateFailed();
    }
}
