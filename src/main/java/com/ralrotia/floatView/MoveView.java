package com.ralrotia.floatView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotia.core.BelvaZoManager;
import com.ralrotia.core.INewUrl;
import com.ralrotia.utils.AppUtils;
import com.ralrotia.utils.Util;

/**
 * 悬浮球弹出的菜单：个人中心、攻略、论坛、礼包、帮助、切换账号、截图；客服浮窗只有客服一项。
 * 各项是否显示及红点取自 FloatWindowUtil（登录返回的 window / red 字段）
 */
public class MoveView {

	public interface OnFloatItemClickListener {
		public void onClick();
	}

	private Context context;
	private LinearLayout popContentLayout;
	private View customerServiceView;
	private OnFloatItemClickListener listener;

	public MoveView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		popContentLayout = (LinearLayout) inflater.inflate(Util.getIdByName("sy37_windows_pop", "layout", context), null);
		customerServiceView = inflater.inflate(Util.getIdByName("sy37_windows_pop_customer_service", "layout", context), null);
		bindUrl("pop_user", INewUrl.POP_USER_URL);
		bindUrl("pop_gl", INewUrl.POP_GL_URL);
		bindUrl("pop_bbs", INewUrl.POP_BBS_URL);
		bindUrl("pop_lb", INewUrl.POP_CARD_URL);
		item(popContentLayout, "pop_change").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BelvaZoManager.isFromFloat = true;
				if (BelvaZoManager.switchAccountListener != null) {
					BelvaZoManager.switchAccountListener.onSuccess(new Bundle());
				}
				itemClicked();
			}
		});
		item(popContentLayout, "pop_screenshot").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BelvaZoManager.mScreenshotListener != null) {
					BelvaZoManager.mScreenshotListener.onScreenshot();
				}
				itemClicked();
			}
		});
		item(customerServiceView, "pop_service").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.toSdkUrl(MoveView.this.context, INewUrl.getUrl_POP_HELP_URL(MoveView.this.context));
				itemClicked();
			}
		});
	}

	private View item(View root, String name) {
		return root.findViewById(Util.getIdByName(name + "_layout", "id", context));
	}

	private void bindUrl(final String name, final String url) {
		item(popContentLayout, name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("pop_user".equals(name)) {
					FloatWindowUtil.setPopUserClick(context, true);
					FloatWindowUtil.setIsPopUserRed(context, false);
				} else if ("pop_gl".equals(name)) {
					FloatWindowUtil.setPopGlClick(context, true);
					FloatWindowUtil.setIsPopGlRed(context, false);
				} else if ("pop_bbs".equals(name)) {
					FloatWindowUtil.setPopBbsClick(context, true);
					FloatWindowUtil.setIsPopBbsRed(context, false);
				} else {
					FloatWindowUtil.setPopCardClick(context, true);
					FloatWindowUtil.setIsPopCardRed(context, false);
				}
				AppUtils.toSdkUrl(context, url);
				itemClicked();
			}
		});
	}

	private void itemClicked() {
		updateView();
		if (listener != null) {
			listener.onClick();
		}
	}

	public void setFloatItemClickListener(OnFloatItemClickListener listener) {
		this.listener = listener;
	}

	public LinearLayout getPopContentLayout() {
		return popContentLayout;
	}

	public View getPopContentView() {
		return popContentLayout;
	}

	public View getCoutomerServiceView() {
		return customerServiceView;
	}

	/** 按保存的开关与红点刷新各项，任一项有红点时悬浮球显示红点 */
	public void updateView() {
		show("pop_user", FloatWindowUtil.getIsPopUser(context), FloatWindowUtil.getIsPopUserRed(context));
		show("pop_gl", FloatWindowUtil.getIsPopGl(context), FloatWindowUtil.getIsPopGlRed(context));
		show("pop_bbs", FloatWindowUtil.getIsPopBbs(context), FloatWindowUtil.getIsPopBbsRed(context));
		show("pop_lb", FloatWindowUtil.getIsPopCard(context), FloatWindowUtil.getIsPopCardRed(context));
		show("pop_change", FloatWindowUtil.getIsChangeAccont(context), FloatWindowUtil.getIsChangeAccontRed(context));
		show("pop_screenshot", FloatWindowUtil.getScreenShot(context), false);
		FloatWindowUtil.setIsShowRed(context, FloatWindowUtil.getIsPopUserRed(context)
				|| FloatWindowUtil.getIsPopGlRed(context) || FloatWindowUtil.getIsPopBbsRed(context)
				|| FloatWindowUtil.getIsPopCardRed(context));
	}

	private void show(String name, boolean visible, boolean red) {
		item(popContentLayout, name).setVisibility(visible ? View.VISIBLE : View.GONE);
		popContentLayout.findViewById(Util.getIdByName(name + "_red", "id", context))
				.setVisibility(red ? View.VISIBLE : View.GONE);
	}
}
