package com.ralrotia.otherlogin;

import android.os.Bundle;

/**
 * 第三方登录结果：成功时 bundle 带 code 与 appid
 */
public interface otherLoginCallback {

	public void onSuccess(Bundle bundle);

	public void onFailture(int errCode, String errMsg);
}
