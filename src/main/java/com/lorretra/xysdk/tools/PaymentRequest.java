/*
 * Builds the signed JSON body of a payment order. An instance captures product, user, role, server
 * and channel fields through its constructors, or through initPaymentRequest from a PaymentInfo
 * and SdkConfig. getJsonData then copies those fields into the base parameter map from
 * ApiRequests, signs the map with SdkUtil.getSign2 and serializes it with Gson.
 * initXYPaymentRequest does the same in one static step for the xypay type, with a smaller set of
 * fields and no instance.
 */
package com.lorretra.xysdk.tools;

import com.google.gson.Gson;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.ui.fragment.MonthlyCardFragment;

import java.util.TreeMap;

public class PaymentRequest{
	
	String paytype;//支付方式
	String subject;//商品名称
	int amount; //商品金额
	String username;//用户名
	String body;//商品描述
	String appid;//游戏 appid
	String channel; //渠道名称
	String hostchannel; //宿主渠道名称
	String custom; //自定义字段
	int balance; //角色当前金额
	String roleid; //角色ID或编号
	String rolelevel; //角色级别
	String rolename; //角色名称
	String serverid; //区ID或编号
	String servername; //区名称
	String viplevel; //Vip等级
	String extorderno; //第三方订单号
	int clientversion;//客户端版本号
	String sign; //校验签名
	String password;
	String discountid;
	
	/**
	 * discountid stays null unless the 19-argument constructor below is used.
	 */
	public PaymentRequest(String paytype, String subject, int amount, String username, String body, String appid,
			  String channel, String hostchannel, String custom, int balance, String roleid,
			  String rolelevel, String rolename, String serverid, String servername, String viplevel, String extorderno,int clientVersion){
		
		this.paytype = paytype;
		this.subject = subject;
		this.amount = amount;
		this.username = username;
		this.body = body;
		this.appid = appid;
		this.channel = channel;
		this.hostchannel = hostchannel;
		this.custom = custom;
		this.balance = balance;
		this.roleid = roleid;
		this.rolelevel = rolelevel;
		this.rolename = rolename;
		this.serverid = serverid;
		this.servername = servername;
		this.viplevel = viplevel;
		this.extorderno = extorderno;
		this.clientversion = clientVersion;
		this.password = AccountManager.getPassword();
		TreeMap<String, String> treeMap = ApiRequests.getBaseMap();
		treeMap.put("paytype", paytype);
    	treeMap.put("subject", subject);
    	treeMap.put("amount", String.valueOf(amount));
    	treeMap.put("username", username);
    	treeMap.put("body", body);
    	treeMap.put("appid", appid);
    	treeMap.put("channel", channel);
    	treeMap.put("hostchannel", hostchannel);
    	treeMap.put("custom", custom);
    	treeMap.put("balance", String.valueOf(balance));
    	treeMap.put("roleid", roleid);
    	treeMap.put("rolelevel", rolelevel);
    	treeMap.put("rolename", rolename);
    	treeMap.put("serverid", serverid);
    	treeMap.put("servername", servername);
    	treeMap.put("viplevel", viplevel);
    	treeMap.put("extorderno", extorderno);
    	treeMap.put("clientversion", String.valueOf(clientversion));
    	treeMap.put("password", AccountManager.getPassword());
    	treeMap.put("discountid", discountid);
	}
	
	public PaymentRequest(String paytype, String subject, int amount, String username, String body, String appid,
			  String channel, String hostchannel, String custom, int balance, String roleid,
			  String rolelevel, String rolename, String serverid, String servername, String viplevel, String extorderno,int clientVersion, String discountid){
		this(paytype, subject, amount, username, body, appid, channel, hostchannel, custom, balance, roleid, rolelevel, rolename, serverid, servername, viplevel, extorderno, clientVersion);
		// Runs after the 18-argument constructor, so discountid is set on top of all the other
		// fields.
		this.discountid = discountid;
	}
    

	/**
	 * The channel and hostchannel slots receive SdkConfig.wxPrepayId and SdkConfig.wxPayNotifyUrl,
	 * the user name comes from SdkConfig.currentUserName, and the client version is fixed at 575.
	 * payInfo must be non-null because its getters are called directly.
	 */
	public static PaymentRequest initPaymentRequest(String paytype, PaymentInfo payInfo, String appid, String discountid){
		 return new PaymentRequest(paytype, payInfo.getProductName(), payInfo.getAmount(),
 				SdkConfig.currentUserName, payInfo.getProductBody(), appid,
 				SdkConfig.wxPrepayId, SdkConfig.wxPayNotifyUrl,
 				payInfo.getCustomInfo(), payInfo.getBalance(), payInfo.getRoleId(), payInfo.getRoleLevel(),
 				payInfo.getRoleName(), payInfo.getServerId(), payInfo.getServerName(), payInfo.getVipLevel(), payInfo.getTradeno(), 575, discountid);
	}
	
	public static String initXYPaymentRequest(PaymentInfo payInfo) {
		// Starts from the shared base map, so its keys are signed and sent along with the ones
		// added here.
		TreeMap<String, String> treeMap = ApiRequests.getBaseMap();
    	treeMap.put("paytype", "xypay");
    	treeMap.put("amount", String.valueOf(payInfo.getAmount()));
    	treeMap.put("balance",String.valueOf(payInfo.getBalance()));
    	treeMap.put("body",payInfo.getProductBody());
    	treeMap.put("custom",payInfo.getCustomInfo());
    	treeMap.put("extorderno", payInfo.getTradeno());
    	treeMap.put("roleid", payInfo.getRoleId());
    	treeMap.put("rolelevel", payInfo.getRoleLevel());
    	treeMap.put("rolename", payInfo.getRoleName());
    	treeMap.put("serverid", payInfo.getServerId());
    	treeMap.put("servername", payInfo.getServerName());
    	treeMap.put("subject", payInfo.getProductName());
    	treeMap.put("viplevel", payInfo.getVipLevel());
    	// The signature is taken over the map before the sign key is put in, so sign never covers
    	// itself. It always uses the game's app secret, unlike getJsonData, which may switch to
    	// appKey.
    	String sign = SdkUtil.getSign2(treeMap, SdkConfig.gameParams.getAppsecret());
    	treeMap.put("sign", sign);
    	    	
    	Gson gson = new Gson();
    	// TreeMap keeps its keys sorted, so the JSON object lists them in alphabetical order.
    	return gson.toJson(treeMap);	
    }
	
    public String getJsonData(){
    	// A new map is built on each call, so repeated calls produce a fresh signature from the
    	// current field values.
    	TreeMap<String, String> treeMap = ApiRequests.getBaseMap();
    	String appSecret = SdkConfig.gameParams.getAppsecret();
    	//月卡请求改用 appKey 签名
    	if (appid.equals(MonthlyCardFragment.appId)) {
    		appSecret = SdkConfig.appKey;
		}
    	treeMap.put("paytype", paytype);
    	treeMap.put("subject", subject);
    	treeMap.put("amount", String.valueOf(amount));
    	treeMap.put("username", username);
    	treeMap.put("body", body);
    	treeMap.put("appid", appid);
    	treeMap.put("channel", channel);
    	treeMap.put("hostchannel", hostchannel);
    	treeMap.put("custom", custom);
    	treeMap.put("balance", String.valueOf(balance));
    	treeMap.put("roleid", roleid);
    	treeMap.put("rolelevel", rolelevel);
    	treeMap.put("rolename", rolename);
    	treeMap.put("serverid", serverid);
    	treeMap.put("servername", servername);
    	treeMap.put("viplevel", viplevel);
    	treeMap.put("extorderno", extorderno);
    	treeMap.put("clientversion", String.valueOf(clientversion));
    	// The password is read again from AccountManager rather than taken from the field stored
    	// at construction.
    	treeMap.put("password", AccountManager.getPassword());
    	treeMap.put("discountid", discountid);
    	// Signing happens after all other keys are in and before sign is added, and the result is
    	// also kept in the sign field.
    	sign = SdkUtil.getSign2(treeMap, appSecret);
    	treeMap.put("sign", sign);
    	Gson gson = new Gson();
    	return gson.toJson(treeMap);
    	
    }

}
