/*
 * Makes a vertical ScrollView rest at one of three positions: scroll 0 with the image fully shown,
 * a middle position at half of restaurantImageHight, and restaurantImageHight with the control
 * panel fully shown. onMeasure sizes the panel and top layouts and records the heights that every
 * target position is computed from. A touch-down in onInterceptTouchEvent records the start y,
 * onTouchEvent picks a target on each move, and on release scrollViewSlide sets the state flags,
 * calls the fragment callbacks and smooth-scrolls there. mOldT keeps the last resting position so
 * that a short drag snaps back to it.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syretix.android2.R;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.map.SmartMapFragment;

public class ProfileScrollView extends ScrollView {
    public static final int REPLACE_BY_UP_ALLOW_FRAGMENT_VALUE = 0;
    public static final int REPLACE_BY_DOWN_ALLOW_FRAGMENT_VALUE = 1;

    private boolean hasGallery = true;
	/**
	 * Minimum drag in pixels from the touch-down y before a move counts as a slide to another
	 * position.
	 */
	private static final int SLIDING_DISTANCE = 80;
	private View container;
	private View gallery;

	/**
	 * Both callback fields start as no-op objects, so the scroll code can call them before
	 * initViews or when the fragment implements neither interface.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private DrawPathCallbacks drawPathCallbacks = sDummyDrawPathCallbacks;
	/**
	 * Target scroll y for the next snap, set by touch moves, scrollUp and resets and applied by
	 * scrollViewSlide.
	 */
	private int sildeDistance;
	private boolean isImageFullDisplay;
	private boolean isControlPannelFullDisplay;
	private int restaurantImageHight;
	private int mapHight;

	/**
	 * Touch-down y, recorded in onInterceptTouchEvent and compared with later move positions in
	 * onTouchEvent.
	 */
	private float statrTouchY = -1;

	private int buttonsHeight;
	private int statusBarHeight;

	public interface Callbacks {
		public void showNavBarAndRemoveUpOrDownFragment();

		public void hideNavBarAndReplaceByUpOrDownFragment(int index);
	}

	public interface DrawPathCallbacks {
		public void reset(int searchResultHeight);

		public void draw();
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void showNavBarAndRemoveUpOrDownFragment() {
		}

		@Override
		public void hideNavBarAndReplaceByUpOrDownFragment(int index) {
		}
	};
	private static DrawPathCallbacks sDummyDrawPathCallbacks = new DrawPathCallbacks() {

		@Override
		public void reset(int searchResultHeight) {
		}

		@Override
		public void draw() {

		}
	};

	private SmartMapFragment mapFragment;

	public ProfileScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setHasGallery(boolean has) {
	    hasGallery = has;
	}

	private void init(Context context) {
	    this.setVerticalFadingEdgeEnabled(false);
	    this.setHorizontalFadingEdgeEnabled(false);
	}

	/**
	 * Puts the view in the middle state, wires the fragment as callbacks where it implements them,
	 * and scrolls there; restaurantImageHight comes from onMeasure, so before the first measure it
	 * is 0 and the middle position is 0.
	 */
	public void initViews(ProfileFragment profileFragment, SmartMapFragment smartMapFragment) {
		mapFragment = smartMapFragment;
	    isImageFullDisplay = false;
	    isControlPannelFullDisplay = false;
	    if(hasGallery) {
	        sildeDistance = restaurantImageHight / 2;
	    } else {
	        sildeDistance = 0;
	    }
	    mOldT = sildeDistance;

	    if (profileFragment != null && (profileFragment instanceof Callbacks)) {
	        mCallbacks = (Callbacks) profileFragment;
	    }
	    if (profileFragment != null && (profileFragment instanceof DrawPathCallbacks)) {
	        drawPathCallbacks = (DrawPathCallbacks) profileFragment;
	    }

	    // scrollBy is relative, so this lands on sildeDistance only when the view is still at
	    // scroll 0.
	    scrollBy(0, sildeDistance);

	    // The container and gallery views define the areas where onInterceptTouchEvent takes the
	    // touch away from children.
	    container = findViewById(R.id.layout_control_pannel_container);
	    gallery = findViewById(R.id.layout_merchant_images);
	}

	public void reScroll() {
	    // Scrolls by another sildeDistance relative to the current position.
	    scrollBy(0, sildeDistance);
	}

	public boolean isFullDisplay() {
	    return isControlPannelFullDisplay;
	}

	/**
	 * Maps sildeDistance to a state: with restaurantImageHight 1000, a target of 0 shows the image
	 * fully, 500 is the middle state, and 1000 shows the panel fully, where hide and draw run only
	 * if the panel was not already full.
	 */
	private void scrollViewSlide() {
	    if (sildeDistance == 0) {
	        isImageFullDisplay = true;
	        isControlPannelFullDisplay = false;
	        mCallbacks.hideNavBarAndReplaceByUpOrDownFragment(REPLACE_BY_DOWN_ALLOW_FRAGMENT_VALUE);
	    } else if (sildeDistance > 0 && sildeDistance < restaurantImageHight) {
	        if (isControlPannelFullDisplay) {
	            // Leaving the full panel state resets the path callbacks with half of mapHight.
	            drawPathCallbacks.reset(mapHight / 2);
	        }
	        isImageFullDisplay = false;
	        isControlPannelFullDisplay = false;
	        mCallbacks.showNavBarAndRemoveUpOrDownFragment();
	    } else if (!isControlPannelFullDisplay) {
	        isImageFullDisplay = false;
	        isControlPannelFullDisplay = true;
	        mCallbacks.hideNavBarAndReplaceByUpOrDownFragment(REPLACE_BY_UP_ALLOW_FRAGMENT_VALUE);
	        drawPathCallbacks.draw();
	    }
	    // Stores the new resting position before scrolling so the next gesture compares against
	    // it.
	    mOldT = sildeDistance;
	    smoothScrollTo(0, sildeDistance);
	}

	public void resetThisScrollViewPosition() {
	    // Returns to the middle state from any state, calling reset only when leaving the full
	    // panel.
	    if (isControlPannelFullDisplay) {
	        drawPathCallbacks.reset(mapHight / 2);
	    }
	    isImageFullDisplay = false;
	    isControlPannelFullDisplay = false;
	    mCallbacks.showNavBarAndRemoveUpOrDownFragment();
	    if(hasGallery) {
	        sildeDistance = restaurantImageHight / 2;
	    } else {
	        sildeDistance = 0;
	    }
	    mOldT = sildeDistance;
	    smoothScrollTo(0, mOldT);
	}

	private float mLastMotionX;
	private float mLastMotionY;

	/**
	 * Jumps straight to the full panel position unless it is already shown.
	 */
	public void scrollUp() {
	    if (!isControlPannelFullDisplay) {
	        sildeDistance = restaurantImageHight;
	        scrollViewSlide();
	    }
	}

	/**
	 * ACTION_DOWN is always passed on to super so the ScrollView can track the gesture; each move
	 * is then handled by state, taking it in the middle state only inside the container or
	 * gallery, never in full panel while the map is visible, and in image-full state only for
	 * mostly vertical moves inside the gallery.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    final int xDiff, yDiff;
	    final int x = (int) ev.getX();
	    final int y = (int) ev.getY();
	    boolean snaped = false;

	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN : {
	            mLastMotionX = x;
	            mLastMotionY = y;
	            statrTouchY = ev.getY();
	        }
	            break;
	        case MotionEvent.ACTION_MOVE : {
	            xDiff = (int) (mLastMotionX - x);
	            yDiff = (int) (mLastMotionY - y);
	            if (!isControlPannelFullDisplay && !isImageFullDisplay) {
	                // In the middle state the move is taken whenever it lands inside the container
	                // or gallery frames.
	                return isHitRect(ev);
	            }
	            if (isControlPannelFullDisplay &&
	                (mapFragment != null && mapFragment.isVisible())) {
	                // With the full panel and a visible map, moves stay with the children.
	                return snaped;
	            }
	            if (gallery != null && isImageFullDisplay) {
	                int[] location = new int[2];
	                gallery.getLocationOnScreen(location);
	                Rect frame = new Rect();
	                frame.set(location[0], location[1] - statusBarHeight, location[0]
	                        + gallery.getWidth(), location[1] - statusBarHeight
	                        + gallery.getHeight());
	                if (frame.contains((int) ev.getX(), (int) ev.getY())) {
	                    // Example: moving from (100, 300) to (110, 250) gives xDiff -10 and yDiff
	                    // 50, so the vertical move is intercepted; horizontal moves are left to
	                    // the gallery.
	                    if (Math.abs(xDiff) < Math.abs(yDiff)) {
	                        return true;
	                    } else {
	                        return snaped;
	                    }
	                }
	            }
	            // The last position advances only for moves that reach this point.
	            mLastMotionX = x;
	            mLastMotionY = y;

	        }
	            break;
	        case MotionEvent.ACTION_UP :
	            break;
	    }
	    return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Builds screen rectangles for the container and gallery, shifts them up by statusBarHeight,
	 * which onLayout takes from this view's top, and drops buttonsHeight from the top edge, then
	 * tests the event's getX/getY point against them.
	 */
	private boolean isHitRect(MotionEvent ev) {
	    final int x = (int) ev.getX();
	    final int y = (int) ev.getY();

	    Rect containerFrame = null;
	    if (container != null) {
	        int[] location = new int[2];
	        container.getLocationOnScreen(location);
	        containerFrame = new Rect();
	        containerFrame.set(location[0], location[1] - statusBarHeight
	                + buttonsHeight, location[0] + container.getWidth(), location[1]
	                - statusBarHeight + container.getHeight());
	    }
	    Rect galleryFrame = null;
	    if (gallery != null) {
	        int[] location = new int[2];
	        gallery.getLocationOnScreen(location);
	        galleryFrame = new Rect();
	        galleryFrame.set(location[0], location[1] - statusBarHeight
	                + buttonsHeight, location[0] + gallery.getWidth(), location[1]
	                - statusBarHeight + gallery.getHeight());
	    }
	    if ((containerFrame != null && containerFrame.contains(x, y))
	            || galleryFrame != null && galleryFrame.contains(x, y)) {
				return true;
	    } else {
	        return super.onInterceptTouchEvent(ev);
	    }
	}

	private int mOldT;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean snaped = false;
		switch (ev.getAction()) {
		// The release is not passed to ScrollView; the snap in scrollViewSlide decides the final
		// position.
		case MotionEvent.ACTION_UP: {
			scrollViewSlide();
		}
			break;
		case MotionEvent.ACTION_MOVE: {

			boolean isMove = false;
			// Example: touch-down at y 900 and a move to 810 is a 90 px upward drag, which steps
			// image-full to middle, middle to panel-full, and keeps panel-full where it is.
			if (statrTouchY - ev.getY() > SLIDING_DISTANCE) {
				isMove = true;
				if (isImageFullDisplay) {
					sildeDistance = restaurantImageHight * 1 / 2;
				} else if (!isImageFullDisplay && !isControlPannelFullDisplay) {
					sildeDistance = restaurantImageHight;
				} else if (isControlPannelFullDisplay) {
					sildeDistance = mOldT;
				}
			} else if (ev.getY() - statrTouchY > SLIDING_DISTANCE) {
				isMove = true;
				if (isControlPannelFullDisplay) {
				    if(hasGallery) {
				        sildeDistance = restaurantImageHight / 2;
				    } else {
				        sildeDistance = 0;
				    }
				} else if (!isImageFullDisplay && !isControlPannelFullDisplay) {
					sildeDistance = 0;
				} else if (isImageFullDisplay) {
					sildeDistance = mOldT;
				}
			}
			if (!isMove) {
				// Drags within 80 px in either direction target the last resting position, so the
				// release snaps back.
				sildeDistance = mOldT;
			}
		}
		// ACTION_MOVE falls through to here after setting the target, so super still scrolls the
		// content with the finger.
		default: {
			snaped = super.onTouchEvent(ev);
		}
			break;
		}
		return snaped;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (changed) {
			// Keeps this view's top offset for the frame calculations in the intercept code.
			statusBarHeight = top;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		View layoutRestaurantDirection = findViewById(R.id.layout_restaurant_direction);
		RelativeLayout layoutControlPannel = (RelativeLayout) this
				.findViewById(R.id.layout_control_pannel);
		RelativeLayout layoutTop = (RelativeLayout) this
				.findViewById(R.id.layout_top);
		RelativeLayout buttons = (RelativeLayout) findViewById(R.id.control_pannel_buttons);
		int bmHeight = buttons.getLayoutParams().height;
		buttonsHeight = bmHeight;

		android.view.ViewGroup.LayoutParams lp = layoutControlPannel
				.getLayoutParams();
		// Example: height 1200, direction height 200 and buttons height 100 give a panel of 1200 -
		// 200 + 50 = 1050, stored as mapHight.
		lp.height = height
				- layoutRestaurantDirection.getLayoutParams().height
				+ bmHeight / 2;
		mapHight = lp.height;
		layoutControlPannel.setLayoutParams(lp);
		if(hasGallery) {
		    android.view.ViewGroup.LayoutParams lp2 = layoutTop.getLayoutParams();
		    // With the same numbers the top layout and restaurantImageHight become 1000, making
		    // the middle position 500.
		    lp2.height = height - layoutRestaurantDirection.getLayoutParams().height;
		    restaurantImageHight = lp2.height;
		    layoutTop.setLayoutParams(lp2);
		} else {
		    View merchantName = findViewById(R.id.merchant_name);
		    android.view.ViewGroup.LayoutParams lp2 = merchantName.getLayoutParams();
		    // Without a gallery the top layout keeps its size and the merchant name's height
		    // becomes the full panel position.
		    restaurantImageHight = lp2.height;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
