/*
 * Sends JSON POST requests through one shared Voly request queue and passes each response or error
 * to an IHttpCallback. Every request goes to UrlConstant.HOST with only a JSON content-type
 * header. The interface method ignores its url and headerMap and delegates to the two-argument
 * postString, which sends a ready-made string. post instead builds the body from a map inside
 * getBody, then signs it with SignHelper using the app secret from ParamsManager.
 */
package com.belvazo.bugless.net;

import android.content.Context;

import com.sqnetwork.voly.Request;
import com.sqnetwork.voly.RequestQueue;
import com.sqnetwork.voly.Response;
import com.sqnetwork.voly.VolleyError;
import com.sqnetwork.voly.toolbox.StringRequest;
import com.sqnetwork.voly.toolbox.Voly;
import com.belvazo.bugless.core.ParamsManager;
import com.belvazo.common.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolyHttpClient implements IHttpClient{

	/**
	 * Created once in the constructor; every request built by this class is added to this queue.
	 */
	private RequestQueue mQueue;
	
	private VolyHttpClient(Context context) {
		if (mQueue == null) {
			mQueue = Voly.newRequestQueue(context);
		}
	}
	
	private static VolyHttpClient newInstance;
	/**
	 * The first call creates the instance with that call's context. Later calls return the same
	 * instance and ignore their argument.
	 */
	public static VolyHttpClient getInstance(Context context) {
		if (newInstance == null) {
			newInstance = new VolyHttpClient(context);
		}
		return newInstance;
	}
	
	// This client always posts to UrlConstant.HOST with its own headers
	@Override
	public void postString(String url, String jsonData, Map<String, String> headerMap, IHttpCallback callback) {
		postString(jsonData, callback);
	}
	
	public void postString(final String jsonData, final IHttpCallback callback) {
		
		// The listeners pass the response string on unchanged. Any Volley error is reported as
		// code -1 with the error's message, which may be null.
		StringRequest postRequest = new StringRequest(Request.Method.POST, UrlConstant.HOST,
			    new Response.Listener<String>() {
			        @Override
			        public void onResponse(String response) {
			        	LogUtil.i("onResponse, thread --> " + Thread.currentThread().getName());
			        	callback.onSuccess(response);
			        }
			    },
			    new Response.ErrorListener() {			
			        @Override
			        public void onErrorResponse(VolleyError error) {
						callback.onFail(-1, error.getMessage());
					}

			    }
		) {
			@Override
		    public byte[] getBody() {
				// getBytes without a charset encodes the string with the platform default charset.
				return jsonData.getBytes();
		    }
			
			@Override
	        public Map<String, String> getHeaders() {
	            // A fresh map is built on each call and holds only the JSON content type.
	            Map<String, String> headers = new HashMap<String, String>();
	            headers.put("Content-Type", "application/json;charset=utf-8");
	            return headers;
	        }
		};
		
		LogUtil.i("add request to queue");
		LogUtil.i(Thread.currentThread().getName());
		// Adding to the queue returns at once; the callback is invoked later, when the queue
		// finishes the request.
		mQueue.add(postRequest);
	}

	public void get(Map<String, Object> params, IHttpCallback callback) {
	}
	
	public void post(final Map<String, Object> params, final IHttpCallback callback) {
		StringRequest postRequest = new StringRequest(Request.Method.POST, UrlConstant.HOST,
			    new Response.Listener<String>() {
			        @Override
			        public void onResponse(String response) {
			        	LogUtil.i("onResponse, thread --> " + Thread.currentThread().getName());
			        	callback.onSuccess(response);
			        }
			    },
			    new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
						callback.onFail(-1, error.getMessage());
					}

			    }
		) {
			@Override
		    public byte[] getBody() {
				LogUtil.i("获取body, thread --> " + Thread.currentThread().getName());
		        // The map is read when the queue asks for the body, not when post is called.
		        // Changes made to params in between are therefore sent.
		        JSONObject jsonData = new JSONObject();
		        try {
		        	for (Map.Entry<String, Object> entry : params.entrySet()) {
		        		LogUtil.i("key : " + entry.getKey() + " value : " + entry.getValue());
		        		// A JSONException ends the loop early, leaving only the entries put so
		        		// far. That partial object is still signed and sent.
		        		jsonData.put(entry.getKey(), entry.getValue());
		        	}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
		        
		        try {
					// If signing throws an IOException, the error is logged and the unsigned
					// object is sent instead.
					jsonData = SignHelper.sign(jsonData, ParamsManager.getInstance().getAppSecret());
				} catch (IOException e) {
					LogUtil.e("数据签名出错" + e.getMessage());
				}
		        
		        // Serialized and encoded with the platform default charset, the same as the string
		        // body in postString.
		        return jsonData.toString().getBytes();
		    }
			@Override
	        public Map<String, String> getHeaders() {
	            Map<String, String> headers = new HashMap<String, String>();
	            headers.put("Content-Type", "application/json;charset=utf-8");
	            return headers;
	        }
		};
		LogUtil.i("add request to queue");
		LogUtil.i(Thread.currentThread().getName());
		mQueue.add(postRequest);
	}

}
