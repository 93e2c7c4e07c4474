/*
 * Fetches an image over HTTP with Apache HttpClient and decodes it into a Bitmap. It returns null
 * on a non-200 status, an empty entity or any exception. For URLs starting with "https", a second
 * client from HttpClientFactory performs the request, and the browser-compatible hostname verifier
 * is installed as the process-wide default for HttpsURLConnection. The response stream is wrapped
 * in FullSkipInputStream so the decoder's skips advance fully. Both clients' connection managers
 * are shut down in the finally block, so each call builds and discards its own clients.
 */
package com.lorretra.xysdk.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

public class BitmapDownloader {

    public static   Bitmap downloadBitmap(String url) {
        HttpClient client=new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);


        HttpClient _client=null;
        try {
            if(url.startsWith("https")){
                // 设置验证器
                X509HostnameVerifier hostnameVerifier= SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

                SchemeRegistry registry = new SchemeRegistry();

                // 获取SSL工厂类的实例
                SSLSocketFactory socketFactory = SSLSocketFactory
                        .getSocketFactory();
                // 设置SSL验证器
                socketFactory.setHostnameVerifier(hostnameVerifier);
                // 创建https服务
                Scheme sch = new Scheme("https", socketFactory, 443);

                registry.register(sch);

                new SingleClientConnManager(client.getParams(), registry);

                _client= HttpClientFactory.getNewHttpClient();
                // 设置默认的主机名验证器
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            }
            HttpResponse response = null;
           // _client is only non-null on the https branch, so it takes precedence there.
           if(_client!=null){
               response=_client.execute(getRequest);
           }else{
               response= client.execute(getRequest);
           }
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageGetFromHttp", "Error " + statusCode +
                        " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // decodeStream returns null when the bytes are not a decodable image, which
                    // the caller sees the same as a failed download.
                    return BitmapFactory.decodeStream(new FullSkipInputStream(inputStream));
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Consuming the entity after closing the stream releases the connection before
                    // the finally block shuts the managers down.
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Aborting the request releases its connection; each catch then logs and falls through
            // to return null.
            getRequest.abort();
            Log.w("ImageGetFromHttp", "I/O error while retrieving bitmap from " + url, e);
        } catch (IllegalStateException e) {
            getRequest.abort();
            Log.w("ImageGetFromHttp", "Incorrect URL: " + url);
        } catch (Exception e) {
            getRequest.abort();
            Log.w("ImageGetFromHttp", "Error while retrieving bitmap from " + url, e);
        } finally {
            client.getConnectionManager().shutdown();
            if (_client != null) {
                _client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /*
     * An InputStream that skips the exact number of bytes provided, unless it
     * reaches EOF.
     */
    static class FullSkipInputStream extends FilterInputStream {
        public FullSkipInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;  // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
