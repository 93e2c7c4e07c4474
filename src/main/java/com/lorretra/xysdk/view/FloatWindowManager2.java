/*
 * Keeps static, process-wide state for three overlay views added through one WindowManager: a
 * small floating ball, a big floating window and a center view. The ball must be created before
 * the big or center view is first made, because their params copy x and y from smallLayoutParams.
 * Messages meant for the ball wait in pendingMsg while it is absent and are handed over when it is
 * created. Removing the ball puts its current message back into the queue. initFloatWindowManager
 * drops every reference and puts the status back to 1.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.lorretra.xysdk.bean.FloatMsgBean;
import com.lorretra.xysdk.custom.FloatGameCenterView;

public class FloatWindowManager2 {

    private static FloatGameCenterView centerView;
    private static WindowManager.LayoutParams centerLayoutParams;

    private static FloatBallView smallWindow;
    private static FloatingBigWindow bigWindow;

    private static WindowManager.LayoutParams smallLayoutParams;
    private static WindowManager.LayoutParams bigLayoutParams;

    private static WindowManager windowManager;

    private static DisplayMetrics displayMetrics;
    /**
     * Only the bit with value 2 is read, and it chooses the side: createSmallWindow turns the
     * status into 3 (right edge) or 1 (left edge).
     */
    private static int floatWindowStatus = 1;

    /**
     * 创建游戏中心view
     */
    public static void createCenterView(Activity context) {
        WindowManager windowManager = getWindowManager(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Only one center view exists at a time; further calls do nothing while it is attached.
        if (centerView == null) {
            centerView = new FloatGameCenterView(context);
            // Params are built fresh after each removal, so the view opens at the ball's current
            // position. No width or height is set, so the default MATCH_PARENT size from the
            // LayoutParams constructor stays.
            if (centerLayoutParams == null) {
                centerLayoutParams = new LayoutParams();
                centerLayoutParams.x = smallLayoutParams.x;
                centerLayoutParams.y = smallLayoutParams.y;
                centerLayoutParams.type = LayoutParams.TYPE_APPLICATION;
                centerLayoutParams.format = PixelFormat.RGBA_8888;
                centerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                centerLayoutParams.flags = LayoutParams.FLAG_FULLSCREEN
                        | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            }
            windowManager.addView(centerView, centerLayoutParams);
        }
    }

    /**
     * 移除游戏中心
     */
    public static void removeCenterView() {
        if (centerView != null) {
            // Uses the window manager of the view's own context, not the cached one, to detach it.
            WindowManager windowManager = (WindowManager) centerView.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(centerView);
            centerView = null;
            centerLayoutParams = null;
        }
    }

    /**
     * 是否存在悬浮球或者大悬浮窗
     */
    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }

    /**
     * 创建小悬浮窗
     */
    public static void createSmallWindow(Activity context) {
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = getWindowManager(context);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // bit 2 of the status decides whether the ball docks on the right edge
        int status = getFloatWindowStatus() & 2;
        if (status == 0) {
            setFloatWindowStatus(1);
        } else {
            setFloatWindowStatus(3);
        }
        int screenHeight = displayMetrics.heightPixels;
        if (smallWindow == null) {
            smallWindow = new FloatBallView(context);
            // Created once and kept when the ball is removed, so y carries over between creations.
            // Only initFloatWindowManager resets it.
            if (smallLayoutParams == null) {
                smallLayoutParams = new LayoutParams();
                smallLayoutParams.type = LayoutParams.TYPE_APPLICATION;
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                smallLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | LayoutParams.FLAG_FULLSCREEN;
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallLayoutParams.width = FloatBallView.viewWidth;
                smallLayoutParams.height = FloatBallView.viewHeight;
                smallLayoutParams.x = 0;
                // The first y is half the screen height minus 25 pixels, e.g. 935 on a 1920-pixel
                // screen.
                smallLayoutParams.y = screenHeight / 2 - 25;
            }

            // A message queued while the ball was absent is given to the new ball before it is
            // attached.
            if (pendingMsg != null) {
                smallWindow.setBobShow(pendingMsg);
                pendingMsg = null;
            }
            // x is worked out again on every creation, so the ball docks on the side the status
            // bit picks, while y is kept from before.
            smallLayoutParams.x = (status == 0) ? 0 : displayMetrics.widthPixels;
            smallWindow.setParams(smallLayoutParams);
            windowManager.addView(smallWindow, smallLayoutParams);
        }
    }

    static FloatMsgBean pendingMsg;

    /**
     * With the ball present, the message goes straight to it and its result is returned, and the
     * queue is cleared. Without the ball, the message is queued and true is returned, unless the
     * queued one has equal type and id, which returns false. The queued message's type and id must
     * not be null for the equals calls.
     */
    public static boolean setBobMsg(FloatMsgBean bean) {
        if (smallWindow != null) {
            pendingMsg = null;
            return smallWindow.setBobShow(bean);
        } else {
            if (pendingMsg == null || !pendingMsg.getType().equals(bean.getType()) || !pendingMsg.getId().equals(bean.getId())) {
                pendingMsg = bean;
                return true;
            }
        }
        return false;
    }

    /**
     * 移除小悬浮窗
     */
    public static void removeSmallWindow(Activity context) {
        if (smallWindow != null) {
            // Timers are stopped before the view is detached.
            smallWindow.cancelAlltimers();
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            // The message on display is queued again so the next ball shows it.
            if (smallWindow.currentMsg != null) {
                pendingMsg = smallWindow.currentMsg;
            }
            smallWindow = null;
        }
    }

    /**
     * 创建大悬浮窗
     */
    public static void createBigWindow(Activity context, String type) {
        WindowManager windowManager = getWindowManager(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // type is only read when the window is built, so a call with another type while a big
        // window exists does nothing.
        if (bigWindow == null) {
            bigWindow = new FloatingBigWindow(context, type);
            if (bigLayoutParams == null) {
                bigLayoutParams = new LayoutParams();
                // Copies the ball's position, so smallLayoutParams must already exist.
                bigLayoutParams.x = smallLayoutParams.x;
                bigLayoutParams.y = smallLayoutParams.y;
                bigLayoutParams.type = LayoutParams.TYPE_APPLICATION;
                bigLayoutParams.format = PixelFormat.RGBA_8888;
                bigLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigLayoutParams.width = FloatingBigWindow.bigWindowWidth;
                bigLayoutParams.height = FloatingBigWindow.bigWindowHeight;
                bigLayoutParams.flags = LayoutParams.FLAG_FULLSCREEN
                        | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            }
            windowManager.addView(bigWindow, bigLayoutParams);
        }
    }

    /**
     * 移除大悬浮窗
     */
    public static void removeBigWindow(Activity context) {
        if (bigWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigWindow);
            bigWindow = null;
            // Cleared so the next big window reads the ball's position again.
            bigLayoutParams = null;
        }
    }

    /**
     * The manager from the first activity passed in is cached and reused for later activities
     * until initFloatWindowManager clears it.
     */
    private static WindowManager getWindowManager(Activity context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static int getFloatWindowStatus() {
        return floatWindowStatus;
    }

    public static void setFloatWindowStatus(int _floatWindowStatus) {
        FloatWindowManager2.floatWindowStatus = _floatWindowStatus;
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 透明度
     */
    private static void backgroundAlpha(Activity c, float bgAlpha) {
        WindowManager.LayoutParams lp = c.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            c.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            c.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        c.getWindow().setAttributes(lp);
    }

    public static boolean floatEnabled;

    /**
     * Clears references only, so attached views must be removed first, because the remove methods
     * skip a null reference. pendingMsg and floatEnabled keep their values.
     */
    public static void initFloatWindowManager() {
        displayMetrics = null;
        centerView = null;
        centerLayoutParams = null;
        smallWindow = null;
        bigWindow = null;
        smallLayoutParams = null;
        bigLayoutParams = null;
        windowManager = null;
        floatWindowStatus = 1;
    }

}
