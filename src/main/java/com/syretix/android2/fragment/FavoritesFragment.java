/*
 * Shows two lists read from AndroidSearchDB, favorite listings and recently viewed profiles, in
 * two ListViews switched by a radio group, with a hint when there are no favorites. Each list gets
 * its own FavoriteListAdapter, whose delete callback removes the entry from the database. Each
 * list also starts a MerchantStaticRequest for the distinct review ids of its listings. A reply
 * writes ratings and review counts into the same Listing objects the adapter holds and then
 * refreshes that adapter. Every started request is kept so onDestroy can cancel them.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.FavoriteListAdapter;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.bazaarvoice.ProductStatistic;
import com.syretix.android2.api.request.mid_tier.bv.MerchantStaticRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.bv.MerchantStaticResponse;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

/**
 * Display Favorites or recent Lists
 */
public class FavoritesFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * favorites / recents toggle
     */
    private RadioButton favorRadioBtn;
    private RadioButton recentRadioBtn;
    private RadioGroup favorRadioGroup;
    // list items
    private ListView mFavoritesListView;
    private ListView mRecentsListView;
    // favorite list adapter
    private FavoriteListAdapter mFavorAdapter;
    private FavoriteListAdapter mRecentAdapter;
    // prompted when the data set is empty
    private TextView mFavsEmptyList;
    // get rating request
    private MerchantStaticRequest request;
    // all rating requests started by this fragment
    private final ArrayList<MerchantStaticRequest> requests = new ArrayList<MerchantStaticRequest>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites_page, null);
    }

    /**
     * Get Favorite and Recent Lists from DB and set Adapters. When a ListItem is deleted, delete the item from DB
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // action bar
        CommonActionBarFragment f = new CommonActionBarFragment();
        Bundle b = new Bundle();
        b.putString("header title", getString(R.string.fragment_top_nav_title_favorites_recents));
        f.setArguments(b);
        // The action bar is posted as an "action bar add" notification through mCenter once the
        // view exists.
        mCenter.postNotification(new Notification("action bar add", f));

        // init radio button
        favorRadioBtn = (RadioButton) view.findViewById(R.id.btn_favorites);
        recentRadioBtn = (RadioButton) view.findViewById(R.id.btn_recents);

        favorRadioGroup = (RadioGroup) view.findViewById(R.id.rg_sort);
        favorRadioGroup.setOnCheckedChangeListener(this);
        SetFont.setWidgetFont(favorRadioGroup, SetFont.TYPE.MEDIUMCOND);

        mFavoritesListView = (ListView) view.findViewById(R.id.list_favorites);
        mRecentsListView = (ListView) view.findViewById(R.id.list_recents);

        mFavsEmptyList = (TextView) view.findViewById(R.id.list_favorites_empty);
        SetFont.setCustomizeFont(mFavsEmptyList, SetFont.TYPE.CONDENSED);

        // Both lists are loaded and their rating requests started at once, so switching tabs later
        // only changes visibility.
        getFavorites();
        getRecents();

        // Must run after getFavorites, because it reads mFavorAdapter; the favorites tab is the
        // one shown first.
        setVisibilityFavorites();

        // track page view
        TrackingHelper.pageviewFavoritesPage();
    }

    /**
     * getFavorites
     */
    private void getFavorites() {
        // Get all favorite listings from the local database
        ArrayList<Listing> favoriteList = AndroidSearchDB.getInstance(getActivity()).getFavorites();
        // Indexes follow the database order and are set before the adapter sees the list.
        updateListingIndex(favoriteList);
        mFavorAdapter = new FavoriteListAdapter(favoriteList, getActivity());
        mFavoritesListView.setAdapter(mFavorAdapter);
        mFavorAdapter.setType(FavoriteListAdapter.Type.favorite);
        mFavorAdapter.setOnDeleteListener(removeFavorite);
        // The adapter already holds this list, so the rating reply changes objects on screen and
        // only needs a data-set-changed refresh.
        updateRating(favoriteList, mFavorAdapter);
    }

    /**
     * get Recents
     */
    private void getRecents() {
        // Get all recently visited profiles from the local database
        ArrayList<Listing> recentsList = AndroidSearchDB.getInstance(getActivity()).getRecentProfileData();
        updateListingIndex(recentsList);
        mRecentAdapter = new FavoriteListAdapter(recentsList, getActivity());
        mRecentsListView.setAdapter(mRecentAdapter);
        mRecentAdapter.setType(FavoriteListAdapter.Type.recent);
        mRecentAdapter.setOnDeleteListener(removeRecent);
        updateRating(recentsList, mRecentAdapter);
    }

    /**
     * update index
     */
    private void updateListingIndex(ArrayList<Listing> favoriteList) {
        // Three listings receive idx 0, 1 and 2; an empty list leaves nothing to set.
        int favoriteListLen = favoriteList.size();
        for (int i = 0; i < favoriteListLen; i++) {
            Listing listing = favoriteList.get(i);
            listing.setIdx(i);
        }
    }

    /**
     * Radio Group check changed listener
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each view is hidden or shown explicitly; the favorites branch leaves the hint and the
        // list to setVisibilityFavorites.
        if (checkedId == favorRadioBtn.getId()) {
            mRecentsListView.setVisibility(View.GONE);
            setVisibilityFavorites();
        } else if (checkedId == recentRadioBtn.getId()) {
            mFavoritesListView.setVisibility(View.GONE);
            // The empty hint belongs to favorites only; an empty recents list shows no hint.
            mFavsEmptyList.setVisibility(View.GONE);
            mRecentsListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * remove a favorite
     */
    private FavoriteListAdapter.DeleteListener removeFavorite = new FavoriteListAdapter.DeleteListener() {
        // Only the database row is deleted here; the hint check reads mFavorAdapter.isEmpty(), so
        // it reflects whatever the adapter holds at this moment.
        @Override
        public void onDelete(String listingId) {
            // Delete the favorite
            AndroidSearchDB.getInstance(getActivity()).deleteFavorite(listingId);
            // Set visibility of empty list warning text based on number of
            // favorites
            setVisibilityFavorites();
        }
    };

    /**
     * remove a recent profile
     */
    private FavoriteListAdapter.DeleteListener removeRecent = new FavoriteListAdapter.DeleteListener() {
        // Unlike removeFavorite, no visibility update follows the delete.
        @Override
        public void onDelete(String listingId) {
            // Delete the recent profile
            AndroidSearchDB.getInstance(getActivity()).deleteRecentProfileDate(listingId);
        }
    };

    /**
     * update rating from request
     */
    private void updateRating(final ArrayList<Listing> listingList, final BaseAdapter adapter) {
        // With no listings no request is made, but the adapter is still refreshed.
        if (listingList == null || listingList.size() == 0) {
            dismiss(adapter);
            return;
        }
        ArrayList<String> productNumberList = new ArrayList<String>();
        // Each review id is sent once: listings with ids A, B, A produce the list [A, B].
        for (Listing listing : listingList) {
            if (!productNumberList.contains(listing.getReview().getBVId())) {
                productNumberList.add(listing.getReview().getBVId());
            }

        }
        // get static rating
        request = new MerchantStaticRequest(productNumberList);
        // The request field keeps only the latest of the two calls, so this list is what onDestroy
        // uses to cancel both.
        requests.add(request);
        request.start(new APIResponseHandler<MerchantStaticResponse>() {

            @Override
            public void handleError(Long errorCode, String errorMessage) {
                if (getActivity() != null) {
                    dismiss(adapter);
                }
            }

            @Override
            public void handleResponse(MerchantStaticResponse response) {
                if (getActivity() != null) {
                    ArrayList<ProductStatistic> staticList = response.getProductStatistics();
                    // Ids match ignoring case, and a listing with no matching statistic keeps its
                    // earlier rating and count. The average is cast to int, so 4.7 is stored as 4.
                    for (Listing savedListing : listingList) {
                        // set rating of original listing
                        for (ProductStatistic s : staticList) {
                            if (savedListing.getReview().getBVId().equalsIgnoreCase(s.getProductId())) {
                                savedListing.getReview().setRating((int) s.getAverageOverallRating());
                                savedListing.getReview().setReviewCount(s.getTotalReviewCount());
                                break;
                            }
                        }

                    }
                    dismiss(adapter);
                }
            }
        });
    }

    /**
     * dismiss
     */
    private void dismiss(BaseAdapter adapter) {
        // Used on success, on error and for an empty list alike, so the list is redrawn in every
        // case.
        adapter.notifyDataSetChanged();
    }

    /**
     * cancel the pending rating requests
     */
    @Override
    public void onDestroy() {
        // Cancels every request started by updateRating, including any that have already finished.
        for (MerchantStaticRequest r : requests) {
            r.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Show the favorites list, or the empty-list hint when there are no favorites
     */
    private void setVisibilityFavorites() {
        // When favorites are empty only the hint is shown; the list view's own visibility is left
        // as it was.
        if (mFavorAdapter.isEmpty()) {
            mFavsEmptyList.setVisibility(View.VISIBLE);
        } else {
            mFavsEmptyList.setVisibility(View.GONE);
            mFavoritesListView.setVisibility(View.VISIBLE);
            mFavoritesListView.bringToFront();
        }
    }
};
