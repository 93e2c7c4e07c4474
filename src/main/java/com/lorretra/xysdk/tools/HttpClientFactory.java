package com.lorretra.xysdk.tools;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * HTTPS 下载用的 HttpClient
 */
public class HttpClientFactory {

    public static HttpClient getNewHttpClient() {
        return HttpClients.createSystem();
    }
}
