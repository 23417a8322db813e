package com.branolio.englishmatters.webview;

import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the URL that started the activity in a WebView whose links stay in it. The activity retains
 * this fragment, so the same WebView, with its page, comes back after a configuration change.
 */
public class InAppBrowserFragment extends Fragment {
	private WebView _webView = null;
	// Lets the kept WebView move to the recreated activity instead of holding the old one.
	private MutableContextWrapper _context = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (_webView == null) {
			_context = new MutableContextWrapper(getActivity());
			_webView = new WebView(_context);
			_webView.getSettings().setJavaScriptEnabled(true);
			_webView.setWebViewClient(new InAppBrowserClient());
			_webView.loadUrl(getActivity().getIntent().getData().toString());
		} else {
			_context.setBaseContext(getActivity());
		}
		return _webView;
	}

	@Override
	public void onDestroyView() {
		// The retained WebView is added again to the next activity's container.
		if (_webView.getParent() != null) {
			((ViewGroup) _webView.getParent()).removeView(_webView);
		}
		super.onDestroyView();
	}
}
