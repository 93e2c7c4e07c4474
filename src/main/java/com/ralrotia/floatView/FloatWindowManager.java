/*
 * Shows a draggable floating button in an Android overlay window, in a normal variant with a
 * red-dot badge or a customer-service variant without one. initFloatPopView must run first because
 * it sets the variant and creates the MoveView whose content and menu views are used later.
 * showFloatView builds the root layout and adds it to the WindowManager. From then on
 * TouchListener drives updateViewPosition and controlPop, which switch the icon through
 * hideViewByState, move the window through updateSize, and add or remove the menu as a second
 * overlay window. The WindowManager and isTrancHide are static, so every instance shares them.
 */
package com.ralrotia.floatView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvazo.common.util.LogUtil;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;
import com.ralrotia.bean.PopWindowImageBean;
import com.ralrotia.core.BelvaZoManager;
import com.ralrotia.utils.DensityUtil;
import com.ralrotia.utils.Util;

/**
 * 控制悬浮窗的添加、删除、更新
 *
 * 三个状态 1、正常显示 2、透明隐藏 3、贴边隐藏
 */
public class FloatWindowManager {

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
	private WindowManager.LayoutParams floatViewParams;//自定义的悬浮窗口的小图标位置
	private WindowManager.LayoutParams menuLayoutParams;//菜单布局参数

	/**
	 * Created only in the normal variant's showFloatView; floatRedIsRight and addFolatView depend
	 * on it.
	 */
	private FrameLayout.LayoutParams redParams;//自定义的悬浮窗口的红点小图标位置

	private  FrameLayout floatRootLayout;// 悬浮球根Layout
	private  ImageView floatImg;// 悬浮球图片
	private  ImageView imageViewRed;// 红点图片

	private LinearLayout popLayout;//布局
	private PopWindowImageBean pImageView;//浮层按钮的图片样式

	/**
	 * Cached by getWindowManager from the first context passed in; updateSize and controlPop read
	 * it directly, so a show call must come before them.
	 */
	private static WindowManager mWindowManager;
	public int screenWidth = 0;// 屏幕宽度
	public int screenHeight = 0;// 屏幕高度
	/**
	 * Static, so it is shared across instances and removeFloatView resets it globally.
	 */
	public static boolean isTrancHide = true;// 表示是否处于透明隐藏状态，默认是透明隐藏
	private MoveView floatPopContentView = null;// 弹出悬浮窗内容Layout 管理者

	private View menuLayout; //悬浮窗口的菜单布局
	private boolean isMenuShow = false;// 菜单是否显示的标志

	private long clickTime;// 记录按钮的点击时间
	private boolean isShowRed = false;//是否显示红点

	/**
	 * Captured on each showFloatView() call and used by TouchListener to decide which raw axis
	 * loses cutStatusHeight.
	 */
	private boolean isLandscape;           // 是否横屏，默认值竖屏
	/**
	 * Stays 0 unless mathCutStatusHeight finds a cutout on API 26 or later.
	 */
	private int cutStatusHeight;           // 刘海高度

	/**
	 * mContext must be assigned before mathCutStatusHeight, which reads resources through it.
	 */
	public FloatWindowManager(Context context) {
		this.mContext = context;
		mathCutStatusHeight();
	}

	private static final int FLOAT_STATE_SHOW = 1;
	private static final int FLOAT_STATE_HIDE = 2;
	private static final int FLOAT_STATE_TRANCE_HIDE = 3;
	private Context mContext;
	/**
	 * Stays 0 until initFloatPopView or an init method sets it, and showFloatView() does nothing
	 * for 0.
	 */
	private int floatViewType;//悬浮窗类型：1为普通悬浮窗，2为客服悬浮窗


	/**
	 * 根据状态切换悬浮球的显示
	 * 1 正常显示 2 透明隐藏 3 贴边隐藏
	 */
	private void hideViewByState(int state) {
		// Nothing has been built yet, so there are no views to change.
		if (floatRootLayout == null) {
			return;
		}
		//如果是客服回调界面，则进行单独处理
        if (floatViewType == 2){
            handleCustomerViewByState(state);
            return;
        }
		// The show and hide states pick the same icon and differ only in the isTrancHide flag; the
		// red dot is re-read from FloatWindowUtil each time.
		switch (state) {
		case FLOAT_STATE_SHOW:// 正常显示
			isTrancHide = false;
			this.floatImg.setImageResource(Util.getIdByName("sy37_wm_img_move", "drawable",mContext));
			isShowRed =  FloatWindowUtil.getIsShowRed(mContext);//控制是否显示红点
			floatRedIsRight(0,0,isShowRed);
			break;
		case FLOAT_STATE_HIDE:// 透明隐藏
			isTrancHide = true;
			isShowRed =  FloatWindowUtil.getIsShowRed(mContext);//控制是否显示红点
			this.floatImg.setImageResource(Util.getIdByName("sy37_wm_img_move", "drawable",mContext));
			floatRedIsRight(0,0,isShowRed);
			break;
		case FLOAT_STATE_TRANCE_HIDE:// 贴边隐藏
			// A fresh touch listener is set because controlPop clears it while the menu is open.
			this.floatRootLayout.setOnTouchListener(new TouchListener());
			isTrancHide = false;

			// Passed as dp to floatRedIsRight, so the badge sits 6 dp in from the side that faces
			// the screen.
			int dip2px = 6;

			// Only the right side moves the window; the left side is already at x 0 after any drag
			// ends.
			if (isRightFloat()){
				isShowRed = FloatWindowUtil.getIsShowRed(mContext);
				this.floatImg.setImageResource(Util.getIdByName("sy37_wm_move_hide_trance_right", "drawable", mContext));
				floatRedIsRight(dip2px,0,isShowRed);
				//悬浮窗靠右离屏，窗口x设置为屏幕宽度
				this.floatViewParams.x = screenWidth;
				//更新窗口的布局参数
				updateSize();
			}else {
				isShowRed = FloatWindowUtil.getIsShowRed(mContext);
				this.floatImg.setImageResource(Util.getIdByName("sy37_wm_move_hide_trance_left", "drawable", mContext));
				floatRedIsRight(0,dip2px,isShowRed);
				//左边的悬浮窗保持坐标
			}
			break;

		default:
			break;
		}
		//更新悬浮窗上次显示出来的时间
		FloatWindowService.lastShowFloatTime = System.currentTimeMillis();
	}

    /**
     * 客服浮窗相关处理
     * @param state
     */
	private void handleCustomerViewByState(int state) {
	    switch (state){
            case FLOAT_STATE_SHOW:// 正常显示
                isTrancHide = false;
                this.floatImg.setImageResource(Util.getIdByName("sy37_icon_customer_service_pop", "drawable",mContext));
                break;
            case FLOAT_STATE_HIDE:// 透明隐藏
                isTrancHide = true;
                this.floatImg.setImageResource(Util.getIdByName("sy37_icon_customer_service_pop", "drawable",mContext));
                break;
            case FLOAT_STATE_TRANCE_HIDE:// 贴边隐藏
                this.floatRootLayout.setOnTouchListener(new TouchListener());
                isTrancHide = false;
                if (isRightFloat()){
                    this.floatImg.setImageResource(Util.getIdByName("sy37_icon_customer_float_right", "drawable", mContext));
                    //悬浮窗靠右离屏，窗口x设置为屏幕宽度
                    this.floatViewParams.x = screenWidth;
                    //更新窗口的布局参数
                    updateSize();
                }else {
                    this.floatImg.setImageResource(Util.getIdByName("sy37_icon_customer_float_left", "drawable", mContext));
                }
                break;
        }
    }

	/**
	 * 是否在右边
	 * 以屏幕宽度的一半为中心线  左边和右边来区分
	 * @return
	 */
	private boolean isRightFloat() {
		// Uses the last touch x, not the window x, so before any touch it is 0 and the button
		// counts as left. With screenWidth 1080 the midline is 540, so a finger at 600 means
		// right.
		return xInScreen > screenWidth / 2;
	}

	/**
	 * 开始坐标
	 */
	private float xDownInScreen;

	/**
	 * 当前坐标
	 */
	private float xInScreen;

	/**
	 * 开始坐标
	 */
	private float yDownInScreen;

	/**
	 * 当前坐标
	 */
	private float yInScreen;

	/**
	 * 相对悬浮窗自身的触摸坐标
	 */
	private float xInView;

	/**
	 * Touch y inside the button at ACTION_DOWN; with xInView it keeps the finger at the same
	 * offset while dragging.
	 */
	public float yInView;

    /**
     * 初始化悬浮窗的相关参数：包含菜单位置
     */
	private void initFloatParams() {
        // Both window params are built together once; later calls keep the current position.
        if (floatViewParams == null) {
			int type;
			// API 26 and later need the overlay window type; older releases use the phone type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				type = WindowManager.LayoutParams.TYPE_PHONE;
			}
			// Not focusable and not touch-modal, so keys and touches outside the button still
			// reach the app beneath.
			floatViewParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, type,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.RGBA_8888);
			menuLayoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, type,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.RGBA_8888);
			// Reads the display height to place the button vertically; for example a height of
			// 2000 px gives y 600 for the customer-service variant and 1400 for the normal one.
			DisplayMetrics metrics = new DisplayMetrics();
			FloatWindowManager
					.getWindowManager(this.mContext).getDefaultDisplay()
					.getMetrics(metrics);
			int y = 0;
			if (floatViewType == 2){
				y = (int) (metrics.heightPixels * 0.3);//客服悬浮窗的竖直位置
			}else {
				y = (int) (metrics.heightPixels * 0.7);//普通悬浮窗的竖直位置
			}
			// Top-left gravity makes x and y absolute offsets from the screen's top-left corner,
			// which the edge snapping relies on.
			floatViewParams.gravity = Gravity.LEFT | Gravity.TOP;
            menuLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

			floatViewParams.x = 0;
			floatViewParams.y = y;
		}

	}

    /***
     * 初始化浮层按钮
     */
    public void initPopView() {
	    // Sets the normal variant directly, so it also works when called without initFloatPopView.
	    floatViewType = 1;
        LogUtil.i("FloatWindowManager initPopView");
        // The MoveView is created only once; switching variants later reuses it with its first
        // click listener.
        if (floatPopContentView == null) {
            floatPopContentView = new MoveView(mContext);
            floatPopContentView.setFloatItemClickListener(new MoveView.OnFloatItemClickListener() {
                @Override
                public void onClick() {
                    LogUtil.d(TAG, "OnFloatItemClickListener.onClick()");
                    // Tapping a menu item tucks the button to the screen edge.
                    trancHide(mContext);
                }
            });
        }

        popLayout = floatPopContentView.getPopContentLayout();
    }

    /**
     * 反馈浮层初始化
     */
	public void initCustomerServicePopView(){
        floatViewType = 2;
        LogUtil.i("FloatWindowManager initCustomerServicePopView");
        if (floatPopContentView == null) {
            floatPopContentView = new MoveView(mContext);
            floatPopContentView.setFloatItemClickListener(new MoveView.OnFloatItemClickListener() {
                @Override
                public void onClick() {
                    // In this variant a menu item click only logs.
                    LogUtil.d(TAG, "OnFloatItemClickListener.onClick()");
                }
            });
        }
        popLayout = floatPopContentView.getPopContentLayout();
    }

	/**
	 * 初始化悬浮窗布局
	 * @param viewType 悬浮窗布局类型：其中1为普通悬浮窗子布局，2为客服回访流程的悬浮窗子布局
	 */
	public void initFloatPopView(int viewType){
		// Values other than 1 or 2 are stored but create no MoveView.
		this.floatViewType = viewType;
		if (viewType == 2){
			initCustomerServicePopView();
		}else if (viewType == 1){
			initPopView();
		}
	}


	/**
	 * 添加一个悬浮窗
	 */
	public void showFloatView() {
		// Orientation is read here and not updated on rotation until this method runs again.
		isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// From API 23 overlay permission must be granted at runtime; without it nothing is added.
		// Older releases grant it at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(mContext)){
				//没有悬浮窗权限
				LogUtil.e("sqsdk_m","showFloatView 悬浮球权限没有开启，无法显示悬浮球");
				return;
			}
		} else {
			LogUtil.e("sqsdk_m","showFloatView 悬浮球权限有开启");
		}
		// Dispatches on floatViewType; for any other value no view is shown.
		if (floatViewType == 1)
			showFloatView(mContext);
		else if (floatViewType == 2)
			showCustomerServiceView(mContext);
	}

	public void showCustomerServiceView(Context context) {
		// Screen size is refreshed on each call, so edge snapping uses the width at the last show.
		screenWidth = FloatWindowManager.getWindowManager(context)
				.getDefaultDisplay().getWidth();
		screenHeight = FloatWindowManager.getWindowManager(context)
				.getDefaultDisplay().getHeight();

		// Building and adding happen only once; a repeat call while shown just refreshes the
		// screen size.
		if (floatRootLayout == null) {
			initFloatParams();
			if (popLayout == null){
				//ContentView外层layout
				popLayout = floatPopContentView.getPopContentLayout();
			}
			// 添加悬浮窗的VIEW
			floatRootLayout = new FrameLayout(context);
			FrameLayout.LayoutParams presentParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			floatRootLayout.setLayoutParams(presentParams);
			floatImg = new ImageView(context);
			floatImg.setImageResource(Util.getIdByName("sy37_icon_customer_service_pop", "drawable", mContext));
			floatImg.setLayoutParams(presentParams);
			floatRootLayout.addView(floatImg);
			// The touch listener consumes every event, so taps reach this click listener only
			// through performClick in ACTION_UP.
			floatRootLayout.setOnTouchListener(new TouchListener());
			floatRootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					controlPop(view);
				}
			});
			//默认为透明状态
			isTrancHide = true;
			//更新悬浮窗上次显示出来的时间
			FloatWindowService.lastShowFloatTime = System.currentTimeMillis();

			// Adds the root as its own overlay window using the shared floatViewParams, which
			// updateSize later changes.
			FloatWindowManager.getWindowManager(context).addView(
					floatRootLayout, floatViewParams);
		}
	}

	private void startPopAnimation(String animName, final View view) {
		// Resolves the animation resource by name in the app's package and starts it on the given
		// view.
		view.startAnimation(AnimationUtils.loadAnimation(mContext.getApplicationContext(),
				Util.getIdByName(animName, "anim", mContext.getPackageName(), mContext)));
	}


	/**
	 * 添加一个悬浮窗
	 *
	 * @param context
	 */
	public void showFloatView(Context context) {
		try{
			screenWidth = FloatWindowManager.getWindowManager(context)
					.getDefaultDisplay().getWidth();
			screenHeight = FloatWindowManager.getWindowManager(context)
					.getDefaultDisplay().getHeight();

			// The views are built only when none exist; later calls skip to updateView.
			if (floatRootLayout == null) {
				initFloatParams();
				if (popLayout == null){
					//ContentView外层layout
					popLayout = floatPopContentView.getPopContentLayout();
				}
				// 添加悬浮窗的VIEW
				floatRootLayout = new FrameLayout(context);
				FrameLayout.LayoutParams presentParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				floatRootLayout.setLayoutParams(presentParams);

				// Badge params start at top-right with a 5 dp top and 4 dp right margin;
				// floatRedIsRight then recomputes them for the current side.
				redParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				redParams.gravity= Gravity.RIGHT | Gravity.TOP;

				int dex2px  = DensityUtil.dip2px(mContext,4);
				int dex2pxY  = DensityUtil.dip2px(mContext,5);
				//红点
				redParams.setMargins(0,dex2pxY , dex2px, 0);
				imageViewRed = new ImageView(context);
				imageViewRed.setImageResource(Util.getIdByName("sy37_icon_pop_red","drawable",mContext));
				//悬浮球
				floatImg = new ImageView(context);
				floatImg.setImageResource(Util.getIdByName("sy37_wm_img_move", "drawable",mContext));
				floatImg.setLayoutParams(presentParams);
				imageViewRed.setLayoutParams(redParams);
				floatRootLayout.addView(floatImg);
				floatRootLayout.addView(imageViewRed);
				// The badge is added first and then shown or hidden as GONE according to
				// FloatWindowUtil.
				isShowRed =  FloatWindowUtil.getIsShowRed(mContext);//控制是否显示红点
				floatRedIsRight(0,0,isShowRed);
				floatRootLayout.setOnTouchListener(new TouchListener());
				floatRootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						controlPop(view);
					}
				});
				//默认为透明状态
				isTrancHide = true;
				//更新悬浮窗上次显示出来的时间
				FloatWindowService.lastShowFloatTime = System.currentTimeMillis();

				// If addView throws, the catch below finds a root with no parent and drops it so
				// the next call rebuilds.
				FloatWindowManager.getWindowManager(context).addView(
						floatRootLayout, floatViewParams);
			}
			// Runs on every call, even when the button is already shown, to refresh the MoveView
			// content.
			floatPopContentView.updateView();
		}catch (Exception e){
			e.printStackTrace();
			if (floatRootLayout != null && floatRootLayout.getParent() == null) {
				floatRootLayout = null;
			}
		}
	}


	//给红点赋值：悬浮球在右时红点靠左，在左时红点靠右
	private void floatRedIsRight(int left,int right, boolean isflag) {
		// The top margin is always 5 dp. On the right side the badge goes top-left with left dp,
		// or 4 dp when left is 0; on the left side it goes top-right with right dp, or 4 dp. For
		// example trance-hide on the left passes right 6, giving a 6 dp right margin.
		int dex2pxY = DensityUtil.dip2px(mContext, 5);
		int dex2pxL = 0;
		int dex2pxR = 0;
		if (isRightFloat()){
			redParams.gravity = Gravity.LEFT | Gravity.TOP;
			if (left > 0){
				dex2pxL = DensityUtil.dip2px(mContext,left);
				dex2pxR = 0;
			}else {
				dex2pxL = DensityUtil.dip2px(mContext,4);
				dex2pxR = 0;
			}
		}else {
			redParams.gravity= Gravity.RIGHT | Gravity.TOP;
			if (right > 0){
				dex2pxR = DensityUtil.dip2px(mContext,right);
				dex2pxL = 0;
			}else {
				dex2pxL = 0;
				dex2pxR = DensityUtil.dip2px(mContext,4);
			}
		}
		addFolatView(dex2pxL,dex2pxR,dex2pxY,redParams.gravity,isflag);
	}

    public void addFolatView(int left,int right,int top,int gravity,boolean isflag){
        // Gravity and margins (left, top, right, bottom 0) are written into the shared redParams
        // and applied by setLayoutParams below.
        redParams.gravity = gravity;
        redParams.setMargins(left, top, right, 0);
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        if (isflag) {
            imageViewRed.setVisibility(View.VISIBLE);
        }else {
            imageViewRed.setVisibility(View.GONE);
        }
        imageViewRed.setLayoutParams(redParams);

    }


	/**
	 * 注销弹出窗
	 */
	public void removeFloatView(Context ctx) {
		try {
			// Only acts when a root exists, so a second call does nothing; any exception during
			// removal is printed and swallowed.
			if(floatRootLayout != null){
				FloatWindowManager.isTrancHide = false;
				popLayout = null;
				pImageView = null;
				// The root is detached from the window before its children are cleared and the
				// reference dropped.
				FloatWindowManager.getWindowManager(ctx).removeView(floatRootLayout);
				floatRootLayout.removeAllViews();
				floatRootLayout = null;
				FloatWindowManager.getWindowManager(ctx).removeView(menuLayout);
				menuLayout = null;
				isMenuShow = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 更新悬浮窗位置参数
	 *
	 * @param isMoveFinish 是否结束移动
	 */
	public void updateViewPosition(boolean isMoveFinish) {
		// Window position is the finger position minus its offset inside the button; for example a
		// raw x of 500 with xInView 20 gives x 480.
		floatViewParams.x = (int) (xInScreen - xInView);
		floatViewParams.y = (int) (yInScreen - yInView);
		// When the drag ends x snaps to 0 or screenWidth depending on which half of the screen the
		// finger is in; y keeps the dragged value.
		if (isMoveFinish) {
			//悬浮窗随你手指松开,位于边缘位置
			if (isRightFloat()) {
				floatViewParams.x = screenWidth;
			} else {
				floatViewParams.x = 0;
			}
		}
		//还原透明的状态
		hideViewByState(FLOAT_STATE_HIDE);
		//更新悬浮窗上次显示出来的时间
		FloatWindowService.lastShowFloatTime = System.currentTimeMillis();

		//更新窗口的布局参数
		updateSize();
	}

	/**
	 * 判断点击
	 *
	 * @param view
	 * @return
	 */
	private boolean isTouchClick(View view) {
		// A touch counts as a click when it moved under 12 px on both axes; down at (100,200) and
		// up at (108,195) moves 8 and 5, so it is a click.
		return Math.abs(Math.abs(xDownInScreen)
				- Math.abs(xInScreen)) < 12
				&& Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 12;
	}

	/**
	 * 更新悬浮窗的参数（非悬浮Window 的view,根部的FrameLayout）
	 */
	public void updateSize() {
        // Pushes the current floatViewParams to the root window; it needs mWindowManager set and
        // the root attached.
        mWindowManager.updateViewLayout(floatRootLayout, floatViewParams);
	}

    /**
     * 获得WindowManager对象
     *
     * @param context
     */
    private static WindowManager getWindowManager(Context context) {
        // The first context passed in supplies the service and is kept in the static field for all
        // later calls.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

	// 控制菜单显示或者隐藏
	protected void controlPop(View view) {
        // A click within 500 ms of the previous one is not tracked, though the menu still toggles.
        if (!isQuickClick()){
            SqTrackActionManager.getInstance().trackAction(SqTrackAction.CLICK_FLOAT_VIEW);
        }

        // The menu view is fetched again on every tap, so the variant decides which view is added.
        if (floatViewType == 2){
            menuLayout = floatPopContentView.getCoutomerServiceView();
        }else
            menuLayout = floatPopContentView.getPopContentView();

		// Opening removes the touch listener so the button cannot be dragged while the menu is
		// open; closing sets a new one.
		if (!isMenuShow) {//显示菜单
			floatRootLayout.setOnTouchListener(null);
			hideViewByState(FLOAT_STATE_SHOW);

			// The menu shares the button's y so it opens level with it.
			menuLayoutParams.y = floatViewParams.y;
			mWindowManager.addView(menuLayout, menuLayoutParams);
			// x is set after posting because menu and icon widths are known only once the added
			// menu has been laid out.
			menuLayout.post(new Runnable() {
				@Override
				public void run() {
					//悬浮窗在右时菜单显示在其左侧，否则显示在其右侧
					if (isRightFloat()) {
						// On the right the menu's right edge ends 10 px left of the icon; for
						// example 1080 - 400 - 120 - 10 gives x 550.
						menuLayoutParams.x = mWindowManager.getDefaultDisplay().getWidth() - menuLayout.getWidth() - floatImg.getWidth() - 10;
						mWindowManager.updateViewLayout(menuLayout, menuLayoutParams);
					} else {
						menuLayoutParams.x = floatImg.getWidth() + 10;
						mWindowManager.updateViewLayout(menuLayout, menuLayoutParams);
					}
				}
			});

			isMenuShow = true;
		} else {//隐藏菜单
			hideViewByState(FLOAT_STATE_HIDE);
			floatRootLayout.setOnTouchListener(new TouchListener());
			mWindowManager.removeView(menuLayout);
			isMenuShow = false;
		}
	}

    /**
     * 判断是否是快速点击按钮
     */
    public boolean isQuickClick() {
        // clickTime is updated on every call, so a chain of taps each under 500 ms apart all count
        // as quick; the first call compares against 0 and is never quick.
        long time = System.currentTimeMillis();
        if ((time - clickTime) > 500) {
            clickTime = time;
            return false;
        } else {
            clickTime = time;
        }
        return true;
    }

	/**
	 * 移动弹出窗的监听事件
	 *
	 */
	class TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning true below consumes every event, so this listener handles the whole
			// gesture itself.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 手指按下动作,取得当前的坐标
				// 取得相对父布局的坐标
				xInView = event.getX();
				// 相对于父布局的坐标
				yInView = event.getY();
				// Raw coordinates are screen-wide, so the cutout height is subtracted on the axis
				// it shifts: x in landscape, y in portrait.
				if (isLandscape){ // 在横屏中，y坐标取得的值就是正确，x坐标取得就要减去刘海对应的状态栏高度
					xDownInScreen = event.getRawX() - cutStatusHeight;
					yDownInScreen = event.getRawY();
					xInScreen = event.getRawX() - cutStatusHeight;
					yInScreen = event.getRawY();
				}else { // 在竖屏中，x坐标取得的值就是正确，y坐标取得就要减去刘海对应的状态栏高度
					xDownInScreen = event.getRawX();
					yDownInScreen = event.getRawY() - cutStatusHeight;
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - cutStatusHeight;
				}

				LogUtil.i("rawY --> " + event.getRawY() + " Y --> " + event.getY());
				break;
			case MotionEvent.ACTION_MOVE:// 手指移动动作
				if (isLandscape){
					yInScreen = event.getRawY();
					xInScreen = event.getRawX() - cutStatusHeight;
				}else {
					yInScreen = event.getRawY() - cutStatusHeight;
					xInScreen = event.getRawX();
				}
				// Dragging clears the transparent flag, though updateViewPosition sets it back
				// through hideViewByState.
				isTrancHide = false;
				// 弹出窗随着手指的移动而移动
				updateViewPosition(false);
				break;
			case MotionEvent.ACTION_UP:// 手指松开动作
				// Down-to-up movement under 12 px counts as a tap; anything longer ends the drag
				// and snaps to an edge.
				if (isTouchClick(view)) {
					// 用户点击的话弹出或隐藏菜单
					floatRootLayout.performClick();
				} else {
					// 抬起手指时让弹出窗自动靠边
					updateViewPosition(true);
				}
				break;
			}
			return true;
		}
	}

	/***
	 * 切换为贴边隐藏状态
	 * @param context
	 */
	public void trancHide(Context context) {
		// The context argument is not used; the state is applied to this instance's button.
		hideViewByState(FLOAT_STATE_TRANCE_HIDE);
	}
	/**
	 * 计算刘海高度
	 */
	private void mathCutStatusHeight() {
		// The height is taken from the platform status_bar_height dimen, and only when
		// BelvaZoManager reports a cutout on API 26 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (BelvaZoManager.hasCutout) {
				int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					cutStatusHeight = mContext.getResources().getDimensionPixelSize(resourceId);
					LogUtil.i("this device sdk version is 26 -->" + cutStatusHeight);
				}
			}
		}
	}

}
