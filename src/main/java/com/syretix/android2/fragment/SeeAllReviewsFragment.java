/*
 * Shows a paged list of reviews for a listing and requests further pages when the user stops
 * scrolling at the bottom. onCreateView builds the list, adapter and action bar header.
 * onViewCreated either seeds the controller and adapter from reviews passed in the arguments, or
 * starts a fresh load behind a loading dialog. Both the first load and later pages go through the
 * one shared handler, which appends each page to the shared reviews object and then refreshes the
 * adapter. The controller is created in onCreate, before the view methods use it, and is cancelled
 * in onDestroy.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.apptentive.android.sdk.Apptentive;
import com.syretix.android2.R;
import com.syretix.android2.adapter.bazaarvoice.ReviewAdapter;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.bazaarvoice.GetReviewController;
import com.syretix.android2.controller.bazaarvoice.GetReviewControllerResponse;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.model.BVReviews;
import com.syretix.android2.notification.Notification;

public class SeeAllReviewsFragment extends BaseFragment {

    private Listing listing;
    private GetReviewController controller;
    private ReviewAdapter adapter;
    private View mLoadingMore;
    /**
     * Accumulated paging state; handleResponse writes into it, so onViewCreated must assign it
     * before any response arrives.
     */
    private BVReviews reviews;
    /**
     * The fresh load and the scroll-triggered loads share this handler, so both of its callbacks
     * clear the dialog and the footer spinner whichever one was shown.
     */
    private BusinessResponseHandler<GetReviewControllerResponse> handler =
            new BusinessResponseHandler<GetReviewControllerResponse>() {

                @Override
                public void handleError(int errorCode, String errorMessage) {
                    // Nothing is appended on error; hiding the footer lets a later idle scroll at
                    // the bottom call getMoreData again.
                    dismissLoadingDialog();
                    mLoadingMore.setVisibility(View.GONE);
                }

                @Override
                public void handleResponse(GetReviewControllerResponse response) {
                    dismissLoadingDialog();
                    mLoadingMore.setVisibility(View.GONE);

                    BVReviews result = response.getReviews();
                    // Offset and total are replaced by the latest page's values, while reviews are
                    // appended, so earlier pages stay in the list.
                    reviews.setOffset(result.getOffset());
                    reviews.setTotal(result.getTotal());
                    reviews.addReviews(result.getReviews());
                    adapter.notifyDataSetChanged();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so the same controller serves onViewCreated,
        // the scroll listener and onDestroy across view recreation.
        controller = new GetReviewController();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_all_reviews, container, false);
        ListView list = (ListView) view.findViewById(R.id.fragment_see_all_reviews_list);
        list.setOnScrollListener(scrollListener);

        Bundle data = this.getArguments();
        if (data != null) {
            listing = data.getParcelable("listing");
        }

        // The adapter outlives a recreated view, so a rebuilt list reattaches to the same adapter
        // instead of starting empty.
        if (adapter == null) {
            adapter = new ReviewAdapter(this.getActivity(), listing);
        }
        list.setAdapter(adapter);

        mLoadingMore = view.findViewById(R.id.loading_more);
        // Stays hidden until getMoreData shows it for a follow-up page.
        mLoadingMore.setVisibility(View.GONE);

        initHeaderAndFooter();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle data = this.getArguments();
        if (data != null) {
            String productId = data.getString("bv product id");
            // Whenever arguments exist this entry is required, because its offset, count and total
            // are read on the next line.
            reviews = data.getParcelable("bv reviews");
            controller.setProductId(productId);
            // Gives the controller the paging values of the reviews already received before it is
            // started for any further page.
            controller.init(reviews.getOffset(), reviews.getCount(), reviews.getTotal());
            adapter.setReviews(reviews.getReviews());
            adapter.notifyDataSetChanged();
        } else {
            reviews = new BVReviews();
            // Without arguments the list starts from an empty BVReviews, and the first page comes
            // through the handler.
            getFreshData();
        }
        Apptentive.engage(getActivity(), "sigEvent");
    }

    private void initHeaderAndFooter() {
        Fragment header = new CommonActionBarFragment();
        Bundle headerData = new Bundle();
        headerData.putString("header title",
                getString(R.string.fragment_top_nav_title_all_reviews));
        header.setArguments(headerData);
        mCenter.postNotification(new Notification("action bar add", header));
    }

    private void getFreshData() {
        controller.start(handler);
        // Only the fresh load shows the blocking dialog; follow-up pages use the footer view
        // instead.
        showLoadingDialog(this.getSafeString(R.string.fragment_profile_rating_loading_message));
    }

    private void getMoreData() {
        mLoadingMore.setVisibility(View.VISIBLE);
        controller.start(handler);
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            // The null check covers a fragment destroyed before onCreate assigned the controller.
            controller.cancel();
        }
        super.onDestroy();
    }

    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 0 is AbsListView's idle state, so the bottom check runs once a scroll has settled,
            // not on every scroll frame.
            if (scrollState == 0) {
                if (controller != null && controller.hasMore()) {
                    // With 20 rows the adapter count is 20, so a load starts only when position 19
                    // is the last visible one.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        getMoreData();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
        }
    };
}
