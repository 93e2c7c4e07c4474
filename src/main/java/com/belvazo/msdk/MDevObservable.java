/*
 * Observable with String success and failure types whose run reports success at once, passing an
 * empty string.
 */
package com.belvazo.msdk;

public class MDevObservable extends ISQObservable<String, String>{

	@Override
	public void run() {
		handleSuccess("");
	}
	
	@Override
	public void handleFail(String error){
		super.handleFail(error);
	}
	
	@Override
	public void handleSuccess(String response){
		super.handleSuccess(response);
	}
}
