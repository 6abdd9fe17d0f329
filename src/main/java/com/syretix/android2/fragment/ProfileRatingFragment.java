/*
 * Shows a listing's review summary (average rating and review count) and up to three review rows,
 * with buttons to write a review or open the full review list. Data arrives through setListing and
 * setReviews; each setter stores its values and calls update, which onViewCreated also calls.
 * update does nothing while getView() is null, so the setters may run before or after the view
 * exists, and the last stored values are drawn once it does. Both buttons open their screen by
 * posting an "add fragment" notification through mCenter, with the target fragment's arguments in
 * a Bundle.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.bazaarvoice.ReviewAdapter;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.fragment.bvreview.MyReviewFragment;
import com.syretix.android2.model.BVReviews;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;

public class ProfileRatingFragment extends BaseFragment {

    /**
     * Written by both setters: setListing takes the listing's review count and setReviews takes
     * reviews.getTotal(), so whichever runs last decides the number shown. Zero switches the
     * screen to its no-review state.
     */
    private int count;
    /**
     * Only setListing sets this, so it stays 0 when only setReviews has been called.
     */
    private float average;

    private TextView contentView;
    private BVReviews reviews;
    private Listing listing;
    private String productId;
    private View layoutHasReview;
    private Button seeAllReviewsBtn;
    private View tvNoReview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profile_rating, container, false);

        SetFont.setWidgetFont(view, SetFont.TYPE.MEDIUMCOND);

        view.findViewById(R.id.fragment_profile_rating_write_review_btn).setOnClickListener(this);
        seeAllReviewsBtn = (Button) view.findViewById(R.id.fragment_profile_rating_see_reviews_btn);
        seeAllReviewsBtn.setOnClickListener(this);

        layoutHasReview = view.findViewById(R.id.layout_has_review);
        TextView title = (TextView)view.findViewById(R.id.tv_profile_rating_average_title);
        SetFont.setCustomizeFont(title, SetFont.TYPE.THINCOND);
        tvNoReview = view.findViewById(R.id.tv_no_review);
        SetFont.setWidgetFont(tvNoReview,SetFont.TYPE.THINCOND);
        contentView = (TextView) view.findViewById(R.id.fragment_profile_rating_average_content);
        SetFont.setCustomizeFont(contentView,SetFont.TYPE.CONDENSED);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        update();
    }

    public void setListing(Listing listing) {
        this.listing = listing;
        // Average and count come from the listing's own review summary, not from the loaded review
        // list.
        this.average = this.listing.getReview().getRating();
        this.count = listing.getReview().getReviewCount();
        update();
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReviews(BVReviews reviews) {
        this.reviews = reviews;
        // Only the count is replaced here; the average from setListing is kept.
        this.count = reviews.getTotal();
        update();
    }

    private void update() {
        View root = getView();
        // getView() is null before onCreateView returns or after the view is destroyed. Skipping
        // the update then is harmless, because onViewCreated calls update again.
        if(root != null) {
            // With zero reviews the summary block and the see-all button are hidden and only the
            // no-review text shows; any other count reverses all three.
            if(count == 0){
                layoutHasReview.setVisibility(View.GONE);
                tvNoReview.setVisibility(View.VISIBLE);
                seeAllReviewsBtn.setVisibility(View.GONE);
            }else{
                layoutHasReview.setVisibility(View.VISIBLE);
                tvNoReview.setVisibility(View.GONE);
                seeAllReviewsBtn.setVisibility(View.VISIBLE);
            }
            String format = getSafeString(R.string.fragment_profile_rating_average_content_format);
            // The summary line is written only when the format resource resolves to a non-empty
            // string; otherwise the previous text stays.
            if(!AppUtils.isEmpty(format)){
                // The average fills the format's first argument and the count its second; for
                // example 4.5 and 12 are passed in that order.
                contentView.setText(String.format(format, average, count));
            }

            LinearLayout layout = (LinearLayout) root.findViewById(R.id.fragment_profile_rating_top_3);
            // Before any reviews are loaded, rows already in the top-three layout stay as they
            // are.
            if(reviews != null){
                // A new adapter is built on each update from the current listing and review list.
                ReviewAdapter adapter = new ReviewAdapter(getActivity(), listing);
                adapter.addReviews(reviews.getReviews());
                // Clearing first keeps repeated updates from stacking duplicate rows.
                layout.removeAllViews();
                int cnt = reviews.getReviews().size();
                // show at most the top 3 reviews
                for(int i = 0; i < cnt; i++) {
                    // With 5 reviews, rows 0, 1 and 2 are added and the loop stops at i == 3; with
                    // 2 reviews only two rows are added.
                    if (i == 3){
                        break;
                    }
                    // No convertView or parent is given, so the adapter creates a fresh row view
                    // for each index.
                    layout.addView(adapter.getView(i, null, null));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_profile_rating_write_review_btn:
                // The fragment is added only when UpdateViewUtils.disableView returns true for the
                // tapped button.
                if(UpdateViewUtils.disableView(v)) {
                    MyReviewFragment fragment = new MyReviewFragment();
                    Bundle data = new Bundle();
                    // Only the listing is passed to the write-review screen.
                    data.putParcelable("listing", listing);
                    fragment.setArguments(data);
                    mCenter.postNotification(new Notification("add fragment", fragment));
                }
                break;
            case R.id.fragment_profile_rating_see_reviews_btn:
                // Taps do nothing until reviews have been loaded through setReviews.
                if(reviews != null) {
                    if(UpdateViewUtils.disableView(v)) {
                        // The page-view event is recorded before the review list screen is posted.
                        TrackingHelper.pageviewSeeAllReviews(listing);
                        SeeAllReviewsFragment fragment = new SeeAllReviewsFragment();
                        Bundle data = new Bundle();
                        data.putString("bv product id", productId);
                        data.putParcelable("bv reviews", reviews);
                        data.putParcelable("listing", listing);
                        fragment.setArguments(data);
                        mCenter.postNotification(new Notification("add fragment", fragment));
                    }
                }
                break;
        }
    }

}
