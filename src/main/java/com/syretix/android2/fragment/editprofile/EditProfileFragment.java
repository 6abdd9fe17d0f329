/*
 * Drives a merchant profile form that either adds a new business or edits an existing one,
 * depending on isAdd. onCreateView takes the Listing from the arguments and builds two models from
 * it: org as the baseline and data as the working model. Each row is filled from data. Tapping a
 * text row posts an "add fragment" notification for an editor fragment, which carries data and a
 * numeric field id that is remembered in field. When this fragment resumes, onResumeFragment uses
 * that id to repaint only the matching row. Yes/no toggles write straight into data. onConfirm
 * compares data with org and, if they differ, sends both in an EditMerchantProfileRequest and
 * reports the outcome in a dialog.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.fragment.editprofile.http.EditMerchantProfileRequest;
import com.syretix.android2.fragment.editprofile.http.EditMerchantProfileResponse;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.widget.EditProfileItem;
import com.syretix.android2.widget.EditProfileWithToggleButton;

/**
 * Acts as the click listener for every text row and as the shared checked-change listener for the
 * yes/no toggles. The additionalDetails toggle has its own anonymous listener, so its id never
 * reaches onCheckedChanged.
 */
public class EditProfileFragment extends EditProfileBaseFragment implements
		EditProfileWithToggleButton.OnCheckedChangeListener {

	protected ScrollView scroller;
	/**
	 * Baseline model built from the listing and never modified in this class. onConfirm diffs data
	 * against it, and the request receives both models.
	 */
	protected EditProfileDataModel org;

	/**
	 * Comes from the "listing" argument, or is a fresh empty Listing when no arguments were set.
	 * It is only passed on to the TrackingHelper calls.
	 */
	protected Listing listing;
	// id of the field currently being edited, 0 when none
	protected int field = 0;

	protected EditProfileItem permanentlyStatus;
	protected EditProfileItem merchantName;
	protected EditProfileItem merchantCategory;
	protected EditProfileItem address;
	protected EditProfileItem openHours;
	protected EditProfileItem phoneNumber;
	protected EditProfileItem website;
	protected EditProfileItem notes;
	protected EditProfileWithToggleButton additionalDetails;

	/**
	 * Shown or hidden by the additionalDetails toggle's listener, which sets it to VISIBLE when
	 * checked and GONE otherwise.
	 */
	private LinearLayout additionalDetailsLayout;
	protected EditProfileItem facebookUrl;
	protected EditProfileItem twitterUrl;
	protected EditProfileItem priceRange;
	private EditProfileWithToggleButton takeOutService;
	private EditProfileWithToggleButton onlineOrdering;
	private EditProfileWithToggleButton onlineReservations;
	private EditProfileWithToggleButton deliveryService;
	private EditProfileWithToggleButton alcoholService;
	private EditProfileWithToggleButton barLounge;
	private EditProfileWithToggleButton catering;
	protected EditProfileItem cateringMenu;
	protected EditProfileItem inBusinessSince;
	protected EditProfileItem businessAwards;
	protected EditProfileItem tagline;
	private EditProfileWithToggleButton kidFriendly;
	protected EditProfileItem languagesSpoken;
	protected EditProfileItem paymentTypes;

	/**
	 * Always true here, so onConfirm always takes its compare-and-send path unless a subclass
	 * overrides this.
	 */
	@Override
	protected boolean isRoot() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		// With no arguments bundle, an empty Listing is used so that both models can still be
		// built.
		if (null != bundle) {
			listing = (Listing) bundle.getParcelable("listing");
		} else {
			listing = new Listing();
		}

		// copy data
		org = new EditProfileDataModel(listing);
		// org stays as the reference for the compare in onConfirm. data is what the rows read, the
		// toggles write and the editor fragments receive.
		data = new EditProfileDataModel(org);

		View rootView;
		// Both layouts must contain every view id looked up below, because each findViewById
		// result is cast and used without a null check.
		if (isAdd()) {
			// inflater for add
			rootView = inflater.inflate(R.layout.fragment_add_profile,
					container, false);
		} else {
			// inflater for edit
			rootView = inflater.inflate(R.layout.fragment_edit_profile,
					container, false);
		}

		scroller = (ScrollView) rootView.findViewById(R.id.scroller);

		// permanently closed
		permanentlyStatus = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_permanently_closed);
		permanentlyStatus.setTitle(R.string.edit_profile_permanebtly_closed);
		// The boolean closed flag is shown as "Yes" or "No" through getYesNo, and onResumeFragment
		// repaints it the same way for field id 1.
		permanentlyStatus.setMessage(getYesNo(data.isClosed()));
		permanentlyStatus
				.setMessageHint(getString(R.string.edit_profile_permanebtly_closed_hint));
		// Routes taps to onClick, which picks the editor by this view's id.
		permanentlyStatus.setOnClickListener(this);

		// merchant name
		merchantName = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_merchant_name);
		merchantName.setTitle(R.string.edit_profile_merchant_name);
		merchantName.setMessage(data.getMerchantName());
		merchantName
				.setMessageHint(getString(R.string.edit_profile_merchant_name_hint));
		merchantName.setOnClickListener(this);

		// merchant category
		merchantCategory = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_merchant_category);
		merchantCategory.setTitle(R.string.edit_profile_merchant_category);
		merchantCategory.setMessage(data.getCategoryNames());
		merchantCategory
				.setMessageHint(getString(R.string.edit_profile_merchant_category_hint));
		merchantCategory.setOnClickListener(this);

		// address
		address = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_address);
		address.setTitle(R.string.edit_profile_address);
		address.setMessage(data.getFullAddress());
		address.setMessageHint(getString(R.string.edit_profile_address_hint));
		address.setOnClickListener(this);

		// open hours
		openHours = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_opening_hours);
		openHours.setTitle(R.string.edit_profile_opening_hours);
		openHours.setMessage(data.getHours());
		openHours
				.setMessageHint(getString(R.string.edit_profile_opening_hours_hint));
		openHours.setOnClickListener(this);

		// phone number
		phoneNumber = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_phone_number);
		phoneNumber.setTitle(R.string.edit_profile_phone_number);
		phoneNumber.setMessage(data.getPhoneNumber());
		phoneNumber
				.setMessageHint(getString(R.string.edit_profile_phone_number_hint));
		phoneNumber.setOnClickListener(this);

		// website
		website = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_website);
		website.setTitle(R.string.edit_profile_website);
		website.setMessage(data.getWebsite());
		website.setMessageHint(getString(R.string.edit_profile_website_hint));
		website.setOnClickListener(this);

		// notes
		notes = (EditProfileItem) rootView.findViewById(R.id.edit_profile_notes);
		notes.setTitle(R.string.edit_profile_notes);
		notes.setMessage(data.getNotes());
		notes.setMessageHint(getString(R.string.edit_profile_notes_hint));
		notes.setOnClickListener(this);

		// additional details toggle button
		additionalDetails = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_additional_details);
		additionalDetails.setTitle(R.string.edit_profile_additional_details);
		// Expandable type starting unchecked. Unlike the yes_no rows, this one holds no data value
		// and only drives the visibility of additionalDetailsLayout.
		additionalDetails.setType(EditProfileWithToggleButton.Type.expandable, false);
		additionalDetails
				.setOnCheckedChangeListener(new EditProfileWithToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(View v, boolean isChecked) {
						// The callback reads additionalDetailsLayout, which is assigned a few
						// statements below. This works as long as the first check change comes
						// after onCreateView has run that assignment.
						if (isChecked) {
							additionalDetailsLayout.setVisibility(View.VISIBLE);
						} else {
							additionalDetailsLayout.setVisibility(View.GONE);
						}

					}
				});

		additionalDetailsLayout = (LinearLayout) rootView
				.findViewById(R.id.edit_profile_additional_details_layout);
		// facebook url
		facebookUrl = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_facebook_url);
		facebookUrl.setTitle(R.string.edit_profile_facebook_url);
		facebookUrl.setMessage(data.getFacebookUrl());
		facebookUrl
				.setMessageHint(getString(R.string.edit_profile_facebook_url_hint));
		facebookUrl.setOnClickListener(this);

		// twitter url
		twitterUrl = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_twitter_url);
		twitterUrl.setTitle(R.string.edit_profile_twitter_url);
		twitterUrl.setMessage(data.getTwitterUrl());
		twitterUrl
				.setMessageHint(getString(R.string.edit_profile_twitter_url_hint));
		twitterUrl.setOnClickListener(this);

		// price range
		priceRange = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_price_range);
		priceRange.setTitle(R.string.edit_profile_price_range);
		priceRange.setMessage(data.getPriceRangeText());
		priceRange
				.setMessageHint(getString(R.string.edit_profile_price_range_hint));
		priceRange.setOnClickListener(this);

		// take out service
		takeOutService = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_take_out_service);
		takeOutService.setTitle(R.string.edit_profile_take_out_service);
		// Each yes_no toggle starts from the current flag in data. Its changes go to
		// onCheckedChanged, which writes them back into data, so these rows get no editor fragment
		// and no field id.
		takeOutService.setType(EditProfileWithToggleButton.Type.yes_no, data.hasTakeoutService());
		takeOutService.setOnCheckedChangeListener(this);

		// online ordering
		onlineOrdering = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_online_ordering);
		onlineOrdering.setTitle(R.string.edit_profile_online_ordering);
		onlineOrdering.setType(EditProfileWithToggleButton.Type.yes_no, data.hasOnlineOrdering());
		onlineOrdering.setOnCheckedChangeListener(this);

		// online reservations
		onlineReservations = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_online_reservations);
		onlineReservations.setTitle(R.string.edit_profile_online_reservations);
		onlineReservations.setType(EditProfileWithToggleButton.Type.yes_no, data.hasOnlineReservations());
		onlineReservations.setOnCheckedChangeListener(this);

		// delivery service
		deliveryService = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_delivery_service);
		deliveryService.setTitle(R.string.edit_profile_delivery_service);
		deliveryService.setType(EditProfileWithToggleButton.Type.yes_no, data.hasDeliverySerivce());
		deliveryService.setOnCheckedChangeListener(this);

		// alcohol service
		alcoholService = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_alcohol_service);
		alcoholService.setTitle(R.string.edit_profile_alcohol_service);
		alcoholService.setType(EditProfileWithToggleButton.Type.yes_no, data.hasAlcohalService());
		alcoholService.setOnCheckedChangeListener(this);

		// bar lounge
		barLounge = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_bar_lounge);
		barLounge.setTitle(R.string.edit_profile_bar_lounge);
		barLounge.setType(EditProfileWithToggleButton.Type.yes_no, data.hasBarLounge());
		barLounge.setOnCheckedChangeListener(this);

		// catering
		catering = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_catering);
		catering.setTitle(R.string.edit_profile_catering);
		catering.setType(EditProfileWithToggleButton.Type.yes_no, data.hasCatering());
		catering.setOnCheckedChangeListener(this);

		// catering menu
		cateringMenu = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_catering_menu);
		cateringMenu.setTitle(R.string.edit_profile_catering_menu);
		cateringMenu.setMessage(data.getCateringMenu());
		cateringMenu
				.setMessageHint(getString(R.string.edit_profile_catering_menu_hint));
		cateringMenu.setOnClickListener(this);

		// in business since
		inBusinessSince = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_in_business_since);
		inBusinessSince.setTitle(R.string.edit_profile_in_business_since);
		inBusinessSince.setMessage(data.getBusinessSince());
		inBusinessSince
				.setMessageHint(getString(R.string.edit_profile_in_business_since_hint));
		inBusinessSince.setOnClickListener(this);

		// business awards
		businessAwards = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_business_awards);
		businessAwards.setTitle(R.string.edit_profile_business_awards);
		businessAwards.setMessage(data.getBusinessAwards());
		businessAwards
				.setMessageHint(getString(R.string.edit_profile_business_awards_hint));
		businessAwards.setOnClickListener(this);

		// tagline
		tagline = (EditProfileItem) rootView.findViewById(R.id.edit_profile_tagline);
		tagline.setTitle(R.string.edit_profile_tagline);
		tagline.setMessage(data.getTagLine());
		tagline.setMessageHint(getString(R.string.edit_profile_tagline_hint));
		tagline.setOnClickListener(this);

		// kid friendly
		kidFriendly = (EditProfileWithToggleButton) rootView
				.findViewById(R.id.edit_profile_kid_friendly);
		kidFriendly.setTitle(R.string.edit_profile_kid_friendly);
		kidFriendly.setType(EditProfileWithToggleButton.Type.yes_no, data.isKidFriendly());
		kidFriendly.setOnCheckedChangeListener(this);

		// languages spoken
		languagesSpoken = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_languages_spoken);
		languagesSpoken.setTitle(R.string.edit_profile_languages_spoken);
		languagesSpoken.setMessage(data.getLanguages());
		languagesSpoken
				.setMessageHint(getString(R.string.edit_profile_languages_spoken_hint));
		languagesSpoken.setOnClickListener(this);

		// payment types
		paymentTypes = (EditProfileItem) rootView
				.findViewById(R.id.edit_profile_payment_types);
		paymentTypes.setTitle(R.string.edit_profile_payment_types);
		paymentTypes.setMessage(data.getPayments());
		paymentTypes
				.setMessageHint(getString(R.string.edit_profile_payment_types_hint));
		paymentTypes.setOnClickListener(this);

		return rootView;
	}
	
	/**
	 * Sends one page view per view creation: the add-merchant event in add mode, or the
	 * profile-edit event with the listing otherwise.
	 */
	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		if (isAdd()) {
			TrackingHelper.pageviewAddMerchant();
		} else {
			TrackingHelper.pageviewBusinessProfileEdit(listing);
		}
	}

	/**
	 * Every case follows the same order: record the edition event, create the editor, build its
	 * arguments with a field id through getArgument, then post an "add fragment" notification on
	 * mCenter. The field ids used here must match the branches in onResumeFragment, or the row
	 * will not repaint on return. Ids that no case lists, such as the toggles, are ignored.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edit_profile_permanently_closed:
			sendEditionTracking(listing);
			EditPermanentlyStatusFragment epsf = new EditPermanentlyStatusFragment();
			// Field id 1 belongs to the permanently-closed row and uses its own status editor.
			Bundle epsfArgs = getArgument(1,
					permanentlyStatus.getTitle());
			epsf.setArguments(epsfArgs);
			mCenter.postNotification(new Notification("add fragment",
					epsf));
			break;

		case R.id.edit_profile_merchant_name:
			sendEditionTracking(listing);
			// The generic key/value editor is reused for plain text rows. Name, phone, hours,
			// website, notes, social URLs, catering menu, business since, awards, tagline and
			// languages differ only by the field id and title placed in its arguments.
			EditBaseKeyValueFragment ef = new EditBaseKeyValueFragment();
			Bundle args = getArgument(3, merchantName.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_phone_number:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(7, phoneNumber.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_address:
			sendEditionTracking(listing);
			// Field id 5 opens the address editor. On return, the row shows data.getFullAddress().
			EditAddressFragment eaf = new EditAddressFragment();
			Bundle eaArgs = getArgument(5, address.getTitle());
			eaf.setArguments(eaArgs);
			mCenter.postNotification(new Notification("add fragment",
					eaf));
			break;

		case R.id.edit_profile_merchant_category:
			sendEditionTracking(listing);
			EditMerchantCategoryFragment emcf = new EditMerchantCategoryFragment();
			Bundle argsMerchantCategory = getArgument(4,
					merchantCategory.getTitle());
			emcf.setArguments(argsMerchantCategory);
			mCenter.postNotification(new Notification("add fragment",
					emcf));
			break;

		case R.id.edit_profile_opening_hours:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(6, openHours.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_website:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(8, website.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_notes:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(9, notes.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_facebook_url:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(16, facebookUrl.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_twitter_url:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(17, twitterUrl.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_price_range:
			sendEditionTracking(listing);
			// Price range has its own editor. On return, the row shows data.getPriceRangeText()
			// for field id 18.
			EditPriceRangeFragment pr = new EditPriceRangeFragment();
			args = getArgument(18, priceRange.getTitle());
			pr.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					pr));
			break;
		case R.id.edit_profile_catering_menu:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(32,
					cateringMenu.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_in_business_since:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(33,
					inBusinessSince.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_business_awards:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(34,
					businessAwards.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_tagline:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(35, tagline.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_languages_spoken:
			sendEditionTracking(listing);
			ef = new EditBaseKeyValueFragment();
			args = getArgument(37,
					languagesSpoken.getTitle());
			ef.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ef));
			break;

		case R.id.edit_profile_payment_types:
			sendEditionTracking(listing);
			EditCheckListFragment ecf = new EditCheckListFragment();
			args = getArgument(38, paymentTypes.getTitle());
			// The options come from the emp_payments_type string array and are added to the bundle
			// built by getArgument under "emp check list items" before it is attached.
			String[] items = getStringArray(R.array.emp_payments_type);
			args.putStringArray("emp check list items",
					items);
			ecf.setArguments(args);
			mCenter.postNotification(new Notification("add fragment",
					ecf));
			break;
		}
	}

	/**
	 * Packs the working model, the field id and the row title under the "emp ..." keys. It also
	 * stores the id in this.field (the parameter shadows the member), so the most recently opened
	 * editor decides which row is refreshed on resume. For example, tapping website stores 8, and
	 * the next resume repaints website from data.getWebsite().
	 */
	private Bundle getArgument(int field, String title) {
		Bundle args = new Bundle();
		args.putParcelable("emp data object", data);
		args.putInt("emp field", field);
		args.putString("emp title", title);

		this.field = field;

		return args;
	}

	/**
	 * Repaints only the row whose id is stored in field, re-reading its value from data. While
	 * field is still at its initial 0, no branch matches and nothing changes. field is not reset
	 * afterwards, so a later resume with no editor opened in between repaints the same row again.
	 */
	@Override
	public void onResumeFragment() {
		super.onResumeFragment();
		Logger.logD("", "resume fragment");
		if (field == 3) {
			merchantName.setMessage(data.getMerchantName());
		} else if (field == 6) {
			openHours.setMessage(data.getHours());
		} else if (field == 7) {
			phoneNumber.setMessage(data.getPhoneNumber());
		} else if (field == 8) {
			website.setMessage(data.getWebsite());
		} else if (field == 9) {
			notes.setMessage(data.getNotes());
		} else if (field == 16) {
			facebookUrl.setMessage(data.getFacebookUrl());
		} else if (field == 17) {
			twitterUrl.setMessage(data.getTwitterUrl());
		} else if (field == 32) {
			cateringMenu.setMessage(data.getCateringMenu());
		} else if (field == 33) {
			inBusinessSince.setMessage(data.getBusinessSince());
		} else if (field == 34) {
			businessAwards.setMessage(data.getBusinessAwards());
		} else if (field == 35) {
			tagline.setMessage(data.getTagLine());
		} else if (field == 1) {
			permanentlyStatus.setMessage(getYesNo(data.isClosed()));
		} else if (field == 37) {
			languagesSpoken.setMessage(data.getLanguages());
		} else if (field == 18) {
			priceRange.setMessage(data.getPriceRangeText());
		} else if (field == 38) {
			paymentTypes.setMessage(data.getPayments());
		} else if (field == 5) {
			address.setMessage(data.getFullAddress());
		} else if (field == 4) {
			merchantCategory.setMessage(data.getCategoryNames());
		}
	}

	/**
	 * The strings are fixed English literals, not string resources.
	 */
	private String getYesNo(boolean val) {
		return val ? "Yes" : "No";
	}

	/** check item **/
	@Override
	public void onCheckedChanged(View v, boolean isChecked) {
		Logger.logD(
				"",
				((EditProfileWithToggleButton) v).getTitle() + "" + isChecked);

		// Each known toggle id sets its matching flag in data. The toggle already shows its own
		// state, so no row is repainted. Unknown ids fall to default and change nothing.
		switch (v.getId()) {
		case R.id.edit_profile_take_out_service:
			data.setTakeoutService(isChecked);
			break;

		case R.id.edit_profile_online_ordering:
			data.setOnlineOrdering(isChecked);
			break;

		case R.id.edit_profile_online_reservations:
			data.setOnlineReservations(isChecked);
			break;

		case R.id.edit_profile_delivery_service:
			data.setDeliverySerivce(isChecked);
			break;

		case R.id.edit_profile_alcohol_service:
			data.setAlcohalService(isChecked);
			break;

		case R.id.edit_profile_bar_lounge:
			data.setBarLounge(isChecked);
			break;

		case R.id.edit_profile_catering:
			data.setCatering(isChecked);
			break;

		case R.id.edit_profile_kid_friendly:
			data.setKidFriendly(isChecked);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does only tracking: the add-merchant cancel event, or the edit cancel event with the
	 * listing.
	 */
	@Override
	protected void onCancel() {
		if (isAdd()) {
			TrackingHelper.clickCancelOnAddMerchant();
		} else {
			TrackingHelper.clickCancelOnEditBusinessProfile(listing);
		}
	}

	/**
	 * Returns true only when the compare yields an empty string, meaning there is nothing to send.
	 * Otherwise it returns false, including after starting the request. In that case leaving the
	 * screen depends on the success dialog's goback listener.
	 */
	@Override
	protected boolean onConfirm() {
		// send changes over http
		if (isRoot()) {
			// The string returned by compare is used both as the change test and as the payload of
			// the edit-submit tracking event.
			String tracking = data.compare(org);
			if (AppUtils.isEmpty(tracking)) {
				// no data change
				return true;
			}
			// The info dialog is shown before the request starts. Both callbacks reuse it through
			// getInfoDialog() to show the result.
			getInfoDialog(true).show();
			EditMerchantProfileRequest req = new EditMerchantProfileRequest(
					org, data);
			req.start(new APIResponseHandler<EditMerchantProfileResponse>() {
				@Override
				public void handleResponse(EditMerchantProfileResponse response) {
					// The response can arrive after the fragment has been detached. In that case
					// no dialog is shown.
					if (null != getActivity()) {
						if (response.isSucceed()) {
							// Only on success does OK trigger goback. After a failure the user
							// stays on the form with their edits still in data.
							getInfoDialog().setOnOKClickListener(goback);
							getInfoDialog().show(
									R.string.edit_profile_dialog_success_title,
									R.string.edit_profile_dialog_success_content);
						} else {
							getInfoDialog().show(
									R.string.edit_profile_dialog_failure_title,
									R.string.edit_profile_dialog_failure_content);
						}
					}
				}

				@Override
				public void handleError(Long errorCode, String errorMessage) {
					if (null != getActivity()) {
						getInfoDialog().show(
								R.string.edit_profile_dialog_failure_title,
								R.string.edit_profile_dialog_failure_content);
					}
				}

			});
			// Submit tracking fires right after the request starts, without waiting for its
			// result. Add mode sends data.toString(), while edit mode sends the listing and the
			// compare string.
			if (isAdd()) {
				TrackingHelper.clickSubmitOnAddMerchant(data.toString());
			} else {
				TrackingHelper.clickSubmitOnEditBusinessProfile(listing, tracking);
			}
		}

		return false;
	}

	/**
	 * Wraps the inherited goback() so it can be attached to the dialog's OK button.
	 */
	private View.OnClickListener goback = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};

	/**
	 * Counts a tap on a row that opens an editor as an edition event, only in edit mode. The
	 * parameter shadows the listing field, and every caller passes that same field.
	 */
	private void sendEditionTracking(Listing listing) {
		if (!isAdd()) {
			TrackingHelper.pageviewBusinessProfileEdition(listing);
		}
	}
}
