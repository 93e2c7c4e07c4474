/*
 * Shows a wait dialog whose image is a ClipDrawable, and setLevel reveals more of the image as the
 * level rises.
 */
package com.ralrotia.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralrotia.utils.Util;

public class PayWaitDialog extends Dialog {

	private Context context;

	public PayWaitDialog(Context context) {
		this(context, Util.getIdByName("progressDialog", "style", context.getPackageName(), context));
		this.context = context;

	}

	PayWaitDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	PayWaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;

	}

	/**
	 * Clip level of the progress image: ClipDrawable shows none of it at 0 and all of it at 10000.
	 */
	private ClipDrawable drawable;
	private int mLevel = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WindowManager.LayoutParams wlp = getWindow().getAttributes();

		getWindow().setAttributes(wlp);
		super.onCreate(savedInstanceState);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loadLayout = li.inflate(Util.getIdByName("sy37_pay_layout_load_wait", "layout", context.getPackageName(), context), null);
		ImageView heartProgress = (ImageView) loadLayout.findViewById(Util.getIdByName("pay_wait_progress", "id", context.getPackageName(), context));

		// The pay_wait_progress image in the layout must hold a ClipDrawable, or this cast throws
		// ClassCastException.
		drawable = (ClipDrawable) heartProgress.getDrawable();
		drawable.setLevel(mLevel);
		setContentView(loadLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Only call this after onCreate; before that drawable is null and this throws
	 * NullPointerException. For example, setLevel(5000) shows half of the image.
	 */
	public void setLevel(int level) {
		this.mLevel = level;
		drawable.setLevel(mLevel);
		drawable.invalidateSelf();
	}
}
