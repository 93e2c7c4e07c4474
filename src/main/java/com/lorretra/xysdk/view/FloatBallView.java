/*
 * Shows the SDK's floating ball as a window added through WindowManager. It can be dragged, snaps
 * to the nearest screen edge, tucks itself away with an edge animation after idle time, and shows
 * a text bubble for a pending message. Side and visibility live in FloatWindowManager2's shared
 * status: after a slide-out it is 1 (left) or 3 (right), and after the tuck it is 0 or 2. So bit
 * value 1 marks the ball as shown and bit value 2 marks the right edge. Three FloatAnimTimer
 * instances drive motion: autoHideTimer tucks the ball when it finishes, while moveLeftTimer and
 * moveRightTimer shift rawX each tick and call updateViewPosition until the edge is reached.
 * onTouchEvent cancels them on press and restarts them on release, and a tap opens the web view,
 * the user center or login.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.bean.FloatMsgBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.fragment.MonthlyCardFragment;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.view.common.TickTimer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

/**
 * 简述 : 悬浮球显示
 * 内容 : 这是一个含有多mode状态，多状态下支持主动绘画实现下滑动画，右滑动画,拖拽吸附效果,自定义气泡显示
 *        隐藏、显示效果,透明效果
 */
public class FloatBallView extends LinearLayout {
    // view宽度
    public static int viewWidth;
    // view高度
    public static int viewHeight;
    //定义浮动窗口布局
    private View smallWindowLayout;
    private ImageView logoView;
    // 是否显示提示点
    private boolean pointVisible=false;
    //是否在拖动
    private boolean dragging = false;
    /**
     * Touch position in screen pixels, with the status bar height subtracted from rawY; during
     * edge snapping the timers change rawX on their own.
     */
    private float rawX;
    private float rawY;
    /**
     * Where the finger pressed inside the view on ACTION_DOWN; subtracting it from rawX/rawY gives
     * the window's top-left corner, so the ball does not jump under the finger.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Bubble text beside the ball for the current message; it is made visible only while
     * pointVisible is true and is faded with the alpha animation on each state change.
     */
    private TextView bobText;
    /**
     * FrameLayout child whose gravity is flipped to LEFT or RIGHT before the tuck animation, so it
     * plays toward the edge the ball sits on.
     */
    private View innerLayout;


    /**
     * Ball size in pixels: 50 dp converted as dp * dpi / 160 in integer math, e.g. 480 dpi gives
     * 150.
     */
    private int windowSize;
    /**
     * Cached across all instances; 0 means not read yet or the read failed, so getStatusBarHeight
     * tries again.
     */
    private static int statusBarHeight;


    /**
     * Timers are created before inflation, but autoHideTimer starts only after the layout and
     * sizes are read; the ball tucks itself when that countdown finishes unless a touch cancels it
     * first.
     */
    public FloatBallView(Activity context){
            super(context);
            windowSize = SdkConfig.screenDensityDpi * 50/160;
            this.activity = context;
            new SimpleDateFormat("yyyy-MM-dd");
            //每3秒自动退出容错
            autoHideTimer=new FloatAnimTimer(3000, 1000,0);

            // Snapping ticks every 10 and moves 40 px per tick; the 3000 total only bounds how
            // long a snap may run, since onFinish does nothing for modes 1 and 2.
            moveLeftTimer=new FloatAnimTimer(3000, 10,1);
            moveRightTimer=new FloatAnimTimer(3000, 10,2);

            windowManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater.from(context).inflate(ResourceUtils.getIdByName(getContext(), "layout", "xysdk_float_window_small_new"), this);
            smallWindowLayout=findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_small_window_layout"));
            logoView = smallWindowLayout.findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_floatWindow"));
            logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
            bobText = smallWindowLayout.findViewById(ResourceUtils.getIdByName(getContext(), "id", "tv_bob"));
            innerLayout=smallWindowLayout.findViewById(ResourceUtils.getIdByName(getContext(), "id", "rl_inner"));
            // Bit value 2 of the shared status marks the right edge; setPointPos only reveals the
            // bubble when pointVisible is set.
            if((FloatWindowManager2.getFloatWindowStatus()&2)==0){
                //左边锁定外边
                setPointPos(false);
            }else{
                setPointPos(true);
            }
            //获取smallWindowLayout大小
            viewWidth = smallWindowLayout.getLayoutParams().width;
            // Both sizes are static and read from the layout params, so every instance sees the
            // values from the latest constructor or configuration change.
            viewHeight = smallWindowLayout.getLayoutParams().height;

            windowManager.getDefaultDisplay().getMetrics(metric);
            autoHideTimer.start();
            // Compared with defaultChannel on a tap: when equal, tapping a tucked ball also opens
            // content instead of only sliding the ball out.
            channel = PlatformUtils.getprop(channelPropKey, defaultChannel);
            // A long press replaces the small ball with the big window; the long press itself is
            // detected inside super.onTouchEvent, which onTouchEvent always calls.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    openBigWindow(activity);
                    return true;
                }
            });
    }

    /**
     * Height subtracted from raw touch Y before it is used as a window y. A window with
     * FLAG_FULLSCREEN (1024) has no bar, so 0 is returned. Otherwise the internal
     * status_bar_height dimen is looked up once by reflection and kept in the static field. If
     * reflection throws, the exception is swallowed, 0 is returned, and the lookup runs again on
     * the next call.
     */
    private int getStatusBarHeight() {
        if((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024){
            //为全屏的情况
            return 0;
        }else {
            //不为全屏的情况
            if(statusBarHeight == 0){
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object o = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = (Integer) field.get(o);
                    statusBarHeight = getResources().
                            getDimensionPixelSize(x);
                } catch (Exception e) {}
            }
            return statusBarHeight;
        }
    }

    /**
     * One TickTimer subclass with three behaviours picked by moveMode: 0 does nothing per tick and
     * tucks the ball in onFinish, 1 slides left, 2 slides right. Modes 1 and 2 stop themselves at
     * the edge, set the shown status and restart autoHideTimer, so each snap ends in a new idle
     * countdown.
     */
    class FloatAnimTimer extends TickTimer{
       private int moveMode;
        public FloatAnimTimer(long millisInFuture, long countDownInterval,int mode) {
            super(millisInFuture, countDownInterval);
            moveMode=mode;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            switch (moveMode){
                case  1:
                    // rawX = offsetX puts layoutParams.x at 0, flush with the left edge; from rawX
                    // 500 with offsetX 20 that takes 12 ticks of 40.
                    rawX-=40;
                    if(rawX<=offsetX){
                        rawX=offsetX;
                        moveLeftTimer.cancel();
                        FloatWindowManager2.setFloatWindowStatus(1);
                        autoHideTimer.start();
                    }
                    break;
                case 2:
                    rawX+=40;
                    // The limit leaves the window's left edge at screenWidth - windowSize: width
                    // 1080, windowSize 150 and offsetX 30 stop rawX at 960, so x = 930.
                    if(rawX>=(windowManager.getDefaultDisplay().getWidth()-(windowSize-offsetX))){
                        rawX=windowManager.getDefaultDisplay().getWidth()-(windowSize-offsetX);
                        moveRightTimer.cancel();
                        FloatWindowManager2.setFloatWindowStatus(3);
                        autoHideTimer.start();
                    }
                    break;
                // Mode 0 has no per-tick motion and skips updateViewPosition.
                default:return;
            }
            // Reached only after rawX changed; layoutParams must already have been given through
            // setParams.
            updateViewPosition();
        }

        @Override
        public void onFinish() {
            // Only mode 0 reacts. When the idle countdown ends the bubble fades, and a shown ball
            // (1 or 3) is tucked toward its edge; states 0 and 2 are left as they are.
            switch (moveMode){
                case 0:
                    final int floatWindowStatus = FloatWindowManager2.getFloatWindowStatus();
                    Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_alpha"));
                    anim.setFillAfter(true);
                    bobText.startAnimation(anim);
                    if(floatWindowStatus==1){
                        // Pin innerLayout to the left before the animation so it plays toward the
                        // left edge.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.LEFT ;
                        innerLayout.setLayoutParams(layoutParams);
                        Animation animRight= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_left"));
                        animRight.setFillAfter(true);
                        innerLayout.startAnimation(animRight);
                        animRight.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // After the tuck animation ends, setPointPos makes the bubble
                                // visible again if a message is pending.
                                setPointPos(false);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // The status switches to tucked right away, while the animation is still
                        // running, so a touch during it already sees 0.
                        FloatWindowManager2.setFloatWindowStatus(0);
                    }else if(floatWindowStatus==3){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.RIGHT;
                        innerLayout.setLayoutParams(layoutParams);
                        Animation animRight= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_right"));
                        animRight.setFillAfter(true);
                        innerLayout.startAnimation(animRight);
                        animRight.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                setPointPos(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        FloatWindowManager2.setFloatWindowStatus(2);
                    }
                    break;
            }
        }
    }


    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;


    DisplayMetrics metric = new DisplayMetrics();





    /**
     * After rotation, Y is reset to mid screen height and move() slides a tucked ball out and
     * snaps it to its side; a ball already shown (1 or 3) is not moved here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //获取smallWindowLayout大小
        viewWidth = smallWindowLayout.getLayoutParams().width;
        viewHeight = smallWindowLayout.getLayoutParams().height;

        //当发生屏幕旋转时，一定要重新获取悬浮窗在屏幕密度上的位置
        rawY = (windowManager.getDefaultDisplay().getHeight()) / 2;
        
        move();
    }

    /**
     * Slides a tucked ball out: status 2 becomes 3 with moveRightTimer, and 0 becomes 1 with
     * moveLeftTimer. The timer sets the same status again on arrival and restarts autoHideTimer.
     * Other states only get the bubble fade.
     */
    private void move(){
        final int floatWindowStatus = FloatWindowManager2.getFloatWindowStatus();
        Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_alpha_normal"));
        anim.setFillAfter(true);
        bobText.startAnimation(anim);
        switch (floatWindowStatus){
            case 2:
                Animation animRight= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_left_normal"));
                animRight.setFillAfter(true);
                innerLayout.startAnimation(animRight);
                //切换图片
                logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
                FloatWindowManager2.setFloatWindowStatus(3);
                setPointPos(true);
                moveRightTimer.start();
                break;
            case 0:
                Animation animLeft= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_right_normal"));
                animLeft.setFillAfter(true);
                innerLayout.startAnimation(animLeft);
                //切换图片
                logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
                FloatWindowManager2.setFloatWindowStatus(1);
                setPointPos(false);
                moveLeftTimer.start();
                break;
            default:
                break;
        }

    }


    //打开大窗口
    private void openBigWindow(Activity activity) {
        // Bit value 2 picks the anchor: status 0 or 1 gives left, 2 or 3 gives right. The big
        // window is created before the small one is removed.
        int status = FloatWindowManager2.getFloatWindowStatus();
        String  anchor = "";
        if((status & 2)==0){
            anchor = "left";
        } else {
            anchor = "right";
        }
        FloatWindowManager2.createBigWindow(activity, anchor);
        FloatWindowManager2.removeSmallWindow(activity);
    }



    /**
     * Shows the bubble only when a message is pending; with pointVisible false the visibility is
     * left unchanged.
     */
    private void setPointPos(boolean left){
        if(!pointVisible){
            return;
        }
        bobText.setVisibility(VISIBLE);
    }

    /**
     * Must receive the params the view was added with before any drag or snap, because ACTION_MOVE
     * and updateViewPosition read and change this object in place.
     */
    public void setParams(WindowManager.LayoutParams params){
        this.layoutParams=params;

    }

    //自动隐藏与左右吸附的timer
    private FloatAnimTimer autoHideTimer;
    private FloatAnimTimer moveLeftTimer ;
    private FloatAnimTimer moveRightTimer;

    /**
     * Stops all three timers, which otherwise keep moving the window and changing the shared
     * status on their own schedule.
     */
    public void cancelAlltimers(){
       autoHideTimer.cancel();
       moveLeftTimer.cancel();
       moveRightTimer.cancel();
    }


    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    String channelPropKey = "lorretra.channel";
    String defaultChannel = "0";
    String channel = "";
    /**
     * Link passed to the user center for non-web messages; empty when the message type has no
     * target.
     */
    String bobLink = "";
    /**
     * Message behind the bubble: set by setBobShow, cleared by hidePopUp, and it decides what a
     * tap opens.
     */
    public FloatMsgBean currentMsg=null;
    private Activity activity;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press stops every timer so nothing moves the window under the finger; the
                // press point inside the view and on screen is recorded for the drag math.
                dragging = false;
                //手按下的时候，停下自动滑动
                autoHideTimer.cancel();
                moveLeftTimer.cancel();
                moveRightTimer.cancel();
                //获取相对悬浮窗的坐标
                offsetX = event.getX();
                offsetY = event.getY();
                //获取相对手机屏幕的坐标
                float abRawX = event.getRawX();
                float abRawY = event.getRawY();
                int statusBarHeight = getStatusBarHeight();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                getX();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();

                // Half the ball size in integer math, e.g. 75 for 150. A move counts only once the
                // finger leaves a circle around the ball centre with squared radius
                // centerX*2*centerY (11250 for 75, about 106 px). Smaller motion is ignored, and
                // once dragging starts the check is skipped.
                float centerX = (windowSize/ 2);
                float centerY = (windowSize / 2) ;
                //得到当前位置所在圆中坐标

                float x = rawX - (layoutParams.x + centerX);
                float y = rawY - (layoutParams.y + centerY);
                // 这里需要判断一下是否在可以允许的误差之内。在圆中无效

                if(dragging||!(x*x+y*y<(centerX*2*centerY))){
                    final int floatWindowStatus = FloatWindowManager2.getFloatWindowStatus();
                    // A tucked ball (bit value 1 clear) is slid out instead of dragged and
                    // dragging stays false; only a shown ball follows the finger on later moves.
                    if((floatWindowStatus&1)==0){
                        Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_alpha_normal"));
                        anim.setFillAfter(true);
                        bobText.startAnimation(anim);
                        switch (floatWindowStatus){
                            case 2:
                                Animation animRight= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_left_normal"));
                                animRight.setFillAfter(true);
                                innerLayout.startAnimation(animRight);
                                logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
                                FloatWindowManager2.setFloatWindowStatus(3);
                                autoHideTimer.start();
                                break;
                            case 0:
                                Animation animLeft= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_right_normal"));
                                animLeft.setFillAfter(true);
                                innerLayout.startAnimation(animLeft);
                                logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
                                FloatWindowManager2.setFloatWindowStatus(1);
                                autoHideTimer.start();
                                break;
                            default:
                                break;
                        }
                    }else {
                        updateViewPosition();
                        dragging=true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
                // Ball centre x at release: window left (rawX - offsetX) plus half the width, used
                // to pick the nearer edge.
                float ballCenterX = rawX - offsetX + viewWidth / 2;
                // A tap. The status is read before the slide-out below changes it, so a tap on a
                // tucked ball only reveals it, unless channel equals defaultChannel.
                if(!dragging){
                    //点击逻辑
                    final int floatWindowStatus = FloatWindowManager2.getFloatWindowStatus();
                    //点击逻辑
                    Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_alpha_normal"));
                    anim.setFillAfter(true);
                    bobText.startAnimation(anim);
                    if(floatWindowStatus==2){
                        Animation animRight= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_left_normal"));
                        animRight.setFillAfter(true);
                        innerLayout.startAnimation(animRight);
                        logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
                        FloatWindowManager2.setFloatWindowStatus(3);
                        autoHideTimer.start();
                    }else if(floatWindowStatus==0){
                        Animation animLeft= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_right_normal"));
                        animLeft.setFillAfter(true);
                        innerLayout.startAnimation(animLeft);
                        logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
                        FloatWindowManager2.setFloatWindowStatus(1);
                        autoHideTimer.start();
                    }
                    //隐藏状态点击到球进入，拉出/弹窗
                    if(floatWindowStatus==1||floatWindowStatus==3||channel.equals(defaultChannel)){
                        // Reported for each tap that goes on to open something, before the login
                        // check.
                        StatisticsReporter.clickStatistics(getContext(), "floating", "", "");
                        //是否登陆
                        if(XYSDK.checkLoginStatus()){
                            // With a pending message, an activity type opens its link in the web
                            // view and other types open the user center with type -1 and bobLink;
                            // the bubble is then cleared. Without one, the small window is removed
                            // and the user center opens with type 0.
                            if(currentMsg!=null){
                                if(currentMsg.getType().equals("activity")){
                                    //跳转web
                                    IntentLauncher.startDefWebView(SdkConfig.currentActivity,currentMsg.getLinkurl());
                                }else{
                                    Intent intent = new Intent(getContext(), SdkUserCenterActivity.class);
                                    intent.putExtra("type", -1);
                                    intent.putExtra("link",bobLink);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                }
                                hidePopUp();
                            }else{
                                FloatWindowManager2.removeSmallWindow(activity);
                                Intent intent = new Intent(getContext(), SdkUserCenterActivity.class);
                                intent.putExtra("type", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                getContext().startActivity(intent);
                            }

                        }else{
                            //登录
                            XYSDK.showLoginView(getContext());
                        }
                    }
                }else{
                    // Drag release snaps to the nearer edge by ball centre; with width 1080, a
                    // centre of 500 goes left.
                    if(ballCenterX<=windowManager.getDefaultDisplay().getWidth()/2){
                        //向左弹
                        moveLeftTimer.start();
                        setPointPos(false);
                    }else if(ballCenterX>windowManager.getDefaultDisplay().getWidth()/2){
                        moveRightTimer.start();
                        setPointPos(true);
                    }
                }
                // Reset so the next gesture starts as a possible tap.
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps a dragged or shown ball to the nearer edge like a
                // release; a tucked ball that was not dragged just restarts the idle countdown
                // that ACTION_DOWN cancelled.
                float cancelCenterX = rawX - offsetX + viewWidth / 2;
                if(dragging||(FloatWindowManager2.getFloatWindowStatus()&1)==1){
                    if(cancelCenterX<=windowManager.getDefaultDisplay().getWidth()/2){
                        moveLeftTimer.start();
                        setPointPos(false);
                    }else{
                        moveRightTimer.start();
                        setPointPos(true);
                    }
                }else{
                    autoHideTimer.start();
                }
                dragging = false;
                break;
        }
        // super.onTouchEvent runs for every event, which is where the long-press listener from the
        // constructor is triggered.
        return super.onTouchEvent(event);
    }

    /**
     * Clears the message and hides the bubble, so a later tap opens the user center with type 0
     * instead.
     */
    public void hidePopUp(){
        currentMsg=null;
        pointVisible=false;
        bobText.setVisibility(GONE);
    }

    /**
     * Returns false and changes nothing when a message with the same id and type is already
     * stored, so repeated pushes do not replay animations. Otherwise it stores the message, sets
     * text and bobLink by type, installs the bubble click handler, and slides a tucked ball out
     * with a new idle countdown. It returns true in every such case.
     */
    public boolean setBobShow(FloatMsgBean msgBean){
       if(currentMsg!=null&&msgBean.getId().equals(currentMsg.getId())&&msgBean.getType().equals(currentMsg.getType())){
           return false;
       }
       pointVisible=true;
       currentMsg=msgBean;
       // Unknown types still store the message and set pointVisible but leave the bubble text and
       // visibility as they were.
       switch (msgBean.getType()){
            case "activity":
                bobText.setText(msgBean.getText());
                bobText.setVisibility(VISIBLE);
                bobLink = "";
                break;
            case "product":
                bobText.setText(msgBean.getText());
                bobText.setVisibility(VISIBLE);
                //月卡
                bobLink="";
                // Only a product whose link equals the monthly card app id gets a user center
                // target; other products open with an empty link.
                if(msgBean.getLinkurl().equals(MonthlyCardFragment.appId)){
                    bobLink="EVENT monthlyCard Fragment";
                }
                break;
            case "gift":
                bobText.setText("新礼包");
                bobText.setVisibility(VISIBLE);
                bobLink="EVENT gift Fragment";
                break;
            case "event":
                bobText.setText("新活动");
                bobText.setVisibility(VISIBLE);
                bobLink="EVENT Fragment";
                break;
            case "message":
                bobText.setText("新消息");
                bobText.setVisibility(VISIBLE);
                bobLink="MSG Fragment";
                break;
            default:
                bobLink="";
                break;
        }
        bobText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same targets as a tap on the ball with a message; the bubble is cleared
                // afterwards.
                if(currentMsg!=null&&currentMsg.getType().equals("activity")){
                    //跳转web
                    IntentLauncher.startDefWebView(SdkConfig.currentActivity,currentMsg.getLinkurl());
                }else{
                    Intent intent = new Intent(getContext(), SdkUserCenterActivity.class);
                    intent.putExtra("type", -1);
                    intent.putExtra("link",bobLink);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                hidePopUp();
            }
        });
        //移动划入
        Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_alpha_normal"));
        anim.setFillAfter(true);
        bobText.startAnimation(anim);
        final int floatWindowStatus = FloatWindowManager2.getFloatWindowStatus();
        if(floatWindowStatus==2){
            Animation animRight= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_left_normal"));
            animRight.setFillAfter(true);
            innerLayout.startAnimation(animRight);
            logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
            FloatWindowManager2.setFloatWindowStatus(3);
        }else if(floatWindowStatus==0){
            Animation animLeft= AnimationUtils.loadAnimation(getContext(), ResourceUtils.getIdByName(getContext(), "anim", "xysdk_float_anim_right_normal"));
            animLeft.setFillAfter(true);
            innerLayout.startAnimation(animLeft);
            logoView.setImageResource(ResourceUtils.getIdByName(getContext(), "drawable", "xysdk_common_logo"));
            FloatWindowManager2.setFloatWindowStatus(1);
        }else {
            // Already shown (1 or 3): no slide, and the running idle countdown, if any, is kept.
            return true;
        }
        autoHideTimer.start();
        return true;
    }

    /**
     * The show path reveals the bubble through setPointPos; the hide path clears visibility but
     * keeps currentMsg, unlike hidePopUp.
     */
    public void setPointShow(boolean show){
        if(show){
            //显示点
            pointVisible=true;
            setPointPos(false);
        }else{
            //隐藏点
            pointVisible=false;
            bobText.setVisibility(GONE);
        }

    }

    /**
     * 更新窗口位置
     */
    private  void updateViewPosition() {
        // Window top-left = touch point minus press offset, truncated to int; the shared params
        // object is changed and pushed to WindowManager.
        layoutParams.x = (int) (rawX - offsetX);
        layoutParams.y = (int) (rawY - offsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

}
