/*
 * Profile row holding a boolean that flips each time the row is tapped. setType picks the look and
 * starting value: a yes/no radio pair, or an expand/collapse arrow on the title. Every click flips
 * the value, redraws through setChecked, then notifies the listener. Before setType toggleType is
 * null, so clicks still flip and report the value but nothing visual changes.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

public class EditProfileWithToggleButton extends LinearLayout implements
		View.OnClickListener {
	private final static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private TextView title;
	private RadioButton yes;
	private RadioButton no;

	/**
	 * Current state; true shows "yes" or the expanded arrow.
	 */
	private boolean value = false;

	private LinearLayout togglelLayout;

	private OnCheckedChangeListener listener;

	private Type toggleType;

	public enum Type {
		yes_no, expandable
	};

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(View view, boolean isChecked);
	}

	public EditProfileWithToggleButton(Context context) {
		super(context);
		init();
	}

	public EditProfileWithToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditProfileWithToggleButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The row listens to its own clicks, so a tap anywhere on it toggles the value.
		this.setOnClickListener(this);

		togglelLayout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.layout_edit_profile_toggle_item, null);
		togglelLayout.setLayoutParams(params);

		title = (TextView) togglelLayout.findViewById(R.id.edit_item_title);

		SetFont.setCustomizeFont(title, SetFont.TYPE.CONDENSED);

		addView(togglelLayout);
	}

	/**
	 * For yes_no, each call inflates and appends another radio pair and points yes and no at the
	 * newest one, so call it once per row.
	 */
	public void setType(Type type, boolean defaultValue) {
		toggleType = type;
		value = defaultValue;
		if (toggleType == Type.yes_no) {
			View framelayout = LayoutInflater.from(getContext()).inflate(
					R.layout.layout_edit_profile_yes_no, null);

			yes = (RadioButton) framelayout.findViewById(R.id.edit_profile_yes);
			no = (RadioButton) framelayout.findViewById(R.id.edit_profile_no);

			SetFont.setCustomizeFont(yes, SetFont.TYPE.CONDENSED);
			SetFont.setCustomizeFont(no, SetFont.TYPE.CONDENSED);

			if (value) {
				yes.setChecked(true);
			} else {
				no.setChecked(true);
			}

			togglelLayout.addView(framelayout);
		} else if (toggleType == Type.expandable) {
			title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.edit_profile_unexpanded, 0);
		}
		// Applies the start value's background or arrow, which the branch above does not set for
		// yes_no.
		setChecked();
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setTitle(int title) {
		this.title.setText(title);
	}

	public String getTitle() {
		return title.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Flipped first so setChecked and the listener both see the new value.
		value = !value;
		setChecked();

		if (listener != null) {
			listener.onCheckedChanged(this, value);
		}
	}

	private void setChecked() {
		if (toggleType == null) {
			return;
		}
		if (toggleType == Type.yes_no) {
			if (value) {
				yes.setChecked(true);
				// The container two levels above the radio button gets the background: blue for
				// yes, grey for no. This relies on the yes/no layout's nesting.
				View view = (View) yes.getParent().getParent();
				view.setBackgroundResource(R.color.edit_blue);
			} else {
				no.setChecked(true);
				View view = (View) no.getParent().getParent();
				view.setBackgroundResource(R.color.edit_gray);
			}
		} else if (toggleType == Type.expandable) {
			if (value) {
				title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.edit_profile_expanded, 0);
			} else {
				title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.edit_profile_unexpanded, 0);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
}
