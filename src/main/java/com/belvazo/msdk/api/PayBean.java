/*
 * Carries the parameters of one payment request: order and product details, amount, callback URL
 * and signature, the account's tokens and ids, and the player's in-game role details. Every field
 * is public and also has a getter and setter, so it can be filled directly or through accessors.
 * No method checks, converts or derives any value. Unset string fields stay null.
 */
package com.belvazo.msdk.api;

public class PayBean {

	public String transNo;

	/**
	 * An int code; this class defines no values or checks for it.
	 */
	public int type;

	public String rate;

	public String waresid;

	/**
	 * Held as an int, unlike rate and the game_user_* values, which are strings; it defaults to 0
	 * when never set, and nothing here states its unit.
	 */
	public int money;

	public String object;

	/**
	 * Stored as given; nothing in this class builds or checks the URL.
	 */
	public String notifyUrl;

	/**
	 * Stored as given; nothing in this class computes or verifies it.
	 */
	public String signature;

	// token有效性相关字段
	public String access_token;

	public String refresh_token;

	public String userid;

	public String change_id;

	public String userName;
	
	public String gameName;
	
	public String productName;
	
	public String productId;
	
	public String productDescription;
	
	public String serverId;

	public String game_user_lv;//等级

	public String game_user_gamer_vip;//VIP等级

	public String game_user_party_name;//游戏帮派名称

	public String game_user_role_name;//游戏角色名称

	public String game_user_roleid;//游戏角色id

	public String game_user_server_name;//游戏服务器名称

	public String game_user_balance;//游戏币余额

	/**
	 * Accessor names follow the field names exactly, underscores included, so getAccess_token and
	 * getChange_id pair with access_token and change_id.
	 */
	public String getWaresid() {
		return waresid;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	
	public String getProductDescription() {
		return productDescription;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
	
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameName() {
		return gameName;
	}
	
	public void setWaresid(String waresid) {
		this.waresid = waresid;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	/**
	 * Returns the stored int unchanged, so an unset amount reads as 0 rather than null.
	 */
	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * Token accessors only store and return the strings; no expiry or refresh logic lives here.
	 */
	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getChange_id() {
		return change_id;
	}

	public void setChange_id(String change_id) {
		this.change_id = change_id;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerId() {
		return serverId;
	}
	
	
	/**
	 * The game_user_* accessors store and return the role details noted beside each field, all as
	 * plain strings without parsing, so a level or balance stays text.
	 */
	public String getGame_user_lv() {
		return game_user_lv;
	}

	public void setGame_user_lv(String game_user_lv) {
		this.game_user_lv = game_user_lv;
	}

	public String getGame_user_gamer_vip() {
		return game_user_gamer_vip;
	}

	public void setGame_user_gamer_vip(String game_user_gamer_vip) {
		this.game_user_gamer_vip = game_user_gamer_vip;
	}

	public String getGame_user_party_name() {
		return game_user_party_name;
	}

	public void setGame_user_party_name(String game_user_party_name) {
		this.game_user_party_name = game_user_party_name;
	}

	public String getGame_user_role_name() {
		return game_user_role_name;
	}

	public void setGame_user_role_name(String game_user_role_name) {
		this.game_user_role_name = game_user_role_name;
	}

	public String getGame_user_roleid() {
		return game_user_roleid;
	}

	public void setGame_user_roleid(String game_user_roleid) {
		this.game_user_roleid = game_user_roleid;
	}

	public String getGame_user_server_name() {
		return game_user_server_name;
	}

	public void setGame_user_server_name(String game_user_server_name) {
		this.game_user_server_name = game_user_server_name;
	}

	public String getGame_user_balance() {
		return game_user_balance;
	}

	public void setGame_user_balance(String game_user_balance) {
		this.game_user_balance = game_user_balance;
	}

	
	
}
