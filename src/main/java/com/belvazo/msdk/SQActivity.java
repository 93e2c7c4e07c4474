/*
 * Forwards each overridden lifecycle, result and launch callback of an Activity to the object
 * returned by BelvaZoCore.getInstance(), so a subclass gets this forwarding just by extending it.
 * For callbacks the platform delivers, the superclass handler runs first and the core is told
 * afterwards. A subclass that overrides any of these methods must call super, or the core stops
 * receiving that callback.
 */
package com.belvazo.msdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏类需继承此Activity
 */
public class SQActivity extends Activity {

    /**
     * The three arguments reach the core unchanged, so it sees the same requestCode that was
     * passed to startActivityForResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BelvaZoCore.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BelvaZoCore.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BelvaZoCore.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BelvaZoCore.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BelvaZoCore.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BelvaZoCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BelvaZoCore.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvaZoCore.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BelvaZoCore.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BelvaZoCore.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BelvaZoCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * The order is reversed here: the core receives the intent before super.startActivity launches
     * it.
     */
    @Override
    public void startActivity(Intent intent) {
        BelvaZoCore.getInstance().startActivity(intent);
        super.startActivity(intent);
    }

    /**
     * As with startActivity, the core is called first, with the same requestCode that the platform
     * later returns to onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        BelvaZoCore.getInstance().startActivityForResult(intent,requestCode);
        super.startActivityForResult(intent, requestCode);
    }
}
