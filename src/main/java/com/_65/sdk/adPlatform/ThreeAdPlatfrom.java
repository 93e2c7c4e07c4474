/*
 * Picks one ad-tracking plugin from the SDK parameters and forwards game events to it. init reads
 * the plugin type, asks PluginFactory for that plugin, stores it as the single shared delegate and
 * initializes it. Every other public method checks that delegate for null, so until init has
 * loaded a plugin all calls do nothing. One instance is shared through getInstance.
 */
package com._65.sdk.adPlatform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com._65.sdk.PayParams;
import com._65.sdk.PluginFactory;
import com._65.sdk.SDKParams;

public class ThreeAdPlatfrom {
    private static ThreeAdPlatfrom instance;
    private IThreeAdPlatform mIThreeAdPlatform;
    /**
     * Lazily creates the shared instance on first call; the public constructor still allows
     * separate instances with their own delegate.
     */
    public static ThreeAdPlatfrom getInstance(){
        if(instance == null){
            instance = new ThreeAdPlatfrom();
        }
        return instance;
    }

    public ThreeAdPlatfrom() {
    }

    /**
     * 初始化
     * @param sdkParams 配置参数
     */
    public void init(SDKParams sdkParams,Context context){
        // A missing or empty TTBUYNumber leaves the delegate null, so every forwarding call stays
        // a no-op.
        if(!sdkParams.contains("TTBUYNumber")|| TextUtils.isEmpty(sdkParams.getString("TTBUYNumber"))){
            return;
        }
        String adType= sdkParams.getString("TTBUYNumber");
        Log.e("gdt",adType+"adtype");
        // A non-numeric value throws NumberFormatException out of init before any plugin is
        // loaded.
        int adTypeInt=Integer.parseInt(adType);
        // Only types 5 to 29 are accepted: "5" and "29" load a plugin, while "4" or "30" return
        // here with no plugin.
        if (adTypeInt< IThreeAdPlatform.PLUGIN_TYPE || adTypeInt>=30){
            return;
        }
        // The factory result is cast to the ad interface, so the plugin registered under this type
        // must implement IThreeAdPlatform.
        mIThreeAdPlatform=(IThreeAdPlatform) PluginFactory.getInstance().initPlugin(adTypeInt);
        adInit(sdkParams,context);
    }


    /**
     * Private so that plugin initialization only happens through init, after the type check has
     * passed.
     */
    private void adInit(SDKParams sdkParams,Context context){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adInit(sdkParams,context);
        }
    }
    public void adLogin(String playerId){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adLogin(playerId);
        }
    }
    public void adRegister(){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adRegister();
        }
    }
    public void adClickPay(PayParams data){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adClickPay(data);
        }

    }
    public void adPayComplete(String price){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adPayComplete(price);
        }

    }

    public void adOtherEvent(){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adOtherEvent();
        }

    }





    public void adCreate(Activity activity){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adCreate(activity);
        }

    }
    public void adReuse(Activity activity){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adReuse(activity);
        }

    }

    public void adPause(Activity activity){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adPause(activity);
        }
    }
    public void adDestory(Activity activity){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adDestory(activity);
        }
    }
    public void adExitApp(Activity activity){
        if(mIThreeAdPlatform != null){
            mIThreeAdPlatform.adExitApp(activity);
        }
    }
}
