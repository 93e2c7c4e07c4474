/*
 * Holds six string attributes, each with a plain getter and setter. There is no validation or
 * other logic, and every field stays null until its setter is called.
 */
package com.belvazo.bugless.model;

public class AppExtension {

	private String deviceID;
	private String channel;
	private String gid;
	private String pid;
	
	private String refer;
	private String sversion;
	

	public String getDeviceID() {
		return deviceID;
	}

	public String getChannel() {
		return channel;
	}

	public String getGid() {
		return gid;
	}

	public String getPid() {
		return pid;
	}

	public String getRefer() {
		return refer;
	}

	public String getSversion() {
		return sversion;
	}

	/**
	 * Each setter stores the reference exactly as given, so null or empty values are accepted and
	 * later returned unchanged by the matching getter.
	 */
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public void setSversion(String sversion) {
		this.sversion = sversion;
	}
}
