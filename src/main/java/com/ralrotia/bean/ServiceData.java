package com.ralrotia.bean;

public class ServiceData {
	private ServiceBean xw;
	private ServiceBean gl;
	private GiftBean lb;
	private java.util.List<ServiceBean> list;

	public ServiceBean getXw() {
		return xw;
	}

	public void setXw(ServiceBean xw) {
		this.xw = xw;
	}

	public ServiceBean getGl() {
		return gl;
	}

	public void setGl(ServiceBean gl) {
		this.gl = gl;
	}

	public GiftBean getLb() {
		return lb;
	}

	public void setLb(GiftBean lb) {
		this.lb = lb;
	}

	public java.util.List<ServiceBean> getList() {
		return list;
	}

	public void setList(java.util.List<ServiceBean> list) {
		this.list = list;
	}

}
