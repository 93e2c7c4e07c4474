package com.belvazo.account.age;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 实名认证与适龄结果
 */
public class AppropriateAge {
    public int age;
    public boolean isAuth;
    public boolean isAdult;

    public static AppropriateAge jsonToObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            AppropriateAge appropriateAge = new AppropriateAge();
            appropriateAge.age = object.optInt("age");
            appropriateAge.isAuth = object.optBoolean("is_auth");
            appropriateAge.isAdult = object.optBoolean("is_adult");
            return appropriateAge;
        } catch (Exception e) {
            return null;
        }
    }

    public static String objectToJson(AppropriateAge appropriateAge) {
        try {
            JSONObject object = new JSONObject();
            object.put("age", appropriateAge.age);
            object.put("is_auth", appropriateAge.isAuth);
            object.put("is_adult", appropriateAge.isAdult);
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
