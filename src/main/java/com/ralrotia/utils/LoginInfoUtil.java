/*
 * Parses JSON message strings and hands their fields to setters on PersonalUtil, FloatWindowUtil
 * and Util, or to static fields of INewUrl; no method returns a value. Each public method builds
 * its own JSONObject from the message, so the methods share no state inside this class, only the
 * settings they write. Any required key read with getString throws JSONException to the caller
 * when it is missing. checkUrlToPopwindow clears the red flag of any entry whose URL is empty,
 * while checkTimeToPopwindow can set it again, so the last call decides the red flags.
 */
package com.ralrotia.utils;

import android.content.Context;

import com.ralrotia.core.INewUrl;
import com.ralrotia.floatView.FloatWindowUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtil {

    /**
     * All three getString calls run before any setter, so a message missing code, url or durl
     * throws before anything is written. The pay code is reset to an empty string on every
     * successful call.
     */
    public static void checkPersonalName(String message, Context context) throws Exception {
        JSONObject jsonObject = new JSONObject(message);
        String pcode = jsonObject.getString("code");
        String purl = jsonObject.getString("url");
        String durl = jsonObject.getString("durl");
        PersonalUtil.setPersonalCode(context, pcode);
        PersonalUtil.setPersonalUrl(context, purl);
        PersonalUtil.setPersonalDurl(context, durl);
        PersonalUtil.setPersonalPayCode(context, "");
    }

    /**
     * All five keys are read first, so one missing key throws before any flag changes. Each key
     * then follows the same rule: "0" clears the red flag and leaves the stored time and click
     * state alone. A value different from the stored time sets red and resets the click state. An
     * equal value shows red only while the entry has not been clicked. Example: stored ru "100"
     * with click true; message ru "100" gives red false, while message ru "200" gives red true,
     * click false, and stored "200".
     */
    public static void checkTimeToPopwindow(String message, Context context) throws Exception {
        JSONObject jsonObject = new JSONObject(message);
        String ru = jsonObject.getString("ru");
        String rc = jsonObject.getString("rc");
        String rg = jsonObject.getString("rg");
        String rs = jsonObject.getString("rs");
        String rb = jsonObject.getString("rb");
        if ("0".equals(ru)) {
            FloatWindowUtil.setIsPopUserRed(context, false);
        } else {
            // Comparing with the previously stored value is what tells a new notice from the same
            // one seen again.
            if (!ru.equals(FloatWindowUtil.getPopRedUserTime(context))) {
                FloatWindowUtil.setIsPopUserRed(context, true);
                if (FloatWindowUtil.getPopUserClick(context)) {
                    FloatWindowUtil.setPopUserClick(context, false);
                }
            } else {
                if (FloatWindowUtil.getPopUserClick(context)) {
                    FloatWindowUtil.setIsPopUserRed(context, false);
                } else {
                    FloatWindowUtil.setIsPopUserRed(context, true);
                }
            }
            // Stored only after the comparison, so the next call compares against this value. The
            // "0" branch never overwrites the stored time.
            FloatWindowUtil.setPopRedUserTime(context, ru);
        }
        if ("0".equals(rc)) {
            FloatWindowUtil.setIsPopCardRed(context, false);
        } else {
            // Same rule as ru, applied to the rc flags.
            if (!rc.equals(FloatWindowUtil.getPopRedCardTime(context))) {
                FloatWindowUtil.setIsPopCardRed(context, true);
                if (FloatWindowUtil.getPopCardClick(context)) {
                    FloatWindowUtil.setPopCardClick(context, false);
                }
            } else {
                if (FloatWindowUtil.getPopCardClick(context)) {
                    FloatWindowUtil.setIsPopCardRed(context, false);
                } else {
                    FloatWindowUtil.setIsPopCardRed(context, true);
                }
            }
            FloatWindowUtil.setPopRedCardTime(context, rc);
        }
        if ("0".equals(rg)) {
            FloatWindowUtil.setIsPopGlRed(context, false);
        } else {
            // Same rule as ru, applied to the rg flags.
            if (!rg.equals(FloatWindowUtil.getPopRedGLTime(context))) {
                FloatWindowUtil.setIsPopGlRed(context, true);
                if (FloatWindowUtil.getPopGlClick(context)) {
                    FloatWindowUtil.setPopGlClick(context, false);
                }
            } else {
                if (FloatWindowUtil.getPopGlClick(context)) {
                    FloatWindowUtil.setIsPopGlRed(context, false);
                } else {
                    FloatWindowUtil.setIsPopGlRed(context, true);
                }
            }
            FloatWindowUtil.setPopRedGLTime(context, rg);
        }
        if ("0".equals(rs)) {
            FloatWindowUtil.setIsPopHelpRed(context, false);
        } else {
            // Same rule as ru, applied to the rs flags.
            if (!rs.equals(FloatWindowUtil.getPopRedHelpTime(context))) {
                FloatWindowUtil.setIsPopHelpRed(context, true);
                if (FloatWindowUtil.getPopHelpClick(context)) {
                    FloatWindowUtil.setPopHelpClick(context, false);
                }
            } else {
                if (FloatWindowUtil.getPopHelpClick(context)) {
                    FloatWindowUtil.setIsPopHelpRed(context, false);
                } else {
                    FloatWindowUtil.setIsPopHelpRed(context, true);
                }
            }
            FloatWindowUtil.setPopRedHelpGLTime(context, rs);

        }
        if ("0".equals(rb)) {
            FloatWindowUtil.setIsPopBbsRed(context, false);
        } else {
            // Same rule as ru, applied to the rb flags.
            if (!rb.equals(FloatWindowUtil.getPopRedBBSTime(context))) {
                FloatWindowUtil.setIsPopBbsRed(context, true);
                if (FloatWindowUtil.getPopBbsClick(context)) {
                    FloatWindowUtil.setPopBbsClick(context, false);
                }
            } else {
                if (FloatWindowUtil.getPopBbsClick(context)) {
                    FloatWindowUtil.setIsPopBbsRed(context, false);
                } else {
                    FloatWindowUtil.setIsPopBbsRed(context, true);
                }
            }
            FloatWindowUtil.setPopRedBBSTime(context, rb);
        }
    }

    /**
     * Only keys of INewUrl.urls are looked at. A key that is absent or JSON null leaves its URL
     * and flags untouched. Keys other than the six named below are skipped. For the five URL keys,
     * an empty string hides the entry and clears its red flag, and any other string shows it.
     * Writes happen key by key, so a later failure leaves earlier keys already applied.
     */
    public static void checkUrlToPopwindow(String message, Context context) throws Exception {
        JSONObject jsonObject = new JSONObject(message);
        for (String key : INewUrl.urls.keySet()) {
            if (!jsonObject.isNull(key)) {
                String url = jsonObject.getString(key);
                if ("uurl".equals(key)) {
                    INewUrl.POP_USER_URL = url;
                    // Clearing the red flag here keeps a hidden entry from showing a badge. A
                    // later checkTimeToPopwindow call with a non-"0" value can set it again.
                    if ("".equals(url)) {
                        FloatWindowUtil.setIsPopUser(context, false);//个人中心
                        FloatWindowUtil.setIsPopUserRed(context, false);//个人中心
                    } else {
                        FloatWindowUtil.setIsPopUser(context, true);
                    }
                }
                if ("curl".equals(key)) {
                    INewUrl.POP_CARD_URL = url;
                    if ("".equals(url)) {
                        FloatWindowUtil.setIsPopCard(context, false);//卡券
                        FloatWindowUtil.setIsPopCardRed(context, false);
                    } else {
                        FloatWindowUtil.setIsPopCard(context, true);
                    }
                }
                if ("burl".equals(key)) {
                    INewUrl.POP_BBS_URL = url;
                    if ("".equals(url)) {
                        FloatWindowUtil.setIsPopBbs(context, false);//论坛
                        FloatWindowUtil.setIsPopBbsRed(context, false);
                    } else {
                        FloatWindowUtil.setIsPopBbs(context, true);
                    }
                }
                if ("gurl".equals(key)) {
                    INewUrl.POP_GL_URL = url;
                    if ("".equals(url)) {
                        FloatWindowUtil.setIsPopGl(context, false);//攻略
                        FloatWindowUtil.setIsPopGlRed(context, false);
                    } else {
                        FloatWindowUtil.setIsPopGl(context, true);
                    }
                }
                if ("surl".equals(key)) {
                    INewUrl.POP_HELP_URL = url;
                    // Only the surl value is also passed to INewUrl.setUrl_POP_HELP_URL along with
                    // the context. The other four go only into static fields.
                    INewUrl.setUrl_POP_HELP_URL(context, url);
                    if ("".equals(url)) {
                        FloatWindowUtil.setIsPopHelp(context, false);//悬浮球帮助中心
                        FloatWindowUtil.setIsPopHelpRed(context, false);
                    } else {
                        FloatWindowUtil.setIsPopHelp(context, true);
                    }
                }
                // This value is a switch, not a URL. "0" turns the button off, and any other
                // string, including an empty one, turns it on.
                if ("switch".equals(key)) {
                    INewUrl.POP_CHANGEACCOUNT = url;
                    if ("0".equals(url)) {
                        FloatWindowUtil.setIsChangeAccont(context, false);//切换账号小按钮
                    } else {
                        FloatWindowUtil.setIsChangeAccont(context, true);//切换账号小按钮
                    }
                }
            }
        }
    }

    /**
     * Throws JSONException if pnick is missing, and nothing is written then.
     */
    public static void setOauthNickName(String message, Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject(message);
        String pnick = jsonObject.getString("pnick");
        Util.setOauthNickName(context, pnick);
    }

    /**
     * The ext value is itself a JSON string, so it is parsed a second time. If ext is absent,
     * nothing happens. Tokens are written one by one, so a missing openid throws after the access
     * and refresh tokens have already been set.
     */
    public static void setWeChatToken(String message, Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject(message);
        if (jsonObject.has("ext")) {
            String ext = jsonObject.getString("ext");
            JSONObject jsonObjectWeirouBao = new JSONObject(ext);
            Util.setOauthAccessToken(context, jsonObjectWeirouBao.getString("access_token"));
            Util.setOauthRefreshToken(context, jsonObjectWeirouBao.getString("refresh_token"));
            Util.setOauthOpenID(context, jsonObjectWeirouBao.getString("openid"));
        }
    }
}
