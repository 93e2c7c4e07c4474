/*
 * Mutable holder for one billing record: a set of string fields, an int amount and a visibility
 * flag, each with a plain getter and setter, plus a list of string maps that addList appends to.
 * The list starts empty, so addList works before any setList call.
 */
package com.lorretra.xysdk.tools;

import java.util.ArrayList;
import java.util.Map;

public class BillRecord {
	private String billno;
	private String createtime;
	private String eventid;
	private String subject;
	private int amount;
	private String appname;
	private String category;
	private String xybno;
	private boolean visible;
	/**
	 * getList returns this same list and setList stores the caller's list, so changes made on
	 * either side show in the record. After setList(null), addList would throw a
	 * NullPointerException.
	 */
	private ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public ArrayList<Map<String, String>> getList() {
		return list;
	}

	public void setList(ArrayList<Map<String, String>> list) {
		this.list = list;
	}

	public void addList(Map<String, String> map) {
		list.add(map);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getXybno() {
		return xybno;
	}

	public void setXybno(String xybno) {
		this.xybno = xybno;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
