package com.ralrotia.bean;

public class PopWindowImageBean {

}
