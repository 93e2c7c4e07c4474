package com.ralrotia.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡切换：每个已注册的选项卡保留一个页面，切换时只显示当前页面
 */
public class ViewStrategy {

	private Context context;
	private FrameLayout content;
	private List<Integer> tabs = new ArrayList<Integer>();
	private SparseArray<AbstractView> views = new SparseArray<AbstractView>();
	private int currentTab = -1;

	public ViewStrategy(Context context, FrameLayout content) {
		this.context = context;
		this.content = content;
	}

	public void addTab(int tab) {
		if (!tabs.contains(tab)) {
			tabs.add(tab);
		}
	}

	public int getTabViewCount(int tab) {
		return views.get(tab) == null ? 0 : 1;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * @param view 该选项卡的新页面，为 null 时沿用已有页面
	 * @param refresh 为 true 时用新页面替换已有页面
	 */
	public void switchToTab(int tab, AbstractView view, boolean refresh) {
		if (!tabs.contains(tab)) {
			return;
		}
		AbstractView old = views.get(tab);
		if (view != null && (old == null || refresh)) {
			if (old != null) {
				content.removeView(old.getContentView());
			}
			views.put(tab, view);
			content.addView(view.getContentView(), new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		for (int i = 0; i < views.size(); i++) {
			views.valueAt(i).getContentView().setVisibility(views.keyAt(i) == tab ? View.VISIBLE : View.GONE);
		}
		currentTab = tab;
		if (views.get(tab) != null) {
			views.get(tab).onViewIn();
		}
	}
}
