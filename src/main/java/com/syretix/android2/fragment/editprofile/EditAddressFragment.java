/*
 * Lets the user edit a postal address in text fields and, on a second tab, place a map pin for it;
 * on confirm the address and coordinate are written back to the shared data model. onCreateView
 * fills the fields from the arguments, picks a starting coordinate and adds the map as a child
 * fragment. Switching to the map tab validates the fields and geocodes the joined address text
 * only if it differs from the last looked-up values; a reply moves the camera and sets a new reset
 * point. While the pin is visible, camera moves update mLatlng, which onConfirm saves once
 * validation passes.
 */
package com.syretix.android2.fragment.editprofile;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.R;
import com.syretix.android2.api.datacache.utils.CommonUtils;
import com.syretix.android2.api.request.GetGEORequest;
import com.syretix.android2.api.request.GetLatLngRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.GetGEOResponse;
import com.syretix.android2.api.response.GetLatLngResponse;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.fragment.map.SmartMapFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;

public class EditAddressFragment extends EditProfileBaseFragment {
	private static final int DEFAULT_ZOOM = 16;

	private EditText address1, address2, city, state, zipcode;
	/**
	 * The address text last loaded or last geocoded. The radio listener compares the current
	 * fields against these to skip a repeat lookup, and a lookup updates them only when it
	 * succeeds.
	 */
	private String add1, add2, lastCity, lastState, lastZipcode;
	private SmartMapFragment mapFragment;
	private ImageView pushPin, resetIV;
	/**
	 * Set the first time the map tab opens, so the pin and reset button are added to the map view
	 * at most once.
	 */
	private boolean isShow = false;

	/**
	 * Five digits with an optional hyphen and four more digits: "12345" and "12345-6789" pass,
	 * "1234" and "12345-67" fail.
	 */
	private static final String REGULAR_ZIPCODE = "[0-9]{5}(-[0-9]{4})?";

	/**
	 * Same value as the platform's ViewGroup.LayoutParams.WRAP_CONTENT.
	 */
	private static final int WRAP_CONTENT = -2;
	/**
	 * Measured in miles, since it is compared with CommonUtils.getDistanceInMiles; a camera move
	 * shorter than this leaves mLatlng unchanged.
	 */
	private static final double MIN_DISTANCE = 0.00310685602016747;

	/**
	 * mLatlng is the coordinate setData saves and where the map opens; mResetLatLng is where the
	 * reset button sends the camera.
	 */
	private LatLng mLatlng, mResetLatLng;
	private View modifyLocationContainer, editAddressContainer;
	private RadioGroup mRadioGroup;

	private RadioGroup.OnCheckedChangeListener onCheckChanged = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup rg, int id) {
			switch (id) {
			case R.id.btn_edit_address:
				showMaps(false);
				break;
			case R.id.btn_modify_location:
				// Hides the keyboard before the map covers the form.
				AppUtils.hideSoftKb(getActivity(), zipcode);
				showMaps(true);

				if (!isShow) {
					isShow = true;
					// The map fragment's own view is cast to a FrameLayout so the pin can be laid
					// over it.
					FrameLayout mapContainer = (FrameLayout) mapFragment.getView();

					if (pushPin == null) {
						pushPin = new ImageView(getActivity());
						pushPin.setImageResource(R.drawable.marker);

						// Gravity.CENTER places the pin over the map's center, which is the camera
						// target read in onCameraChange; the bottom padding shifts the drawn image
						// upward inside that centered box.
						ViewGroup.LayoutParams layoutPushPin = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER);
						pushPin.setPadding(0, 0, 0, (int) getDimension(R.dimen.edit_profile_marker_margin_bottom));

						mapContainer.addView(pushPin, layoutPushPin);
						addResetButton(mapContainer);
						// Moves the pin to the end of the child order so it draws above the map
						// and the reset button.
						pushPin.bringToFront();
					}
				}

				// Invalid fields show the alert and hide the pin without any lookup; the map still
				// opens at the current mLatlng.
				if (!verifyData()) {
					invalidLocation();

				} else if (address1.getText().toString().equals(add1) && address2.getText().toString().equals(add2)
						&& city.getText().toString().equals(lastCity) && state.getText().toString().equals(lastState)
						&& zipcode.getText().toString().equals(lastZipcode)) {
					// Address unchanged since the last lookup
				} else {
					requestLatLng();
				}
				break;

			default:
				break;
			}
		}

		// Joins the non-empty parts with ", ". For example "1 Main St", "", "Springfield", "IL",
		// "62701" gives "1 Main St, Springfield, IL 62701". State and zipcode always form a single
		// part separated by a space.
		private void requestLatLng() {
			StringBuilder builder = new StringBuilder();
			String str;

			str = address1.getText().toString();
			if (!AppUtils.isEmpty(str)) {
				builder.append(str);
			}

			str = address2.getText().toString();
			if (!AppUtils.isEmpty(str)) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(str);
			}

			str = city.getText().toString();
			if (!AppUtils.isEmpty(str)) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(str);
			}

			str = state.getText().toString() + " " + zipcode.getText().toString();
			if (!AppUtils.isEmpty(str)) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(str);
			}

			// The pin stays hidden while the lookup runs; checkLocationInvalid or the error
			// handler shows it again.
			if (pushPin != null) {
				pushPin.setVisibility(View.GONE);
			}

			GetLatLngRequest request = new GetLatLngRequest(builder.toString());
			request.start(new APIResponseHandler<GetLatLngResponse>() {

				@Override
				public void handleResponse(GetLatLngResponse data) {
					// checkLocationInvalid swaps a null or 0,0 result for the device default. The
					// last-looked-up fields are saved even in that case, so the same text is not
					// geocoded again.
					mLatlng = data.getLatlng();
					checkLocationInvalid();

					add1 = address1.getText().toString();
					add2 = address2.getText().toString();
					lastCity = city.getText().toString();
					lastState = state.getText().toString();
					lastZipcode = zipcode.getText().toString();
				}

				@Override
				public void handleError(Long errorCode, String errorMessage) {
					// The lookup itself failed, so the user is told of the network, and the pin shows
					// at the current position so it can be moved by hand.
					Bundle bundle = new Bundle();
					bundle.putString("alert dialog title", getSafeString(R.string.no_network_title));
					bundle.putString("alert dialog message", getSafeString(R.string.no_network_message));
					mCenter.postNotification(new Notification("show alert dialog", bundle));
					if (pushPin != null) {
						pushPin.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	};

	private GoogleMap.OnCameraChangeListener onCameraChanged = new GoogleMap.OnCameraChangeListener() {

		@Override
		public void onCameraChange(CameraPosition position) {
			// The target is the map center, where the pin is drawn.
			LatLng latlng = position.target;

			// Camera moves count only while the pin is visible, so panning after an invalid lookup
			// does not change the saved coordinate.
			if (pushPin != null && pushPin.getVisibility() == View.VISIBLE) {
				double distance = CommonUtils.getDistanceInMiles(mLatlng.latitude, mLatlng.longitude, latlng.latitude,
						latlng.longitude);

				if (distance > MIN_DISTANCE) {
					mLatlng = latlng;
				}
			}
		}
	};

	private View.OnClickListener onResetClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Returns to the coordinate from the last lookup or from start-up, not to where the
			// user panned.
			mapFragment.animateCamera(mResetLatLng, DEFAULT_ZOOM);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_profile_address, null);
		String title = "";

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The model from the arguments is read right away below to fill every field.
			data = (EditProfileDataModel) bundle.getParcelable("emp data object");
			title = ApiUtils.getString(bundle.getString("emp title"));
		}

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(title);

		address1 = (EditText) view.findViewById(R.id.tv_address1);
		address1.setText(data.getAddress1());
		address1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					verifyAddress1();
				}
			}
		});

		address2 = (EditText) view.findViewById(R.id.tv_address2);
		address2.setText(data.getAddress2());

		city = (EditText) view.findViewById(R.id.tv_city);
		city.setText(data.getCity());
		city.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					verifyCity();
				}
			}
		});

		state = (EditText) view.findViewById(R.id.tv_state);
		state.setText(data.getState());
		state.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		state.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					verifyState();
				}
			}
		});

		zipcode = (EditText) view.findViewById(R.id.tv_zipcode);
		zipcode.setText(data.getZipcode());
		zipcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					verifyZipcode();
				}
			}
		});

		// Seeds the last-lookup values with the loaded address, so opening the map tab without
		// edits skips geocoding.
		add1 = data.getAddress1();
		add2 = data.getAddress2();
		lastCity = data.getCity();
		lastState = data.getState();
		lastZipcode = data.getZipcode();

		modifyLocationContainer = view.findViewById(R.id.modify_location_container);
		editAddressContainer = view.findViewById(R.id.edit_address_container);

		mRadioGroup = (RadioGroup) view.findViewById(R.id.edit_address_bar);
		mRadioGroup.setOnCheckedChangeListener(onCheckChanged);
		// Starts on the address form; only the showMaps(true) branch touches mapFragment, which is
		// created just below.
		showMaps(false);

		mapFragment = new SmartMapFragment();
		mapFragment.setOnCameraChangeListener(onCameraChanged);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.modify_location_maps, mapFragment);
		ft.commit();
		setEmployMaps(true);

		SetFont.setWidgetFont(view, SetFont.TYPE.CONDENSED);

		// Chooses the starting coordinate. A new entry with no saved address uses the device
		// location, reverse-geocoded to fill the fields, or the device default when no location is
		// available; otherwise the model's stored lat/lon is used.
		if (isAdd() && AppUtils.isEmpty(data.getFullAddress())) {
			Location location = LocationUtils.getInstance().getLocation(false);

			if (location != null) {
				mLatlng = new LatLng(location.getLatitude(), location.getLongitude());

				GetGEORequest request = new GetGEORequest(location.getLatitude(), location.getLongitude());
				request.start(new APIResponseHandler<GetGEOResponse>() {

					@Override
					public void handleError(Long errorCode, String errorMessage) {
						// Do nothing
					}

					@Override
					public void handleResponse(GetGEOResponse data) {
						// The reply can arrive after the fragment is detached, so fields change
						// only while an activity is attached. The last-lookup values are set to
						// the filled text so the map tab won't geocode it again; address2 keeps
						// its loaded value.
						if (getActivity() != null) {
							add1 = data.getAddress();
							lastCity = data.getCity();
							lastState = data.getState();
							lastZipcode = data.getZipcode();

							address1.setText(add1);
							city.setText(lastCity);
							state.setText(lastState);
							zipcode.setText(lastZipcode);
						}
					}
				});

			} else {
				Location defaultLoc = DeviceInfo.getDefaultLocation();
				mLatlng = new LatLng(defaultLoc.getLatitude(), defaultLoc.getLongitude());
			}

		} else {
			mLatlng = new LatLng(data.getLat(), data.getLon());
		}

		// The reset point starts at the initial coordinate; checkLocationInvalid replaces it after
		// each successful lookup.
		mResetLatLng = mLatlng;

		return view;
	}

	/**
	 * Shows exactly one of the two containers; each time the map opens, the camera jumps to
	 * mLatlng at zoom 16.
	 */
	private void showMaps(boolean isShow) {
		if (isShow) {
			modifyLocationContainer.setVisibility(View.VISIBLE);
			editAddressContainer.setVisibility(View.GONE);
			modifyLocationContainer.bringToFront();
			mapFragment.moveCamera(mLatlng, DEFAULT_ZOOM);

		} else {
			modifyLocationContainer.setVisibility(View.GONE);
			editAddressContainer.setVisibility(View.VISIBLE);
			editAddressContainer.bringToFront();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View bodyView = view.findViewById(R.id.layout_body);
		SetFont.setWidgetFont(bodyView, SetFont.TYPE.CONDENSED);
	}

	@Override
	protected boolean onConfirm() {
		if (verifyData()) {
			setData();
			return true;
		}
		return false;
	}

	/**
	 * Runs every check instead of stopping at the first failure, so every bad field turns red at
	 * once.
	 */
	private boolean verifyData() {
		boolean isVerified = true;

		if (!verifyAddress1()) {
			isVerified = false;
		}

		if (!verifyCity()) {
			isVerified = false;
		}

		if (!verifyState()) {
			isVerified = false;
		}

		if (!verifyZipcode()) {
			isVerified = false;
		}

		return isVerified;
	}

	private boolean verifyAddress1() {
		// Address1 and city are trimmed, so whitespace alone counts as empty; state and zipcode
		// are checked untrimmed.
		String address1Str = address1.getText().toString().trim();
		if (AppUtils.isEmpty(address1Str)) {
			address1.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
			return false;

		} else {
			address1.setBackgroundResource(R.drawable.edit_profile_edit_text_bg);
			return true;
		}
	}

	private boolean verifyCity() {
		String cityStr = city.getText().toString().trim();
		if (AppUtils.isEmpty(cityStr)) {
			city.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
			return false;

		} else {
			city.setBackgroundResource(R.drawable.edit_profile_edit_text_bg);
			return true;
		}
	}

	private boolean verifyState() {
		String stateStr = state.getText().toString();
		if (AppUtils.isEmpty(stateStr)) {
			state.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
			return false;

		} else {
			state.setBackgroundResource(R.drawable.edit_profile_edit_text_bg);
			return true;
		}
	}

	/**
	 * The zipcode must satisfy REGULAR_ZIPCODE as tested by the inherited isMatch.
	 */
	private boolean verifyZipcode() {
		String zipcodeStr = zipcode.getText().toString();
		if (!isMatch(zipcodeStr, REGULAR_ZIPCODE)) {
			zipcode.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
			return false;

		} else {
			zipcode.setBackgroundResource(R.drawable.edit_profile_edit_text_bg);
			return true;
		}
	}

	/**
	 * Called only from onConfirm after verifyData passes. State is uppercased on save however it
	 * was entered, and the coordinate is whatever mLatlng holds after the last lookup or pan.
	 */
	private void setData() {
		data.setAddress1(address1.getText().toString().trim());
		data.setAddress2(address2.getText().toString().trim());
		data.setCity(city.getText().toString().trim());
		data.setState(state.getText().toString().toUpperCase());
		data.setZipcode(zipcode.getText().toString());

		data.setLatLon(mLatlng.latitude, mLatlng.longitude);
	}

	private void checkLocationInvalid() {
		// A 0,0 result counts as a failed lookup. For example, a geocoder reply of (0.0, 0.0)
		// falls back to DeviceInfo.getDefaultLocation and shows the invalid-address alert with the
		// pin hidden.
		if (mLatlng == null || (mLatlng.latitude == 0.0 && mLatlng.longitude == 0.0)) {
			mLatlng = convertGeoToLatLng(DeviceInfo.getDefaultLocation());
			invalidLocation();

		} else {
			if (pushPin != null) {
				pushPin.setVisibility(View.VISIBLE);
			}
		}

		// Both branches move the camera and the reset point to the result, so the reset button
		// returns here.
		mapFragment.moveCamera(mLatlng, DEFAULT_ZOOM);
		mResetLatLng = mLatlng;
	}

	/**
	 * Hides the pin and posts a "show alert dialog" notification through mCenter, carrying the
	 * invalid-address title and message.
	 */
	private void invalidLocation() {
		if (pushPin != null) {
			pushPin.setVisibility(View.GONE);
		}

		Bundle bundle = new Bundle();
		bundle.putString("alert dialog title", getSafeString(R.string.edit_address_invalid_title));
		bundle.putString("alert dialog message", getSafeString(R.string.edit_address_invalid_message));
		mCenter.postNotification(new Notification("show alert dialog", bundle));
	}

	private LatLng convertGeoToLatLng(Location loc) {
		// Returns null when no location is given.
		if (loc == null) {
			return null;
		}

		return new LatLng(loc.getLatitude(), loc.getLongitude());
	}

	/**
	 * Creates the reset button once, placed at the container's top-left and offset by the two
	 * dimension margins.
	 */
	private void addResetButton(ViewGroup container) {
		if (resetIV == null) {
			resetIV = new ImageView(getActivity());
			resetIV.setImageResource(R.drawable.reorient);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			int top = (int) getDimension(R.dimen.inner_reorient_margin_top);
			int left = (int) getDimension(R.dimen.inner_reorient_margin_left);
			layoutParams.setMargins(left, top, 0, 0);
			container.addView(resetIV, layoutParams);

			resetIV.setOnClickListener(onResetClick);
		}
	}

	@Override
	public void onDestroy() {
		// Calls cleanUpMaps on the child map before this fragment is destroyed.
		if (mapFragment != null) {
			mapFragment.cleanUpMaps();
		}

		super.onDestroy();
	}
}
