/*
 * Declares one no-argument callback, onCrash, for implementers to supply.
 */
package com.belvazo.bugless.core;

public interface TrackHandler {

	public void onCrash();
	
}
