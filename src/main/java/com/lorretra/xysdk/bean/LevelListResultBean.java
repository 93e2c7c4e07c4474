/*
 * Extends BaseResultBean with the data for a level system: the list of levels, the privileges tied
 * to levels, level groups with their ticket lists, and an untyped weekpayrecharge list. Static
 * nested classes shape these records, and LevelGroupInfo in turn holds three lists of TicketInfo,
 * one each for month, birthday and week. Most level values here are Strings, while LevelResultBean
 * keeps the user's own level data as ints, so matching the two needs parsing.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 等级列表结果
 */
public class LevelListResultBean extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<LevelInfo> levellist;
	/**
	 * Typed as List<Object>, so its elements carry no schema here and callers must check and cast
	 * each one.
	 */
	private List<Object> weekpayrecharge;
	private List<PrivilegesInfo> privileges;
	private List<LevelGroupInfo> levelgroup;

	public List<LevelGroupInfo> getLevelgroup() {
		return levelgroup;
	}

	public List<LevelInfo> getLevellist() {
		return levellist;
	}

	public List<PrivilegesInfo> getPrivileges() {
		return privileges;
	}

	public List<Object> getWeekpayrecharge() {
		return weekpayrecharge;
	}

	public void setLevellist(List<LevelInfo> levellist) {
		this.levellist = levellist;
	}

	public void setPrivileges(List<PrivilegesInfo> privileges) {
		this.privileges = privileges;
	}

	public static class LevelInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * A String, so comparing it with LevelResultBean.Info.getExperience() needs
		 * Integer.parseInt. For example "500" gives 500, while null or non-digits throw
		 * NumberFormatException.
		 */
		private String experience; //升到该等级需要的经验

		private String level; //等级

		private String iconurl1; //等级未激活图标

		private String iconurl2; //等级激活图标

		private String gift; //对应等级的礼品券

		private String monthrechargerebate; //月充值返利

		private String ticket; //抵扣券类型
		
		/**
		 * ticketcount is text as well, so a value such as "2" must be parsed before it is used as
		 * a count.
		 */
		private String ticketcount;//抵扣券数量

		private String ticketid;

		private String ticketname;

		private String flag;

		public String getExperience() {
			return experience;
		}

		public String getFlag() {
			return flag;
		}

		public String getGift() {
			return gift;
		}

		public String getIconurl1() {
			return iconurl1;
		}

		public String getIconurl2() {
			return iconurl2;
		}

		public String getLevel() {
			return level;
		}

		public String getMonthrechargerebate() {
			return monthrechargerebate;
		}

		public String getTicket() {
			return ticket;
		}

		public String getTicketcount() {
			return ticketcount;
		}

		public String getTicketid() {
			return ticketid;
		}

		public String getTicketname() {
			return ticketname;
		}

		public void setExperience(String experience) {
			this.experience = experience;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setIconurl1(String iconurl1) {
			this.iconurl1 = iconurl1;
		}

		public void setIconurl2(String iconurl2) {
			this.iconurl2 = iconurl2;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setMonthrechargerebate(String monthrechargerebate) {
			this.monthrechargerebate = monthrechargerebate;
		}

		public void setTicketcount(String ticketcount) {
			this.ticketcount = ticketcount;
		}

		public void setTicketid(String ticketid) {
			this.ticketid = ticketid;
		}

		public void setTicketname(String ticketname) {
			this.ticketname = ticketname;
		}

	}

	public static class PrivilegesInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name; //特权名字
		private String level; //等级
		private String iconurl; //特权等级图标
		private String description; //特权描述
		/**
		 * A String, not a boolean, so whether a privilege is active must be decided by comparing
		 * text.
		 */
		private String enable; //是否使能(激活)
		private String note; //注意事项
		/**
		 * A primitive int, so an unset feature ID reads as 0.
		 */
		private int feature; //对应具体特权的ID
		private String imageurl; //未激活特权等级的图标

		public String getDescription() {
			return description;
		}

		public String getEnable() {
			return enable;
		}

		public int getFeature() {
			return feature;
		}

		public String getIconurl() {
			return iconurl;
		}

		public String getImageurl() {
			return imageurl;
		}

		public String getLevel() {
			return level;
		}

		public String getName() {
			return name;
		}

		public String getNote() {
			return note;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setEnable(String enable) {
			this.enable = enable;
		}

		public void setIconurl(String iconurl) {
			this.iconurl = iconurl;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNote(String note) {
			this.note = note;
		}

		/**
		 * Prints all eight fields, ending with imageurl and then feature.
		 */
		@Override
		public String toString() {
			return "PrivilegesInfo{" +
					"name='" + name + '\'' +
					", level='" + level + '\'' +
					", iconurl='" + iconurl + '\'' +
					", description='" + description + '\'' +
					", enable='" + enable + '\'' +
					", note='" + note + '\'' +
					", imageurl='" + imageurl + '\'' +
					", feature=" + feature +
					'}';
		}
	}

	/**
	 * Declares no serialVersionUID, so Java derives one from the class structure. Adding or
	 * removing a member changes that value and stops older serialized forms from reading back;
	 * LevelGroupInfo below is the same.
	 */
	public static class TicketInfo implements Serializable
	{
		private String category;
		private int count;
		private int rate;
		private int overamount;
		private int reduceamount;
		/**
		 * Explicitly 0, the same as an unset int, so 0 marks a ticket whose type was never
		 * assigned.
		 */
		private int type = 0; //券类型
		public String getCategory() {
			return category;
		}
		
		public int getCount() {
			return count;
		}
		public int getOveramount() {
			return overamount;
		}
		public int getRate() {
			return rate;
		}
		public int getReduceamount() {
			return reduceamount;
		}
		public int getType() {
			return type;
		}
		public void setCategory(String category) {
			this.category = category;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public void setOveramount(int overamount) {
			this.overamount = overamount;
		}
		public void setRate(int rate) {
			this.rate = rate;
		}
		public void setReduceamount(int reduceamount) {
			this.reduceamount = reduceamount;
		}
		public void setType(int type) {
			this.type = type;
		}
		
	}

	/**
	 * Describes the levels from levelstart to levelend, with a title and three ticket lists.
	 * Nothing here decides whether levelend is inclusive. For example, a user at level 5 falls in
	 * a group with levelstart 1 and levelend 5 only under an inclusive test (5 <= 5).
	 */
	public static class LevelGroupInfo implements Serializable
	{
		private int levelstart; //开始的等级
		private int levelend; //结束的等级
		private String title; //等级描述
		private List<TicketInfo> month_tickets;
		private List<TicketInfo> birthday_tickets;
		private List<TicketInfo> week_tickets;
		/**
		 * ticket_birthday, ticket_month and ticket_week are String fields stored beside the three
		 * lists, and nothing here keeps them consistent with those lists.
		 */
		private String ticket_birthday;
		private String ticket_month;
		private String ticket_week;
		/**
		 * A primitive int, so it reads as 0 when never set.
		 */
		private int groupui;

		public List<TicketInfo> getBirthday_tickets() {
			return birthday_tickets;
		}

		public int getGroupui() {
			return groupui;
		}

		public int getLevelend() {
			return levelend;
		}

		public int getLevelstart() {
			return levelstart;
		}

		public List<TicketInfo> getMonth_tickets() {
			return month_tickets;
		}

		public String getTicket_birthday() {
			return ticket_birthday;
		}

		public String getTicket_month() {
			return ticket_month;
		}

		public String getTicket_week() {
			return ticket_week;
		}

		public String getTitle() {
			return title;
		}

		public List<TicketInfo> getWeek_tickets() {
			return week_tickets;
		}

		public void setBirthday_tickets(List<TicketInfo> birthday_tickets) {
			this.birthday_tickets = birthday_tickets;
		}

		public void setGroupui(int groupui) {
			this.groupui = groupui;
		}

		public void setLevelend(int levelend) {
			this.levelend = levelend;
		}

		public void setLevelstart(int levelstart) {
			this.levelstart = levelstart;
		}

		public void setMonth_tickets(List<TicketInfo> month_tickets) {
			this.month_tickets = month_tickets;
		}

		public void setTicket_birthday(String ticket_birthday) {
			this.ticket_birthday = ticket_birthday;
		}

		public void setTicket_month(String ticket_month) {
			this.ticket_month = ticket_month;
		}

		public void setTicket_week(String ticket_week) {
			this.ticket_week = ticket_week;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setWeek_tickets(List<TicketInfo> week_tickets) {
			this.week_tickets = week_tickets;
		}
		
	}


}
