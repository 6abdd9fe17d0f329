// Stand-in for the Facebook SDK's WebDialog (a web service that can't be had here): a plain dialog listing the feed fields, with Share and Cancel.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, Bundle params, OnCompleteListener listener) {
		super(context);
		setTitle("Share");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		for (String key : params.keySet()) {
			TextView field = new TextView(context);
			field.setText(key + ": " + params.get(key));
			layout.addView(field);
		}
		LinearLayout buttons = new LinearLayout(context);
		Button share = new Button(context);
		share.setText("Share");
		share.setOnClickListener(v -> {
			dismiss();
			Bundle values = new Bundle();
			// The id is random and nothing is posted, whereas the SDK returns the id of the post
			// it created.
			values.putString("post_id", UUID.randomUUID().toString());
			if (listener != null) {
				listener.onComplete(values, null);
			}
		});
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> cancel());
		setOnCancelListener(d -> {
			if (listener != null) {
				listener.onComplete(null, new FacebookOperationCanceledException("Canceled"));
			}
		});
		buttons.addView(share);
		buttons.addView(cancel);
		layout.addView(buttons);
		setContentView(layout);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is ignored here. The SDK's builder uses it to authorise the feed request.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			params = parameters == null ? new Bundle() : parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
