/*
 * Profile-editing row that inflates a title/message layout into itself, applies the condensed font
 * to both texts, and offers setters for text, hint, colours and message visibility. Each
 * constructor runs init, so the two TextViews exist before any setter is called.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

public class EditProfileItem extends LinearLayout {
	/**
	 * Shared by every instance: full parent width, height wrapping content.
	 */
	private final static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private TextView title;
	private TextView message;

	public EditProfileItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditProfileItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditProfileItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflated with a null parent, so the layout root's own layout params are not applied; the
		// static params set next supply width and height instead.
		View framelayout = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_edit_profile_base_item, null);
		framelayout.setLayoutParams(params);

		// The inflated layout must contain both ids, or these fields stay null and every setter
		// throws.
		title = (TextView) framelayout.findViewById(R.id.edit_item_title);
		message = (TextView) framelayout.findViewById(R.id.edit_item_message);

		SetFont.setCustomizeFont(title, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(message, SetFont.TYPE.CONDENSED);

		addView(framelayout);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	/**
	 * Takes a string resource id, not a number to display.
	 */
	public void setTitle(int title) {
		this.title.setText(title);
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public String getTitle() {
		return title.getText().toString();
	}

	public void setMessage(String message) {
		this.message.setText(message);
	}

	public void setMessageHint(String hint) {
		this.message.setHint(hint);
	}

	public void setMessageHintColor(int color) {
		this.message.setHintTextColor(color);
	}

	/**
	 * Only the title colour goes back to dark grey; a hint colour set on the message is left as it
	 * is.
	 */
	public void resetColors() {
		title.setTextColor(getResources().getColor(R.color.color_dark_gray));
	}

	/**
	 * GONE also removes the message's space from the layout, unlike INVISIBLE.
	 */
	public void hideMessage() {
		message.setVisibility(View.GONE);
	}

	public void showMessage() {
		message.setVisibility(View.VISIBLE);
	}

}
