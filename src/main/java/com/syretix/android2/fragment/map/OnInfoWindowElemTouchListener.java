package com.syretix.android2.fragment.map;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a button inside an info window. It sets the pressed background while held
 * and confirms the click on a release inside the button. The window is not redrawn here, since
 * redrawing asks the adapter for a new window view.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
	private final View view;
	private final Drawable bgDrawableNormal;
	private final Drawable bgDrawablePressed;
	private Marker marker;
	private boolean pressed = false;

	public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
		this.view = view;
		this.bgDrawableNormal = bgDrawableNormal;
		this.bgDrawablePressed = bgDrawablePressed;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean inside = event.getX() >= 0 && event.getX() <= view.getWidth() && event.getY() >= 0
				&& event.getY() <= view.getHeight();
		int action = event.getActionMasked();
		if (inside && action == MotionEvent.ACTION_DOWN) {
			setPressed(true);
		} else if (pressed && (!inside || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			setPressed(false);
			if (inside && action == MotionEvent.ACTION_UP) {
				onClickConfirmed(view, marker);
			}
		}
		return false;
	}

	private void setPressed(boolean pressed) {
		this.pressed = pressed;
		view.setBackgroundDrawable(pressed ? bgDrawablePressed : bgDrawableNormal);
	}

	protected abstract void onClickConfirmed(View v, Marker marker);
}
