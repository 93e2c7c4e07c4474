/*
 * Central entry point for payment requests. init loads payment plugin type 2 from PluginFactory
 * and falls back to SimpleDefaultPay, so init must run before pay. pay scales the price by the
 * channel ratio, then either opens a _65Commit dialog through reflection, when the SDK's other
 * params equal "1", or hands the request to the plugin. isSupport asks the plugin about a payment
 * method. isSupportFunction checks this class's own public methods by reflection.
 */
package com._65.sdk.plugin;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com._65.sdk.IPay;
import com._65.sdk.PayParams;
import com._65.sdk.PluginFactory;
import com._65.sdk._65SDK;
import com._65.sdk._65SDKAdapter2;
import com._65.sdk.impl.SimpleDefaultPay;
import com._65.sdk.task._65Commit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 公共中心支付接口
 */
public class _65Pay {
    private static _65Pay instance;
    /**
     * Null until init runs; isSupport and pay return early while it is null.
     */
    private IPay payPlugin;

    private _65Pay() {
    }


    public static _65Pay getInstance() {
        if (instance == null)  instance = new _65Pay();
        return instance;
    }

    public void init() {
        // Plugin type 2 is the payment slot; a null result means no payment plugin was configured.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
        if (payPlugin == null)
            //初始化默认的支付
            payPlugin = new SimpleDefaultPay();
    }

    public boolean isSupport(String method) {
        if (payPlugin == null) return false;
        return payPlugin.isSupportMethod(method);
    }

    /**
     * True if a public method of this class has the given name and takes either one Map or no
     * parameters: "init" gives true, but "pay" gives false because it takes PayParams.
     */
    public boolean isSupportFunction(String funName) {
        try {
            Method method = getClass().getMethod(funName,
                    new Class[]{Map.class});
            return true;
        } catch (Exception e) {
        }
        try {
            Method method = getClass().getMethod(funName);
            // getMethod throws NoSuchMethodException rather than returning null, so the catch
            // below is what leads to false.
            if (method != null) return true;
        } catch (Exception e) {

        }
        return false;
    }

    public void pay(PayParams data) {
        if (payPlugin == null)  return;
        // The caller's PayParams is changed in place, so passing the same object twice scales its
        // price twice.
        data.setPrice(data.getPrice()* _65SDKAdapter2.priceChannelRatio);
        try {
            // When other params equal "1", a dialog is shown instead of calling the plugin, and
            // the payment parameters go to it as data.toString().
            if("1".equals(_65SDK.getInstance().getOtherParams())){
                Class<?> clazz = Class.forName("com._65.sdk.task._65Commit");
                _65Commit commit;
                Class[] mParamsTypes = new Class[]{Activity.class,String.class,String.class,String.class,Integer.class,Integer.class};
                // The two trailing Integer arguments swap with orientation: 420 then 280 in
                // landscape, 280 then 420 otherwise.
                if(_65SDK.getInstance().getOrientation(_65SDK.getInstance().getContext())== Configuration.ORIENTATION_LANDSCAPE){
                    Object[] mParams = new Object[]{_65SDK.getInstance().getContext(),_65SDK.getInstance().getAppProject(),_65SDK.getInstance().getUid(),data.toString(),420,280};
                    Constructor<?> con = clazz.getConstructor(mParamsTypes);
                    commit = (_65Commit)con.newInstance(mParams);
                    if(!commit.isShowing()){
                        Log.v("_65Commit","_65Commit=1");
                        commit.show();
                    }
                }else{
                    Object[] mParams = new Object[]{_65SDK.getInstance().getContext(),_65SDK.getInstance().getAppProject(),_65SDK.getInstance().getUid(),data.toString(),280,420};
                    Constructor<?> con = clazz.getConstructor(mParamsTypes);
                    commit = (_65Commit)con.newInstance(mParams);
                    if(!commit.isShowing()){
                        Log.v("_65Commit","_65Commit=2");
                        commit.show();
                    }
                }
            }else{
                Log.v("_65Commit","_65Commit=3");
                payPlugin.pay(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
