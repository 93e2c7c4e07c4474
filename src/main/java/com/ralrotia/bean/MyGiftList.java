package com.ralrotia.bean;

public class MyGiftList {
	private java.util.List<MyGiftBean> list;

	public java.util.List<MyGiftBean> getList() {
		return list;
	}

	public void setList(java.util.List<MyGiftBean> list) {
		this.list = list;
	}

}
