/*
 * Shows one review's rating, author nickname, date, title and text, taken from the "bv review"
 * argument, and posts a details header for the action bar. The optional "listing" argument is kept
 * only to report a page view once the view exists.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.bazaarvoice.Review;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.SetFont;

public class ReviewDetailFragment extends BaseFragment
{
    private Listing listing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_review_detail, container, false);
        RatingBar rating = (RatingBar) view.findViewById(R.id.fragment_review_detail_rating);
        TextView userName = (TextView) view.findViewById(R.id.fragment_review_detail_user_name);
        TextView time = (TextView) view.findViewById(R.id.fragment_review_detail_time);
        TextView reviewTitle = (TextView) view.findViewById(R.id.fragment_review_detail_title);
        TextView reviewContent = (TextView) view.findViewById(R.id.fragment_review_detail_content);
        
        SetFont.setCustomizeFont(userName,SetFont.TYPE.LIGHTCOND);
        SetFont.setCustomizeFont(time,SetFont.TYPE.LIGHTCOND);
        SetFont.setCustomizeFont(reviewTitle,SetFont.TYPE.BOLDCOND);
        SetFont.setCustomizeFont(reviewContent,SetFont.TYPE.LIGHTCOND);

        Bundle data = getArguments();
        // Without arguments the fragment navigates back at once, yet still returns its inflated
        // but empty view, and no header is posted.
        if (data == null)
        {
            goback();
        } else
        {
            // A missing review leaves the fields as the layout defines them, but the header is
            // still added.
            Review review = (Review) data.get("bv review");
            listing = data.getParcelable("listing");
            if (review != null)
            {
                rating.setRating(review.getRating());
                userName.setText(review.getNickName());
                time.setText(review.getDateString());
                reviewTitle.setText(review.getTitle());
                reviewContent.setText(review.getReviewText());
            }
            initHeader();
        }
        return view;
    }

    /**
     * The header goes to whatever handles the "action bar add" notification, titled with the
     * details string.
     */
    private void initHeader()
    {
        Fragment headerFragment = new CommonActionBarFragment();

        Bundle data = new Bundle();
        data.putString("header title",
                getString(R.string.fragment_top_nav_title_details));
        headerFragment.setArguments(data);
        mCenter.postNotification(new Notification("action bar add", headerFragment));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // listing is assigned in onCreateView, which runs before onViewCreated, so a page view is
        // reported only when a listing argument was given.
        if (listing != null)
            TrackingHelper.pageviewReviewilter(listing);
    }

}
