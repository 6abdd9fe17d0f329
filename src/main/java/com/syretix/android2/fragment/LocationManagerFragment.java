/*
 * Lets the user pick the active location from the device's current location, three recent
 * locations kept in preferences, or a newly typed place. onCreateView wires the views and hands
 * its header to the action bar through a notification. onResume fills the rows and registers
 * location listeners, which onPause removes. Tapping a row marks it with its check image and
 * passes the choice to LocationUtils through updateAltLocation. Typing in the new-location box
 * slides the bottom panel up and runs a typeahead lookup on each edit; a picked suggestion or a
 * search action is resolved by a server request before it becomes the location. showTop and
 * hideTop share slide animations that are built once from the layouts' first measured positions.
 */
package com.syretix.android2.fragment;

import android.content.Intent;
import android.database.MatrixCursor;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.syretix.android2.R;
import com.syretix.android2.adapter.AutoFillAdapter;
import com.syretix.android2.api.datamodel.ResolvedLocation;
import com.syretix.android2.api.request.mid_tier.log.SendLogRequest;
import com.syretix.android2.api.request.mid_tier.search.v2.ResolvedLocationRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.log.SendLogResponse;
import com.syretix.android2.api.response.mid_tier.search.v2.ResolvedLocationResponse;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.typeahead.TypeaheadController;
import com.syretix.android2.controller.typeahead.TypeaheadControllerResponse;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.SetFont.TYPE;

import java.util.ArrayList;

public class LocationManagerFragment extends BaseFragment {

	private LinearLayout layoutTop;
	private LinearLayout layoutBottom;

	private RelativeLayout rlCurrentLocation;
	private RelativeLayout rlRecent1;
	private RelativeLayout rlRecent2;
	private RelativeLayout rlRecent3;

	private ImageView ivCurrent;
	private ImageView ivRecent1;
	private ImageView ivRecent2;
	private ImageView ivRecent3;
	private ImageView ivRefresh;

	private TextView tvCurrent1;
	private TextView tvCurrent2;
	private TextView tvRecent1;
	private TextView tvRecent2;
	private TextView tvRecent3;
	private TextView tvNewLocation;

	private EditText etNewLocation;
	/**
	 * The typeahead lookup most recently started; kept so the next edit can cancel it before
	 * starting another.
	 */
	private TypeaheadController mController;
    /**
     * Created only once per fragment instance, so suggestions survive the view being recreated;
     * the keyword listener is attached at that point.
     */
    private AutoFillAdapter adapter;
    private ListView fillList;
    
	/**
	 * Window coordinates {x, y} of the two layouts, measured once in initAnimation; only the y
	 * values are used to size the slide offsets.
	 */
	private int[] rectTop, rectBottom;
	/**
	 * Null until the first showTop or hideTop call, then reused for every later slide.
	 */
	private TranslateAnimation animGoUp, animGoDown;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root element's layout attributes are not resolved
		// against container.
		View rootView = inflater.inflate(R.layout.fragment_location_manager,
				null);
		// The header fragment is not added here; it is posted as an "action bar add" notification
		// for whichever listener handles that name.
		Fragment fragment = new CommonActionBarFragment();
		Bundle bundle = new Bundle();
		bundle.putString("header title",
				getString(R.string.fragment_top_nav_title_location));
		fragment.setArguments(bundle);
		mCenter.postNotification(new Notification("action bar add", fragment));

		SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tvCurrentTitle), TYPE.LIGHTCOND);
		SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tvRecentTitle), TYPE.LIGHTCOND);
		SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tvNewTitle1), TYPE.LIGHTCOND);
		
		rlCurrentLocation = (RelativeLayout) rootView.findViewById(R.id.rlCurrentLocation);
		// Every row routes its taps to this fragment's onClick, which tells the rows apart by view
		// id.
		rlCurrentLocation.setOnClickListener(this);
		rlRecent1 = (RelativeLayout) rootView.findViewById(R.id.rlRecentLocation1);
		rlRecent1.setOnClickListener(this);
		rlRecent2 = (RelativeLayout) rootView.findViewById(R.id.rlRecentLocation2);
		rlRecent2.setOnClickListener(this);
		rlRecent3 = (RelativeLayout) rootView.findViewById(R.id.rlRecentLocation3);
		rlRecent3.setOnClickListener(this);
		
		ivCurrent = (ImageView) rootView.findViewById(R.id.ivCurrentLocation);
		ivCurrent.setOnClickListener(this);
		ivRecent1 = (ImageView) rootView.findViewById(R.id.ivRecentLocation1);
		ivRecent2 = (ImageView) rootView.findViewById(R.id.ivRecentLocation2);
		ivRecent3 = (ImageView) rootView.findViewById(R.id.ivRecentLocation3);

		ivRefresh = (ImageView) rootView.findViewById(R.id.ivRefresh);
		ivRefresh.setOnClickListener(this);
		
		tvCurrent1 = (TextView) rootView.findViewById(R.id.tvCurrentLocation1);
		tvCurrent2 = (TextView) rootView.findViewById(R.id.tvCurrentLocation2);
		tvRecent1 = (TextView) rootView.findViewById(R.id.tvRecentLocation1);
		tvRecent2 = (TextView) rootView.findViewById(R.id.tvRecentLocation2);
		tvRecent3 = (TextView) rootView.findViewById(R.id.tvRecentLocation3);
		
		tvNewLocation = (TextView) rootView.findViewById(R.id.tvNewLocation);
		tvNewLocation.setOnClickListener(this);
		etNewLocation = (EditText)rootView.findViewById(R.id.etNewLocation);
		// Each text change starts a typeahead lookup, and the keyboard's search action submits the
		// typed text as a new location.
		etNewLocation.addTextChangedListener(keywordWatcher);
		etNewLocation
		.setOnEditorActionListener(onEditorActionListener);
		
		SetFont.setWidgetFont(rootView, TYPE.CONDENSED);
		layoutTop = (LinearLayout)rootView.findViewById(R.id.llLocmgrTop);
		layoutBottom = (LinearLayout)rootView.findViewById(R.id.layout_new_location);
		layoutBottom.setOnClickListener(this);
        fillList = (ListView) rootView.findViewById(R.id.list_location_suggestion);
        // The adapter check keeps any earlier suggestions when onCreateView runs again for the
        // same instance.
        if(adapter == null){
            adapter = new AutoFillAdapter();
            adapter.setUpdateKeywordListener(updatekeyword);
        }
        fillList.setAdapter(adapter);
        fillList.setOnItemClickListener(itemClickListener);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// tracking
		TrackingHelper.pageviewLocationManagement();
		Apptentive.engage(getActivity(), "sigEvent");
	}

	@Override
	public void onResume() {
		super.onResume();
		// show the checked location
		if (AppUtils.isGpsEnable(getActivity(), false)) {
		}
		// The stored "locmgr checked" value chooses the row that starts marked: 0 (also the
		// default when unset) marks current location, 1 marks the first recent; other values mark
		// no row.
		int checked = (Integer) AppUtils.getUserSession(getActivity(),
				"locmgr checked", 0);
		// The current-location row shows the address only when one is known (non-empty) and GPS is
		// on; otherwise it shows the two "unavailable" strings.
		if (!LocationUtils.getInstance().getAddressOfCurrentLocation()
				.equalsIgnoreCase("")
				&& AppUtils.isGpsEnable(getActivity(), false)) {
			tvCurrent1.setText(String.format(getString(R.string.home_location_format),LocationUtils.getInstance()
					.getAddressOfCurrentLocation()));
			tvCurrent2.setText(LocationUtils.getInstance()
					.getCSOfCurrentLocation());
		} else {
			tvCurrent1.setText(R.string.unavailable1);
			tvCurrent2.setText(R.string.unavailable2);
		}
		// Recent locations are stored as Location objects whose provider field holds the display
		// name; a missing entry shows empty text, which onClick treats as a row that cannot be
		// picked.
		Location loc = LocationUtils.getInstance().readLocationfromPref(
				"locmgr recent1");
		tvRecent1.setText((loc == null) ? "" : loc.getProvider());

		loc = LocationUtils.getInstance().readLocationfromPref(
				"locmgr recent2");
		tvRecent2.setText((loc == null) ? "" : loc.getProvider());

		loc = LocationUtils.getInstance()
				.readLocationfromPref("locmgr recent3");
		tvRecent3.setText((loc == null) ? "" : loc.getProvider());

		if (checked == 0) {
			ivCurrent.setVisibility(View.VISIBLE);
			SetFont.setCustomizeFont(tvCurrent1, TYPE.BOLDCOND);
			SetFont.setCustomizeFont(tvCurrent2, TYPE.BOLDCOND);
		} else if (checked == 1) {
			ivRecent1.setVisibility(View.VISIBLE);
			SetFont.setCustomizeFont(tvRecent1, TYPE.BOLDCOND);
		}
		// Registered here and removed in onPause, so location updates only reach the fragment
		// while it is resumed; one listener serves both notification names.
		mCenter.addNotificationListener("location updated", updateLocation);
		mCenter.addNotificationListener("current location updated", updateLocation);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener("location updated", updateLocation);
		mCenter.removeNotificationListener("current location updated", updateLocation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivRefresh:
			// The current-location texts stay blank until updateLocation refills them when a
			// location notification arrives.
			tvCurrent1.setText("");
			tvCurrent2.setText("");
			LocationUtils.getInstance().getCurrentLocation(true);	
			break;
		case R.id.rlCurrentLocation:
			// With GPS off, tapping the current-location row opens the system location settings
			// instead of selecting it.
			if(AppUtils.isGpsEnable(getActivity(), false)){
				// The check image doubles as the selection state: tapping the row that is already
				// checked only goes back, while any other row passes null so updateAltLocation
				// calls setLocation(null, 0, 0).
				if (ivCurrent.getVisibility() != View.VISIBLE) {
					updateAltLocation(null);
	
					ivCurrent.setVisibility(View.VISIBLE);
					ivRecent1.setVisibility(View.INVISIBLE);
					ivRecent2.setVisibility(View.INVISIBLE);
					ivRecent3.setVisibility(View.INVISIBLE);
				} else {
					goback();
				}
				TrackingHelper.clickOnSelectLocation("Current Location");
			} else {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
			break;
		case R.id.rlRecentLocation1:
			// Empty recent rows ignore taps; a filled row passes its displayed text as the
			// location name.
			if(!tvRecent1.getText().toString().equalsIgnoreCase(""))
			{
					
				if (ivRecent1.getVisibility() != View.VISIBLE) {
					updateAltLocation(tvRecent1.getText().toString());
					ivCurrent.setVisibility(View.INVISIBLE);
					ivRecent1.setVisibility(View.VISIBLE);
					ivRecent2.setVisibility(View.INVISIBLE);
					ivRecent3.setVisibility(View.INVISIBLE);
				} else {
					goback();
				}
				TrackingHelper.clickOnSelectLocation("Recent Location");
			}
			break;
		case R.id.rlRecentLocation2:
			if(!tvRecent2.getText().toString().equalsIgnoreCase(""))
			{
				if (ivRecent2.getVisibility() != View.VISIBLE) {
					updateAltLocation(tvRecent2.getText().toString());
					ivCurrent.setVisibility(View.INVISIBLE);
					ivRecent1.setVisibility(View.INVISIBLE);
					ivRecent2.setVisibility(View.VISIBLE);
					ivRecent3.setVisibility(View.INVISIBLE);
				} else {
					goback();
				}
				TrackingHelper.clickOnSelectLocation("Recent Location");
			}
			break;
		case R.id.rlRecentLocation3:
			if(!tvRecent3.getText().toString().equalsIgnoreCase(""))
			{
				if (ivRecent3.getVisibility() != View.VISIBLE) {
					updateAltLocation(tvRecent3.getText().toString());
					ivCurrent.setVisibility(View.INVISIBLE);
					ivRecent1.setVisibility(View.INVISIBLE);
					ivRecent2.setVisibility(View.INVISIBLE);
					ivRecent3.setVisibility(View.VISIBLE);
				} else {
					goback();
				}
				TrackingHelper.clickOnSelectLocation("Recent Location");
			}
			break;
		// Tapping the bottom panel leaves edit mode, while tapping the "new location" label clears
		// the box and enters edit mode.
		case R.id.layout_new_location:
			showTop();
			break;
		case R.id.tvNewLocation:
			etNewLocation.setText("");
			hideTop();
			break;
		}
	}

	// -----------------------------------------------------------------------------------------	
	// If user changed the location, update the history locations
	public void updateRecents(String sNewRecent1) {
		
		// Shifts history down one slot, skipping a shift when the slot above already equals the
		// new name (ignoring case). Example: with rows A, B, C, a new D gives D, A, B; a new B
		// gives B, A, C, because row 2 already held B, so row 3 kept C.
		ivRecent3.setVisibility(View.INVISIBLE);
		if (!tvRecent2.getText().toString()
				.equalsIgnoreCase(sNewRecent1)) {
			tvRecent3.setText(tvRecent2.getText());
		}
		ivRecent2.setVisibility(View.INVISIBLE);
		if (!tvRecent1.getText().toString()
				.equalsIgnoreCase(sNewRecent1)) {
			tvRecent2.setText(tvRecent1.getText());
		}
		ivRecent1.setVisibility(View.VISIBLE);
		tvRecent1.setText(sNewRecent1);
		ivCurrent.setVisibility(View.INVISIBLE);
		// The new first row is marked and also applied as the active location.
		updateAltLocation(sNewRecent1);
	}
	
	// -----------------------------------------------------------------------------------------	
	// Update the location
	private void updateAltLocation(String location) {
		AppUtils.hideSoftKb(getActivity(), getView()); 
		goback();
		// Runs after the keyboard is hidden and goback is called. A null or empty name clears the
		// location with zero coordinates; any other name is set by name alone.
		if (AppUtils.isEmpty(location))
			LocationUtils.getInstance().setLocation(null, 0, 0);
		else
			LocationUtils.getInstance().setLocation(location);
	}

	@Override
	public boolean isDetail(){
		return true;
	}
	
	/**
	 * Returns to list mode: the top layout stays invisible while the panel slides down, and
	 * animationTop shows it when the slide ends.
	 */
	private void showTop(){
		initAnimation();
		layoutTop.setVisibility(View.INVISIBLE);
		tvNewLocation.setVisibility(View.VISIBLE);
		etNewLocation.setVisibility(View.GONE);	
		 fillList.setVisibility(View.GONE);
		layoutBottom.setAnimation(animGoDown);
		animGoDown.start();
		
		AppUtils.hideSoftKb(getActivity(), getView());	
	}
	
	/**
	 * Enters edit mode: the top layout is removed from the layout, the panel slides up into its
	 * place, and animationBot opens the keyboard when the slide ends.
	 */
	private void hideTop(){
		initAnimation();
		layoutTop.setVisibility(View.GONE);
		tvNewLocation.setVisibility(View.GONE);
		etNewLocation.setVisibility(View.VISIBLE);	
		 fillList.setVisibility(View.VISIBLE);
		layoutBottom.setAnimation(animGoUp);
		animGoUp.start();

	}

	// Measure the top and bottom layouts once and build the slide animations between them
	private void initAnimation(){
		// The positions are measured only on the first call and reused afterward. Example: top at
		// y=200 and bottom at y=800 give animGoUp a start offset of +600 px, so the panel appears
		// to rise from its old place, and animGoDown a start offset of -600 px.
		if(rectTop == null){
			rectTop = new int[2];
			layoutTop.getLocationInWindow(rectTop);
		}
		if(rectBottom == null){
			rectBottom = new int[2];
			layoutBottom.getLocationInWindow(rectBottom);
		}
		if(animGoUp == null){
			animGoUp = new TranslateAnimation(0, 0, 
					rectBottom[1]-rectTop[1], 0);
			animGoUp.setDuration(200);
			animGoUp.setAnimationListener(animationBot);
		}
		if(animGoDown == null){
			animGoDown = new TranslateAnimation(0, 0, 
					rectTop[1]-rectBottom[1], 0);
			animGoDown.setDuration(200);
			animGoDown.setAnimationListener(animationTop);
		}
	}

	
	/**
	 * Listener for animGoDown; it reveals the top layout only after the slide ends, so the panel
	 * does not overlap it mid-slide.
	 */
	private Animation.AnimationListener animationTop = new Animation.AnimationListener(){

		@Override
		public void onAnimationStart(Animation animation) { }

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationEnd(Animation animation) {
			layoutTop.setVisibility(View.VISIBLE);			
		}
	};
	
	/**
	 * Listener for animGoUp; it opens the keyboard on the box once the box has finished moving
	 * into place.
	 */
	private Animation.AnimationListener animationBot = new Animation.AnimationListener(){

		@Override
		public void onAnimationStart(Animation animation) { }

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationEnd(Animation animation) {
			AppUtils.showSoftKb(getActivity(), etNewLocation);
			
		}
	};
	
	
	private TextWatcher keywordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every edit, including the programmatic setText calls in updatekeyword and
			// the click handler; getTypeahead skips empty text.
			getTypeahead();

		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tapped suggestion is resolved exactly like text submitted with the search key.
            checkNewLocation( (String) adapter.getItem(position) );
        }
    };
    
    
    private AutoFillAdapter.UpdateKeyword updatekeyword = new AutoFillAdapter.UpdateKeyword() {

        @Override
        public void onUpdateKeyword(String keyword) {
            // Appends a space and moves the cursor to the end so the user keeps typing after the
            // picked word; the setText call itself triggers keywordWatcher, which starts a new
            // lookup.
            keyword += " ";
            etNewLocation.setText(keyword);            
            etNewLocation.setSelection(keyword.length());
        }
    };
	
	private void getTypeahead(){

        String val = etNewLocation.getText().toString().trim();
        // Blank or whitespace-only text returns before any earlier lookup is cancelled.
        if (AppUtils.isEmpty(val)) {
            return;
        }
        // Check network
        if (!AppUtils.isNetworkEnable(getActivity(), true)) {
            return;
        }
        // Only the newest text is looked up; the previous lookup is cancelled before a new one
        // starts.
        if (mController != null) {
                mController.cancel();
        }
        mController = new TypeaheadController(getActivity(), false, val, null);
        mController.start(new BusinessResponseHandler<TypeaheadControllerResponse>() {
            @Override
            public void handleError(int errorCode, String errorMessage) {
            }

            @Override
            public void handleResponse(TypeaheadControllerResponse response) {
                // The response can arrive after the fragment detaches, so the list is only touched
                // while an activity is attached.
                if (getActivity() != null) {
                    MatrixCursor cursor = response.getResult();
                    ArrayList<String> results = new ArrayList<String>();

                    // Collects the "val" column of every row, in cursor order, as the suggestion
                    // strings.
                    while (cursor.moveToNext()) {
                        final String val = cursor.getString(cursor
                                .getColumnIndex("val"));
                        results.add(val);
                    }
                    fillList.setVisibility(View.VISIBLE);
                    adapter.setResult(results);
                    adapter.notifyDataSetChanged();
                    if (cursor != null)
                        cursor.close();
                }
            }
        });
	}
	
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Only the search action is consumed; any other action returns false, so the default
			// editor handling still applies.
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				String location = v.getText().toString();
				checkNewLocation(location);
				handled = true;
				break;
			}
			return handled;
		}
	};
	
	private NotificationCenter.NotificationListener updateLocation = new NotificationCenter.NotificationListener() {
		
		@Override
		public void notificationReceived(Notification notification) {
			// Guards against a notification arriving before onCreateView has assigned the text
			// views.
			if ((tvCurrent1!=null)&&(tvCurrent2!=null)){
				tvCurrent1.setText(String.format(getString(R.string.home_location_format),LocationUtils.getInstance().getAddressOfCurrentLocation()));
				tvCurrent2.setText(LocationUtils.getInstance().getCSOfCurrentLocation());
			}
		}
	};
	
	private void checkNewLocation(String sNewLoc){
		// Always returns to list mode first. A name that equals the most recent location (ignoring
		// case) only goes back without a request.
		showTop();
		Location loc1 = LocationUtils.getInstance().readLocationfromPref("locmgr recent1");
		if((loc1!=null)&&(loc1.getProvider().equalsIgnoreCase(sNewLoc))){
			goback();
		} else {
			ResolvedLocationRequest request = new ResolvedLocationRequest(sNewLoc);
			request.start(new APIResponseHandler<ResolvedLocationResponse>() {

				@Override
				public void handleError(Long errorCode, String errorMessage) {
					if (getActivity() != null) {
						invalidNewLocation();
					}
				}

				@Override
				public void handleResponse(ResolvedLocationResponse response) {
					if (getActivity() != null) {
						ResolvedLocation loc = response.getLocation();
						// The server result counts as valid only when it has a non-empty name;
						// that name and its coordinates become the location, while an empty name
						// shows the invalid dialog and sends an error log.
						if(!TextUtils.isEmpty(loc.getName())){
							getInfoDialog().dismiss();
							TrackingHelper.clickOnSelectLocation("New Location");
							AppUtils.hideSoftKb(getActivity(), getView());
							goback();
							LocationUtils.getInstance().setLocation(loc.getName(), loc.getLat(), loc.getLon());
						} else {
							invalidNewLocation();
							sendLog();
						}
						
					}
				}
			});
					
		}

	}
	
	private void invalidNewLocation(){
		getInfoDialog(true).show("", getSafeString(R.string.location_manager_invalid_location));		
	}
	
	/**
	 * Passed as the category id, together with a fixed message, in sendLog.
	 */
	private final int CATEGORY_ID_ERROR = 4;
	// -------------------------------------------------------------------------------
	// Send user log
	protected void sendLog() { 
		SendLogRequest request = new SendLogRequest("BADLY FORMED NORMALIZEDNAME", CATEGORY_ID_ERROR);
		// Sent without waiting for a result; both callbacks are empty, so success and failure are
		// ignored.
		request.start(new APIResponseHandler<SendLogResponse>() {

			@Override
			public void handleResponse(SendLogResponse response) {
			}

			@Override
			public void handleError(Long errorCode, String errorMessage) {
			}
		});
	}
}
