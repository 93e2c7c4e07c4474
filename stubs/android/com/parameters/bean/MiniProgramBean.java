// Stand-in for the in-house parameters library com.parameters.bean (no public artifact): the mini-program jump info
// the server returns (skip_type, scheme_url).
package com.parameters.bean;

import org.json.JSONObject;

public class MiniProgramBean {
    public int skipType;
    public String schemeUrl;

    public static MiniProgramBean parseToObject(String json) {
        MiniProgramBean bean = new MiniProgramBean();
        try {
            JSONObject object = new JSONObject(json);
            bean.skipType = object.optInt("skip_type");
            bean.schemeUrl = object.optString("scheme_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
