/*
 * Shows a business listing's profile details: link buttons, address, phone, opening hours, grouped
 * profile fields, coupon and print-ad buttons and suggested alternative ads. onCreateView finds
 * the widgets, sets fonts and routes clicks to onClick. initInfo fills them from the Listing given
 * to setListingDetail; it runs both after the view is created and whenever a listing is set, and
 * does nothing until both exist. onClick either opens a browser, dialer or video player, or builds
 * a new fragment with the listing in its arguments and posts it through mCenter as an "add
 * fragment" notification.
 */
package com.syretix.android2.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.YouMayAlsoLikeAdapter;
import com.syretix.android2.api.datamodel.BpdField;
import com.syretix.android2.api.datamodel.BpdVertical;
import com.syretix.android2.api.datamodel.Hours;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.controller.omniture.TrackingXADController;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.fragment.editprofile.EditProfileFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.SetFont.TYPE;
import com.syretix.android2.utils.UpdateViewUtils;
import com.syretix.android2.widget.InnerScrollView;
import com.syretix.android2.widget.ProfileScrollView;

import java.util.ArrayList;

public class ProfileInfoFragment extends BaseFragment {
	/**
	 * Separator used when joining a profile field's several values into one text.
	 */
	private final String BR = "\n";
	private String[] weekdays;
	private final String DEFAULT_BPD_VERTICAL = "General Content";
	/**
	 * Comma-wrapped list of field names to leave out of the profile section; createVerticalLayout
	 * looks names up as ",name," so only whole names match.
	 */
	private final String SKIP_BPD_FIELD = ",Hours of Operation,";

	private View website;
	private View menu;
	private View opentable;
	private View addressRow;
	private TextView adress;
	private TextView csz;
	private View phoneRow;
	private TextView phone;
	private TableLayout layoutHours;
	private RelativeLayout videoLayout;
	private LinearLayout couponButtonsLayout;
	private LinearLayout alternativeAdsLayout;
	private View hoursRow;
	private LinearLayout btneditorLayout;
	private ViewGroup bpdRow;
	private ViewGroup alternativeadsRow;
	private Button couponBtn;
	private Button printAdBtn;
	private Button editorBtn;

	private Listing detail;
	private ArrayList<Listing> adsListings;
	private YouMayAlsoLikeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_info, container,
				false);
		// Applies THINCOND to the whole inflated tree first; the specific widgets below then
		// override it with CONDENSED or BOLDCOND.
		SetFont.setWidgetFont(view, TYPE.THINCOND);

		// Links the inner scroll view to whichever ProfileScrollView encloses the container, found
		// by walking up the parent chain.
		setParenet((InnerScrollView) view
				.findViewById(R.id.fragment_profile_info_scrollview), container);

		// initInfo reads this array at indexes 1 to 7, so the resource needs at least eight
		// entries.
		weekdays = getResources().getStringArray(R.array.weekdays);

		website = view.findViewById(R.id.fragment_profile_info_website_btn);
		menu = view.findViewById(R.id.fragment_profile_info_menu_btn);
		opentable = view.findViewById(R.id.fragment_profile_info_reservation_btn);

		addressRow = view.findViewById(R.id.fragment_profile_info_address_row);
		adress = (TextView) view
				.findViewById(R.id.fragment_profile_info_adress);
		SetFont.setCustomizeFont(adress, TYPE.CONDENSED);
		csz = (TextView) view.findViewById(R.id.fragment_profile_info_csz);
		SetFont.setCustomizeFont(csz, TYPE.CONDENSED);
		phoneRow = view.findViewById(R.id.fragment_profile_info_phone_row);
		phone = (TextView) view.findViewById(R.id.fragment_profile_info_phone);
		SetFont.setCustomizeFont(phone, TYPE.CONDENSED);
		// The phone row, the link buttons, the coupon, print-ad and editor buttons, and the video
		// layout all send taps to this fragment's onClick, which tells them apart by view id.
		phoneRow.setOnClickListener(this);

		layoutHours = (TableLayout) view.findViewById(R.id.layout_hours);
		couponButtonsLayout = (LinearLayout) view
				.findViewById(R.id.fragment_profile_info_coupon_buttons_layout);

		alternativeAdsLayout = (LinearLayout) view
				.findViewById(R.id.fragment_profile_info_alternative_ads_layout);

		hoursRow = view.findViewById(R.id.fragment_profile_info_hours_row);
		btneditorLayout = (LinearLayout) view
				.findViewById(R.id.fragment_profile_info_btn_editor_layout);
		bpdRow = (ViewGroup) view
				.findViewById(R.id.fragment_profile_info_bpd_row);
		alternativeadsRow = (ViewGroup) view
				.findViewById(R.id.fragment_profile_info_alternative_ads_row);
		couponBtn = (Button) view.findViewById(R.id.btn_coupon);
		SetFont.setCustomizeFont(couponBtn, TYPE.BOLDCOND);
		printAdBtn = (Button) view.findViewById(R.id.btn_print_ad);
		SetFont.setCustomizeFont(printAdBtn, TYPE.BOLDCOND);
		editorBtn = (Button) view.findViewById(R.id.btn_editor);
		SetFont.setCustomizeFont(editorBtn, TYPE.BOLDCOND);

		website.setOnClickListener(this);
		menu.setOnClickListener(this);
		opentable.setOnClickListener(this);
		couponBtn.setOnClickListener(this);
		printAdBtn.setOnClickListener(this);
		editorBtn.setOnClickListener(this);

		videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
		videoLayout.setOnClickListener(this);

		return view;
	}

	/**
	 * Hands the found ProfileScrollView to the inner scroll view whenever a container was given,
	 * even if no ancestor was a ProfileScrollView.
	 */
	private void setParenet(InnerScrollView view, ViewGroup parent) {
		ProfileScrollView psv = getProfileScrollView(parent);

		if (parent != null) {
			view.setScrollView(psv);
		}
	}

	/**
	 * Returns the nearest ProfileScrollView at or above the given view, or null when the chain
	 * reaches null or a parent that is not a View.
	 */
	private ProfileScrollView getProfileScrollView(View view) {
		if (view == null) {
			return null;
		} else if (view instanceof ProfileScrollView) {
			return (ProfileScrollView) view;
		}

		Object parent = view.getParent();
		if (!(parent instanceof View)) {
			return null;
		}
		return getProfileScrollView((View) parent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initInfo();
	}

	/**
	 * Refreshes the page at once if the view already exists; otherwise onViewCreated does it
	 * later.
	 */
	public void setListingDetail(Listing listing) {
		detail = listing;
		initInfo();
	}

	/**
	 * Only stores the list and does not refresh, so it must be called before setListingDetail or
	 * view creation for the ads to appear.
	 */
	public void setAdsListings(ArrayList<Listing> ads) {
		adsListings = ads;
	}

	private void initInfo() {
		View root = getView();
		// Guards both call orders: before the view exists there are no widgets to fill, and
		// without a listing there is nothing to show.
		if (root == null || detail == null) {
			return;
		}

		if (detail.getContactInfo().getWebsites().size() > 0) {
			website.setVisibility(View.VISIBLE);
		} else {
			website.setVisibility(View.GONE);
		}

		// The menu button appears if either a location id or menu image URLs exist, matching the
		// two paths in onClick.
		if (!AppUtils.isEmpty(detail.getLocationId())
				|| detail.getMenuUrl().size() != 0) {
			menu.setVisibility(View.VISIBLE);
		} else {
			menu.setVisibility(View.GONE);
		}

        if (!AppUtils.isEmpty(detail.getOpenTable().getReservationMobileUrl())) {
            opentable.setVisibility(View.VISIBLE);
        } else {
            opentable.setVisibility(View.GONE);
        }

		// The coupon layout is shown when at least one of its two buttons has content; each button
		// is then shown or hidden on its own.
		if (detail.getCouponInfo().hasCoupon()
				|| detail.getPrintads().size() != 0) {
			couponButtonsLayout.setVisibility(View.VISIBLE);
			if (detail.getCouponInfo().hasCoupon()) {
				couponBtn.setVisibility(View.VISIBLE);
			} else {
				couponBtn.setVisibility(View.GONE);
			}
			if (detail.getPrintads().size() == 0) {
				printAdBtn.setVisibility(View.GONE);
			} else {
				printAdBtn.setVisibility(View.VISIBLE);
			}
		} else {
			couponButtonsLayout.setVisibility(View.GONE);
		}

		if (AppUtils.isEmpty(detail.getVideoAd().getUrlMp4())) {
			videoLayout.setVisibility(View.GONE);
		} else {
			videoLayout.setVisibility(View.VISIBLE);
		}

		if (detail.getAddress() == null
				|| AppUtils.isEmpty(detail.getAddress().getAddress())) {
			addressRow.setVisibility(View.GONE);
		} else {
			addressRow.setVisibility(View.VISIBLE);
			adress.setText(detail.getAddress().getAddress());
			csz.setText(detail.getAddress().getCSZ());
		}

		if (AppUtils.isEmpty(detail.getPhone())) {
			phoneRow.setVisibility(View.GONE);
		} else {
			phoneRow.setVisibility(View.VISIBLE);
			phone.setText(detail.getPhone());
		}

		// Hours
		boolean showRow = false;
		Hours hours = detail.getHours();
		// Clears rows from any previous call so refreshing does not duplicate the hours.
		layoutHours.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// showRow becomes true as soon as any day adds a row and stays true, because each test ORs
		// in the previous value; the hours section is hidden only when all seven days are empty.
		if (appendHourRow(layoutHours, inflater, weekdays[1], hours.getSunday())
				|| showRow) {
			showRow = true;
		} else {
			showRow = false;
		}

		if (appendHourRow(layoutHours, inflater, weekdays[2], hours.getMonday())
				|| showRow) {
			showRow = true;
		} else {
			showRow = false;
		}

		if (appendHourRow(layoutHours, inflater, weekdays[3],
				hours.getTuesday()) || showRow) {
			showRow = true;
		} else {
			showRow = false;
		}

		if (appendHourRow(layoutHours, inflater, weekdays[4],
				hours.getWednesday()) || showRow) {
			showRow = true;
		} else {
			showRow = false;
		}

		if (appendHourRow(layoutHours, inflater, weekdays[5],
				hours.getThursday()) || showRow) {
			showRow = true;
		} else {
			showRow = false;
		}

		if (appendHourRow(layoutHours, inflater, weekdays[6],
				hours.getFriday()) || showRow) {
			showRow = true;
		} else {
			showRow = false;
		}

		if (appendHourRow(layoutHours, inflater, weekdays[7],
				hours.getSaturday()) || showRow) {
			showRow = true;
		} else {
			showRow = false;
		}

		if (showRow) {
			hoursRow.setVisibility(View.VISIBLE);
		} else {
			hoursRow.setVisibility(View.GONE);
		}

		// BPD Profile
		bpdRow.removeAllViews();
		int numVerticals = detail.getBpdProfile().getBpdVerticals().size();
		for (int i = 0; i < numVerticals; i++) {
			LinearLayout verticalLayout = createVerticalLayout(inflater,
					detail.getBpdProfile().getBpdVerticals().get(i));
			if (verticalLayout != null) {
				bpdRow.addView(verticalLayout);
			}
		}

		// Ads
		if (adsListings != null && detail.hasDetailData() && detail.isFree()) {
			appendAlternativeAdsRow(adsListings);
			// Rebinds each row just built by passing it back to the adapter as the recycled view.
			updateAlternativeAdsRow();

			TrackingHelper.pageviewProfileInfoWithAd(detail);
		} else {
			alternativeAdsLayout.setVisibility(View.GONE);
		}

		btneditorLayout.setVisibility(View.VISIBLE);

		// The editor buttons are reset to visible first so that a refresh with a non-XAd listing
		// shows them again.
		if (detail.isXAd()) {
			btneditorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one table row per space-separated period and returns whether any row was added. For
	 * example "9-12 13-17" gives two rows: the first labelled with the day, the second with a
	 * blank key. An empty day name or hours string adds nothing and returns false.
	 */
	private boolean appendHourRow(TableLayout layout, LayoutInflater inflater,
			String date, String hours) {
		boolean hasHours = true;
		if (!AppUtils.isEmpty(date) && !AppUtils.isEmpty(hours)) {
			String[] periods = hours.split(" ");
			int cnt = periods.length;
			for (int i = 0; i < cnt; i++) {
				TableRow row = new TableRow(layout.getContext());
				TextView key = (TextView) inflater.inflate(
						R.layout.layout_hours_key, null);
				// Only the first period of a day carries the day name, so later periods line up
				// under it.
				if (i == 0) {
					key.setText(date);
				}
				row.addView(key);
				SetFont.setCustomizeFont(key, TYPE.MEDIUMCOND);

				TextView value = (TextView) inflater.inflate(
						R.layout.layout_hours_value, null);
				value.setText(periods[i]);
				row.addView(value);
				SetFont.setCustomizeFont(value, TYPE.CONDENSED);
				layout.addView(row);
			}
		} else {
			hasHours = false;
		}
		return hasHours;
	}

	/**
	 * Builds one row per listing from the adapter with no recycled view; an empty or null list
	 * returns early and leaves the layout's visibility as it was.
	 */
	private void appendAlternativeAdsRow(ArrayList<Listing> alternativeAds) {
		if (alternativeAds == null || alternativeAds.size() == 0) {
			return;
		}

		alternativeAdsLayout.setVisibility(View.VISIBLE);
		adapter = new YouMayAlsoLikeAdapter(alternativeAds, getActivity());

		alternativeadsRow.removeAllViews();
		int cnt = alternativeAds.size();
		for (int i = 0; i < cnt; i++) {
			ViewGroup row = (ViewGroup) adapter.getView(i, null,
					alternativeadsRow);
			alternativeadsRow.addView(row);
		}
	}

	/**
	 * Walks the current children by position, so child i must match listing i in the adapter.
	 */
	private void updateAlternativeAdsRow() {
		int cnt = alternativeadsRow.getChildCount();
		for (int i = 0; i < cnt; i++) {
			View view = alternativeadsRow.getChildAt(i);
			adapter.getView(i, view, alternativeadsRow);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_profile_info_website_btn:
			// The site opens only if the listing has at least one website and
			// UpdateViewUtils.disableView(v) returns true; only the first website's URL is used.
			if (detail != null && detail.getContactInfo().getWebsites().size() != 0
					&& UpdateViewUtils.disableView(v)) {

				if(detail.isXAd()) {
					TrackingXADController controller = new TrackingXADController(detail.getListingId());
					controller.trackingTapOnWebsiteIcon();
				}

				AppUtils.showBrowserFragment(detail.getContactInfo().getWebsites().get(0)
								.getUrl());
				TrackingHelper.clickProfileWebsite(detail);
			}
			break;
		case R.id.fragment_profile_info_menu_btn:
			ArrayList<String> menus = detail.getMenuUrl();
			// Menu images take priority; the location-id screen is used only when no image URLs
			// exist.
			if (menus != null && menus.size() > 0) {
				addMenuFragment(getSafeString(R.string.fragment_top_nav_title_menu),
						menus);
			} else if(!AppUtils.isEmpty(detail.getLocationId()) && UpdateViewUtils.disableView(v)) {
				Bundle bundle = new Bundle();
				bundle.putString("merchant name", detail.getName());
				bundle.putString("location id", detail.getLocationId());
				bundle.putParcelable("listing", detail);

				Fragment menuDetailFragment = new MenuDetailFragment();
				menuDetailFragment.setArguments(bundle);

				mCenter.postNotification(new Notification(
						"add fragment", menuDetailFragment));
			}
			// Tracking fires for every menu tap, whichever branch ran or if neither did.
			TrackingHelper.clickProfileMenu(detail);
			break;
		    case R.id.fragment_profile_info_reservation_btn:
				if (detail != null && detail.getOpenTable() != null && UpdateViewUtils.disableView(v)) {
	                AppUtils.showBrowserFragment(detail.getOpenTable().getReservationMobileUrl());
	                TrackingHelper.clickProfileReservation(detail);
				}
	            break;
		case R.id.layout_video:
			TrackingHelper.clickProfileVideo(detail);
			String videoUrl = detail.getVideoAd().getUrlMp4();
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setDataAndType(Uri.parse(videoUrl), "video/*");
	        startActivity(i);
			break;
		case R.id.fragment_profile_info_phone_row:
			if(!AppUtils.isEmpty(detail.getPhone())) {
				// A Noti for this listing is saved before dialling unless the listing suppresses
				// review ratings.
				if(!detail.SuppressReviewRatings()){
					AppUtils.saveNoti(getActivity(), new Noti(detail));
				}

				AppUtils.startDialIntent(getActivity(), detail.getPhone());
			}
			break;
		case R.id.btn_coupon:
			Bundle couponBundle = new Bundle();
			couponBundle.putParcelable("coupon listing", detail);

			Fragment couponFragment = new CouponFragment();
			couponFragment.setArguments(couponBundle);

			mCenter.postNotification(new Notification(
					"add fragment", couponFragment));
			break;
		case R.id.btn_print_ad:
			// The print-ad gallery gets an empty header title, unlike the menu gallery, which gets
			// a resource string.
			addPrintAdFragment("", detail.getPrintads());
			TrackingHelper.clickProfilePrintAd(detail);
			break;
		case R.id.btn_editor:
			if(UpdateViewUtils.disableView(v)){
				Bundle empBundle = new Bundle();
				empBundle.putParcelable("listing", detail);

				Fragment emp = new EditProfileFragment();
				emp.setArguments(empBundle);
				mCenter.postNotification(new Notification(
						"add fragment", emp));
				TrackingHelper.clickOnEditInProfilePage(detail);
			}
		default:
			break;
		}
	}

	/**
	 * Print-ad and menu galleries use the same argument keys ("gallery images", "header title",
	 * "listing") and differ only in the fragment class created.
	 */
	private void addPrintAdFragment(String title, ArrayList<String> url) {
		Bundle bund = new Bundle();
		bund.putStringArrayList("gallery images", url);
		bund.putString("header title", title);
		bund.putParcelable("listing", detail);

		Fragment printAd = new PrintAdFragment();
		printAd.setArguments(bund);

		mCenter.postNotification(new Notification("add fragment",
				printAd));
	}

	private void addMenuFragment(String title, ArrayList<String> url) {
		Bundle bund = new Bundle();
		bund.putStringArrayList("gallery images", url);
		bund.putString("header title", title);
		bund.putParcelable("listing", detail);
		
		Fragment menu = new MenuDetailImageFragment();
		menu.setArguments(bund);

		mCenter.postNotification(new Notification("add fragment",
				menu));
	}

	/**
	 * Inflates one collapsible group of profile fields and returns null when none of its fields
	 * yields a view, so the caller can skip it.
	 */
	private LinearLayout createVerticalLayout(LayoutInflater inflater,
			BpdVertical bpdVertical) {
		LinearLayout verticalLayout = (LinearLayout) inflater.inflate(
				R.layout.layout_bpd_profile, null);
		final LinearLayout fields = (LinearLayout) verticalLayout
				.findViewById(R.id.layout_bpd_fields);

		for (BpdField bpdField : bpdVertical.getBpdFields()) {
			String field = bpdField.getFieldName();
			// Fields shown in the hours row are skipped here to avoid showing them twice.
			if (SKIP_BPD_FIELD.contains("," + field + ",")) {
				// Bypass fields which displayed in Hours Row
				continue;
			}
			LinearLayout fieldLayout = createFieldLayout(inflater, bpdField);
			if (fieldLayout != null) {
				fields.addView(fieldLayout);
			}
		}

		if (fields.getChildCount() == 0) {
			verticalLayout = null;
			return verticalLayout;
		}

		View layout = verticalLayout
				.findViewById(R.id.layout_bpd_vertical_name);
		final TextView nameShow = (TextView) verticalLayout
				.findViewById(R.id.fragment_profile_info_bpd_title_show);
		final TextView nameHide = (TextView) verticalLayout
				.findViewById(R.id.fragment_profile_info_bpd_title_hide);
		ImageView divide = (ImageView) verticalLayout
				.findViewById(R.id.img_bpd_vertical_divide);

		boolean showTitle = true;
		// The default vertical is shown without a heading or divider and stays expanded; any other
		// vertical gets a tappable heading.
		if (DEFAULT_BPD_VERTICAL.equalsIgnoreCase(bpdVertical.getVerticalName())) {
			showTitle = false;
		}

		if (showTitle) {
			nameShow.setText(bpdVertical.getVerticalName().toUpperCase());
			SetFont.setCustomizeFont(nameShow, TYPE.THINCOND);
			nameHide.setText(bpdVertical.getVerticalName().toUpperCase());
			SetFont.setCustomizeFont(nameHide, TYPE.THINCOND);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping toggles between collapsed (show-title visible, fields hidden) and
					// expanded (hide-title visible, fields shown).
					if (fields.getVisibility() == View.VISIBLE) {
						nameShow.setVisibility(View.VISIBLE);
						nameHide.setVisibility(View.GONE);
						fields.setVisibility(View.GONE);
					} else {
						nameShow.setVisibility(View.GONE);
						nameHide.setVisibility(View.VISIBLE);
						fields.setVisibility(View.VISIBLE);
					}
				}
			});

			// Named verticals start collapsed.
			nameShow.setVisibility(View.VISIBLE);
			nameHide.setVisibility(View.GONE);
			fields.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.GONE);
			divide.setVisibility(View.GONE);
			fields.setVisibility(View.VISIBLE);
		}

		return verticalLayout;
	}

	/**
	 * Returns null when the field name is empty or all its values join to empty text; otherwise a
	 * name and content pair with values joined by line breaks, e.g. ["Cash","Visa"] becomes
	 * "Cash\nVisa".
	 */
	private LinearLayout createFieldLayout(LayoutInflater inflater,
			BpdField bpdField) {
		LinearLayout fieldLayout = null;
		if (!AppUtils.isEmpty(bpdField.getFieldName())) {
			StringBuilder sb = new StringBuilder();
			for (String str : bpdField.getBpdValue()) {
				if (sb.length() > 0) {
					sb.append(BR);
				}
				sb.append(str);
			}
			if (!AppUtils.isEmpty(sb.toString())) {
				fieldLayout = (LinearLayout) inflater.inflate(
						R.layout.layout_bpd_profile_field, null);
				TextView name = (TextView) fieldLayout
						.findViewById(R.id.fragment_profile_info_bpd_title);
				name.setText(bpdField.getFieldName().toUpperCase());
				SetFont.setCustomizeFont(name, TYPE.THINCOND);
				TextView content = (TextView) fieldLayout
						.findViewById(R.id.fragment_profile_info_bpd_content);
				content.setText(sb.toString());
				SetFont.setCustomizeFont(content, TYPE.CONDENSED);

				// URL-type fields are styled as blue, underlined links, and tapping opens the
				// joined text in the browser fragment.
				if (bpdField.getType().equals("URL")
						|| bpdField.getType().equals(
								"OPTIONALURL")) {
					content.setTextColor(getColor(R.color.color_hibu_blue));
					content.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
					final String url = sb.toString();
					content.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AppUtils.showBrowserFragment(url);
						}
					});
				}
			}
		}
		return fieldLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
