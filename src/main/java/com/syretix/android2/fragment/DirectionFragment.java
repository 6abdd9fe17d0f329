/*
 * Builds a driving-directions screen. onCreateView inflates the layout and posts an action-bar
 * fragment through mCenter, then onViewCreated reads the destination, the DirectionFrom value and
 * any saved Routes from the arguments. When the saved Routes are missing or have an empty status,
 * it starts a GetDirectionsRequest from the current location, and the callback draws the route and
 * stores it into mRoutes; otherwise the saved Routes are wrapped in a GetDirectionsResponse and
 * drawn at once. Drawing fills the static map, the totals, a table of step rows and a navigate
 * button that opens Google Maps navigation. Page views and navigate clicks are tracked per
 * DirectionFrom value, and onDestroy cancels a pending request.
 */
package com.syretix.android2.fragment;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.fragment.map.GetDirectionsRequest;
import com.syretix.android2.fragment.map.GetDirectionsResponse;
import com.syretix.android2.fragment.map.StaticMapImage;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.model.Routes;
import com.syretix.android2.model.Step;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the driving directions to a destination.
 */
public class DirectionFragment extends BaseFragment {

    /**
     * get direction request
     */
    private GetDirectionsRequest request;
    /**
     * time text view
     */
    private TextView mTime;
    /**
     * Distance text view
     */
    private TextView mDistance;
    /**
     * direction text view
     */
    private TextView mSummary;
    /**
     * image of the path on the map
     */
    private StaticMapImage staticMap;
    /**
     * parcelabel class contains the routes of direction
     */
    private Routes mRoutes;

    // direction from
    public enum DirectionFrom {
        /**
         * Each constant carries the integer stored under the "direction from" argument;
         * valueOf(int) maps that integer back to a constant and value() returns it.
         */
        n_a(0),
        result_listing(1),
        result_listing_map(2),
        listing_profile(3),
        gas_list(4),
        gas_map(5),
        gas_profile(6),
        deal_profile(7),
        nearby_map(8),
        listing_profile_map(9);
        private int value = 0;

        private DirectionFrom(int value) {
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String). Any code outside 0 to 9 falls back to n_a, so a
         * missing "direction from" argument also becomes n_a, because Bundle.getInt returns 0 for
         * it.
         */
        public static DirectionFrom valueOf(int value) {
            switch (value) {
                case 0:
                    return DirectionFrom.n_a;
                case 1:
                    return result_listing;
                case 2:
                    return result_listing_map;
                case 3:
                    return listing_profile;
                case 4:
                    return gas_list;
                case 5:
                    return gas_map;
                case 6:
                    return gas_profile;
                case 7:
                    return deal_profile;
                case 8:
                    return nearby_map;
                case 9:
                    return listing_profile_map;
                default:
                    return DirectionFrom.n_a;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Set from the arguments in onViewCreated and read later by both the page-view tracking and
     * the navigate click listener; stays n_a when the fragment has no arguments.
     */
    private DirectionFrom directionFrom = DirectionFrom.n_a;

    // direction step type
    private static final String DIRECTION_TURN_LEFT = "turn-left";
    /**
     * Maneuver strings compared with Step.getManeuver() in setDirectionImage; keep-left and
     * keep-right reuse the plain turn icons.
     */
    private static final String DIRECTION_KEEP_LEFT = "keep-left";
    private static final String DIRECTION_TURN_SLIGHT_LEFT = "turn-slight-left";
    private static final String DIRECTION_TURN_SHARP_LEFT = "turn-sharp-left";
    private static final String DIRECTION_FORK_LEFT = "fork-left";
    private static final String DIRECTION_RAMP_LEFT = "ramp-left";
    private static final String DIRECTION_ROUNDABOUT_LEFT = "roundabout-left";
    private static final String DIRECTION_TURN_RIGHT = "turn-right";
    private static final String DIRECTION_KEEP_RIGHT = "keep-right";
    private static final String DIRECTION_TURN_SLIGHT_RIGHT = "turn-slight-right";
    private static final String DIRECTION_TURN_SHARP_RIGHT = "turn-sharp-right";
    private static final String DIRECTION_FORK_RIGHT = "fork-right";
    private static final String DIRECTION_RAMP_RIGHT = "ramp-right";
    private static final String DIRECTION_ROUNDABOUT_RIGHT = "roundabout-right";
    private static final String DIRECTION_STRAIGHT = "straight";
    private static final String DIRECTION_MERGE = "merge";
    private static final String DIRECTION_FERRY = "ferry";
    private static final String DIRECTION_FERRY_TRAIN = "ferry-train";

    // listing for direction
    private Listing listing;
    /**
     * Read from the arguments in onViewCreated; which of listing, gasInfo and deal the tracking
     * calls use depends on directionFrom, and each stays null when its key is absent.
     */
    private GasInfo gasInfo;
    private Deal deal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direction, null);
        // action bar
        Fragment f = new CommonActionBarFragment();
        Bundle b = new Bundle();
        b.putString("header title", getString(R.string.fragment_top_nav_title_directions));
        f.setArguments(b);
        // The action bar is not attached here; a notification named "action bar add" carrying the
        // configured CommonActionBarFragment is posted through mCenter instead.
        mCenter.postNotification(new Notification("action bar add", f));

        /**
         * initialize components.
         */
        mTime = (TextView) view.findViewById(R.id.tv_time);
        mDistance = (TextView) view.findViewById(R.id.tv_distance);
        mSummary = (TextView) view.findViewById(R.id.tv_summary);
        staticMap = (StaticMapImage) view.findViewById(R.id.path_img);

        return view;
    }

    /**
     * Route drawn by onViewCreated. It can be set beforehand through setDirectionData, or built
     * from saved Routes in the arguments, and stays null when a fresh request has to be made.
     */
    private GetDirectionsResponse directionsResponse;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // A 0.0f default stands for a missing coordinate; the request below is skipped when
            // either value is exactly zero.
            float toLat = bundle.getFloat("direction to lat", 0.0f);
            float toLon = bundle.getFloat("direction to lon", 0.0f);
            // saved routes
            mRoutes = (Routes) bundle.getParcelable("direction to routes");
            // get data
            directionFrom = DirectionFrom.valueOf(bundle.getInt("direction from"));
            listing = (Listing) bundle.getParcelable("listing");
            gasInfo = (GasInfo) bundle.getParcelable("gas detail");
            deal = (Deal) bundle.getParcelable("deal detail");
            // A Routes whose status is empty counts as not saved, so a new request is made instead
            // of drawing it.
            if (mRoutes == null || AppUtils.isEmpty(mRoutes.getStatus())) {
                Location loc = LocationUtils.getInstance().getLocation(true);
                // Without a current location or a destination nothing is requested, and the screen
                // shows only a route handed in through setDirectionData, if any.
                if (loc != null && toLat != 0.0f && toLon != 0.0f) {
                    callGetDirectionRequest((float) loc.getLatitude(), (float) loc.getLongitude(), toLat, toLon);
                }
            } else {
                // the saved routes are shown by the block below
                directionsResponse = new GetDirectionsResponse(mRoutes);
            }
        }
        // Reached for saved routes and for a response given through setDirectionData; a freshly
        // requested route is drawn later by the request callback instead.
        if (directionsResponse != null) {
            // set Routes info
            ArrayList<LatLng> positionList = directionsResponse.getPositions();
            if (positionList != null && !positionList.isEmpty()) {
                // The navigate destination is taken from the last point of the path, not from the
                // destination arguments, so it matches the drawn route.
                LatLng toPoint = positionList.get(positionList.size() - 1);
                setDirectionsInfo(directionsResponse, (float) toPoint.latitude, (float) toPoint.longitude);
            }
        }
        // track
        Logger.logD("dir", directionFrom.name());
        // The listing-based branches track only when a listing was passed; n_a tracks nothing.
        if (directionFrom == DirectionFrom.result_listing) {
            if (listing != null) {
                TrackingHelper.pageviewDirectionFromResultListing(listing);
            }
        } else if (directionFrom == DirectionFrom.result_listing_map) {
            if (listing != null) {
                TrackingHelper.pageviewDirectionFromResultListingMap(listing);
            }
        } else if (directionFrom == DirectionFrom.listing_profile) {
            if (listing != null) {
                TrackingHelper.pageviewDirectionFromResultListingProfile(listing);
            }
        } else if (directionFrom == DirectionFrom.listing_profile_map) {
            if (listing != null) {
                TrackingHelper.pageviewDirectionFromResultListingProfileMap(listing);
            }
        } else if (directionFrom == DirectionFrom.gas_list) {
            TrackingHelper.pageviewDirectionFromGasResult(TrackingUtil.generateAdvertsIdOfGas(gasInfo));
        } else if (directionFrom == DirectionFrom.gas_map) {
            TrackingHelper.pageviewDirectionFromGasMap(TrackingUtil.generateAdvertsIdOfGas(gasInfo));
        } else if (directionFrom == DirectionFrom.gas_profile) {
            TrackingHelper.pageviewDirectionFromGasProfile(TrackingUtil.generateAdvertsIdOfGas(gasInfo));
        } else if (directionFrom == DirectionFrom.deal_profile) {
            TrackingHelper.pageviewDirectionFromDealProfile(TrackingUtil.generateAdvertsIdOfDeal(deal));
        } else if (directionFrom == DirectionFrom.nearby_map) {
            if (listing != null) {
                TrackingHelper.pageviewDirectionFromNearbyMap(listing);
            }
        }

    }

    /**
     * Lets the caller hand in an already fetched route before the view is created; a null response
     * is ignored, so any earlier one is kept.
     */
    public void setDirectionData(GetDirectionsResponse response) {
        if (response != null) {
            this.directionsResponse = response;
        }
    }

    /**
     * Shows the route summary and steps, and makes the navigate button start navigation to the given destination.
     */
    private void setDirectionsInfo(GetDirectionsResponse response, final float toLat, final float toLon) {
        staticMap.setMap(response.getPositions(), false, true);
        mTime.setText(response.getDuration());
        mDistance.setText(response.getDistance());
        mSummary.setText(response.getSummary());
        // generateSteps only appends rows, so each call adds a full set of start, step and end
        // rows to the table.
        generateSteps(response.getSteps(), response.getEndAddress());
        // getView() must exist here; both callers draw only while the view is present.
        getView().findViewById(R.id.btn_navigate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri.Builder uriBuilder = new Uri.Builder();
                // With toLat 40.5 and toLon -74.25 the daddr value is formatted as
                // 40.500000,-74.250000; Locale.US keeps a dot as the decimal separator whatever
                // the device locale.
                uriBuilder.encodedPath("http://maps.google.com/maps")
                        .appendQueryParameter("daddr", String.format(Locale.US, "%f,%f", toLat, toLon))
                        .appendQueryParameter("dirflg", "d").appendQueryParameter("nav", "1");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBuilder.build().toString()));
                intent.addFlags(0);
                // The explicit class name sends the intent to the navigation activity inside the
                // Google Maps app; AppUtils.launchOtherApp is given the intent to start it.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.driveabout.app.NavigationActivity");
                AppUtils.launchOtherApp(getActivity(), intent);
                // deal_profile and n_a record no click; listing and gasInfo are passed as they
                // are, whether or not they were set.
                if (directionFrom == DirectionFrom.nearby_map) {
                    TrackingHelper.clickNavigatorInNearbyMap(listing);
                } else if (directionFrom == DirectionFrom.result_listing) {
                    TrackingHelper.clickNavigatorInResultList(listing);
                } else if (directionFrom == DirectionFrom.result_listing_map) {
                    TrackingHelper.clickNavigatorInResultMap(listing);
                } else if (directionFrom == DirectionFrom.listing_profile) {
                    TrackingHelper.clickNavigatorInProfile(listing);
                } else if (directionFrom == DirectionFrom.listing_profile_map) {
                    TrackingHelper.clickNavigatorInProfileMap(listing);
                } else if (directionFrom == DirectionFrom.gas_list) {
                    TrackingHelper.clickNavigatorInGasResult(gasInfo);
                } else if (directionFrom == DirectionFrom.gas_map) {
                    TrackingHelper.clickNavigatorInGasResultMap(gasInfo);
                } else if (directionFrom == DirectionFrom.gas_profile) {
                    TrackingHelper.clickNavigatorInGasProfile(gasInfo);
                }
            }
        });
    }

    /**
     * get direction request
     *
     * @param fromLat from latitude
     * @param fromLon from longitude
     * @param toLat to latitude
     * @param toLon to longitude
     */
    private void callGetDirectionRequest(final float fromLat, final float fromLon, final float toLat, final float toLon) {
        // The loading dialog opened here is dismissed in both callbacks, but only while the
        // fragment is still attached to an activity.
        showLoadingDialog("get data");
        // Kept in a field so onDestroy can cancel it if the fragment goes away before a reply.
        request = new GetDirectionsRequest(fromLat, fromLon, toLat, toLon);
        request.start(new APIResponseHandler<GetDirectionsResponse>() {

            @Override
            public void handleResponse(GetDirectionsResponse response) {
                // A callback arriving after the fragment is detached does nothing at all, so the
                // route is neither drawn nor stored.
                if (getActivity() != null) {
                    if (getView() != null) {
                        // Draws with the requested destination coordinates, unlike the saved-route
                        // path, which uses the last point of the route.
                        setDirectionsInfo(response, toLat, toLon);
                    }
                    // The view, if it still exists, is drawn first, then mRoutes keeps the latest
                    // route for later rebuilding.
                    setRoutes(response);
                    dismissLoadingDialog();
                }
            }

            @Override
            public void handleError(Long errorCode, String errorMessage) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Set Routes from response.
     */
    private void setRoutes(GetDirectionsResponse response) {
        // A null route is ignored. When mRoutes already exists its fields are overwritten in
        // place, so the existing object, not a new one, carries the latest route.
        Routes routes = response.getDirections();
        if (routes != null) {
            if (mRoutes == null) {
                mRoutes = routes;
                return;
            }
            mRoutes.setBounds(routes.getBounds());
            mRoutes.setLegs(routes.getLegs());
            mRoutes.setOverViewPloyLine(routes.getOverViewPloyLine());
            mRoutes.setStatus(routes.getStatus());
            mRoutes.setSummary(routes.getSummary());
            mRoutes.setWarnings(routes.getWarnings());
            mRoutes.setWayPointOrder(routes.getWayPointOrder());
        }
    }

    /**
     * generate Steps routes.
     */
    private void generateSteps(ArrayList<Step> steps, String endAddress) {
        // The table gets one start row, then one row per step in order, then an end row built from
        // endAddress.
        TableLayout layout = (TableLayout) getView().findViewById(R.id.layout_routes);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TableRow initRow = (TableRow) inflater.inflate(R.layout.layout_directions_start, null);
        layout.addView(initRow);
        int stepCount = steps.size();
        for (int i = 0; i < stepCount; i++) {
            Step step = steps.get(i);
            TableRow row = (TableRow) inflater.inflate(R.layout.layout_directions_step, null);
            // generate direction
            ImageView autionImg = (ImageView) row.findViewById(R.id.img_direction);
            // A maneuver that matches no known constant, or is null, clears the icon.
            setDirectionImage(autionImg, step.getManeuver());
            TextView txt = (TextView) row.findViewById(R.id.tv_direction);
            // Tags are stripped from the instructions: "Turn <b>left</b> onto Main St" becomes
            // "Turn left onto Main St". Entities such as &amp; are left as they are.
            txt.setText(step.getHtmlInstructions().replaceAll("<[^>]*>", ""));
            SetFont.setCustomizeFont(txt, SetFont.TYPE.CONDENSED);
            // generate distance
            txt = (TextView) row.findViewById(R.id.tv_distance);
            // The step distance is shown as the ready-made text from the step, not computed here.
            txt.setText(step.getDistance().getText());
            SetFont.setCustomizeFont(txt, SetFont.TYPE.CONDENSED);
            layout.addView(row);
        }
        TableRow endRow = (TableRow) inflater.inflate(R.layout.layout_directions_end, null);
        // With fewer than three comma-separated parts, only the parts present are shown. "12 Main
        // St, Springfield, IL 62701, USA" shows "12 Main St" and "Springfield, IL 62701"; parts
        // after the third are dropped.
        String[] addressArray = endAddress.split(",");
        TextView txt = (TextView) endRow.findViewById(R.id.tv_address);
        // A string of only commas splits into an empty array, so for "," both address fields are
        // set to the empty string.
        txt.setText(addressArray.length > 0 ? addressArray[0] : "");
        txt = (TextView) endRow.findViewById(R.id.tv_csz);
        txt.setText(addressArray.length > 2
                ? String.format("%s, %s", addressArray[1].trim(), addressArray[2].trim())
                : (addressArray.length > 1 ? addressArray[1].trim() : ""));
        layout.addView(endRow);
        // Runs after every row is added, so the condensed font also reaches the newly inflated
        // rows.
        SetFont.setWidgetFont(getView(), SetFont.TYPE.CONDENSED);
    }

    /**
     * set Direction Image.
     */
    private void setDirectionImage(ImageView autionImg, String directionType) {
        // Each constant is compared with equals on itself, so a null directionType reaches the
        // else branch instead of throwing.
        if (DIRECTION_TURN_LEFT.equals(directionType) || DIRECTION_KEEP_LEFT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_turn_left);
        } else if (DIRECTION_TURN_SLIGHT_LEFT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_turn_slight_left);
        } else if (DIRECTION_TURN_SHARP_LEFT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_turn_sharp_left);
        } else if (DIRECTION_FORK_LEFT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_fork_left);
        } else if (DIRECTION_RAMP_LEFT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_ramp_left);
        } else if (DIRECTION_ROUNDABOUT_LEFT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_roundabout_left);
        } else if (DIRECTION_TURN_RIGHT.equals(directionType) || DIRECTION_KEEP_RIGHT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_turn_right);
        } else if (DIRECTION_TURN_SLIGHT_RIGHT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_turn_slight_right);
        } else if (DIRECTION_TURN_SHARP_RIGHT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_turn_sharp_right);
        } else if (DIRECTION_FORK_RIGHT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_fork_right);
        } else if (DIRECTION_RAMP_RIGHT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_ramp_right);
        } else if (DIRECTION_ROUNDABOUT_RIGHT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_roundabout_right);
        } else if (DIRECTION_STRAIGHT.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_straight);
        } else if (DIRECTION_MERGE.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_merge);
        } else if (DIRECTION_FERRY.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_ferry);
        } else if (DIRECTION_FERRY_TRAIN.equals(directionType)) {
            autionImg.setImageResource(R.drawable.icon_directions_ferry_train);
        } else {
            autionImg.setImageResource(0);
        }
    }

    /**
     * cancel the pending direction request
     */
    @Override
    public void onDestroy() {
        // request stays null when saved routes were shown, since no request was started then.
        if (request != null) {
            request.cancel(true);
        }
        super.onDestroy();
    }
};
