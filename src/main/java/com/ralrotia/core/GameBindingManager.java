package com.ralrotia.core;

/**
 * 游戏与账号的绑定状态
 */
public class GameBindingManager {
	private static GameBindingManager instance;
	private boolean isLogin;

	public static GameBindingManager getInstance() {
		if (instance == null) {
			instance = new GameBindingManager();
		}
		return instance;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
