/*
 * Shows saved accounts in a popup list with the last entry of the list first, by mapping each row
 * position to the mirrored index. Tapping a name hands that account's alias, name and password to
 * the callback and closes the popup. Tapping delete removes the account from the stored file and
 * the list, clearing the cached login first when it is the logged-in account.
 */
package com.ralrotia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrotia.bean.UserInfo;
import com.belvazo.msdk.api.SQResultListener;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.Util;

import java.util.List;

/**
 * 账号适配器
 */
public class AccountAdapter extends BaseAdapter {

	private LayoutInflater mFactory;
	/**
	 * Held by reference, so deletions in getView also remove items from the caller's list.
	 */
	private List<UserInfo> accountList;
	private Context context;
	private PopupWindow window;
	private SQResultListener callBack;

	public AccountAdapter(Context context, PopupWindow window, LayoutInflater mFactory, List<UserInfo> accountList, SQResultListener callBack) {
		this.context = context;
		this.window = window;
		this.mFactory = mFactory;
		this.accountList  = accountList;
		this.callBack = callBack;
	}
	
	@Override
	public int getCount() {
		if(accountList !=null){
			return accountList.size();
		}else{
			return 0 ;
		}
	}
	
	@Override
	public Object getItem(int position) {
		if(accountList !=null){
			// Rows are reversed: with three accounts, position 0 returns index 2 and position 2
			// returns index 0.
			return accountList.get(accountList.size()-position-1);
		}else{
			return null ;
		}
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(final int position1, View contentView, ViewGroup arg2) {
		 ViewHolder holder;
		// Same reversal as getItem; the listeners below capture this index, and the
		// notifyDataSetChanged after a delete rebinds rows so they capture fresh indices.
		final int realposition = accountList.size()-position1-1;
		if( contentView == null){
			// The layout and child views are looked up by resource name in the context's package;
			// the holder is kept in the view's tag so recycled rows skip these lookups.
			contentView = mFactory.inflate(Util.getIdByName("sy37_account_item", "layout", context.getPackageName(), context), null);		
			holder = new ViewHolder();
			holder.fg_name = (TextView )contentView.findViewById(Util.getIdByName("fg_name", "id", context.getPackageName(), context));
			holder.fg_delete = contentView.findViewById(Util.getIdByName("fg_delete", "id", context.getPackageName(), context));
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder)contentView.getTag();
		}
		holder.fg_name.setFocusable(false);
		// An empty alias falls back to the user name.
		if(TextUtils.isEmpty(accountList.get(realposition).getAlias())){
			holder.fg_name.setText(accountList.get(realposition).getUname());
		}else{
			holder.fg_name.setText(accountList.get(realposition).getAlias());
		}
		holder.fg_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//点击条目响应
				if(callBack != null){
					Bundle extras = new Bundle();
					extras.putString("ualias",accountList.get(realposition).getAlias());
					extras.putString("uname",accountList.get(realposition).getUname());
					extras.putString("upwd",accountList.get(realposition).getUpwd());
					callBack.onSuccess(extras);
					// The popup closes only when a callback is set, since this sits inside the
					// callback null check.
					if(window!=null){
						window.dismiss();
					}
				}
			}
		});
		holder.fg_delete.setFocusable(false);
		holder.fg_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//判断删除的是否是当前登录的账号，如果是，清除当前登录状态和登录信息
				if (TextUtils.equals(accountList.get(realposition).getUname(), Util.getUsername(context))) {
					//清除缓存的登录信息
					Util.setAccountAlias(context, "");
					Util.setUsername(context, "");
					Util.setPassword(context, "");
					Util.setToken(context, "");
					//刷新用户状态
					if(callBack != null){
						callBack.onFailture(-1,accountList.get(realposition).getUname());
					}
				}
				AccountTools.delAccountFromFile(context, accountList.get(realposition).getUname());
				accountList.remove(realposition);
				notifyDataSetChanged();
			}
		});
		return contentView;
	}
	
	public class ViewHolder
	{
		public TextView fg_name;
		private View fg_delete;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the rows change only on the next
	 * refresh.
	 */
	public void setList(List<UserInfo> accountList) {
		this.accountList = accountList;
	}
	
}
