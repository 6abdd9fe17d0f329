/*
 * Builds the info window shown for a gas station marker, using the gas list row layout sized to
 * nearly full screen width. setMarkerInfo fills the texts and logo from a GasInfo for the chosen
 * fuel type. It also attaches a touch listener to the directions button and registers this window
 * with the MapWrapperLayout. setMarkerInfo must run before the window can react to that button.
 */
package com.syretix.android2.fragment.map;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;
import com.syretix.android2.widget.LoadImage;

/**
 * Info window for a gas station marker, laid out like a row of the gas list, with a directions
 * button reached through the MapWrapperLayout.
 */
public class GasBuddyInfoWindow extends LinearLayout {

	// horizontal space in dp left free beside the info window
	private static final int TOTAL_PADDING = 60;

	private Marker marker;
	private MapWrapperLayout mapWrapperLayout;
	private GasInfo gasInfo;
	private View view;

	public GasBuddyInfoWindow(Context context, Marker marker, MapWrapperLayout mapWrapperLayout) {
		super(context);
		this.marker = marker;
		this.mapWrapperLayout = mapWrapperLayout;
		// Because a root is passed, inflate attaches the row to this layout and returns this
		// layout, so view is the window itself.
		view = inflate(context, R.layout.layout_gas_station_item, this);
		// The width is the screen width minus 60 dp in pixels. If dip2px gives 180 on a
		// 1080-pixel-wide screen, the window is 900 pixels wide.
		view.setLayoutParams(new LayoutParams(DeviceInfo.getScreenWidth() - AppUtils.dip2px(context, TOTAL_PADDING),
				LayoutParams.WRAP_CONTENT));
	}

	public void setMarkerInfo(GasInfo gas, GasInfo.FuelType fuelType) {
		// A null station leaves the window's earlier content and listener in place.
		if (gas == null)
			return;
		// Kept in a field because the click callback reads the station's coordinates later.
		gasInfo = gas;
		setText(R.id.gas_price, String.valueOf(gas.getPrice(fuelType)), SetFont.TYPE.CONDENSED);
		setText(R.id.gas_update_time, AppUtils.getUpdateTimeString(gas.getTime(fuelType), getResources()),
				SetFont.TYPE.CONDENSED);
		setText(R.id.gas_station_name, gas.getStationName(), SetFont.TYPE.HEAVYCOND);
		setText(R.id.gas_station_address, gas.getAddress(), SetFont.TYPE.MEDIUMCOND);
		setText(R.id.gas_station_csz, gas.getCSZ(), SetFont.TYPE.MEDIUMCOND);
		setText(R.id.gas_station_distance,
				String.format(getResources().getString(R.string.fragment_gas_station_mile_format), gas.getDistance()),
				SetFont.TYPE.CONDENSED);
		((LoadImage) view.findViewById(R.id.gas_station_logo)).setUrl(gas.getLogo(), R.drawable.icon_def_gas_station);

		View direction = view.findViewById(R.id.gas_station_direction_btn);
		OnInfoWindowElemTouchListener listener = new OnInfoWindowElemTouchListener(direction,
				direction.getBackground(), direction.getBackground()) {
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				// Directions open and tracking runs only when disableView returns true for this
				// window.
				if (UpdateViewUtils.disableView(GasBuddyInfoWindow.this)) {
					AppUtils.showDirectionFragment(getContext(), gasInfo.getLatitude(), gasInfo.getLongitute(),
							gasInfo.getDirection(), DirectionFragment.DirectionFrom.gas_map, gasInfo);
					TrackingHelper.clickRouteOnGasMap(TrackingUtil.generateAdvertsIdOfGas(gasInfo));
				}
			}
		};
		listener.setMarker(marker);
		direction.setOnTouchListener(listener);

		// Registers this window with the MapWrapperLayout for the marker, the route by which the
		// directions button is reached.
		mapWrapperLayout.setMarkerWithInfoWindow(marker, this);
	}

	private void setText(int id, String text, SetFont.TYPE type) {
		TextView tv = (TextView) view.findViewById(id);
		tv.setText(text);
		SetFont.setCustomizeFont(tv, type);
	}
}
