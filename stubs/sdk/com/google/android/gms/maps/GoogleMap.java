// Stand-in for Google Play services' GoogleMap (a renderer and a service that can't be had here): keeps markers, polylines, camera, settings and listeners, and draws them on a plain view.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

	private final List<Mark> markers = new ArrayList<Mark>();
	private final List<Line> lines = new ArrayList<Line>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private OnInfoWindowClickListener onInfoWindowClick;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClick;
	private OnMapClickListener onMapClick;
	private OnCameraChangeListener onCameraChange;
	private Mark shown;
	private Surface surface;

	View createView(Context context) {
		FrameLayout root = new FrameLayout(context);
		shown = null;
		surface = new Surface(context);
		root.addView(surface);
		surface.rebuild();
		return root;
	}

	/**
	 * The type is stored but never read, so the map always draws the same flat background. In the
	 * SDK the map type switches the tiles.
	 */
	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return surface == null ? new Projection(camera, 0, 0, 1) : new Projection(camera, surface.getWidth(),
				surface.getHeight(), surface.getResources().getDisplayMetrics().density);
	}

	public Marker addMarker(MarkerOptions options) {
		Mark m = new Mark(options);
		markers.add(m);
		refresh();
		return m;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Line l = new Line(options);
		lines.add(l);
		refresh();
		return l;
	}

	public void clear() {
		markers.clear();
		lines.clear();
		shown = null;
		refresh();
	}

	public void moveCamera(CameraUpdate update) {
		setCamera(update.change.apply(camera, getProjection()), true);
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * Moves the camera at once and calls onFinish before returning. The SDK animates the move and
	 * calls back when the animation ends, or calls onCancel if it is interrupted.
	 */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClick = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClick = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClick = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChange = listener;
	}

	private void setCamera(CameraPosition position, boolean notify) {
		camera = position;
		refresh();
		if (notify && onCameraChange != null) {
			onCameraChange.onCameraChange(camera);
		}
	}

	private void refresh() {
		if (surface != null) {
			surface.rebuild();
		}
	}

	/** A tap on a marker: the listener first, then (unless it returns true) centre on it and open its window. */
	private void clickMarker(Mark m) {
		if (onMarkerClick == null || !onMarkerClick.onMarkerClick(m)) {
			moveCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
			m.showInfoWindow();
		}
	}

	/** The adapter's window, or its contents in a plain white frame; nothing if both are null. */
	private void showInfoWindow(Mark m) {
		View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(m);
		boolean framed = v == null;
		if (framed && infoWindowAdapter != null) {
			v = infoWindowAdapter.getInfoContents(m);
		}
		shown = v == null || surface == null ? null : m;
		if (shown != null) {
			FrameLayout w = surface.window;
			w.removeAllViews();
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			w.addView(v, new FrameLayout.LayoutParams(WRAP, WRAP));
			w.setBackgroundColor(framed ? Color.WHITE : Color.TRANSPARENT);
			int pad = framed ? surface.dp(8) : 0;
			w.setPadding(pad, pad, pad, pad);
		}
		refresh();
	}

	private class Mark extends Marker {
		View view;

		Mark(MarkerOptions options) {
			super(options);
		}

		@Override
		public void showInfoWindow() {
			GoogleMap.this.showInfoWindow(this);
		}

		@Override
		public boolean isInfoWindowShown() {
			return shown == this;
		}

		@Override
		protected void changed() {
			view = null;
			refresh();
		}

		/** The marker's icon, or a small solid dot without one; null while hidden. */
		View view(Context context) {
			if (!visible) {
				return null;
			}
			if (view == null || view.getParent() != null) {
				ImageView v = new ImageView(context);
				Drawable d = getIconDrawable(context);
				if (d == null) {
					GradientDrawable dot = new GradientDrawable();
					dot.setShape(GradientDrawable.OVAL);
					dot.setColor(0xffd93a2b);
					dot.setSize(surface.dp(16), surface.dp(16));
					d = dot;
				}
				v.setImageDrawable(d);
				v.setOnClickListener(x -> clickMarker(this));
				view = v;
			}
			return view;
		}
	}

	private class Line extends Polyline {
		Line(PolylineOptions options) {
			super(options);
		}

		@Override
		protected void changed() {
			refresh();
		}

		void draw(Canvas canvas, Projection projection, Paint paint) {
			if (!visible || points.size() < 2) {
				return;
			}
			Path path = new Path();
			for (int i = 0; i < points.size(); i++) {
				Point p = projection.toScreenLocation(points.get(i));
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			paint.setColor(color);
			paint.setStrokeWidth(width);
			canvas.drawPath(path, paint);
		}
	}

	/** The map view: a plain background, the polylines, a view per marker and the open info window. */
	private class Surface extends FrameLayout {
		final FrameLayout window;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float lastX, lastY;
		boolean dragged;

		Surface(Context context) {
			super(context);
			setBackgroundColor(0xffe8e6df);
			setWillNotDraw(false);
			paint.setStyle(Paint.Style.STROKE);
			// Like a drawn window, its content gets touches only through the app's own forwarding.
			window = new FrameLayout(context) {
				@Override
				public boolean onInterceptTouchEvent(MotionEvent e) {
					return true;
				}
			};
			window.setOnClickListener(v -> {
				if (shown != null && onInfoWindowClick != null) {
					onInfoWindowClick.onInfoWindowClick(shown);
				}
			});
		}

		int dp(float value) {
			return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
		}

		void rebuild() {
			removeAllViews();
			for (Mark m : markers) {
				View v = m.view(getContext());
				if (v != null) {
					addView(v, new LayoutParams(WRAP, WRAP));
				}
			}
			if (shown != null) {
				addView(window, new LayoutParams(WRAP, WRAP));
			}
			requestLayout();
			invalidate();
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			Projection p = getProjection();
			for (Mark m : markers) {
				if (m.view != null && m.view.getParent() == this) {
					place(p, m.view, m, 0);
				}
			}
			if (shown != null) {
				place(p, window, shown, shown.view == null ? 0 : shown.view.getMeasuredHeight());
			}
		}

		/** Bottom centre at the marker's point, raised by the given height. */
		private void place(Projection p, View v, Marker m, int above) {
			Point pt = p.toScreenLocation(m.getPosition());
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight(), x = pt.x - w / 2, y = pt.y - above - h;
			v.layout(x, y, x + w, y + h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Projection p = getProjection();
			for (Line l : lines) {
				l.draw(canvas, p, paint);
			}
		}

		/** A drag pans the camera (when gestures are on); a tap closes the window and reaches OnMapClickListener. */
		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// Only one-finger drags and taps are handled; there is no pinch zoom, rotation or tilt
			// as in the SDK. uiSettings.gestures switches off panning only.
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = e.getX();
				lastY = e.getY();
				dragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = lastX - e.getX(), dy = lastY - e.getY();
				if (uiSettings.gestures && (dragged
						|| Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
					dragged = true;
					lastX = e.getX();
					lastY = e.getY();
					setCamera(CameraUpdateFactory.scrollBy(dx, dy).change.apply(camera, getProjection()), false);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragged) {
					setCamera(camera, true);
				} else {
					shown = null;
					refresh();
					if (onMapClick != null) {
						onMapClick.onMapClick(getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
					}
				}
				break;
			}
			return true;
		}
	}
}
