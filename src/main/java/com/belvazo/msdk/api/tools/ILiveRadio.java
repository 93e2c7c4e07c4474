package com.belvazo.msdk.api.tools;

import com.belvazo.msdk.api.SQResultListener;

import java.util.Map;

/**
 *	游戏语音聊天室接口
 *
 */
public interface ILiveRadio {
	/**
	 * 是否支持语音聊天室
	 * 
	 * @return true:支持语音聊天室，false:不支持语音聊天室
	 */
	public boolean isSupportLiveRadio();
 
	
	/**
	 * 加入语音室
	 */
	
	public void joinLiveRadioRoom(Map<String, String> paramsMap,SQResultListener joinRoomListener);
	
	/**
	 * 离开语音室
	 */
	
	public void leaveLiveRadioRoom(Map<String, String> paramsMap,SQResultListener leaveRoomListener);
	
	/**
	 * 设置变声监听
	 */	
	
	public void setLiveRadioVoiceChangeCallback(SQResultListener LiveshowVoiceChangeCallback);
	
	
	/**
	 * 执行语音室功能
	 */
	public void performLiveRadioFeature(Map<String, String> paramsMap,
                                        SQResultListener liveshowFeatureCallback);
	/**
	 *  设置语音室关闭回调
	 */
	public void setLiveRadioDestroyCallback(SQResultListener liveshowDestroyCallback);
	
}
