/*
 * Abstraction for posting a JSON string with headers, with the result reported through an
 * IHttpCallback.
 */
package com.belvazo.bugless.net;

import java.util.Map;

public interface IHttpClient {

	public void postString(String url, String jsonData, Map<String, String> headerMap, IHttpCallback callback);
    
}
