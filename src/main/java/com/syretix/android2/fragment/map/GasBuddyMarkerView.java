package com.syretix.android2.fragment.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a station logo as a marker icon. The default icon is used until the logo arrives; then the
 * marker gets the new icon. GasBuddyMarkers keeps each marker's own icon so it can be restored.
 */
public class GasBuddyMarkerView extends ImageView implements ImageLoader.ImageLoadListener {

	public static Map<Marker, BitmapDescriptor> GasBuddyMarkers = new HashMap<Marker, BitmapDescriptor>();

	// icon size in dp
	private static final int SIZE = 36;

	private Marker marker;

	public GasBuddyMarkerView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(R.drawable.icon_def_gas_station);
	}

	public void setData(String logoUrl) {
		if (!AppUtils.isEmpty(logoUrl)) {
			ImageLoader.getInstance(getContext()).addTask(logoUrl, this);
		}
	}

	public BitmapDescriptor getBitmapDescriptorOfView() {
		int size = AppUtils.dip2px(getContext(), SIZE);
		int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
		measure(spec, spec);
		layout(0, 0, size, size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * The marker is null while the map is not ready.
	 */
	public void setMarker(Marker marker) {
		this.marker = marker;
		if (marker != null) {
			GasBuddyMarkers.put(marker, getBitmapDescriptorOfView());
		}
	}

	@Override
	public void loadSuccess(String url, Bitmap bitmap) {
		setImageBitmap(bitmap);
		// A marker dropped by clearGasBuddyMarkers keeps its old icon.
		if (marker != null && GasBuddyMarkers.containsKey(marker)) {
			BitmapDescriptor icon = getBitmapDescriptorOfView();
			marker.setIcon(icon);
			GasBuddyMarkers.put(marker, icon);
		}
	}

	@Override
	public void loadFailed(String url) {
	}

	public static void clearGasBuddyMarkers() {
		GasBuddyMarkers.clear();
	}
}
