/*
 * Process-wide singleton holding a string and an MDevObservable, which is created on first request
 * unless one was set.
 */
package com.belvazo.msdk;

public class MDevCore {
	private static MDevCore sInstance = null;
	public static byte[] lock = new byte[0];
	private String mDev;
	private MDevObservable mDevObservable;

	private MDevCore() {
	}

	public static MDevCore getInstance() {
		// The outer null check skips locking once built; the inner check keeps two threads that
		// both saw null from each creating one.
		if (sInstance == null) {
			synchronized (lock) {
				if (sInstance == null) {
					sInstance = new MDevCore();
				}
			}
		}
		return sInstance;
	}

	public String getMDev() {
		return mDev;
	}

	public MDevObservable getMDevObservable() {
		if (mDevObservable == null) {
			mDevObservable = new MDevObservable();
		}
		return mDevObservable;
	}

	public void setMDev(String mDev) {
		this.mDev = mDev;
	}

	public void setMDevObservable(MDevObservable mDevObservable) {
		this.mDevObservable = mDevObservable;
	}
}
