/*
 * Carries three device identifiers (aaid, oaid, vaid) as public strings. A bean is built either
 * directly or from a JSON object string, and it serialises back to the same three-key JSON form.
 */
package com.belvazo.msdk.api.oaid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;


public class IdsBean {


    public String aaid;
    public String oaid;
    public String vaid;

    public IdsBean(String aaid, String oaid, String vaid) {
        this.aaid = aaid;
        this.oaid = oaid;
        this.vaid = vaid;
    }

    /**
     * Returns a bean with all three fields empty when the input is null or empty, is not valid
     * JSON, or lacks any one key, because getString throws JSONException for a missing key. For
     * example, {"oaid":"x"} yields three empty strings, not a partial bean.
     */
    public static IdsBean parseIdsBean(String oaidJsonStr) {
        if (TextUtils.isEmpty(oaidJsonStr))
            return new IdsBean("", "", "");
        try {
            JSONObject jsonObject = new JSONObject(oaidJsonStr);
            String aaid = jsonObject.getString("aaid");
            String oaid = jsonObject.getString("oaid");
            String vaid = jsonObject.getString("vaid");
            return new IdsBean(aaid, oaid, vaid);
        } catch (JSONException e) {
            e.printStackTrace();
            return new IdsBean("", "", "");
        }
    }

    public String getAaid() {
        return aaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    /**
     * JSONObject.put with a null value removes the key, so a null field is simply absent from the
     * output instead of appearing as null.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("aaid", aaid);
            obj.put("oaid", oaid);
            obj.put("vaid", vaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

}
