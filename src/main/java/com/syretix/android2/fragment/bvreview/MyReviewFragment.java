/*
 * Builds and runs a review form for one listing: a 1–5 star rating, a title, body text, a
 * nickname, an email and up to six photo slots. Each text field is checked through its
 * MyReviewItemHeader as the user types and when the field loses focus. The posting button runs
 * every check again and sends a SubmitReviewRequest only if all of them pass. Until a post
 * succeeds, onPause saves the draft as a Noti row in AndroidSearchDB. onResume loads that draft
 * back, along with the email and nickname kept in the user session.
 */
package com.syretix.android2.fragment.bvreview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.request.mid_tier.bv.SubmitReviewRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.bv.SubmitReviewResponse;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.db.json.ReviewBuild;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.db.model.Photo;
import com.syretix.android2.db.model.Review;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class MyReviewFragment extends BaseFragment {

	/**
	 * Read from the "listing" argument in onCreate. It supplies the header name, the review id
	 * used to post, and the listing id that keys the saved draft.
	 */
	private Listing mListing;

	private TextView header;
	private ImageView[] stars;
	/**
	 * 0 means no star has been chosen yet, and posting is refused in that state; updateRatingStar
	 * sets it to 1 through 5.
	 */
	private int rating = 0;
	private MyReviewItemHeader ratingHeader;
	private EditText etTitle;
	private MyReviewItemHeader titleHeader;
	private EditText etContent;
	private MyReviewItemHeader contentHeader;
	private ReviewPhoto[] photos;
	/**
	 * Number of slots holding a thumbnail, recounted by orderPhotos. The add-photo button also
	 * bumps it early, so it always points at the next free slot.
	 */
	private int cntPhoto = 0;
	/**
	 * -1 means no photo pick is pending. Otherwise it holds the slot being filled or tapped, which
	 * onResumeFragment uses as a signal to reorder the slots.
	 */
	private int selectedPhoto = -1;
	private EditText etNickname;
	private MyReviewItemHeader nicknameHeader;
	private EditText etEmail;
	private MyReviewItemHeader emailHeader;

	private LinearLayout layoutRating;
	private LinearLayout layoutTitle;
	private LinearLayout layoutContent;
	private LinearLayout layoutNickname;
	private LinearLayout layoutEmail;

	/**
	 * The section currently drawn with the selected background; updateLayoutBackground resets it
	 * before switching, so only one section is highlighted at a time.
	 */
	private LinearLayout layout;
	/**
	 * Cleared after a successful post, so onPause does not write back the draft row that the
	 * success handler just deleted.
	 */
	private boolean needSaveTempReview = true;

	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments();
		if(data != null) {
			mListing = (Listing) data.getParcelable ("listing");
		}

		// These sizes fix five stars and six photo slots; the slot count is the cap checked by the
		// add-photo button and applied when a draft is restored.
		stars = new ImageView[5];
		photos = new ReviewPhoto[6];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my_review, null);

		SetFont.setWidgetFont(view, SetFont.TYPE.CONDENSED);

		initHeader();

		scrollView = (ScrollView)view.findViewById(R.id.scroll_view);

		header = (TextView)view.findViewById(R.id.tv_merchant_name);
		header.setText(mListing.getName());
		SetFont.setCustomizeFont(header, SetFont.TYPE.BOLDCOND);

		layoutRating = (LinearLayout)view.findViewById(R.id.layout_rating);
		layoutTitle = (LinearLayout)view.findViewById(R.id.layout_title);
		layoutContent = (LinearLayout)view.findViewById(R.id.layout_content);
		layoutNickname = (LinearLayout)view.findViewById(R.id.layout_nickname);
		layoutEmail = (LinearLayout)view.findViewById(R.id.layout_email);

		ratingHeader = new MyReviewItemHeader(getActivity());
		ratingHeader.setTitle(getSafeString(R.string.fragment_my_review_header_rating));
		ratingHeader.setMin(0);
		layoutRating.addView(ratingHeader, 0);

		titleHeader = new MyReviewItemHeader(getActivity());
		titleHeader.setTitle(getSafeString(R.string.fragment_my_review_header_review_title));
		titleHeader.setMin(0);
		layoutTitle.addView(titleHeader, 0);

		contentHeader = new MyReviewItemHeader(getActivity());
		contentHeader.setTitle(getSafeString(R.string.fragment_my_review_header_review_content));
		// Only the content header (30) and the nickname header (4) are given a nonzero minimum;
		// the other headers get 0.
		contentHeader.setMin(30);
		layoutContent.addView(contentHeader, 0);

		nicknameHeader = new MyReviewItemHeader(getActivity());
		nicknameHeader.setTitle(getSafeString(R.string.fragment_my_review_header_nickname));
		nicknameHeader.setMin(4);
		layoutNickname.addView(nicknameHeader, 0);

		emailHeader = new MyReviewItemHeader(getActivity());
		emailHeader.setTitle(getSafeString(R.string.fragment_my_review_header_email));
		emailHeader.setMin(0);
		layoutEmail.addView(emailHeader, 0);

		etTitle = (EditText)view.findViewById(R.id.et_title);
		etContent = (EditText)view.findViewById(R.id.et_content);
		etNickname = (EditText)view.findViewById(R.id.et_nickname);
		etEmail = (EditText)view.findViewById(R.id.et_email);

		// focus and watcher are field initializers, so they already exist here even though they
		// are declared further down the class.
		etTitle.setOnFocusChangeListener(focus);
		etContent.setOnFocusChangeListener(focus);
		etNickname.setOnFocusChangeListener(focus);
		etEmail.setOnFocusChangeListener(focus);
		etTitle.addTextChangedListener(watcher);
		etContent.addTextChangedListener(watcher);
		etNickname.addTextChangedListener(watcher);
		etEmail.addTextChangedListener(watcher);

		stars[0] = (ImageView)view.findViewById(R.id.my_review_star_1);
		stars[1] = (ImageView)view.findViewById(R.id.my_review_star_2);
		stars[2] = (ImageView)view.findViewById(R.id.my_review_star_3);
		stars[3] = (ImageView)view.findViewById(R.id.my_review_star_4);
		stars[4] = (ImageView)view.findViewById(R.id.my_review_star_5);
		// Every star sends its clicks to this fragment's onClick, which maps the view id to a
		// rating.
		for(int i = 0, cnt = stars.length; i < cnt; i++) {
			stars[i].setOnClickListener(this);
		}

		view.findViewById(R.id.btn_add_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_post_review).setOnClickListener(this);

		photos[0] = (ReviewPhoto)view.findViewById(R.id.photo1);
		photos[1] = (ReviewPhoto)view.findViewById(R.id.photo2);
		photos[2] = (ReviewPhoto)view.findViewById(R.id.photo3);
		photos[3] = (ReviewPhoto)view.findViewById(R.id.photo4);
		photos[4] = (ReviewPhoto)view.findViewById(R.id.photo5);
		photos[5] = (ReviewPhoto)view.findViewById(R.id.photo6);

		// Each slot is told its own position, so the listener's onRemove and onClick callbacks
		// report which slot fired.
		for(int i = 0, cnt = photos.length; i < cnt; i++) {
			photos[i].setIndex(i);
			photos[i].setReviewPhotoListener(listener);
		}

		// Packs the filled slots to the front, hides the empty ones and sets cntPhoto before the
		// view is shown.
		orderPhotos();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		TrackingHelper.pageviewSubmitReview(mListing);
	}

	private void initHeader() {
		CommonActionBarFragment frag = new CommonActionBarFragment();
		Bundle args = new Bundle();
		args.putString("header title", getString(R.string.fragment_my_review_title));
		frag.setArguments(args);

		// The title bar is not added directly; it is handed to mCenter as an "action bar add"
		// notification.
		mCenter.postNotification(new Notification("action bar add", frag));
	}

	private View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus only moves the highlight. Losing focus runs validation, and for
			// nickname and email the validators can also store the value in the user session.
			if(hasFocus) {
				if(v == etTitle) {
					updateLayoutBackground(layoutTitle);
				} else if(v == etContent) {
					updateLayoutBackground(layoutContent);
				} else if(v == etNickname) {
					updateLayoutBackground(layoutNickname);
				} else if(v == etEmail) {
					updateLayoutBackground(layoutEmail);
				}
			} else {
				if(v == etTitle) {
					lostfocus(titleHeader, etTitle);
				} else if(v == etContent) {
					lostfocus(contentHeader, etContent);
				} else if(v == etNickname) {
					checkNicknameValidation(nicknameHeader, etNickname);
				} else if(v == etEmail) {
					checkEmailValidation(emailHeader, etEmail);
				}
			}
		}
	};

	private void updateLayoutBackground(LinearLayout layout) {
		if(this.layout != null) {
			this.layout.setBackgroundResource(R.color.fragment_my_review_bg_default);
		}
		this.layout = layout;
		this.layout.setBackgroundResource(R.color.fragment_my_review_bg_selected);
	}

	private ReviewPhoto.ReviewPhotoListener listener = new ReviewPhoto.ReviewPhotoListener() {
		@Override
		public void onRemove(int idx) {
			orderPhotos();
		}

		@Override
		public void onClick(int idx) {
			selectedPhoto = idx;
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		final int id = v.getId();
		if(id == R.id.btn_add_photo) {
			// All six slots are in use, so the tap is ignored.
			if(cntPhoto == photos.length) {
				return;
			}
			// The filled slots are kept at the front, so the first empty slot is index cntPhoto.
			// For example, with 2 photos slot 2 is chosen and cntPhoto becomes 3. If the pick is
			// abandoned, orderPhotos on resume recounts it back to 2.
			selectedPhoto = cntPhoto;
			cntPhoto++;
			AddPhotoFragment frag = new AddPhotoFragment();
			Bundle args = new Bundle();
			args.putParcelable("listing", mListing);
			frag.setArguments(args);
			frag.setReviewPhoto(photos[selectedPhoto]);

	        AppUtils.hideSoftKb(getActivity(), getView());

			mCenter.postNotification(new Notification("add fragment", frag));

			updateLayoutBackground(layoutContent);

		} else if(id == R.id.my_review_star_1) {
			updateRatingStar(1);

		} else if(id == R.id.my_review_star_2) {
			updateRatingStar(2);

		} else if(id == R.id.my_review_star_3) {
			updateRatingStar(3);

		} else if(id == R.id.my_review_star_4) {
			updateRatingStar(4);

		} else if(id == R.id.my_review_star_5) {
			updateRatingStar(5);

		} else if(id == R.id.btn_post_review) {
			
			requestSubmitReview();
		}
	}
	
	@Override
	public void onResumeFragment() {
		super.onResumeFragment();
		
		// orderPhotos also recounts cntPhoto, which undoes the early increment made when a pick
		// was started.
		if(selectedPhoto != -1) { // a photo was being picked, so reorder the photos
			orderPhotos();
			selectedPhoto = -1;
		}
	}

	/**
	 * Stars below the chosen level get the image level equal to the rating itself, not 1, and the
	 * rest get 0. For example, level 3 sets stars 0–2 to level 3 and stars 3–4 to level 0. The
	 * second loop reuses `level` as its upper bound.
	 */
	private void updateRatingStar(int level) {
		rating = level;
		int i;
		for(i = 0; i < level; i++) {
			stars[i].setImageLevel(level);
		}
		for(i = level, level = stars.length; i < level; i++) {
			stars[i].setImageLevel(0);
		}

		ratingHeader.lostfocus(rating);
		updateLayoutBackground(layoutRating);
	}

	/**
	 * Scans from the last slot to the first. For each empty slot, the contents of every later slot
	 * are copied down one place and the last slot is blanked. For example, [A, "", B, "", "", ""]
	 * becomes [A, B, "", "", "", ""] once i reaches 1.
	 */
	private void orderPhotos() {
		int i, len;
		ReviewPhoto photo;
		// move empty slots to the end
		for(len = photos.length, i = len - 1; i >= 0; i--) {
			photo = photos[i];
			if (AppUtils.isEmpty(photo.getThumbnailUri())) {
				for (int j = i + 1; j < len; j++) {
					ReviewPhoto pre, post;
					pre = photos[j - 1];
					post = photos[j];
					pre.setThumbnailUri(post.getThumbnailUri());
					pre.setNormalUri(post.getNormalUri());
					pre.setCaption(post.getCaption());
				}
				photo = photos[len - 1];
				photo.setThumbnailUri("");
				photo.setNormalUri("");
				photo.setCaption("");
			}
		}
		
		cntPhoto = 0;
		for(i = len; i > 0; i--) {
			photo = photos[i - 1];
			// The parent view of each slot is shown or hidden, so an empty slot's whole container
			// disappears, not just its image.
			photo.update();
			if (AppUtils.isEmpty(photo.getThumbnailUri())) {
				((View)photo.getParent()).setVisibility(View.GONE);
			} else {
				((View)photo.getParent()).setVisibility(View.VISIBLE);
				cntPhoto++;
			}
		}
	}

	private void requestSubmitReview() {
		if(mListing == null) {
			Logger.logE(null, "listing is null");
			return;
		}

		TrackingHelper.clickProfileSubmitReviewPostReview(mListing);

		// The request is built before validation runs, using the review id that the listing
		// carries.
		SubmitReviewRequest request = new SubmitReviewRequest(mListing.getReview().getBVId());

		// Every field is checked, rather than stopping at the first failure, so every header shows
		// its state at once. The nickname uses lostfocus here, so a post does not store it in the
		// session, but the email check does.
		ratingHeader.lostfocus(rating);
		String title = lostfocus(titleHeader, etTitle);
		String content = lostfocus(contentHeader, etContent);
		String nickname = lostfocus(nicknameHeader, etNickname);
		String email = checkEmailValidation(emailHeader, etEmail);

		// The rating row sits at the top, so the view scrolls up and the keyboard is hidden to
		// bring it into view.
		if(rating == 0) {
			if(scrollView != null) {
				scrollView.smoothScrollTo(0, 0);
			}
			AppUtils.hideSoftKb(getActivity(), getView());
		}

		// The helpers return "" for any field that fails, so an empty value here means that field
		// is invalid.
		if(rating == 0 || AppUtils.isEmpty(title) || AppUtils.isEmpty(content) || AppUtils.isEmpty(nickname) || AppUtils.isEmpty(email)) {
			return;
		}

		request.setRating(rating);
		request.setTitle(title);
		request.setContent(content);
		request.setNickname(nickname);
		request.setEmail(email);
		// All six slots are passed to addPhoto, whether filled or empty.
		for(int i = 0, cnt = photos.length; i < cnt; i++) {
			ReviewPhoto photo = photos[i];
			request.addPhoto(photo.getNormalUri(), photo.getCaption());
		}

		// The progress dialog is shown before the request starts, and both callbacks go on to show
		// their message through getInfoDialog().
		getInfoDialog(true).show();
		request.start(new APIResponseHandler<SubmitReviewResponse>() {
			@Override
			public void handleError(Long errorCode, String errorMessage) {
				getInfoDialog().show("", getSafeString(R.string.fragment_my_review_post_failed));
			}
			
			@Override
			public void handleResponse(SubmitReviewResponse response) {
				// Pressing OK on the success message calls goback.
				getInfoDialog().setOnOKClickListener(goback);
				getInfoDialog().show("", getSafeString(R.string.fragment_my_review_post_success));
				
				// Deletes the draft Noti for this listing and turns off draft saving, so the next
				// onPause does not create it again.
				Noti noti = new Noti(mListing);
				AndroidSearchDB helper = AndroidSearchDB.getInstance(getActivity());
				helper.deleteNoti(noti);
				
				needSaveTempReview = false;
			}
		});
	}

	/**
	 * Returns the text if the header's update() accepts its length and "" otherwise; the watcher
	 * uses this version while the user types.
	 */
	private String checkValidation(MyReviewItemHeader header, EditText et) {
		String val = et.getText().toString();
		if(!header.update(val.length())) {
			val = "";
		}
		return val;
	}

	/**
	 * Same contract as checkValidation, but the length goes to the header's lostfocus(), which is
	 * used when focus leaves a field and when posting.
	 */
	private String lostfocus(MyReviewItemHeader header, EditText et) {
		String val = et.getText().toString();
		if(!header.lostfocus(val.length())) {
			val = "";
		}
		return val;
	}

	/**
	 * A valid address gives the header 1 and is stored as "default email". Empty input gives the
	 * header 0, and anything else marks it "invalid". Only a valid address is returned; every
	 * other case returns "".
	 */
	private String checkEmailValidation(MyReviewItemHeader header, EditText et) {
		String val = et.getText().toString();
		boolean ret = AppUtils.isEmail(val);
		if(ret) {
			header.lostfocus(1);
			
			AppUtils.storeUserSession(getActivity(), "default email", val);
			
		} else if(AppUtils.isEmpty(val)) {
			header.lostfocus(0);
		} else {
			header.setInvalidWord("invalid");
		}
		if(!ret) {
			val = "";
		}
		return val;
	}

	/**
	 * The nickname is stored as "default nickname" only if it passes the header's length check.
	 */
	private String checkNicknameValidation(MyReviewItemHeader header, EditText et) {
		String val = checkValidation(header, et);
		if(!AppUtils.isEmpty(val)) {
			AppUtils.storeUserSession(getActivity(), "default nickname", val);
		}
		return val;
	}

	/**
	 * One watcher serves all four fields and tells them apart by comparing the Editable object's
	 * identity with each field's.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			if(s == etTitle.getEditableText()) {
				checkValidation(titleHeader, etTitle);
			} else if(s == etContent.getEditableText()) {
				checkValidation(contentHeader, etContent);
			} else if(s == etNickname.getEditableText()) {
				checkNicknameValidation(nicknameHeader, etNickname);
			} else if(s == etEmail.getEditableText()) {
				checkEmailValidation(emailHeader, etEmail);
			}
		}
	};
	
	private View.OnClickListener goback = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The draft is read first but applied last, so any email or nickname in the draft replaces
		// the session values set just below. Each setText also fires the watcher, which validates
		// the field.
		Review review = getTempReview();
		
		// email and nickname are remembered in the user session
		String sEmail = (String)AppUtils.getUserSession(getActivity(), "default email", "");
		if(!AppUtils.isEmpty(sEmail))
			etEmail.setText(sEmail);
		
		String sNickn = (String)AppUtils.getUserSession(getActivity(), "default nickname", "");
		if(!AppUtils.isEmpty(sNickn))
			etNickname.setText(sNickn);
		
		if(review != null)
			fillTempReview(review);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Skipped after a successful post.
		if(needSaveTempReview)
			saveTempReview();
	}
	
	/**
	 * Values are trimmed before they are saved.
	 */
	private void saveTempReview() {
		
		String title = etTitle.getText().toString().trim();
		String reviewText = etContent.getText().toString().trim();
		String email = etEmail.getText().toString().trim();
		String nickName = etNickname.getText().toString().trim();
		AndroidSearchDB db = AndroidSearchDB.getInstance(getActivity());
		
		// The save is skipped when nothing has been entered and there is either no Noti for the
		// listing or its Noti is Read. Checking photos[0] alone is enough, because filled slots
		// are packed to the front.
		if(rating == 0 &&
				AppUtils.isEmpty(title) &&
				AppUtils.isEmpty(reviewText) &&
				AppUtils.isEmpty(email) &&
				AppUtils.isEmpty(nickName) &&
				AppUtils.isEmpty(photos[0].getNormalUri()) &&
				(!db.isNotiExist(mListing.getListingId()) || db.getNotiState(mListing.getListingId()) == Noti.State.Read)) {
			return;
		}
		
		// The draft is stored as an Inprocess Noti, with the review serialized to JSON through
		// ReviewBuild.
		Noti noti = new Noti(mListing);
		noti.setState(Noti.State.Inprocess);
		Review review = new Review();
		review.setRating(rating);
		review.setTitle(title);
		review.setReviewText(reviewText);
		review.setUserEmail(email);
		review.setUserNickname(nickName);
        int size = photos.length;
		// This local list shadows the field, so the loop reads the slots through this.photos.
		ArrayList<Photo> photos = new ArrayList<>();
		for(int i = 0; i < size; i++) {
			photos.add(this.photos[i].getPhotoInfo());
		}
		review.setPhotos(photos);
		noti.setReview(new ReviewBuild().toReviewJson(review));
		
		db.updateNoti(noti);
	}
	
	/**
	 * Returns null when there is no listing or the listing id is empty; otherwise it returns
	 * whatever ReviewBuild parses from the stored JSON.
	 */
	private Review getTempReview() {
		Review review = null;
		if(mListing != null && !AppUtils.isEmpty(mListing.getListingId())) {
			AndroidSearchDB helper = AndroidSearchDB.getInstance(getActivity());
			String sJson = helper.getReview(mListing.getListingId());
			Logger.logD("review", sJson);
			
			ReviewBuild build = new ReviewBuild();
			review = build.parse(sJson);
		}
		
		return review;
	}
	
	private void fillTempReview(Review review) {
		// Filling is skipped until onCreateView has bound the views.
		if(etTitle != null) {
			if(review.getRating() > 0)
				updateRatingStar(review.getRating());
			
			if(!AppUtils.isEmpty(review.getTitle()))
				etTitle.setText(review.getTitle());
				
			if(!AppUtils.isEmpty(review.getReviewText()))
				etContent.setText(review.getReviewText());
				
			if(!AppUtils.isEmpty(review.getUserEmail()))
				etEmail.setText(review.getUserEmail());
				
			if(!AppUtils.isEmpty(review.getUserNickname()))
				etNickname.setText(review.getUserNickname());
				
			ArrayList<Photo> photos = review.getPhotos();
			int size;
			if(photos != null && (size = photos.size()) > 0) {
				// A draft with more than six photos is cut to the slot count. Slots past the
				// restored count are not cleared, and orderPhotos then packs whatever the slots
				// hold.
				if(size > this.photos.length)
					size = this.photos.length;
				
				for(int i = 0; i < size; i++) {
					Photo photo = photos.get(i);
					this.photos[i].setThumbnailUri(photo.getThumbnail());
					this.photos[i].setCaption(photo.getCaption());
					this.photos[i].setNormalUri(photo.getNormal());
				}
				
				orderPhotos();
			}
		}
	}
}
