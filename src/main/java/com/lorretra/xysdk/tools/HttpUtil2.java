/*
 * Sends form-encoded or JSON POST requests and plain GET requests, and returns the response body
 * as a string. An empty string stands for any failure or any non-200 status. The requestHttp and
 * requestHttps entry points first check network availability, then post through requestHttpReal.
 * If that first reply is empty, they swap SdkConfig's two base URLs through exchangeServerAddr and
 * retry once, using the same path on the other base. That swap rewrites many static SdkConfig URL
 * fields, so its effect is shared by every caller and lasts after the call returns. Every response
 * body is read through dealResponseResult.
 */
package com.lorretra.xysdk.tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.lorretra.xysdk.config.SdkConfig;

public class HttpUtil2 {
	/**
	 * https或者http请求
	 * @param RequestURL
	 * @param params
	 * @return
	 */
    
    public static String appadd(String RequestURL,String params) {
	    // Result stays empty unless the status is exactly 200. Redirects are followed, and any
	    // exception (bad URL, timeout, refused connection) is printed and also turned into an
	    // empty string.
	    String Result="";
	    URL url;
	    HttpURLConnection uRLConnection;
	    try {
		    url=new URL(RequestURL);
	    	uRLConnection=(HttpURLConnection)url.openConnection();
	    	uRLConnection.setReadTimeout(10*1000);
	    	uRLConnection.setConnectTimeout(10 * 1000);
	    	uRLConnection.setDoOutput(true);
	    	uRLConnection.setDoInput(true);
	    	uRLConnection.setRequestMethod("POST");
	    	uRLConnection.setUseCaches(false);
	    	uRLConnection.setInstanceFollowRedirects(true);
	    	uRLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	    	uRLConnection.connect();
	    	OutputStream out = new DataOutputStream(uRLConnection.getOutputStream());
		    // getBytes() uses the platform default charset, so params must already be form-encoded
		    // text. Unlike requestHttp, this method has no fallback to the other base URL.
		    out.write(params.getBytes());
		    out.flush();
		    out.close();
		    if (uRLConnection.getResponseCode() == 200) {
		    	Result = dealResponseResult(uRLConnection.getInputStream());
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	return "";
	    }
	    return Result;
    }  
  
    public static String appadd1(String RequestURL,List<NameValue> param) {
    	String Result="";
	    URL url;
	    byte[] params;
	    HttpURLConnection uRLConnection;
	    try {
	    	// The list becomes name=value pairs joined by '&', with values URL-encoded as UTF-8:
	    	// [(a,"x y"),(b,"1")] gives a=x+y&b=1. An empty list yields an empty body.
	    	params=getRequestData(param,"utf-8").toString().getBytes();
		    url=new URL(RequestURL);
	    	uRLConnection=(HttpURLConnection)url.openConnection();
	    	uRLConnection.setReadTimeout(10*1000);
	    	uRLConnection.setConnectTimeout(10 * 1000);
	    	uRLConnection.setDoOutput(true);
	    	uRLConnection.setDoInput(true);
	    	uRLConnection.setRequestMethod("POST");
	    	uRLConnection.setUseCaches(false);
	    	uRLConnection.setInstanceFollowRedirects(true);
	    	uRLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	    	uRLConnection.connect();
	    	OutputStream out = new DataOutputStream(uRLConnection.getOutputStream());
		    out.write(params);
		    out.flush();
		    out.close();
		    if (uRLConnection.getResponseCode() == 200) {
		    	Result = dealResponseResult(uRLConnection.getInputStream());
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	return "";
	    }
	    return Result;
    }
    /**
	* Function  :   处理服务器的响应结果
	* @param inputStream
	* @return
	*/
    public static String dealResponseResult(InputStream inputStream) {
	   String resultData = null;      //存储处理结果
	   ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	   byte[] data = new byte[1024];
	   int len = 0;
	   try {
	    // Copies the stream in 1 KB chunks until read returns -1. On an IO error the partial data
	    // is dropped and an empty string is returned.
	    while((len = inputStream.read(data)) != -1) {
	      outputStream.write(data, 0, len);
	    }
	   } catch (IOException e) {
		   e.printStackTrace();
		   return "";
	   }
	   // Decodes with the platform default charset, whatever charset the response declares.
	   resultData = new String(outputStream.toByteArray());
	   return resultData;
    }

	/*** 处理两套url地址*/
	public static void exchangeServerAddr(){
        // Swapping the two base URLs means a second call restores the first arrangement. Every
        // endpoint below is rebuilt from the new accountBaseUrl, so the reassignments must come
        // after the swap.
        String tempStr = SdkConfig.accountBaseUrl;
        SdkConfig.accountBaseUrl = SdkConfig.lorretraAccountUrl;
        SdkConfig.lorretraAccountUrl = tempStr;
		//设置缓存地址
        SdkConfig.gameGiftUrl = SdkConfig.accountBaseUrl + "/gamegift.php?";
        SdkConfig.verifyImageUrl = SdkConfig.accountBaseUrl + "/vertifyimage.php?";
        SdkConfig.gameBookingUrl = SdkConfig.accountBaseUrl + "/booking/getgamebooking.php?";
        SdkConfig.bookingGameUrl = SdkConfig.accountBaseUrl + "/booking/bookinggame.php?";

        SdkConfig.downloadGameUrl = SdkConfig.accountBaseUrl + "/booking/downloadgame.php?";
        SdkConfig.recordIdCardUrl = SdkConfig.accountBaseUrl + "/recordidcard.php?";
        SdkConfig.getIdCardUrl = SdkConfig.accountBaseUrl + "/getidcard.php";
        SdkConfig.installPushUrl = SdkConfig.accountBaseUrl + "/installpush.php";
        SdkConfig.installFetchUrl = SdkConfig.accountBaseUrl + "/installfetch.php";
        SdkConfig.accountUrl = SdkConfig.accountBaseUrl + "/account.php?";
        SdkConfig.rebindPhoneUrl = SdkConfig.accountBaseUrl + "/rebindphone.php?";

        SdkConfig.appAuthUrl = SdkConfig.accountBaseUrl + "/appauth.php?";
        SdkConfig.payResultUrl = SdkConfig.accountBaseUrl + "/payresult.php?";
        SdkConfig.sendSmsUrl = SdkConfig.accountBaseUrl + "/SendTemplateSMS.php";
        SdkConfig.payUrl = SdkConfig.accountBaseUrl + "/pay.php";

        SdkConfig.pointsConvertInfoUrl = SdkConfig.accountBaseUrl + "/pointsconvertinfo.php";
        SdkConfig.accountInfoUrl = SdkConfig.accountBaseUrl + "/getaccountinfo.php";
        SdkConfig.xyPayUrl = SdkConfig.accountBaseUrl + "/xypay.php";
        SdkConfig.deviceId = SdkConfig.accountBaseUrl + "/xybrecharge.php";
        SdkConfig.sessionToken = SdkConfig.accountBaseUrl + "/finishtasks.php";

        SdkConfig.attendanceUrl = SdkConfig.accountBaseUrl + "/attendance.php";
        SdkConfig.getAttendanceUrl = SdkConfig.accountBaseUrl + "/getattendance.php";
        SdkConfig.everydayTasksUrl = SdkConfig.accountBaseUrl + "/geteverydaytasks.php";

        SdkConfig.orderNo = SdkConfig.accountBaseUrl + "/download.php";
        SdkConfig.retroactiveUrl = SdkConfig.accountBaseUrl + "/retroactive.php";

        SdkConfig.pointsConvertXybUrl = SdkConfig.accountBaseUrl + "/pointsconvertxyb.php";
        SdkConfig.rechargeRebateUrl = SdkConfig.accountBaseUrl + "/getrechargerebate.php";
        SdkConfig.xybBillUrl = SdkConfig.accountBaseUrl + "/getxybbill.php";
        SdkConfig.levelUpUrl = SdkConfig.accountBaseUrl + "/getlevelup.php";
        SdkConfig.activityDescriptionUrl = SdkConfig.accountBaseUrl + "/getactivitydescription.php";
        SdkConfig.levelListUrl = SdkConfig.accountBaseUrl + "/getlevellist.php";
        SdkConfig.levelInfoUrl = SdkConfig.accountBaseUrl + "/getlevelinfo.php";
        SdkConfig.rebateInfoUrl = SdkConfig.accountBaseUrl + "/getrebateinfo.php";
        SdkConfig.tokenListUrl = SdkConfig.accountBaseUrl + "/gettokenlist.php";

        SdkConfig.retroactiveInfoUrl = SdkConfig.accountBaseUrl + "/getretroactiveinfo.php";
        SdkConfig.discountTicketUrl = SdkConfig.accountBaseUrl + "/getdiscountticket.php";
        SdkConfig.discountAppsUrl = SdkConfig.accountBaseUrl + "/getdiscountapps.php";
        SdkConfig.discountTicketCountUrl = SdkConfig.accountBaseUrl + "/getdiscountticketcount.php";
        SdkConfig.presentTicketCountUrl = SdkConfig.accountBaseUrl + "/getpresentticketcount.php";

        SdkConfig.payChannelUrl = SdkConfig.accountBaseUrl + "/paychannel.php?";
        //应用快照
        SdkConfig.activityShotUrl = SdkConfig.accountBaseUrl + "/getactivityshot.php?";
        //根据应用ID获取可用赠送的抵扣券
        SdkConfig.presenterCouponsUrl = SdkConfig.accountBaseUrl + "/getpresentercoupons.php?";
        //领取任务
        SdkConfig.drawTaskUrl = SdkConfig.accountBaseUrl + "/drawtask.php?";
        //确认手机和新手机是否已实名
		SdkConfig.userAuthUrl = SdkConfig.accountBaseUrl + "/userauth.php?";
		//商品中心
        SdkConfig.productUrl = SdkConfig.accountBaseUrl + "/product.php?";
	}
    /**
     * 获取请求数据
     * @param params
     * @param enc
     * @return
     */
    public static StringBuffer getRequestData(List<NameValue> params, String enc) {
    	StringBuffer stringBuffer = new StringBuffer();
    	try {
    		for (int i = 0; i < params.size(); i++) {
    			// Each pair becomes the raw name, '=', the encoded value and a trailing '&'; only
    			// values are encoded, names are not.
    			stringBuffer.append(params.get(i).getName()).append("=").append(URLEncoder.encode(params.get(i).getValue(), enc)).append("&");
    		}    
    		// Drops the final '&'. On an empty list the length is 0, so deleteCharAt(-1) throws,
    		// the empty catch swallows it and an empty buffer is returned. Any other exception
    		// likewise returns whatever was built so far.
    		stringBuffer.deleteCharAt(stringBuffer.length() - 1);
    	} catch (Exception e) {
    	}
    	return stringBuffer;
    }
    
    /**
     * 以JSON正文发送POST请求
     * @param urlStr
     * @param RequestBody
     * @return
     * @throws SocketException
     * @throws IOException
     */
    public static String postJson(String urlStr, String RequestBody)
            throws SocketException, IOException
    {
        // Although IOException is declared, every exception is caught below and turned into an
        // empty string, so callers never see it thrown.
        String Result = "";
        URL url;
        HttpURLConnection httpUrlConnection;

        try
        {
            url = new URL(urlStr);

            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(10 * 1000);
            httpUrlConnection.setReadTimeout(10 * 1000);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setUseCaches(false);

            // 请求正文的格式
            httpUrlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // 发送请求参数
            OutputStream outputStream = httpUrlConnection.getOutputStream();
            // The body bytes use the default charset even though the header announces utf-8.
            outputStream.write(RequestBody.getBytes());
            outputStream.flush();
            outputStream.close();
            int responseCode = httpUrlConnection.getResponseCode();
            if (responseCode == 200) {
                Result = dealResponseResult(httpUrlConnection.getInputStream());
            }

        } catch (Exception e){
            e.printStackTrace();
            return "";
        }

        return Result;
    }


	/*** https或者http请求*/
    public static String requestHttp(URI uri, String RequestBody) {
    	// Returns an empty string at once when SdkUtil reports no network, so no swap of base URLs
    	// happens while offline.
    	if (!SdkUtil.isNetworkAvaliable()) {
			return "";
		}
		// While the login flag is set, the request goes straight to appadd over a plain
		// HttpURLConnection. This bypasses the host check and the fallback retry.
		if (SdkConfig.isLoginInProgress) {
			return appadd(uri.toString(), RequestBody);
		}
		// 先任意选取一个地址获取返回
		String urlString = uri.toString();
		String accountUrl = urlString.substring(urlString.indexOf("/", urlString.indexOf("://") + 3));
		byte[] postData;
		try {
			postData = RequestBody.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return "";
		}
		// The first attempt goes to the URI exactly as given, whichever base it was built on.
		String responseStr = requestHttpReal(uri, postData);
		try {
			// Only an empty reply triggers the swap and the single retry. If the retry also fails,
			// the swapped bases stay in place for later calls.
			if (responseStr == null || responseStr.equals("")) {
				exchangeServerAddr();
				uri = new URI(SdkConfig.accountBaseUrl+accountUrl);
				responseStr = requestHttpReal(uri, postData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return responseStr;
    }

    public static String requestHttp(URI uri, List<NameValue> param) {
		if (!SdkUtil.isNetworkAvaliable()) {
			return "";
		}
		if (SdkConfig.isLoginInProgress) {
			return appadd1(uri.toString(), param);
		}
		// 先任意选取一个地址获取返回
		String urlString = uri.toString();
		String accountUrl = urlString.substring(urlString.indexOf("/", urlString.indexOf("://") + 3));
		// Uses the same encoding as appadd1; the resulting string is turned into bytes with the
		// default charset.
		byte[] postData = getRequestData(param,"utf-8").toString().getBytes();
		String responseStr = requestHttpReal(uri, postData);
		try {
			if (responseStr == null || responseStr.equals("")) {
				exchangeServerAddr();
				uri = new URI(SdkConfig.accountBaseUrl+accountUrl);
				responseStr = requestHttpReal(uri, postData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return responseStr;
	}

	/**
	 * 发送请求，兼容两种地址的请求
	 */
	public static String requestHttpReal(URI uri, byte[] postData) {
		try {
			// An http URL yields a connection that fails the HttpsURLConnection cast below. The
			// exception is caught and an empty string is returned.
			URL url = new URL(uri.toString());
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			//设置hostname校验
			connection.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String s, SSLSession sslSession) {
					String domain1 = SdkConfig.accountBaseUrl.split("://")[1].split("/")[0];
					String domain2 = SdkConfig.lorretraAccountUrl.split("://")[1].split("/")[0];
					if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)) {
						return false;
					}
					boolean valid = false;
					if (s.equals(domain1)) {
						valid = true;
					} else if (s.equals(domain2)) {
						valid = true;
					}
					return valid;
				}
			});
			int timeout = 10*1000; // 10秒
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			// 请求正文的格式
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 具体长度值是需要计算的 使用 String.valueOf(postData.length)
			connection.setRequestProperty("Content-Length", String.valueOf(postData.length));
			// 设置链接使用后释放
			connection.setRequestProperty("Connection", "close");

			// Writing the body and reading the status run on a separate thread so the caller can
			// bound the wait. statusCode is volatile so the polling loop sees the write, and it
			// stays 0 if the thread throws.
			class PostBodyThread extends Thread {
				private volatile int statusCode = 0;

				public int getCode() {
					return statusCode;
				}

				@Override
				public void run() {
					try {
						// 发送请求参数
						OutputStream outputStream = connection.getOutputStream();
						outputStream.write(postData);
						outputStream.close();
						statusCode = connection.getResponseCode();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			PostBodyThread requestThread = new PostBodyThread();
			requestThread.start();
			// 轮询等待响应码，最多等待timeout毫秒
			while (timeout > 0 && requestThread.getCode() == 0) {
				Thread.sleep(300);
				timeout = timeout - 300;
			}
			// Any non-200 code falls through to the empty return. A code still 0 means no answer
			// arrived in time, so the thread is interrupted and the connection dropped.
			if (requestThread.getCode() == 200) {
				return dealResponseResult(connection.getInputStream());
			} else if (requestThread.getCode() == 0) {
				requestThread.interrupt();
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return "";
	}

	/**
     * https请求
     * @param uri
     * @param RequestBody
     * @return
     */
    public static String requestHttps(URI uri, String RequestBody){
    	if (!SdkUtil.isNetworkAvaliable()) {
			return "";
		}
    	// Unlike requestHttp, there is no login-flag shortcut, and the body uses the default
    	// charset rather than utf-8.
    	byte[] postData = RequestBody.getBytes();
    	// 先任意选取一个地址获取返回
		String urlString = uri.toString();
		String accountUrl = urlString.substring(urlString.indexOf("/", urlString.indexOf("://") + 3));
		String responseStr = requestHttpReal(uri, postData);
		try {
			if (responseStr == null || responseStr.equals("")) {
				exchangeServerAddr();
				uri = new URI(SdkConfig.accountBaseUrl+accountUrl);
				responseStr = requestHttpReal(uri, postData);
			}
		} catch (Exception e) {
			// Exceptions from building the retry URI are swallowed here without being printed.
			return "";
		}
		return responseStr;
	}
    
    /**
     * get请求
     * @param url
     * @return
     */
    public static String sendGet(String url) {
		// Read and connect timeouts are 5 seconds here, half those of the POST methods.
		String result = "";
		BufferedReader in = null;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(5000);
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 建立实际的连接
			connection.connect();
		
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine strips line terminators, so a multi-line body is joined with no
				// separators.
				result += line;
			}
		} catch (Exception e) {
			// On failure, whatever lines were already read are returned, possibly an empty string;
			// the finally block still closes the reader.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

}
