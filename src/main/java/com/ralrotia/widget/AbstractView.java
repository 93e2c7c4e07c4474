package com.ralrotia.widget;

import android.app.Activity;
import android.view.View;

/**
 * 登录窗口中一个选项卡的页面：第一次显示时由 getParent() 生成界面，再调用 onFinishInflate()
 */
public abstract class AbstractView {

	private Activity activity;
	private View root;

	public AbstractView(Activity activity) {
		this.activity = activity;
	}

	/** 生成页面根布局 */
	protected abstract View getParent();

	/** 根布局生成后查找控件、加载数据 */
	protected abstract void onFinishInflate();

	/** 页面切换进来时调用 */
	public void onViewIn() {
	}

	public Activity getActivity() {
		return activity;
	}

	public View getContentView() {
		if (root == null) {
			root = getParent();
			onFinishInflate();
		}
		return root;
	}

	public View findViewById(int id) {
		return root.findViewById(id);
	}

	public View inflate(int layoutId) {
		return activity.getLayoutInflater().inflate(layoutId, null);
	}
}
