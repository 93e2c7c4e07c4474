/*
 * Empty parameter holder with no fields; its constructor does nothing.
 */
package com.belvazo.msdk.api;

/**登录参数*/
public class LoginBean {
	
	public LoginBean(){
		
	}
	
}
