package com.ralrotia.floatView;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 悬浮球服务：extra float_view_type 为 1 时显示菜单悬浮球，为 2 时显示客服悬浮球；
 * 悬浮球 5 秒无操作后贴边隐藏
 */
public class FloatWindowService extends Service {

	/** 悬浮球上次显示出来的时间 */
	public static long lastShowFloatTime;

	private static final long HIDE_DELAY = 5000L;

	private FloatWindowManager floatManager;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean hidden;

	private Runnable hideCheck = new Runnable() {
		@Override
		public void run() {
			if (floatManager != null && !hidden && System.currentTimeMillis() - lastShowFloatTime >= HIDE_DELAY) {
				hidden = true;
				floatManager.trancHide(FloatWindowService.this);
			} else if (System.currentTimeMillis() - lastShowFloatTime < HIDE_DELAY) {
				hidden = false;
			}
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (floatManager == null) {
			int type = intent == null ? 1 : intent.getIntExtra("float_view_type", 1);
			floatManager = new FloatWindowManager(this);
			floatManager.initFloatPopView(type);
			floatManager.showFloatView();
			handler.postDelayed(hideCheck, 1000);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(hideCheck);
		if (floatManager != null) {
			floatManager.removeFloatView(this);
			floatManager = null;
		}
		super.onDestroy();
	}
}
