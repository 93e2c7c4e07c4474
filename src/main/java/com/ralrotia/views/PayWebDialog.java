package com.ralrotia.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvazo.msdk.api.SQResultListener;
import com.ralrotia.utils.Util;

/**
 * 网页支付：加载支付页，加载中显示进度（PayWaitDialog）；关闭支付页或按返回键时回调 205 取消支付
 */
public class PayWebDialog extends Dialog {

	private Context context;
	private String url;
	private SQResultListener listener;
	private PayWaitDialog waitDialog;

	public PayWebDialog(Context context, int style, String url, SQResultListener listener) {
		super(context, style);
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getIdByName("sy37_m_payweb_dialog", "layout", context));
		WebView webView = (WebView) findViewById(Util.getIdByName("sy37_m_webview_pay", "id", context));
		webView.getSettings().setJavaScriptEnabled(true);
		waitDialog = new PayWaitDialog(context);
		waitDialog.show();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				waitDialog.setLevel(newProgress * 100);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				waitDialog.dismiss();
			}
		});
		findViewById(Util.getIdByName("sy37_m_img_payweb_close", "id", context)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (listener != null) {
							listener.onFailture(205, "取消支付");
						}
					}
				});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (listener != null) {
					listener.onFailture(205, "取消支付");
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void dismiss() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		super.dismiss();
	}
}
