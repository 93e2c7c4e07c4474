/*
 * Copies a card string to the system clipboard through Util with a fixed message when clicked,
 * using the activity of the given ServiceView, then dismisses the dialog if one was given.
 */
package com.ralrotia.views;

import android.app.Dialog;
import android.view.View;

import com.ralrotia.utils.Util;

class CardCopyClickListener implements View.OnClickListener
{
	final ServiceView serviceView;
	final String card;
	final Dialog alertDialog;

	CardCopyClickListener(ServiceView serviceview, String s, Dialog dialog)
	{
		serviceView = serviceview;
		card = s;
		alertDialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		Util.copyString2System(serviceView.getActivity(), card, "\u5361\u53F7\u5DF2\u6210\u529F\u590D\u5236\u5230\u526A\u5207\u677F");
		if (null != alertDialog)
		{
			alertDialog.dismiss();
		}	
	}
}
