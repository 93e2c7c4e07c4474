package com.ralrotia.views;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.ralrotia.core.INewUrl;
import com.ralrotia.utils.Util;
import com.ralrotia.widget.AbstractView;

/**
 * 活动页：论坛网页
 */
public class ActivitiesView extends AbstractView {

	public ActivitiesView(Activity activity) {
		super(activity);
	}

	@Override
	protected View getParent() {
		return inflate(Util.getIdByName("sy37_view_activities", "layout", getActivity().getPackageName(), getActivity()));
	}

	@Override
	protected void onFinishInflate() {
		((WebView) findViewById(Util.getIdByName("webView", "id", getActivity().getPackageName(), getActivity())))
				.loadUrl(INewUrl.BBS);
	}
}
