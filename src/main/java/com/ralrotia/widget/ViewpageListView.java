package com.ralrotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分页加载的列表
 */
public class ViewpageListView extends ListView {

	public ViewpageListView(Context context) {
		super(context);
	}

	public ViewpageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
