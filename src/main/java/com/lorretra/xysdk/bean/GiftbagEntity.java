/*
 * Extends BaseResultBean with a list of the user's gift records, which Gson reads from the "data"
 * key into usergifts. Each UsergiftsBean is a flat set of String fields with plain accessors. Only
 * startDate carries an annotation, binding it to start_date; every other field is bound by its own
 * name.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 礼券实体类
 */
public class GiftbagEntity extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Renaming this field does not affect parsing, because the key comes from the annotation.
	 * Changing the annotation value changes which key is read.
	 */
	@SerializedName("data")
	private List<UsergiftsBean> usergifts;

	public List<UsergiftsBean> getUsergifts() {
		return usergifts;
	}

	public void setUsergifts(List<UsergiftsBean> usergifts) {
		this.usergifts = usergifts;
	}

	public static class UsergiftsBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String code;
		private String content;
		private String date;
		private String gameId;
		private String gameName;
		private String giftId;
		private String giftsName;
		private String icon;
		private String method;
		private String source;
		@SerializedName("start_date")
		private String startDate;
		/**
		 * status is a String here, so it must be compared with string equality, e.g.
		 * "1".equals(getStatus()), not with ==.
		 */
		private String status;

		public String getCode() {
			return code;
		}

		public String getContent() {
			return content;
		}

		public String getDate() {
			return date;
		}

		/**
		 * The getter is spelled getGameID while the setter is setGameId. Both use the gameId
		 * field, which Gson binds to the key "gameId".
		 */
		public String getGameID() {
			return gameId;
		}

		public String getGameName() {
			return gameName;
		}

		public String getGiftId() {
			return giftId;
		}

		public String getGiftsName() {
			return giftsName;
		}

		public String getIcon() {
			return icon;
		}

		public String getMethod() {
			return method;
		}

		public String getSource() {
			return source;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getStatus() {
			return status;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setGameId(String gameId) {
			this.gameId = gameId;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public void setGiftId(String giftId) {
			this.giftId = giftId;
		}

		public void setGiftsName(String giftsName) {
			this.giftsName = giftsName;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public void setStatus(String status) {
			this.status = status;
		}


	}
}
