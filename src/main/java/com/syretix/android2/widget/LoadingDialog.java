/*
 * Shows a full-screen dialog with one line of text. The layout is inflated on the first onStart
 * and kept in mRoot, and the text stored by setMessage is applied on every start, so it must be
 * set before show().
 */
package com.syretix.android2.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

public class LoadingDialog extends Dialog {

	private String msg;
	private TextView message;

	public LoadingDialog(Context context) {
		super(context, R.style.full_screen_dialog);
	}
	public LoadingDialog(Context context,int theme) {
		super(context, R.style.full_screen_dialog);
	}

	private View mRoot;
	@Override
	protected void onStart() {
		super.onStart();
		if (mRoot == null) {
			mRoot = getRootView();
			setContentView(mRoot);
		}
		// Applied on each start, so a message changed while the dialog is open appears only the
		// next time it is shown.
		message.setText(msg);
	}
	
	private View getRootView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_dialog, null);
		message = (TextView) v.findViewById(R.id.tv_message);
		SetFont.setCustomizeFont(message, SetFont.TYPE.CONDENSED);
		return v;
	}

	public void setMessage(String message) {
		// A caller with no message of its own gets the general one.
		this.msg = AppUtils.isEmpty(message) ? "Fetching..." : message;
	}

}
