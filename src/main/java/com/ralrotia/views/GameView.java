/*
 * Shows a server-fetched list of games with a loading/retry state, a detail dialog per row and a
 * per-row download action. After inflation, onFinishInflate resolves every view by resource name,
 * creates installedMap through initData and then calls getData. The success callback replaces list
 * with the Gson-parsed "data" array, records which packages are installed and installs a
 * ListItemAdapter over that same list. Row clicks and the adapter's download buttons both index
 * into list by position and consult installedMap, so both rely on the last successful response.
 */
package com.ralrotia.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotia.bean.GameBean;
import com.ralrotia.core.RequestCallBack;
import com.ralrotia.core.RequestManager;
import com.ralrotia.utils.AsyncImageLoader;
import com.ralrotia.utils.DownloaderUtil;
import com.ralrotia.utils.Util;
import com.ralrotia.utils.ViewController;
import com.ralrotia.widget.AbstractView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends AbstractView{

	private ListView listView;
	private ViewGroup netload, loading, reload;
	/**
	 * Replaced as a whole on each successful response, and handed to the adapter as its backing
	 * list, so a position from the ListView indexes the same entries.
	 */
	public List<GameBean> list;
	private RequestManager requestManager;
	/**
	 * Maps package name to game name, but only the keys are read. It is created once, so entries
	 * from earlier responses stay after a reload.
	 */
	private Map<String, String> installedMap;
	private AsyncImageLoader imageLoader;

	public GameView(Activity act) {
		super(act);
		imageLoader = new AsyncImageLoader(act);
	}

	@Override
	protected View getParent() {
		// Layouts, ids and styles are all looked up by name at runtime through Util.getIdByName
		// against the activity's package, not through generated constants.
		return inflate(Util.getIdByName("sy37_view_game", "layout",
				this.getActivity().getPackageName(), this.getActivity()));
	}

	/**
	 * Must run before getData, because the success callback writes into this map.
	 */
	public void initData() {
		installedMap = new HashMap<String, String>();
	}

	@Override
	protected void onFinishInflate() {
		// Created here because getData, called a few lines below, needs it.
		requestManager = new RequestManager(getActivity());
		netload = (ViewGroup) this.findViewById(Util.getIdByName("netload", "id",
				this.getActivity().getPackageName(), getActivity()));
		loading = (ViewGroup) this.findViewById(Util.getIdByName("loading", "id",
				this.getActivity().getPackageName(), getActivity()));
		reload = (ViewGroup) this.findViewById(Util.getIdByName("reload", "id",
				this.getActivity().getPackageName(), getActivity()));
		// The reload view is made visible only by onRequestError, so this retry is reachable only
		// after a failure.
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
		listView = (ListView) this.findViewById(Util.getIdByName("listView", "id",
				this.getActivity().getPackageName(), getActivity()));
		// The map has to exist before the request callback can fill it.
		initData();
		getData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into list, which is the adapter's
				// backing list.
				final GameBean b = list.get(position);
				LayoutInflater f = getActivity().getLayoutInflater();
				View v = f.inflate(Util.getIdByName("sy37_kefu_gift_detail", "layout",
						getActivity().getPackageName(), getActivity()), null);
				TextView title = (TextView) v.findViewById(Util.getIdByName("title", "id",
						getActivity().getPackageName(), getActivity()));
				ImageView icon = (ImageView) v.findViewById(Util.getIdByName("icon", "id",
						getActivity().getPackageName(), getActivity()));
				ImageView close = (ImageView) v
						.findViewById(Util.getIdByName("close", "id", getActivity()
								.getPackageName(), getActivity()));
				TextView content = (TextView) v.findViewById(Util.getIdByName("content",
						"id", getActivity().getPackageName(), getActivity()));
				title.setText(b.getName());
				content.setText(b.getDesc());
				// A non-null return is set as the image right away. Otherwise the callback later
				// sets the loaded bitmap as the view's background.
				Bitmap b1 = imageLoader.loadDrawable(b.getIcon(), icon,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageDrawable,
									ImageView imageView, String imageUrl) {
								imageView.setBackgroundDrawable(new BitmapDrawable(
										imageDrawable));
							}
						});
				if (b1 != null) {
					icon.setImageBitmap(b1);
				}

				// Each click builds a new dialog. It is declared final so the close listener below
				// can dismiss it.
				final Dialog alertDialog = new Dialog(getActivity(), Util
						.getIdByName("kefu_dialog", "style", getActivity()
								.getPackageName(), getActivity()));
				alertDialog.setContentView(v);
				alertDialog.show();
				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Binds each GameBean to a recycled row view and opens a confirm-download dialog from the
	 * row's download view.
	 */
	class ListItemAdapter extends ArrayAdapter<GameBean> {

		/**
		 * A separate loader from the one GameView uses for the detail dialog.
		 */
		private AsyncImageLoader imageLoader = new AsyncImageLoader(getContext());
		Activity context;

		public ListItemAdapter(Activity context, List<GameBean> list) {
			super(context, 0, list);
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Children are looked up only when a row is first inflated. Recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(
						Util.getIdByName("sy37_adapter_game", "layout",
								context.getPackageName(), context), null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(Util.getIdByName("icon", "id", context
								.getPackageName(), context));
				holder.info = (TextView) convertView.findViewById(Util.getIdByName(
						"info", "id", context.getPackageName(), context));
				holder.name = (TextView) convertView.findViewById(Util.getIdByName(
						"name", "id", context.getPackageName(), context));
				holder.sort = (TextView) convertView.findViewById(Util.getIdByName(
						"sort", "id", context.getPackageName(), context));
				holder.size = (TextView) convertView.findViewById(Util.getIdByName(
						"size", "id", context.getPackageName(), context));
				holder.downicon = (TextView) convertView.findViewById(Util.getIdByName(
						"downicon", "id", context.getPackageName(), context));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GameBean item = getItem(position);
			holder.info.setText(item.getSlogan());
			holder.name.setText(item.getName());

			// Same pattern as the detail dialog: a returned bitmap is shown now, and a later load
			// goes to the background.
			Bitmap b = imageLoader.loadDrawable(item.getIcon(), holder.icon,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setBackgroundDrawable(new BitmapDrawable(
									imageDrawable));
						}
					});
			if (b != null) {
				holder.icon.setImageBitmap(b);
			}

			holder.sort.setText(item.getType());
			holder.size.setText(item.getSize());
			// The listener is set again on every bind, so a recycled row captures its current
			// position, not the one it was first created for.
			holder.downicon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final GameBean b = list.get(position);
					// Installation is judged from the map built when the response arrived. A game
					// installed afterwards still gets the download prompt until getData runs
					// again.
					if (installedMap.containsKey(b.getPgn())) {
						ViewController.showToast(getActivity(), "您已经安装了这个游戏，无需重新下载！");
					} else {

						LayoutInflater f = getActivity().getLayoutInflater();
						View v1 = f.inflate(Util.getIdByName("sy37_down_dialog",
								"layout", getActivity().getPackageName(),
								getActivity()), null);
						TextView content = (TextView) v1.findViewById(Util
								.getIdByName("content", "id", getActivity()
										.getPackageName(), getActivity()));
						Button cancel = (Button) v1.findViewById(Util
								.getIdByName("fg_cancel", "id", getActivity()
										.getPackageName(), getActivity()));
						Button confirm = (Button) v1.findViewById(Util
								.getIdByName("fg_confirm", "id", getActivity()
										.getPackageName(), getActivity()));
						// The message text ("download …?") is built from the game's name.
						content.setText("是否下载 " + b.getName());
						final Dialog alertDialog = new Dialog(getActivity(), Util
								.getIdByName("kefu_dialog", "style", getActivity()
										.getPackageName(), getActivity()));
						alertDialog.setContentView(v1);
						alertDialog.show();
						cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});

						confirm.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DownloaderUtil downloader = new DownloaderUtil(
										getActivity());
								// Passes the item's download link. The dialog is dismissed only
								// after this call returns.
								downloader.download(b.getDl(), "apk");
								alertDialog.dismiss();
							}
						});
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			public ImageView icon;
			public TextView info;
			public TextView name;
			public TextView sort;
			public TextView size;
			public TextView downicon;

		}

	}

	/**
	 * Shows the loading state and hides the list and the retry view before the request starts. The
	 * callbacks below switch to either the list or the retry state.
	 */
	private void getData() {
		netload.setVisibility(View.VISIBLE);
		loading.setVisibility(View.VISIBLE);
		reload.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		// Arguments 1, 10 and false are passed through unchanged; the callback handles both
		// outcomes.
		requestManager.getOpenServersRequest(1, 10, new RequestCallBack() {

			@Override
			public void onRequestSuccess(String jsonObject) {
				try {
					JSONObject obj = new JSONObject(jsonObject);
					// Reads the "data" array from the response object and deserializes it into
					// GameBean entries through a TypeToken, since a generic List type cannot be
					// passed as a plain class.
					list = new Gson().fromJson(obj.getJSONArray("data").toString(),
							new TypeToken<List<GameBean>>() {}.getType());
					// Checks every game's package name on the device and stores only the installed
					// ones.
					for (GameBean b : list) {
						if (Util.checkAppInstalled(getActivity(), b.getPgn())) {
							installedMap.put(b.getPgn(), b.getName());
						}
					}
					// A new adapter is created per response rather than updating the old one.
					listView.setAdapter(new ListItemAdapter(getActivity(), list));
					netload.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					onRequestError(e.toString());
				}
			}

			@Override
			public void onRequestError(String err) {
				// Keeps the netload container visible but swaps the spinner for the retry view, so
				// a tap on reload calls getData again.
				netload.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				reload.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}, false);
	}

}
