package com.ralrotia.utils;

import android.content.Context;

import com.ralrotia.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的账号列表（files/sy37_accounts.json，密码为 ZipString 压缩串），同名账号只保留最新一条
 */
public class AccountTools {

	private static final String FILE = "sy37_accounts.json";

	public static List<UserInfo> getAccountFromFile(Context context) {
		List<UserInfo> list = new ArrayList<UserInfo>();
		try {
			File file = new File(context.getFilesDir(), FILE);
			if (!file.exists()) {
				return list;
			}
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int off = 0;
			while (off < bytes.length) {
				off += in.read(bytes, off, bytes.length - off);
			}
			in.close();
			JSONArray array = new JSONArray(new String(bytes, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				UserInfo info = new UserInfo();
				info.setUname(obj.optString("uname"));
				info.setUpwd(obj.optString("upwd"));
				info.setAlias(obj.optString("alias"));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void setAccountToFile(Context context, UserInfo info) {
		List<UserInfo> list = getAccountFromFile(context);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getUname().equals(info.getUname())) {
				list.remove(i);
			}
		}
		list.add(info);
		save(context, list);
	}

	public static void delAccountFromFile(Context context, String uname) {
		List<UserInfo> list = getAccountFromFile(context);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getUname().equals(uname)) {
				list.remove(i);
			}
		}
		save(context, list);
	}

	private static void save(Context context, List<UserInfo> list) {
		try {
			JSONArray array = new JSONArray();
			for (UserInfo info : list) {
				JSONObject obj = new JSONObject();
				obj.put("uname", info.getUname());
				obj.put("upwd", info.getUpwd() == null ? "" : info.getUpwd());
				obj.put("alias", info.getAlias() == null ? "" : info.getAlias());
				array.put(obj);
			}
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE));
			out.write(array.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
