/*
 * Home screen with weather, four category buttons, a favourites button and a child
 * HeaderSearchBarFragment. Each button checks the network and a location before posting an "add
 * fragment" notification. On each resume of the page, a location fix is requested when current
 * location is in use, the child search bar is resumed, its address redrawn and the weather fetched
 * again. Location notifications start a chain of background requests: eat-and-drink, then nearby,
 * then deals. If the page is not on top, the chain is deferred through isLocationUpdated until
 * onResumeFragment. Widget actions arrive as an intent extra and are handled once per "intent
 * costed" reset.
 */
package com.syretix.android2.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.WeatherInfo;
import com.syretix.android2.api.request.mid_tier.groupon.MerchantCouponRequest;
import com.syretix.android2.api.request.mid_tier.search.v2.MerchantSearchRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.groupon.MerchantCouponResponse;
import com.syretix.android2.api.response.mid_tier.search.v2.MerchantSearchResponse;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.weather.GetWeatherController;
import com.syretix.android2.controller.weather.GetWeatherControllerResponse;
import com.syretix.android2.fragment.gasbuddy.GasStationFragment;
import com.syretix.android2.fragment.groupon.GrouponDealListFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.model.ListingSearchCriteria;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;
import com.syretix.android2.utils.WeatherUtils;
import com.syretix.android2.widget.LoadImage;

import java.util.Locale;

public class HomePageFragment extends BaseFragment {

	private HeaderSearchBarFragment searchbar;
	private View deal;
	private View gas;
	private View eatanddrink;
	private View nearby;
	private View favouriteBtn;
	private TextView weather;
	private TextView temperature;
	private LoadImage weatherImage;
	/**
	 * Static, so it is shared by every HomePageFragment instance and stays false once
	 * updateLocation has run, making that listener's preload happen at most once per process.
	 */
	private static Boolean bOnce = true;

	private GetWeatherController controller;
	private WeatherInfo weatherInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page, container,
				false);
		// weather view
		weather = (TextView) view.findViewById(R.id.home_page_weather);
		temperature = (TextView) view.findViewById(R.id.home_page_temp);
		weatherImage = (LoadImage) view.findViewById(R.id.home_weather_image);
		// keepPrevious(true) is passed to the weather image before any URL is set.
		weatherImage.keepPrevious(true);

		SetFont.setCustomizeFont(weather, SetFont.TYPE.THINCOND);
		SetFont.setCustomizeFont(temperature, SetFont.TYPE.THINCOND);

		// nearby/eatanddrink
		nearby = view.findViewById(R.id.home_nearby_btn);
		eatanddrink = view.findViewById(R.id.home_eatanddrink_btn);
		gas = view.findViewById(R.id.home_cheapgas_btn);
		deal = view.findViewById(R.id.home_deals_btn);
		nearby.setOnClickListener(this);
		eatanddrink.setOnClickListener(this);
		gas.setOnClickListener(this);
		deal.setOnClickListener(this);
		SetFont.setWidgetFont(nearby, SetFont.TYPE.CONDENSED);
		SetFont.setWidgetFont(eatanddrink, SetFont.TYPE.CONDENSED);
		SetFont.setWidgetFont(gas, SetFont.TYPE.CONDENSED);
		SetFont.setWidgetFont(deal, SetFont.TYPE.CONDENSED);

		favouriteBtn = view.findViewById(R.id.home_favouritesheart_btn);
		favouriteBtn.setOnClickListener(this);

		// header search bar
		searchbar = new HeaderSearchBarFragment();
		// The search bar is a child fragment placed in the header container. onResumeFragment uses
		// this same instance.
		FragmentTransaction tran = getChildFragmentManager().beginTransaction();
		tran.add(R.id.home_head_search_bar_fragment, searchbar);
		tran.commit();

		// The cached weather is shown at once if it has a weather text. Otherwise only the default
		// background image is set, until getWeather fills it in.
		weatherInfo = WeatherUtils.getWeatherCache(getActivity());
		if (!AppUtils.isEmpty(weatherInfo.getWeather())) {
			initWeatherView();
		} else {
			weatherImage
					.setImageResource(R.drawable.weather_default_bg);
		}

		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TrackingHelper.pageviewHomePage();
	}

	@Override
	public void onResumeFragment() {
		super.onResumeFragment();
		// A fix is requested without the flag that the button handlers pass as true.
		if (LocationUtils.getInstance().isUsingCurrentLocation()) {
			LocationUtils.getInstance().getLocation(false);
		}
		searchbar.onResumeFragment();
		searchbar.updateAddress();
		getWeather();
		// Sends a preload that a location notification queued while another page was on top, then
		// clears the flag so it runs once.
		if (isLocationUpdated) {
			isLocationUpdated = false;
			preloadEatAndDrink();
		}
	}

	public void onMainResume() {
		getActionFromWidget();
	}

	private void getActionFromWidget() {
		// The session flag defaults to true, so nothing is done until some other code stores
		// false. Storing true again at the end makes each widget intent act only once.
		boolean costed = (Boolean) AppUtils.getUserSession(getActivity(),
				"intent costed", true);
		if (!costed) {
			Intent intent = getActivity().getIntent();
			if (intent != null && intent.hasExtra("widget action")) {
				String action = intent.getStringExtra("widget action");
				// Each widget action string maps to the same handler its button or the mic uses,
				// and "Homepage" posts "back to home".
				if (action.equals("Favorite")) {
					clickFavorites();
				} else if (action.equals("Voice Search")) {
					mCenter.postNotification(new Notification(
							"voice input",
							"result search header"));
				} else if (action.equals("Nearby")) {
					clickNearby();
				} else if (action.equals("Eat and Drink ")) {
					clickEatAndDrink();
				} else if (action.equals("Gas")) {
					clickGas();
				} else if (action.equals("Homepage")) {
					mCenter.postNotification(new Notification(
							"back to home"));
				}
				intent.removeExtra("Favorite");
			}
			AppUtils.storeUserSession(getActivity(),
					"intent costed", true);
		}
	}

	// add listener
	@Override
	public void onResume() {
		super.onResume();
		// "location selected nosearch" and "location selected" share selectLocation, and every add
		// here has a matching removal in onPause.
		mCenter.addNotificationListener(
				"location selected nosearch",
				selectLocation);
		mCenter.addNotificationListener("location selected",
				selectLocation);
		mCenter.addNotificationListener("location updated",
				updateLocation);
		mCenter.addNotificationListener("keyword updated",
				updateKeyword);
	}

	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener(
				"location selected nosearch",
				selectLocation);
		mCenter.removeNotificationListener(
				"location selected", selectLocation);
		mCenter.removeNotificationListener(
				"location updated", updateLocation);
		mCenter.removeNotificationListener(
				"keyword updated", updateKeyword);
	}

	private NotificationCenter.NotificationListener updateLocation = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			// While not on top, the once-only preload is recorded in isLocationUpdated and sent
			// when the page is back on top.
			if (isTop == false) {
				if (bOnce) {
					isLocationUpdated = true;
				}
				bOnce = false;
				return;
			}
			// On top, the first location update starts the preload chain at once. Later updates do
			// nothing, because bOnce is then false.
			if (bOnce) {
				preloadEatAndDrink();
			}
			bOnce = false;
		}
	};

	private NotificationCenter.NotificationListener selectLocation = new NotificationCenter.NotificationListener() {
		@Override
		public void notificationReceived(Notification notification) {
			// Unlike updateLocation, every selection preloads, or is deferred until this page is
			// back on top.
			if (isTop == false) {
				isLocationUpdated = true;
			} else {
				preloadEatAndDrink();
			}
		}
	};

	private NotificationCenter.NotificationListener updateKeyword = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			if (isTop == false)
				return;
			// A keyword change is posted as a search with an empty location and the source "form",
			// in the same [what, where, source] layout the header uses.
			String[] keywords = new String[] { (String) notification.getObject(), "", "form" };
			mCenter.postNotification(new Notification("search", keywords));
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.home_nearby_btn:
			clickNearby();
			break;
		case R.id.home_eatanddrink_btn:
			clickEatAndDrink();
			break;
		case R.id.home_cheapgas_btn:
			clickGas();
			break;
		case R.id.home_deals_btn:
			clickDeals();
			break;
		case R.id.home_favouritesheart_btn:
			clickFavorites();
			break;
		default:
			break;
		}
	}

	private void clickFavorites() {
		// Opening favourites and tracking the tap depend only on disableView returning true, with
		// no network or location check.
		if (UpdateViewUtils.disableView(favouriteBtn)) {
			FavoritesFragment favoritesFragment = new FavoritesFragment();
			mCenter.postNotification(new Notification(
					"add fragment", favoritesFragment));
			TrackingHelper.clickOnFavoriteIcon("Homepage");
		}
	}

	private void clickDeals() {
		// The deals, gas, eat-and-drink and nearby handlers share one gate order: a network check,
		// then getLocation(true), which must be non-null or the location manager is shown, then
		// disableView on the tapped button.
		if (AppUtils.isNetworkEnable(getActivity(), true)) {
			if (LocationUtils.getInstance().getLocation(true) != null) {
				if (UpdateViewUtils.disableView(deal)) {
					Fragment fragment = new GrouponDealListFragment();
					mCenter.postNotification(new Notification(
							"add fragment", fragment));
					TrackingHelper.clickOnDealIcon();
				}
			} else {
				AppUtils.showLocationManager(getActivity());
			}
		}
	}

	private void clickGas() {
		if (AppUtils.isNetworkEnable(getActivity(), true)) {
			if (LocationUtils.getInstance().getLocation(true) != null) {
				if (UpdateViewUtils.disableView(gas)) {
					Fragment gasFragment = new GasStationFragment();
					mCenter.postNotification(new Notification("add fragment", gasFragment));
					TrackingHelper.clickOnCheapGasIcon();
				}
			} else {
				AppUtils.showLocationManager(getActivity());
			}
		}
	}

	private void clickEatAndDrink() {
		if (AppUtils.isNetworkEnable(getActivity(), true)) {
			if (LocationUtils.getInstance().getLocation(true) != null) {
				if (UpdateViewUtils.disableView(eatanddrink)) {
					// The stored "where" term is cleared. The location name is passed as an
					// argument only when a chosen place, not the device position, is in use, and
					// the category comes from the same string the preload uses.
					AppUtils.storeUserSession(getActivity(), "latest where", "");
					Bundle bundle = new Bundle();
					bundle.putString("search from", "eatdrink");
					if(!LocationUtils.getInstance().isUsingCurrentLocation()){
						bundle.putString("search location", LocationUtils.getInstance().getLocationName());
					}
					bundle.putString("search category",getSafeString(R.string.home_eatanddrink_category));
					Fragment eatAndDrinkFragment = new ResultPageFragment();
					eatAndDrinkFragment.setArguments(bundle);
					mCenter.postNotification(new Notification("add fragment",eatAndDrinkFragment));
					TrackingHelper.clickOnEatAndDrinkIcon();
				}	
			} else {
				AppUtils.showLocationManager(getActivity());
			}	
		}
	}

	private void clickNearby() {
		if (AppUtils.isNetworkEnable(getActivity(), true)) {
			if (LocationUtils.getInstance().getLocation(true) != null) {
				if (UpdateViewUtils.disableView(nearby)) {
					Fragment nearbyFragment = new NearbyResultPageFragment();
					mCenter.postNotification(new Notification("add fragment", nearbyFragment));
					TrackingHelper.clickOnNearbyIcon();
				}
			} else {
				AppUtils.showLocationManager(getActivity());
			}
		}
	}

	private void getWeather() {
		// The cache is reloaded first, so the error path and the no-location path redraw the last
		// stored weather.
		weatherInfo = WeatherUtils.getWeatherCache(getActivity());
		Location loc = LocationUtils.getInstance().getLocation(false);
		if (loc != null) {
			// The coordinates are narrowed from double to float for the controller, and the
			// controller is kept so onDestroy can cancel it.
			controller = new GetWeatherController(
					(float) loc.getLatitude(),
					(float) loc.getLongitude());
			controller
					.start(new BusinessResponseHandler<GetWeatherControllerResponse>() {
						@Override
						public void handleResponse(
								GetWeatherControllerResponse response) {
							// Callbacks can arrive after the fragment has left its activity. Both
							// branches skip work then, because storeWeather and the views need a
							// live activity.
							if (getActivity() != null) {
								weatherInfo = response.getWeatherInfo();
								WeatherUtils.storeWeather(getActivity(),
										weatherInfo);
								initWeatherView();
							}
						}

						@Override
						public void handleError(int errorCode,
								String errorMessage) {
							if (getActivity() != null) {
								initWeatherView();
							}
						}
					});
		} else {
			initWeatherView();
		}
	}

	private void initWeatherView() {
		// The weather text is upper-cased with the device locale. The temperature fills the
		// Fahrenheit format string, and the default background is given alongside the image URL.
		weather.setText(weatherInfo.getWeather().toUpperCase(Locale.getDefault()));
		temperature.setText(String.format(getString(R.string.home_weather_temp_formatF), weatherInfo.getTemperatureF()));
		weatherImage.setUrl(weatherInfo.getImage(), R.drawable.weather_default_bg);
	}

	@Override
	public void onDestroy() {
		if (controller != null) {
			// Cancels a weather request still running, so its callbacks are not left pending after
			// the fragment is destroyed.
			controller.cancel();
		}
		super.onDestroy();
	}

	private void preloadGas() {
		// The gas step of the chain starts the deal request.
		preloadDeal();
	}

	private void preloadDeal() {
		Location loc = LocationUtils.getInstance().getLocation(false);
		if (loc != null) {
			Logger.logD("", "preload deal");
			// The request uses the current coordinates as floats, and 100 is passed as the third
			// argument.
			MerchantCouponRequest request = new MerchantCouponRequest(
					(float) loc.getLatitude(),
					(float) loc.getLongitude(),
					100);
			request.start(new APIResponseHandler<MerchantCouponResponse>() {

				@Override
				public void handleError(Long errorCode, String errorMessage) {
				}

				@Override
				public void handleResponse(MerchantCouponResponse response) {				
				}

			});

		}
	}

	// preload result for nearby and eatanddrink
	private void preloadEatAndDrink() {
		Location loc = LocationUtils.getInstance().getLocation(false);
		if (loc != null) {
			Logger.logD("", "preload eat&drink");
			MerchantSearchRequest request = null;
			ListingSearchCriteria searchcriteria = new ListingSearchCriteria();	
			// With the device position, the request carries its coordinates and accuracy and an
			// empty place name. With a chosen place, it sends the place name with 0, 0 and -1 in
			// place of the coordinates and accuracy.
			if(LocationUtils.getInstance().isUsingCurrentLocation()){
				request = new MerchantSearchRequest(
						getSafeString(R.string.home_eatanddrink_category), "",(float) loc.getLatitude(),
							(float) loc.getLongitude(),loc.getAccuracy());
			}
			else{
				request = new MerchantSearchRequest(
						getSafeString(R.string.home_eatanddrink_category), LocationUtils.getInstance().getLocationName(),0,0,-1);
			}
			// Radius and page size come from a new ListingSearchCriteria's defaults, and only page
			// 1 is requested.
			request.setRadius(searchcriteria.getRadius());
			request.setPageSize(searchcriteria.getPageSize());
			request.setPageNumber(1);
			request.start(new APIResponseHandler<MerchantSearchResponse>() {

				@Override
				public void handleError(Long errorCode, String errorMessage) {
					// The next step starts on error as well as on success, so one failed request
					// does not stop the rest of the chain.
					preloadNearby();
				}

				@Override
				public void handleResponse(MerchantSearchResponse response) {
					preloadNearby();
				}

			});
		}
	}

	private void preloadNearby() {
		Location loc = LocationUtils.getInstance().getLocation(false);
		if (loc != null) {
			Logger.logD("", "preload nearby");
			MerchantSearchRequest request = null;
			ListingSearchCriteria searchcriteria = new ListingSearchCriteria();
			if (LocationUtils.getInstance().isUsingCurrentLocation()) {
				// Same branch on location source as preloadEatAndDrink, but with the fixed
				// category "Coffee Restaurants".
				request = new MerchantSearchRequest("Coffee Restaurants", "",
						(float) loc.getLatitude(),
						(float) loc.getLongitude(), loc.getAccuracy());
			} else {
				request = new MerchantSearchRequest("Coffee Restaurants",
						LocationUtils.getInstance().getLocationName(), 0, 0, -1);

			}
			request.setRadius(searchcriteria.getRadius());
			request.setPageSize(searchcriteria.getPageSize());
			request.setPageNumber(1);
			request.start(new APIResponseHandler<MerchantSearchResponse>() {
				@Override
				public void handleError(Long errorCode, String errorMessage) {
					// Whether this request fails or succeeds, preloadGas runs next and starts the
					// deal request, the last step.
					preloadGas();
				}

				@Override
				public void handleResponse(MerchantSearchResponse response) {
					preloadGas();
				}

			});
		}
	}

}
