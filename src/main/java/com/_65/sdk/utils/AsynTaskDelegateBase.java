/*
 * Handles the login server's JSON reply. execute parses it, rejects blocked or failed logins with
 * a toast, optionally swaps in direct_* identifiers, and hands off to sendLoginResult. That method
 * saves the token and IDs to the SDK singleton and SharedPreferencesHelper. It then reports
 * through onSwitchAccount (code 35) when built for account switching, through an asynchronous
 * points-login request when that is enabled, or through onLoginResult (code 4).
 */
package com._65.sdk.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk._65SDK;
import com._65.sdk.verify.UToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynTaskDelegateBase implements AsynTaskDelegate {

	private static String TAG = "AsynTaskDelegateBase";
	/**
	 * When true, a successful login is reported through onSwitchAccount instead of the login
	 * callbacks.
	 */
	private boolean switchAccountFlag = false;
	/**
	 * Set by execute from the response and read later by sendLoginResult, so it holds the last
	 * parsed value.
	 */
	private String userKeepAliveUuid;

	public AsynTaskDelegateBase() {

	}

	public AsynTaskDelegateBase(boolean switchAccount) {
		switchAccountFlag = switchAccount;
	}

	@Override
	public void execute(String results) {
		Log.d(TAG, "65 login ruquest servers result received");
		String accessToken;
		String directCuid, directSuid, directStoken, channelUserId, uid, token, appchannelName;
		try {

			final JSONObject obj = new JSONObject(results);
			final String code = obj.optString("code");
			final String msg = obj.optString("msg");
			// Code -9 stops processing with a notice before any field is read or stored.
			if (TextUtils.equals("-9", code)) {
				Toast.makeText(_65SDK.getInstance().getContext(), "未成年人禁止登录", Toast.LENGTH_LONG).show();

				return;
			} else {

				if (results == null) {
					Toast.makeText(_65SDK.getInstance().getContext(), "login fail, login result is null", Toast.LENGTH_LONG).show();
					return;
				}

				JSONObject response = getJSONObject(results);
				if (response == null) {
					Toast.makeText(_65SDK.getInstance().getContext(), "login fail, login result json is null", Toast.LENGTH_LONG).show();
					return;
				}

				// optString yields empty strings for missing keys, so absent fields never raise
				// here.
				directSuid = response.optString("direct_suid");
				directCuid = response.optString("direct_cuid");
				directStoken = response.optString("direct_stoken");

				accessToken = response.optString("accessToken");

				userKeepAliveUuid = response.optString("userKeepAliveUuid");


				channelUserId = response.optString("c_uid");
				uid = response.optString("s_uid");
				token = response.optString("s_token");
				String appProject = response.optString("app_project");
				appchannelName = response.optString("appchannel");
				String otherParams = response.optString("ptype","0");
				_65SDK.getInstance().setOtherParams(otherParams);
				_65SDK.getInstance().setAppProject(appProject);

				// An empty s_uid is treated as failure, and the server's msg is shown.
				if (TextUtils.isEmpty(uid)) {
					//登录失败
					Toast.makeText(_65SDK.getInstance().getContext(), "登录失败，账号无法登录=" + msg, Toast.LENGTH_LONG).show();
					return;
				} else {
					// Without direct_cuid the raw response is forwarded unchanged.
					if (TextUtils.isEmpty(directCuid)) {
						sendLoginResult(results, channelUserId, uid, token, appchannelName, accessToken);
						return;
					}
					// Forwards a copy whose s_uid, c_uid and s_token are replaced by the direct_*
					// values, while the original c_uid, s_uid and s_token are still what gets
					// stored. For example, s_uid "7" with direct_suid "8" forwards "8" but stores
					// uid "7". Exceptions here are swallowed and nothing is dispatched.
					try {
						JSONObject resultOb = new JSONObject(results);

						resultOb.put("s_uid", directSuid);
						resultOb.put("c_uid", directCuid);
						resultOb.put("s_token", directStoken);

						sendLoginResult(resultOb.toString(), channelUserId, uid, token, appchannelName, accessToken);
						return;
					} catch (Exception e) {
					}


				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Arguments arrive by position: s_uid receives the response's c_uid, uid its s_uid, s_token
	 * its s_token and channelToken its accessToken. They are stored in the SDK singleton and
	 * preferences before dispatching, so listeners see the updated state.
	 */
	private void sendLoginResult(String resultOb, String s_uid, String uid, String s_token, String appchannelname, String channelToken) {

		UToken token = new UToken();
		token.setUserID(uid);
		token.setToken(s_token);

		_65SDK.getInstance().setTokenData(token);
		_65SDK.getInstance().setUid(uid);
		SharedPreferencesHelper.getInstance().setOwnPlatformToken(_65SDK.getInstance().getContext(), s_token);//我们

		SharedPreferencesHelper.getInstance().setChannelToken(_65SDK.getInstance().getContext(), channelToken);//渠道

		SharedPreferencesHelper.getInstance().setUserUId(_65SDK.getInstance().getContext(), uid);

		SharedPreferencesHelper.getInstance().setUserChannelId(_65SDK.getInstance().getContext(), s_uid);

		SharedPreferencesHelper.getInstance().setUserKeepAliveUuid(_65SDK.getInstance().getContext(),userKeepAliveUuid);

		_65SDK.getInstance().setChannelUserId(s_uid);

		_65SDK.getInstance().setAppChannelName(appchannelname);
		if (switchAccountFlag) {
			_65SDK.getInstance().onSwitchAccount(35, resultOb);//切换账号
		} else {

			// In points mode the login callback fires only after JfLoginSend gets a reply. Any
			// exception while building the request, including a missing s_uid or s_token, leaves
			// it uncalled.
			if (_65SDK.getInstance().getIsMaxtureJfStatus()) {   //只有开启了积分功能才会走积分登录
				if (!TextUtils.isEmpty(resultOb)) {
					try {
						JSONObject ojs = new JSONObject();
						JSONObject resultJson = new JSONObject(resultOb);
						String s_uid_jf = resultJson.getString("s_uid");
						String s_token_jf = resultJson.getString("s_token");
						ojs.put("65_token", s_token_jf);
						ojs.put("65_uid", s_uid_jf);
						JfLoginSend ojsend = new JfLoginSend(_65SDK.getInstance().getcpxySDKParams().getString("loginUrl"), ParamsUtil.loginMap(ojs.toString(), _65SDK.getInstance().getcpxySDKParams()));
						ojsend.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} else {

				// 登录成功
				_65SDK.getInstance().onLoginResult(4, resultOb);//4是登录请求码
			}

		}

	}

	/**
	 * Returns null instead of throwing when the string is not valid JSON.
	 */
	private JSONObject getJSONObject(String jsonString) {
		JSONObject jsons = null;
		try {
			jsons = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsons;
	}

	/**
		开启子线程发送积分登录
	 */
	@SuppressLint("StaticFieldLeak")
	class JfLoginSend extends AsyncTask<Void, Void, String> {

		private String loginUrl;
		private Map<String, String> loginParams;

		public JfLoginSend(String loginUrl, Map<String, String> loginParams) {
			this.loginUrl = loginUrl;
			this.loginParams = loginParams;

		}

		@Override
		protected String doInBackground(Void... voids) {
			return _65HttpUtils.httpPost(loginUrl, loginParams);
		}

		@Override
		protected void onPostExecute(String string) {

			// An empty or null server reply fires no callback.
			if (!TextUtils.isEmpty(string)) {
				try {
					// 登录成功
					_65SDK.getInstance().onLoginResult(4, string);//积分登录
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
