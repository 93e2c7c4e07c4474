package com.ralrotia.core;

/**
 * 请求回调：成功时为服务端返回的 json 文本，失败时为错误信息
 */
public interface RequestCallBack {

	public void onRequestSuccess(String msg);

	public void onRequestError(String msg);
}
