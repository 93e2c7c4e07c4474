/*
 * Pages through member privileges, one page per entry in an internal list. Each time the pager
 * asks for a page, instantiateItem inflates a new view, fills it and adds it to the container.
 * destroyItem removes that view again, and the returned view itself serves as the page key checked
 * by isViewFromObject. The arrow buttons on each page do not change pages themselves. They call
 * the registered PagingListener. A privilege's note is shown only when the cached user level
 * reaches the level it requires.
 */
package com.lorretra.xysdk.ui.adapter;

import app.callback.PagingListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivilegePagerAdapter extends PagerAdapter {

	/**
	 * The list is final and only changed in place. getLstData hands out this live list, not a
	 * copy.
	 */
	private final List<LevelListResultBean.PrivilegesInfo> privileges = new ArrayList<LevelListResultBean.PrivilegesInfo>();
	private PagingListener listener;

	/**
	 * The pager is not notified here. Call notifyDataSetChanged afterwards, because a ViewPager
	 * rejects a count that changes without notification.
	 */
	public void addAll(List<LevelListResultBean.PrivilegesInfo> list, boolean isClear) {
		if (isClear) {
			privileges.clear();
		}
		privileges.addAll(list);
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return privileges.size();
	}

	public List<LevelListResultBean.PrivilegesInfo> getLstData() {
		return privileges;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Context context = container.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root means the layout params of the XML root element are not
		// applied. The container gives the page its own params when addView runs.
		View itemView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_member_privilege"), null);
		TextView leftArrowBtn = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context,"btn_left_arrow"));
		TextView rightArrowBtn = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context, "btn_right_arrow"));
		ImageView iconView = (ImageView) itemView.findViewById(ResourceUtils.getWidgetId(context,"icon_privilege"));
		TextView nameText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context,"tv_name"));
		TextView conditionText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context,"tv_condition"));
		TextView bottomNameText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context,"tv_bottom_name"));
		TextView bottomInfoText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context,"tv_bottom_info"));
		TextView bottomNoteText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context,"tv_bottom_note"));
		final LevelListResultBean.PrivilegesInfo info = privileges.get(position);

		// The left arrow is disabled on the first page and the right arrow on the last page, so
		// with a single privilege both are disabled.
		leftArrowBtn.setEnabled(position != 0);
		leftArrowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no listener has been set, clicking an arrow does nothing.
				if (listener != null) {
					listener.onLast();
				}
			}
		});
		rightArrowBtn.setEnabled(position != getCount() - 1);
		rightArrowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNext();
				}
			}
		});

		ImageLoaderManager.getInstance(context).displayImage(iconView, info.getIconurl());
		nameText.setText(info.getName());
		// The condition line is a prefix string resource followed by the raw level string of the
		// privilege.
		conditionText.setText(CommonUtils.getString(context,"xy_prefix_condition") + info.getLevel());
		bottomNameText.setText(info.getName());
		bottomInfoText.setText(info.getDescription());
		boolean isShow = false;
		// Both levels are parsed as integers. If either one is not numeric, the exception is
		// printed and isShow stays false, which hides the note. For example, a user level of "3"
		// against a required "2" shows the note.
		try {
			if (Integer.parseInt(UserDataCache.level) >= Integer.parseInt(info.getLevel())) {
				isShow = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The note is shown only when the level is reached and the note text is non-empty. In
		// every other case it is GONE, so it takes no space.
		if (isShow && !TextUtils.isEmpty(info.getNote())) {
			bottomNoteText.setText(info.getNote());
			bottomNoteText.setVisibility(View.VISIBLE);
		} else {
			bottomNoteText.setVisibility(View.GONE);
		}
		// The page must be added to the container and returned as its key, because
		// isViewFromObject compares the view with this returned object.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * This listener is read when an arrow is clicked, not when the page is built. Setting it later
	 * therefore also affects pages that already exist.
	 */
	public void setOnItemsLister(PagingListener listener) {
		this.listener = listener;
	}
}
