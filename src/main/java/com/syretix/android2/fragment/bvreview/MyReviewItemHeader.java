/*
 * A header row for one review input field: a title on the left and, at the right, one of three
 * status marks (an OK icon, a red message with icon, a gray counter). The owner sets a minimum
 * length with setMin, then calls update with the current text length while the user types and
 * lostfocus when editing ends. Each call recolors the title, picks which mark is visible, and
 * returns true only when the length is accepted. setInvalidWord shows any red message the caller
 * supplies.
 */
package com.syretix.android2.fragment.bvreview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

public class MyReviewItemHeader extends FrameLayout {
	private static final int INT_PADDING = 10;
	private static final String STR_REQUIRED = "Required";
	private static final String STR_TOO_SHORT = "%d characters too short";

    private TextView title;
    private ImageView markOK;
    private TextView markRed;
    private TextView markGray;

    /**
     * A value of 0 means update accepts any length, but lostfocus still rejects an empty field.
     */
    private int min = 0;
    
    public MyReviewItemHeader(Context context) {
        super(context);
        init(context);
    }

    public MyReviewItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyReviewItemHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressWarnings("deprecation")
	private void init(Context context) {
		title = new TextView(context);
		LayoutParams paramsTitle = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		paramsTitle.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		addView(title, paramsTitle);
		
		markOK = new ImageView(context);
		LayoutParams paramsMark = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		paramsMark.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		addView(markOK, paramsMark);
		
		markOK.setImageResource(R.drawable.icon_my_review_ok);
		
		markOK.setVisibility(View.INVISIBLE);
		
		markRed = new TextView(context);
		markRed.setBackgroundResource(R.drawable.bg_my_review_mark);
		markRed.setGravity(Gravity.CENTER_VERTICAL);
		markRed.setTextColor(Color.RED);
		Drawable red = context.getResources().getDrawable(R.drawable.icon_my_review_red);
		red.setBounds(0, 0, red.getIntrinsicWidth(), red.getIntrinsicHeight());
		markRed.setCompoundDrawables(null, null, red, null);
		markRed.setCompoundDrawablePadding(INT_PADDING);
		// All three marks share paramsMark, so they sit in the same right-centred spot and only
		// visibility decides which one shows.
		addView(markRed, paramsMark);
		markRed.setVisibility(View.INVISIBLE);

		markGray = new TextView(context);
		Drawable gray = context.getResources().getDrawable(R.drawable.icon_my_review_gray);
		gray.setBounds(0, 0, gray.getIntrinsicWidth(), gray.getIntrinsicHeight());
		markGray.setCompoundDrawables(null, null, gray, null);
		markGray.setCompoundDrawablePadding(INT_PADDING);
		addView(markGray, paramsMark);
		markGray.setVisibility(View.INVISIBLE);
		
		SetFont.setWidgetFont(this, SetFont.TYPE.BOLDCOND);
    }
    
    public void setMin(int min) {
    	this.min = min;
    }
    
    public void setTitle(String title) {
    	this.title.setText(title);
    }

    
    private boolean valid() {
		title.setTextColor(Color.BLACK);
		markOK.setVisibility(View.VISIBLE);
		markRed.setVisibility(View.INVISIBLE);
		markGray.setVisibility(View.INVISIBLE);
		return true;
    }
    
	private boolean invalid() {
		title.setTextColor(Color.RED);
		markOK.setVisibility(View.INVISIBLE);
		markRed.setVisibility(View.VISIBLE);
		markGray.setVisibility(View.INVISIBLE);
		return false;
	}

    public boolean update(int l) {
		boolean ret = false;
		// Resetting to black on every keystroke clears any red title left by lostfocus or
		// setInvalidWord.
		title.setTextColor(Color.BLACK);
		if(0 == min) {
			ret = valid();
		} else {
			// With min 50 and l 12, the gray mark reads "12/50" and false is returned, without the
			// red warning shown on focus loss.
			if(l < min) {
				markGray.setText(String.format("%d/%d", l, min));
				markGray.setVisibility(View.VISIBLE);
				markOK.setVisibility(View.INVISIBLE);
				markRed.setVisibility(View.INVISIBLE);
			} else {
				ret = valid();
			}
		}
    	return ret;
    }
    
    public boolean lostfocus(int l) {
    	boolean ret = false;

    	// Zero length is checked first, so an empty field shows "Required" even when min is 0.
    	if(0 == l) {
    		title.setTextColor(Color.RED);
    		markRed.setText(STR_REQUIRED);
    		ret = invalid();
    	} else if(l < min) {
			title.setTextColor(Color.RED);
			markOK.setVisibility(View.INVISIBLE);
			markRed.setVisibility(View.VISIBLE);
			markGray.setVisibility(View.INVISIBLE);
			markRed.setText(String.format(STR_TOO_SHORT, min - l));
    	} else {
    		ret = valid();
    	}
    	return ret;
    }
    
	/**
	 * Shows a caller-supplied message in the same red state as invalid(), but returns nothing.
	 */
	public void setInvalidWord(String val) {
		title.setTextColor(Color.RED);
		markOK.setVisibility(View.INVISIBLE);
		markRed.setVisibility(View.VISIBLE);
		markGray.setVisibility(View.INVISIBLE);
		markRed.setText(val);
	}
}
