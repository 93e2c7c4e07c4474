/*
 * A WebView that draws a thin progress bar over its own top edge and keeps every link inside the
 * same view. The chrome client updates the bar as pages load and hides it at 100 percent. A scroll
 * listener moves the bar so it stays at the top of the visible area.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lorretra.xysdk.tools.ResourceUtils;

public class ProgressWebView extends WebView {

	private ProgressBar progressBar;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Full width, 3 pixels high, placed at position 0,0 within the WebView.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3, 0, 0);
		progressBar.setLayoutParams(layoutParams);
		progressBar
				.setProgressDrawable(getResources()
						.getDrawable(
								ResourceUtils
										.getIdByName(
												context.getApplicationContext(),
												"drawable",
												"xysdk_webview_proress_shape")));
		addView(progressBar);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this view and returns true, so the system does not hand the
				// URL to another app.
				view.loadUrl(url);
				return true;
			}
		});
		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		// Moving the bar to the new scroll offset keeps it pinned to the top of what is on screen.
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = left;
		lp.y = top;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(left, top, oldLeft, oldTop);
	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again, so a new page load brings
			// it back.
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
