/*
 * Stores and reads back one AppropriateAge in the SpUtils store under a single fixed key, as a
 * string made by AppropriateAge's own conversion methods.
 */
package com.belvazo.account.age;

import android.content.Context;

import com.belvazo.common.util.SpUtils;

/**
 * 作用 实名认证缓存 辅助类
 */
public class AppropriateAgeCacheHelper {

    //保存 实名认证 结果 缓存
    private static final String SP_KEY_APPROPRIATE_AGE = "sp_key_appropriate_age";


    /**
     * Reads the string stored under the key and lets AppropriateAge turn it back into an object.
     */
    public static AppropriateAge getAppropriateAge(Context context){
        String appropriateAgeStr = SpUtils.get(context).getString(SP_KEY_APPROPRIATE_AGE);
        return AppropriateAge.jsonToObject(appropriateAgeStr);
    }


    public static void saveAppropriateAge(Context context,AppropriateAge appropriateAge){
        // A null value is ignored, so an earlier cached result stays in place instead of being
        // cleared.
        if (appropriateAge == null){
            return;
        }
        SpUtils.get(context).put(SP_KEY_APPROPRIATE_AGE,AppropriateAge.objectToJson(appropriateAge));
    }

}
