/*
 * Animates a route over a Google map by drawing it as a growing dashed stroke on a view laid over
 * the map, then swaps in a real map polyline. initialize keeps the first leg's points, distance
 * and bounds. onPolyRepeat adds start and end markers, fits the camera to the route bounds if the
 * camera moved, and then executeViewTask projects the points to screen pixels off the UI thread
 * before onPolyStart begins drawing. Each onDraw advances the dash until onPolyEnd hides the view,
 * re-enables gestures, shows the polyline and records the camera position that later replays
 * compare against.
 */
package com.syretix.android2.fragment.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.syretix.android2.R;
import com.syretix.android2.model.Leg;
import com.syretix.android2.model.Routes;
import com.syretix.android2.utils.AppUtils;

import java.util.List;

public class RouteOverlay extends View {
    // 25 miles, in meters; longer routes are shown without animation
    private static final double MAX_DISTANCE = 40233.6;
    /**
     * Pixels added to the visible dash, and removed from the gap, on each frame.
     */
    private static final float DASH_STEP = 20;
    private static final int STROKE_WIDTH = 8;
    private static final int DEFAULT_ZOOM = 16;

    private GoogleMap map;
    private Paint paint;
    private Path mRoutePath;
    private PathMeasure mPathMeasure;
    /**
     * Holds the drawn length and the remaining gap in screen pixels; onPolyStart sets them to 0
     * and the full path length.
     */
    private float[] mIntervals = new float[]{0, 0};
    private boolean isDrawing = false;
    private PolylineOptions mPolylineOptions;
    private Polyline polyline;
    private Marker replayMarker;
    private Marker endMarker;
    /**
     * Stays 0 when the leg's distance text is not numeric, so such routes are always animated.
     */
    private double mDistance = 0;
    private List<LatLng> mLatLngs;
    /**
     * Null until the first onPolyEnd; because nothing equals null, the first replay always runs
     * the camera animation.
     */
    private CameraPosition cameraPosition;
    private LatLngBounds bounds;
    private int boundsPadding;
    private LatLng start;
    private LatLng end;
    private int fillColor;

    public RouteOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView(context);
    }

    public RouteOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public RouteOverlay(Context context) {
        super(context);
        setUpView(context);
    }

    private void setUpView(Context context) {
        // Padding in pixels around the route bounds when the camera is fitted to them.
        boundsPadding = (int) getResources().getDimension(R.dimen.map_bounds_padding);
        fillColor = context.getResources().getColor(R.color.color_hibu_blue);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Only the first leg is used, and it must have at least one point, since get(0) on an empty
     * list throws. With null routes or legs the earlier state is kept.
     */
    public void initialize(GoogleMap map, Routes routes) {
        if ((routes != null) && (routes.getLegs() != null)) {
            Leg leg = routes.getLegs().get(0);
            mLatLngs = leg.getPoints();
            this.map = map;
            int count = mLatLngs.size();
            start = mLatLngs.get(0);
            end = mLatLngs.get(count - 1);

            // The distance arrives as text and is parsed only when AppUtils.isNumeric accepts it.
            String distance = leg.getDistance().getValue();
            if (AppUtils.isNumeric(distance)) {
                mDistance = Double.valueOf(distance);
            }

            bounds = routes.getBounds();
        }
    }

    public void onPolyCancel() {
        isDrawing = false;
    }

    public void onPolyEnd() {
        isDrawing = false;
        this.setVisibility(GONE);
        setFreezeMap(false);
        showPolyLine();
        // Stored so onPolyRepeat can tell whether the user moved the camera after this animation.
        cameraPosition = map.getCameraPosition();
    }

    public void onPolyRepeat() {
        if (!isDrawing) {

            // Markers are added only on the first replay, after clearing everything else on the
            // map.
            if (endMarker == null) {
                map.clear();
                BitmapDescriptor markerImage = BitmapDescriptorFactory.fromResource(R.drawable.current_location_marker);
                addMarker(start, markerImage);
                markerImage = BitmapDescriptorFactory.fromResource(R.drawable.poly_end_marker);
                endMarker = addMarker(end, markerImage);
            }

            // make sure the camera is in original position
            boolean isPositionChanged = !(map.getCameraPosition().equals(cameraPosition));
            // On a moved camera, drawing starts from replayCallback once the bounds animation
            // finishes; a cancelled animation just clears isDrawing.
            if (isPositionChanged)
                animateCamera(replayCallback);
            else
                executeViewTask();
        }
    }

    public void onPolyStart() {
        // computeRoutes sets the path measure and polyline options together, so either being
        // non-null means the path exists.
        if ((mPathMeasure != null) || (mPolylineOptions != null)) {
            if (mDistance > MAX_DISTANCE) {
                onPolyEnd();
            } else {
                isDrawing = true;
                this.setVisibility(VISIBLE);
                mIntervals[0] = 0;
                mIntervals[1] = mPathMeasure.getLength();
                // dismiss replay marker and polyline
                dismissReplayMarker();
                dismissPolyLine();
                // The screen path was projected for one camera position, so gestures are blocked
                // while it is drawn to keep it aligned with the map.
                setFreezeMap(true);

                // do drawing
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doDraw(canvas);
    }

    public Marker getReorientMarker() {
        return endMarker != null ? endMarker : null;
    }

    /**
     * Builds both the geographic polyline options and a pixel path from the given projection. The
     * pixel path is only valid for that camera, which is why a replay restores the bounds view
     * first. It runs only while both results are still null, so the path is computed once.
     */
    private void computeRoutes(Projection projection) {
        if (projection != null) {
            mPolylineOptions = new PolylineOptions();
            mPolylineOptions.width(STROKE_WIDTH);
            mPolylineOptions.color(fillColor);
            mPolylineOptions.geodesic(true);
            mRoutePath = new Path();
            boolean isOrigin = true;
            for (LatLng latLng : mLatLngs) {
                mPolylineOptions.add(latLng);
                Point point = projection.toScreenLocation(latLng);
                // The first point starts the path and every later point extends it with a straight
                // segment.
                if (isOrigin) {
                    mRoutePath.moveTo(point.x, point.y);
                    isOrigin = false;
                } else {
                    mRoutePath.lineTo(point.x, point.y);
                }
            }
            mPathMeasure = new PathMeasure();
            // Measured as an open path, so getLength is the sum of the segment lengths.
            mPathMeasure.setPath(mRoutePath, false);
        }
    }

    /**
     * Each frame draws one dash whose visible part grows by DASH_STEP while the gap shrinks by the
     * same amount, so their sum stays at the path length and the route appears to extend from its
     * start. A 1000 px path takes 50 frames. The animation ends once the gap reaches zero; if both
     * values are zero, nothing is drawn and the animation ends at once.
     */
    private void doDraw(final Canvas canvas) {
        if (!isDrawing)
            return;

        // A gap of zero or less means the whole path has been revealed.
        if (mIntervals[1] <= 0) {
            onPolyEnd();
            return;
        }
        synchronized (canvas) {
            // The dash is shortened (never below zero) and the gap lengthened by 12 px (stroke
            // width plus 4). At 200 px drawn, the dash is 188 and the gap is path
            // length minus 188.
            final float dlt = STROKE_WIDTH + 4;
            final float[] tempIntervals = new float[]{Math.max(0, mIntervals[0] - dlt), mIntervals[1] + dlt};

            final DashPathEffect pathEffect = new DashPathEffect(tempIntervals, 0);
            paint.setPathEffect(pathEffect);
            canvas.drawPath(mRoutePath, paint);
        }
        // Advanced after drawing, so the first frame draws an empty dash.
        mIntervals[0] += DASH_STEP;
        mIntervals[1] -= DASH_STEP;

        // Requesting another draw keeps the frame loop running until the gap is used up.
        invalidate();
    }

    private void setFreezeMap(Boolean isFreeze) {
        map.getUiSettings().setAllGesturesEnabled(!isFreeze);
    }

    private void showPolyLine() {
        // Created once from the computed options; later replays only toggle its visibility.
        if (polyline == null) {
            polyline = map.addPolyline(mPolylineOptions);
        }
        polyline.setVisible(true);
    }

    private void dismissPolyLine() {
        if (polyline != null) {
            polyline.setVisible(false);
        }
    }

    private void dismissReplayMarker() {
        if (replayMarker != null) {
            replayMarker.setVisible(false);
        }
    }

    public Marker addMarker(LatLng position, BitmapDescriptor bitmapDescriptor) {
        if (position == null)
            return null;

        // Falls back to the default marker drawable when no icon is given.
        BitmapDescriptor bitmap = bitmapDescriptor == null ? BitmapDescriptorFactory
                .fromResource(R.drawable.marker) : bitmapDescriptor;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bitmap);
        return map.addMarker(markerOptions.position(position));
    }

    private void animateCamera(GoogleMap.CancelableCallback callback) {
        if (bounds != null) {
            // Fits the whole route on screen with boundsPadding pixels on each side.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding);
            map.animateCamera(cameraUpdate, callback);
        }
    }

    private GoogleMap.CancelableCallback replayCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
            executeViewTask();
        }

        @Override
        public void onCancel() {
            onPolyCancel();
        }
    };

    private void executeViewTask() {
        // The projection is taken on the calling thread when execute runs, the path is computed in
        // the background, and onPostExecute starts the animation back on the UI thread.
        new AsyncTask<Projection, Void, Void>() {
            @Override
            protected Void doInBackground(Projection... params) {
                Projection projection = params[0];
                if ((mPathMeasure == null) && (mPolylineOptions == null)) {
                    computeRoutes(projection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onPolyStart();
            }
        }.execute(map.getProjection());
    }

    /**
     * Hides the route polyline and centres on the route end at zoom 16, adjusted for the visible
     * map height.
     */
    public void reset(int visibleMapHeight) {
        dismissPolyLine();
        moveCamera(end, DEFAULT_ZOOM, visibleMapHeight);
    }

    /**
     * Does nothing until initialize has set the map, or when location is null.
     */
    public void moveCamera(LatLng location, int zoom, int offsetHeight) {
        if ((map == null) || (location == null)) {
            return;
        }

        // move camera to current location
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, zoom);
        map.moveCamera(cameraUpdate);
        Projection projection = map.getProjection();
        // The pixel position of the location after the instant move, used to work out the scroll.
        Point point = projection.toScreenLocation(location);
        // For a 1000 px visible height, half is 500; if the location lands at y 700, the camera
        // scrolls by 200 px and the location ends up at y 500.
        int half = offsetHeight / 2;

        // move the camera to the middle from between "full map" and "bottom of visible region"
        cameraUpdate = CameraUpdateFactory.scrollBy(0, Math.abs(half - point.y));
        map.animateCamera(cameraUpdate);
    }
}
