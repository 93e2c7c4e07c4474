/*
 * Declares the contract for one ad-tracking plugin: initialization with SDK parameters, player
 * events (login, register, pay click, pay completion, other) and activity lifecycle hooks.
 */
package com._65.sdk.adPlatform;

import android.app.Activity;
import android.content.Context;

import com._65.sdk.IPlugin;
import com._65.sdk.PayParams;
import com._65.sdk.SDKParams;

public interface IThreeAdPlatform extends IPlugin{


	/**
	 * Lower bound of the accepted plugin types: ThreeAdPlatfrom only loads types from this value
	 * up to 29.
	 */
	int PLUGIN_TYPE = 5;
    void adInit(SDKParams sdkParams, Context context);
    void adLogin(String playerId);
    void adRegister();
    void adClickPay(PayParams data);
    void adPayComplete(String price);
    void adOtherEvent();
    void adCreate(Activity activity);
    void adReuse(Activity activity);
    void adPause(Activity activity);
    void adDestory(Activity activity);
    void adExitApp(Activity activity);

}
