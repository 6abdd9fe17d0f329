/*
 * Shows a web page inside the app. onCreateView posts an action bar, builds a WebView with
 * JavaScript on, and loads the URL from the arguments. Page titles reported by the WebView are
 * passed to that action bar, and onDestroy releases the WebView.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.AppConstants;

/**
 * Shows the page at the "browser url" argument in a WebView. Links open in the same view and the
 * action bar shows the page title.
 */
public class BrowserFragment extends BaseFragment {
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final CommonActionBarFragment actionBar = new CommonActionBarFragment();
		mCenter.postNotification(new Notification("action bar add", actionBar));

		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient is set so that followed links stay in this view instead of leaving the
		// app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The action bar captured above is updated each time a page reports its title.
				actionBar.updateTitle(title);
			}
		});
		Bundle bundle = getArguments();
		// Without arguments the view stays blank.
		if (bundle != null) {
			webView.loadUrl(bundle.getString(AppConstants.BUNDLE_INTEGRATE_BROWSER_URL));
		}
		return webView;
	}

	@Override
	public boolean isDetail() {
		return true;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Frees the WebView's resources when the fragment goes away.
			webView.destroy();
		}
		super.onDestroy();
	}
}
