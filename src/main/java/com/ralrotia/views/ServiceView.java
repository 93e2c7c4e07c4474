/*
 * Runs a service screen that first fetches a summary payload and shows its items in a main list,
 * topped by a header with three entry points. From the header the user can open a paged article
 * list for one of two categories, chosen by a field code, or a gift list, and from any list can
 * open an item in an in-view WebView. The screen switches state by toggling four areas by hand:
 * the main list, the source layout with its list and divider line, the webview layout, and the
 * netload overlay with its loading and reload children. The shared fields page, loading, type and
 * loadFromSource carry state between the request callbacks and the click, scroll and back
 * handlers. onFinishInflate must run first, because it binds every view and starts the summary
 * request that the rest of the flow builds on.
 */
package com.ralrotia.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvazo.common.util.ToastUtil;
import com.ralrotia.bean.GiftBean;
import com.ralrotia.bean.NewsBean;
import com.ralrotia.bean.ServiceBean;
import com.ralrotia.bean.ServiceData;
import com.ralrotia.core.RequestCallBack;
import com.ralrotia.core.RequestManager;
import com.ralrotia.utils.AsyncImageLoader;
import com.ralrotia.utils.Util;
import com.ralrotia.utils.ViewController;
import com.ralrotia.widget.AbstractView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceView extends AbstractView {

	private static final int QQZONE_TYPE = 7;
	/**
	 * Prefixes that shouldOverrideUrlLoading matches with startsWith; the QQ prefix is three
	 * characters long, which is why that branch strips the first three characters before passing
	 * the rest on.
	 */
	private static final String TEL = "tel:";
	private static final String QQ = "qq:";
	private static final String WEICHAT = "weichat:";
	private static final String MAILTO = "mailto:";

	/**
	 * Type codes for shareTo; only MOBILEQQ_TYPE and WEIXIN_TYPE have a case there, and any other
	 * code leaves the intent as a bare ACTION_SEND.
	 */
	private static final int MAIL_TYPE = 1;

	private static final int SMS_TYPE = 0;

	private static final int MOBILEQQ_TYPE = 2;

	private static final int QQWEIBO_TYPE = 4;

	private static final int SINAWEIBO_TYPE = 5;

	private static final int RENREN_TYPE = 6;

	private static final int WEIXIN_TYPE = 3;

	/**
	 * Modes for the tag argument of showGiftInfoDialog: GIFT_GET_INFO shows the gift description
	 * with the copy button hidden, and GIFT_GET_CODE_SUCCESS shows the card code with the button
	 * visible.
	 */
	private static final int GIFT_GET_INFO = 0;

	private static final int GIFT_GET_CODE_SUCCESS = 1;

	private TextView titleText;

	private Button back;

	/**
	 * Main list of summary items; its first rows are the header added once by getServiceData, so
	 * positions must be offset by the header count.
	 */
	public ListView listView;

	/**
	 * Items from the latest summary reply, replaced on every successful getServiceData.
	 */
	public List<ServiceBean> list;
	
	/**
	 * Rows of the open article category; it is rebuilt when page is 1 and appended to for later
	 * pages, and ListItemAdapter reads it directly.
	 */
	public List<NewsBean> newsList;

	/**
	 * One page of gifts, replaced on each successful load; it stays null until the first success,
	 * which the gift row click handler checks.
	 */
	public List<GiftBean> giftList;

	private Button sourceBack;

	public WebView webView;

	public ViewGroup netload;

	private View sourceLayout;

	private ListView sourcelistView;

	private View sourceLine;

	public View webviewLayout;

	public TextView webviewTitle;

	public TextView webviewTime;

	/**
	 * Last category passed to getData; the reload button re-runs that category when the source
	 * layout is showing.
	 */
	private int type = 0;

	/**
	 * Category codes handled by the switch in getData; any other value only sets type and does
	 * nothing else.
	 */
	private static final int NEWS = 0;

	private static final int STRATEGY = 1;

	private static final int GIFT = 3;

	private ListItemAdapter listAdapter;

	private GiftAdapter adapter;

	private ViewGroup loadingView;

	private ViewGroup reload;

	/**
	 * One-based page index sent with article and gift requests; the header buttons reset it to 1
	 * before getData, and the article scroll listeners increment it.
	 */
	private int page = 1;

	/**
	 * Blocks duplicate next-page requests: the scroll listener sets it before fetching, and each
	 * article reply sets it to whether that page came back empty, so an empty page stops further
	 * paging until a later load returns rows.
	 */
	private boolean loading;

	/**
	 * True when the webview was opened from sourcelistView, false when opened from the main list
	 * or a header title; the back button uses it to decide which list to restore.
	 */
	private boolean loadFromSource = false;

	/**
	 * Keeps the header from being added twice; because a reload reuses the existing header, its
	 * texts and listeners keep the data from the first successful reply.
	 */
	private boolean isAddHead = false;

	private AsyncImageLoader imageLoader;

	/**
	 * getServiceData recreates this if it is null, and onFinishInflate assigns a new instance
	 * before any request is made.
	 */
	private RequestManager requestManager = new RequestManager(getActivity());

	private boolean hasalert;
	
	DateFormat format;

	public ServiceView(Activity activity) {
		super(activity);
		imageLoader = new AsyncImageLoader(activity);
		format = new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * Shows the loading overlay, requests the summary, and on success parses its data object into
	 * ServiceData, adds the header once, binds a new ServiceAdapter and reveals the list; any
	 * failure ends with the reload button shown.
	 */
	private void getServiceData() {
		netload.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		reload.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		if (requestManager == null) {
			requestManager = new RequestManager(getActivity());
		}
		requestManager.getServiceInfoRequest(
				new RequestCallBack() {

					@Override
					public void onRequestSuccess(String msg) {
						try {
							// The reply must be an object with a data member; malformed JSON or a
							// missing member throws and lands in the catch below.
							ServiceData data = new Gson().fromJson(new JSONObject(msg).getJSONObject("data").toString(),
									ServiceData.class);
							list = data.getList();
							if (!isAddHead) {
								View head = getActivity().getLayoutInflater().inflate(Util.getIdByName(
										"sy37_adapter_service_head", "layout", getActivity().getPackageName(), getActivity()), null);
								initHeadView(head, data);
								listView.addHeaderView(head);
								isAddHead = true;
							}
							// A fresh adapter on each success replaces the rows instead of
							// appending to them.
							listView.setAdapter(new ServiceAdapter(getActivity(), list));
							netload.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							// Routing parse failures to the error handler gives them the same
							// overlay state as a network error: spinner hidden, reload visible.
							onRequestError(e.toString());
						}
					}

					@Override
					public void onRequestError(String msg) {
						netload.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						reload.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}, false);
	}

	/**
	 * Records the category, sets the title, starts the first page request and installs item-click
	 * and paging listeners on the shared sourcelistView; the gift branch sets its own click
	 * listener inside getGiftData.
	 */
	private void getData(int type) {
		this.type = type;
		switch (type) {
		case NEWS:
			titleText.setText("新闻");
			getNewsOrStrategyData(true,"xw");
			sourcelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {
					// sourcelistView is given no header views, so the click index maps straight
					// into newsList.
					NewsBean bean = newsList.get(index);
					// Marking the source list as the origin makes back restore the source layout
					// rather than the main list.
					loadFromSource = true;
					sourceLine.setVisibility(View.GONE);
					sourcelistView.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					webviewLayout.setVisibility(View.VISIBLE);
					webviewTime.setText(bean.getTime());
					webviewTitle.setText(bean.getName());
					webView.loadUrl(bean.getUrl());
				}
			});
			sourcelistView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

				@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// arg1 is the first visible position, arg2 the visible count and arg3 the total;
				// subtracting header and footer counts makes a list with no data rows return
				// early.
				int totalLastIndex = arg3 - sourcelistView.getHeaderViewsCount()
						- sourcelistView.getFooterViewsCount();
				if (totalLastIndex <= 0)
					return;
				// Fires when the end is within two rows of the last visible one: with 10 rows and
				// arg1 0, arg2 9, the sum 0 + 9 + 2 = 11 exceeds 10, so the next page is fetched
				// with b false and the list stays on screen.
				if (arg1 + arg2 + 2 > arg3) {
					if (!loading) {
						loading = true;
						// page is advanced before the call so the request asks for the following
						// page.
						page++;
						getNewsOrStrategyData(false,"xw");
					}
				}
			}
			});
			break;

		case STRATEGY:
			titleText.setText("攻略");
			// Same flow as NEWS, with the field code gl in place of xw for the first load and
			// every next-page load.
			getNewsOrStrategyData(true,"gl");

			sourcelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {
					NewsBean bean = newsList.get(index);
					loadFromSource = true;
					sourceLine.setVisibility(View.GONE);
					sourcelistView.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					webviewLayout.setVisibility(View.VISIBLE);
					webviewTime.setText(bean.getTime());
					webviewTitle.setText(bean.getName());
					webView.loadUrl(bean.getUrl());
				}
			});
			sourcelistView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

				@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				int totalLastIndex = arg3 - sourcelistView.getHeaderViewsCount()
						- sourcelistView.getFooterViewsCount();
				if (totalLastIndex <= 0)
					return;
				if (arg1 + arg2 + 2 > arg3) {
					if (!loading) {
						loading = true;
						page++;
						getNewsOrStrategyData(false,"gl");
					}
				}
			}
			});
			break;
		case GIFT:
			titleText.setText("礼包");
			getGiftData();
			break;
		}
	}

	/**
	 * Loads one page of ten gifts for the current page value and binds them to sourcelistView
	 * through a fresh GiftAdapter; a row click opens the info dialog for that gift. No scroll
	 * listener is set here, so no further pages are requested.
	 */
	private void getGiftData() {
		netload.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		reload.setVisibility(View.GONE);
		sourcelistView.setVisibility(View.GONE);
		sourceLine.setVisibility(View.GONE);
		sourcelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				if (giftList == null) {
					return;
				}
				final GiftBean bean = giftList.get(index);
				showGiftInfoDialog("", bean, GIFT_GET_INFO);
			}
		});
		requestManager.getListOfGiftsRequest(page, 10,
				new RequestCallBack() {

					@Override
					public void onRequestSuccess(String msg) {
						try {
							JSONObject obj = new JSONObject(msg);
							// Reading state makes a reply without that member throw into the
							// catch; its value is not compared.
							obj.getInt("state");
							// The TypeToken carries the generic element type that Gson needs to
							// build GiftBean objects instead of untyped maps.
							giftList = new Gson().fromJson(obj.getJSONArray("data").toString(),
									new TypeToken<List<GiftBean>>() {}.getType());
							adapter = new GiftAdapter(getActivity(), giftList);
							sourcelistView.setAdapter(adapter);
							netload.setVisibility(View.GONE);
							sourcelistView.setVisibility(View.VISIBLE);
							sourceLine.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							netload.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.GONE);
							reload.setVisibility(View.VISIBLE);
							sourcelistView.setVisibility(View.GONE);
							sourceLine.setVisibility(View.GONE);
						}
					}

					@Override
					public void onRequestError(String msg) {
						netload.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						reload.setVisibility(View.VISIBLE);
						sourcelistView.setVisibility(View.GONE);
						sourceLine.setVisibility(View.GONE);
					}
				}, false);
	}

	/**
	 * b true is a first load that shows the overlay in place of the list; b false is a next-page
	 * load that keeps the current list visible. field selects the category, sent with the shared
	 * page and a page size of 10.
	 */
	private void getNewsOrStrategyData(boolean b,String field) {
		if (b) {
			netload.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			reload.setVisibility(View.GONE);
			sourcelistView.setVisibility(View.GONE);
			sourceLine.setVisibility(View.GONE);
		}
		requestManager.getListOfArtsRequest(field, page, 10,
				new RequestCallBack() {

					@Override
					public void onRequestSuccess(String msg) {
						try {
							List<NewsBean> more = new Gson().fromJson(new JSONObject(msg).getJSONArray("data").toString(),
									new TypeToken<List<NewsBean>>() {}.getType());
							// A page-1 load, or one with no list yet, makes a new list and
							// adapter, so switching between categories drops the previous rows;
							// later pages append to the same list object.
							if (page == 1 || newsList == null) {
								newsList = new ArrayList<NewsBean>();
								listAdapter = new ListItemAdapter(getActivity(), newsList);
								sourcelistView.setAdapter(listAdapter);
							}
							newsList.addAll(more);
							listAdapter.notifyDataSetChanged();
							// An empty page leaves loading true, so the scroll listeners stop
							// requesting until another load returns rows.
							loading = more.isEmpty();
							netload.setVisibility(View.GONE);
							sourcelistView.setVisibility(View.VISIBLE);
							sourceLine.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							// Parse failures take the same path as network errors, showing the
							// reload button.
							onRequestError(e.toString());
						}
					}

					@Override
					public void onRequestError(String error) {
						netload.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						reload.setVisibility(View.VISIBLE);
						sourcelistView.setVisibility(View.GONE);
						sourceLine.setVisibility(View.GONE);
					}
				}, false);
	}

	/**
	 * Fills the header from the three summary entries and hides the whole header, with no
	 * listeners set, if any entry is missing. The icons open the category lists with page reset to
	 * 1, the news and strategy titles open their single item in the webview, and the gift layout
	 * opens the gift list only when the gift has a resid.
	 */
	private void initHeadView(View view, ServiceData data) {
		if (data == null || data.getXw() == null || data.getGl() == null
				|| data.getLb() == null) {
			view.setVisibility(View.GONE);
			return;
		}
		final ServiceBean news = data.getXw();
		final ServiceBean strategy = data.getGl();
		final GiftBean gift = data.getLb();
		view.findViewById(Util.getIdByName("newIcon", "id",
				getActivity().getPackageName(), getActivity()))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Resetting page makes getNewsOrStrategyData treat the reply as a first
						// page and rebuild newsList.
						page = 1;
						listView.setVisibility(View.GONE);
						webviewLayout.setVisibility(View.GONE);
						sourceLayout.setVisibility(View.VISIBLE);
						getData(NEWS);
					}
				});
		TextView newsTitle = (TextView) view.findViewById(Util.getIdByName(
				"newsTitle", "id", getActivity().getPackageName(),
				getActivity()));
		newsTitle.setText(news.getName());
		newsTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null or empty name means there is no entry, so a toast is shown instead of
				// loading a page.
				if (news.getName() != null && !"".equals(news.getName())) {
					// Opening from the header counts as opening from the main list, so back
					// restores listView.
					loadFromSource = false;
					listView.setVisibility(View.GONE);
					webviewLayout.setVisibility(View.VISIBLE);
					webviewTime.setText(news.getTime());
					webviewTitle.setText(news.getName());
					webView.loadUrl(news.getUrl());
					return;
				}
				ViewController.showToast(getActivity(), "暂无新闻");
			}
		});
		view.findViewById(Util.getIdByName("strategyIcon", "id",
				getActivity().getPackageName(), getActivity()))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						page = 1;
						listView.setVisibility(View.GONE);
						webviewLayout.setVisibility(View.GONE);
						sourceLayout.setVisibility(View.VISIBLE);
						getData(STRATEGY);
					}
				});
		TextView strategyTitle = (TextView) view.findViewById(Util.getIdByName(
				"strategyTitle", "id", getActivity().getPackageName(),
				getActivity()));
		strategyTitle.setText(strategy.getName());
		strategyTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (strategy.getName() != null
						&& !"".equals(strategy.getName())) {
					loadFromSource = false;
					listView.setVisibility(View.GONE);
					webviewLayout.setVisibility(View.VISIBLE);
					webviewTime.setText(strategy.getTime());
					webviewTitle.setText(strategy.getName());
					webView.loadUrl(strategy.getUrl());
					return;
				}
				ViewController.showToast(getActivity(), "暂无攻略");
			}
		});
		View giftLayout = view.findViewById(Util.getIdByName("giftLayout",
				"id", getActivity().getPackageName(), getActivity()));
		((TextView) view.findViewById(Util.getIdByName("giftTitle", "id",
				getActivity().getPackageName(), getActivity())))
				.setText(gift.getName());
		giftLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A gift without a resid is treated as no gift, and the toast is shown instead of
				// the list.
				if (gift.getResid() != null && !"".equals(gift.getResid())) {
					page = 1;
					listView.setVisibility(View.GONE);
					webviewLayout.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.VISIBLE);
					getData(GIFT);
					return;
				}
				ViewController.showToast(getActivity(), "暂无礼包");
			}
		});
	}

	@Override
	protected View getParent() {
		// Every layout, id, string and style here is resolved by name at runtime through
		// Util.getIdByName, rather than through generated R constants.
		return inflate(Util.getIdByName("sy37_view_service", "layout",
				getActivity().getPackageName(), getActivity()));
	}

	@Override
	protected void onFinishInflate() {
		// Binds views, wires every listener and starts the first summary request.
		requestManager = new RequestManager(getActivity());
		titleText = (TextView) findViewById(Util.getIdByName("titleText", "id",
				getActivity().getPackageName(), getActivity()));
		back = (Button) findViewById(Util.getIdByName("back", "id",
				getActivity().getPackageName(), getActivity()));
		netload = (ViewGroup) findViewById(Util.getIdByName("netload", "id",
				getActivity().getPackageName(), getActivity()));
		loadingView = (ViewGroup) findViewById(Util.getIdByName("loading", "id",
				getActivity().getPackageName(), getActivity()));
		reload = (ViewGroup) findViewById(Util.getIdByName("reload", "id",
				getActivity().getPackageName(), getActivity()));
		reload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reload infers which request failed from the visible area: the source layout
				// means a category list, otherwise the summary.
				if (sourceLayout.getVisibility() == View.VISIBLE) {
					getData(type);
				} else {
					getServiceData();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blanking the title and page before hiding keeps the previous content from
				// flashing when the next item opens.
				webviewTitle.setText(" ");
				webView.loadData("", "text/html", "gbk");
				webviewLayout.setVisibility(View.GONE);
				// The saved origin decides whether back restores the category list with its
				// divider line or the main list.
				if (loadFromSource) {
					sourceLayout.setVisibility(View.VISIBLE);
					sourcelistView.setVisibility(View.VISIBLE);
					sourceLine.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
				}
			}
		});

		listView = (ListView) findViewById(Util.getIdByName("listView", "id",
				getActivity().getPackageName(), getActivity()));
		// getServiceData runs before the source and webview fields below are bound; it directly
		// touches only netload, loadingView, reload and listView, which are all bound above this
		// call.
		getServiceData();
		sourceLayout = findViewById(Util.getIdByName("sourceLayout", "id",
				getActivity().getPackageName(), getActivity()));
		sourcelistView = (ListView) findViewById(Util.getIdByName(
				"sourcelistView", "id", getActivity().getPackageName(),
				getActivity()));
		sourceLine = findViewById(Util.getIdByName("sourceLine", "id",
				getActivity().getPackageName(), getActivity()));
		sourceBack = (Button) findViewById(Util.getIdByName("sourceBack", "id",
				getActivity().getPackageName(), getActivity()));
		webviewLayout = findViewById(Util.getIdByName("webviewLayout", "id",
				getActivity().getPackageName(), getActivity()));
		webviewTitle = (TextView) findViewById(Util.getIdByName("webviewTitle",
				"id", getActivity().getPackageName(), getActivity()));
		webviewTime = (TextView) findViewById(Util.getIdByName("webviewTime",
				"id", getActivity().getPackageName(), getActivity()));
		webView = (WebView) findViewById(Util.getIdByName("webView", "id",
				getActivity().getPackageName(), getActivity()));
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setFocusable(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			// webview加载出错的时候回调
			@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
				// Stopping and clearing the failed page before loading the error HTML from a
				// string resource keeps the broken page from staying visible.
				view.stopLoading();
				view.clearView();
				// 404错误时
				webviewTitle.setText("网络异常");
				webView.loadData(
						getActivity().getResources().getString(
								Util.getIdByName("kefu_webview_404", "string",
										getActivity().getPackageName(),
										getActivity())), "text/html; charset=UTF-8", null);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 实现点击其它电话号码，QQ,进入对应查看
				if (url.startsWith(TEL)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					getActivity().startActivity(intent);
				} else if (url.startsWith(QQ)) {
					// substring(3) removes the prefix, leaving the account text that shareTo
					// copies to the clipboard.
					shareTo(MOBILEQQ_TYPE, url.substring(3));
				}else if(url.startsWith(MAILTO)){
					Uri uri = Uri.parse(url);  
					Intent mail = new Intent(Intent.ACTION_VIEW,uri);
					getActivity().startActivity(mail);
				} else {
					// Any other URL loads in this same WebView; returning true in every branch
					// stops the WebView from handling the URL itself.
					view.loadUrl(url);
				}
				return true;
			}

			private void shareTo(int type, String content) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				String description = "";
				switch (type) {
				case WEIXIN_TYPE:
					description = "已复制微信号码到剪贴版";
					if (type == WEIXIN_TYPE) {
						Util.copyString2System(getActivity(), content,
								description);
					}
					sendIntent.setAction(Intent.ACTION_SENDTO);
					sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
					sendIntent.setData(Uri.parse("imto://qq"));
					break;
				case MOBILEQQ_TYPE:
					description = "已复制QQ号码到剪贴版";
					if (type == MOBILEQQ_TYPE) {
						Util.copyString2System(getActivity(), content,
								description);
					}
					sendIntent.setAction(Intent.ACTION_SENDTO);
					sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
					sendIntent.setData(Uri.parse("imto://qq"));
					break;
				}
				try {
					getActivity().startActivity(sendIntent);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(getActivity(), "请安装移动QQ", 0);
				}

			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// Header rows come first, so clicks on them are ignored and the other positions
				// shift down by the header count: with one header, position 1 is list item 0.
				if (index < listView.getHeaderViewsCount()) {
					return;
				}
				ServiceBean bean = list.get(index
						- listView.getHeaderViewsCount());
				loadFromSource = false;
				listView.setVisibility(View.GONE);
				webviewLayout.setVisibility(View.VISIBLE);
				webviewTime.setText(bean.getTime());
				webviewTitle.setText(bean.getName());
				webView.loadUrl(bean.getUrl());
			}
		});

		// Returns from a category list to the main list, hiding the source layout, its list and
		// its divider line.
		sourceBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
				sourcelistView.setVisibility(View.GONE);
				sourceLine.setVisibility(View.GONE);
				sourceLayout.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onViewIn() {
		super.onViewIn();
	}
	/**
	 * Shows the title of each ServiceBean in a recycled row; the ViewHolder stored as the row tag
	 * avoids a fresh lookup by name on every bind.
	 */
	class ServiceAdapter extends ArrayAdapter<ServiceBean> {

		Activity activity;

		public ServiceAdapter(Activity activity, List<ServiceBean> objects) {
			super(activity, 0, objects);
			this.activity = activity;
		}

		class ViewHolder {
			public TextView title;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = activity
						.getLayoutInflater()
						.inflate(
								Util.getIdByName("sy37_adapter_service",
										"layout", activity.getPackageName(),
										activity), null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(Util
						.getIdByName("title", "id", activity.getPackageName(),
								activity));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ServiceBean item = getItem(position);
			// The text size is set on every bind, so recycled rows always use the same size.
			holder.title.setTextSize(16);
			holder.title.setText(item.getName());
			return convertView;
		}
	}
	/**
	 * Binds the title, summary and time of each article. It reads rows from newsList rather than
	 * getItem; getNewsOrStrategyData builds this adapter from that same newsList object.
	 */
	class ListItemAdapter extends ArrayAdapter<NewsBean> {

		Activity activity;

		public ListItemAdapter(Activity activity, List<NewsBean> objects) {
			super(activity, 0, objects);
			this.activity = activity;
		}

		class ViewHolder {
			public TextView time;
			public TextView desc;
			public TextView title;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = activity
						.getLayoutInflater()
						.inflate(
								Util.getIdByName("sy37_adapter_activities",
										"layout", activity.getPackageName(),
										activity), null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(Util
						.getIdByName("title", "id", activity.getPackageName(),
								activity));
				holder.desc = (TextView) convertView.findViewById(Util
						.getIdByName("desc", "id", activity.getPackageName(),
								activity));
				holder.time = (TextView) convertView.findViewById(Util
						.getIdByName("time", "id", activity.getPackageName(),
								activity));
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			NewsBean bean = newsList.get(position);
			holder.title.setText(bean.getName());
			holder.desc.setText(bean.getSummary());
			holder.time.setText(bean.getTime());
			return convertView;
		}
	}

	/**
	 * Shows one gift per row with its icon, name, time, a stock progress bar and a claim button
	 * that requests a card code and shows it in the success dialog.
	 */
	class GiftAdapter extends ArrayAdapter<GiftBean> {

		Activity activity;

		public GiftAdapter(Activity activity, List<GiftBean> objects) {
			super(activity, 0, objects);
			this.activity = activity;
		}

		class ViewHolder {
			public ImageView icon;
			public TextView title;
			public TextView time;
			public ProgressBar progress;
			public Button getGift;
		}

		@Override
		public GiftBean getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = activity
						.getLayoutInflater()
						.inflate(
								Util.getIdByName("sy37_adapter_gift", "layout",
										activity.getPackageName(), activity),
								null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(Util
						.getIdByName("icon", "id", activity.getPackageName(),
								activity));
				holder.title = (TextView) convertView.findViewById(Util
						.getIdByName("title", "id", activity.getPackageName(),
								activity));
				holder.time = (TextView) convertView.findViewById(Util
						.getIdByName("time", "id", activity.getPackageName(),
								activity));
				holder.progress = (ProgressBar) convertView.findViewById(Util
						.getIdByName("progress", "id",
								activity.getPackageName(), activity));
				holder.getGift = (Button) convertView.findViewById(Util
						.getIdByName("getGift", "id", activity.getPackageName(),
								activity));
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			final GiftBean game = getItem(position);
			final int stock = game.getStock();
			final int cnt = game.getCnt();
			holder.title.setText(game.getName());
			holder.time.setText(game.getGt());
			// Progress is the remaining share in percent: stock 30 of cnt 120 gives 30 * 100 / 120
			// = 25; cnt 0 shows 100, and a negative stock is clamped to 0.
			long value = 100;
			if (cnt != 0) {
				value = (stock * 100 / cnt);
			}
			holder.progress.setProgress((int) (value < 0 ? 0 : value));
			// The button state is set on every bind, because a recycled row may carry the state of
			// an earlier gift.
			if (stock <= 0)
				holder.getGift.setEnabled(false);
			else
				holder.getGift.setEnabled(true);
			holder.getGift.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A missing or empty token means the user is not logged in, so a toast is
					// shown and no request is sent.
					if (Util.getToken(getActivity()) == null
							|| "".equals(Util.getToken(getActivity()))) {
						ViewController.showToast(getActivity(), "请先登录");
						return;
					}
					if (stock <= 0) {
						ViewController.showToast(getActivity(), "您来迟了，礼包已被一抢而空");
					}
					// position is the one captured when this row was last bound, so the resid
					// matches the gift shown in the row.
					requestManager.getGiftCardRequest(getItem(position)
							.getResid(), new RequestCallBack() {
						@Override
						public void onRequestSuccess(String msg) {
							try {
								JSONObject obj = new JSONObject(msg);
								String data = obj.getString("data");
								String state = obj.getString("state");
								// A state string of 1 means success: data holds a JSON object
								// whose card member is shown in the dialog; any other state shows
								// the server's msg text.
								if (state.equals("1")) {
									String card = new JSONObject(data).getString("card");
									showGiftInfoDialog(card, game,
											GIFT_GET_CODE_SUCCESS);
								} else {
									ViewController.showToast(getActivity(), obj.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								ViewController.showToast(getActivity(), "领取失败");
							}
						}

						@Override
						public void onRequestError(String msg) {
							ViewController.showToast(getActivity(), msg);
						}
					}, true);
				}
			});

			// A non-null return is shown at once as the image; the callback sets a bitmap that
			// arrives later as the view's background instead.
			Bitmap cacheImage = imageLoader.loadDrawable(game.getIcon(),
					holder.icon, new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap, ImageView view,
								String url) {
							view.setBackgroundDrawable(new BitmapDrawable(
									bitmap));
						}
					});

			if (cacheImage != null) {
				holder.icon.setImageBitmap(cacheImage);
			}

			return convertView;
		}
	}

	/**
	 * 显示礼包信息对话框或礼包领取结果对话框
	 * 
	 * @param card
	 *            卡号（领取结果用）
	 * @param bean
	 *            礼包内容信息
	 * @param tag
	 *            表示对话框的类型，0->礼包信息内容；1->领取成功
	 */
	private void showGiftInfoDialog(final String card, GiftBean bean, int tag) {
		// With no bean there is nothing to title or describe, so no dialog is built.
		if (bean == null)
			return;
		View view = getActivity().getLayoutInflater().inflate(
				Util.getIdByName("sy37_kefu_gift_detail", "layout",
						getActivity().getPackageName(), getActivity()), null);
		TextView title = (TextView) view.findViewById(Util.getIdByName("title",
				"id", getActivity().getPackageName(), getActivity()));
		ImageView icon = (ImageView) view.findViewById(Util.getIdByName("icon",
				"id", getActivity().getPackageName(), getActivity()));
		ImageView close = (ImageView) view.findViewById(Util.getIdByName(
				"close", "id", getActivity().getPackageName(), getActivity()));
		TextView content = (TextView) view.findViewById(Util.getIdByName(
				"content", "id", getActivity().getPackageName(), getActivity()));
		Button clipBtn = (Button) view.findViewById(Util.getIdByName("button",
				"id", getActivity().getPackageName(), getActivity()));
		title.setText(bean.getName());
		// A tag matching neither constant leaves the content text and the copy button as the
		// layout defines them.
		if (tag == GIFT_GET_CODE_SUCCESS) {
			content.setText("恭喜你领取成功，礼包码:\n" + "   " + card
					+ "   " + "\n礼包记录可以在“账号管理”-->“我的礼包”中查看");
			clipBtn.setVisibility(View.VISIBLE);
		} else if (tag == GIFT_GET_INFO) {
			content.setText(bean.getDesc());
			clipBtn.setVisibility(View.GONE);
		}

		// The dialog theme is a style resource that is also looked up by name.
		final Dialog builder = new Dialog(getActivity(), Util.getIdByName(
				"kefu_dialog", "style", getActivity().getPackageName(),
				getActivity()));
		builder.setContentView(view);
		// Same icon handling as the gift rows: a returned bitmap is set at once, a later one
		// becomes the background.
		final Bitmap giftIcon = imageLoader.loadDrawable(bean.getIcon(),
				icon, new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap bitmap, ImageView view,
							String url) {
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});

		if (giftIcon != null) {
			icon.setImageBitmap(giftIcon);
		}
		builder.show();
		// The dialog is already showing when these listeners are attached; both closures dismiss
		// the same final instance.
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		clipBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The copy button is visible only in the success mode, so this copies the card
				// code that was shown in the content text.
				Util.copyString2System(getActivity(), card, "卡号已成功复制到剪切板");
				if (builder != null) {
					builder.dismiss();
				}
			}
		});
	}

}
