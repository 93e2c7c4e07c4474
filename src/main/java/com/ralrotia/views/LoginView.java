package com.ralrotia.views;

import android.widget.EditText;

/**
 * 账号密码登录表单的输入框（账号页 AccountView 生成时赋值，修改密码后刷新）
 */
public class LoginView {

	public static EditText loginName;
	public static EditText loginPW;
}
