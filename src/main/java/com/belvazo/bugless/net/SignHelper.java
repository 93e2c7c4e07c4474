/*
 * Signs a JSON object by taking the MD5 digest of its serialized text followed by a secret. The
 * digest is stored as lowercase hex under the key "sign" in the same object, which is then
 * returned.
 */
package com.belvazo.bugless.net;

import com.belvazo.common.util.LogUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class SignHelper {

	public static JSONObject sign(JSONObject data, String appSecret) throws IOException{
		
		LogUtil.d("签名前：" + data);
		// The secret is appended after the JSON text, so the hash covers both. A "sign" key
		// already in data is also included in the hashed text.
		String appStr4Signature = data.toString() + appSecret;
	    MessageDigest complete = null;
	       try {
	           // If the MD5 algorithm is unavailable, the security exception is rethrown wrapped
	           // in an IOException.
	           complete = MessageDigest.getInstance("MD5");
	       } catch (GeneralSecurityException e1) {
	           throw new IOException(e1);
	       }
	    byte[] bytes = complete.digest(appStr4Signature.getBytes("UTF-8"));
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < bytes.length; i++) {
	        // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte 0x0A gives
	        // "a", which is padded to "0a", so 16 bytes always give 32 hex characters.
	        String hex = Integer.toHexString(0xFF & bytes[i]);
	        if (hex.length() == 1) {
	            sb.append("0");
	        }
	        sb.append(hex);
	    }
	     String sign = sb.toString();
	    try {
			// The sign is added after hashing, so it is never part of its own input. The passed
			// object is modified in place.
			data.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    LogUtil.d("签名后：" + data);
	    return data;
	}
}
