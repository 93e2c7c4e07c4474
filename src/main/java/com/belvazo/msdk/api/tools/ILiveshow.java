package com.belvazo.msdk.api.tools;

import com.belvazo.msdk.api.SQResultListener;

import java.util.Map;

/**
 * 游戏视频直播接口
 *
 */
public interface ILiveshow {
	/**
	 * 是否是支持视频
	 * 
	 * @return true:支持视频，false:不支持视频
	 */
	public boolean isSupportLiveVideo();
 
	
	/**
	 * 加入直播间接口
	 */
	
	public void joinLiveshowRoom(Map<String, String> paramsMap, SQResultListener joinRoomListener);
	
	/**
	 * 离开直播间接口
	 */
	
	public void leaveLiveshowRoom(Map<String, String> paramsMap,SQResultListener leaveRoomListener);
	
	/**
	 * 设置变声监听
	 */	
	
	public void setLiveshowVoiceChangeCallback(SQResultListener LiveshowVoiceChangeCallback);
	
	
	/**
	 * 执行直播间功能
	 */
	public void performLiveshowFeature(Map<String, String> paramsMap,
                                       SQResultListener liveshowFeatureCallback);
	/**
	 *  设置直播间关闭回调
	 */
	public void setLiveshowDestroyCallback(SQResultListener liveshowDestroyCallback);

}
