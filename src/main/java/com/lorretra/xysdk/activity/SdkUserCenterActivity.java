/*
 * Runs a two-pane user center in a full-screen window: the left container holds a
 * UserCenterFragment or a home payment page, and the right container holds a stack of further
 * pages. Pages report show, hide and close-all through FragmentListener. onFragmentShow places and
 * records a page, and onFragmentHide removes one, pops fragmentStack and refreshes whatever
 * becomes visible; an empty stack hides the right pane. Closing plays a 500 ms slide-out and
 * finishes when it ends. The type and link extras pick the first page, both in onCreate and for
 * each later onNewIntent.
 */
package com.lorretra.xysdk.activity;

import app.callback.FragmentListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.fragment.NextPageFragment;
import com.lorretra.xysdk.ui.fragment.PayResultDialogFragment;
import com.lorretra.xysdk.ui.fragment.UserCenterFragment;
import com.lorretra.xysdk.ui.fragment.UserCenterFragment2;
import com.lorretra.xysdk.ui.fragment.XyPayFragment;
import com.lorretra.xysdk.utils.ScreenUtils;
import com.lorretra.xysdk.view.FloatWindowManager2;

import java.util.ArrayList;
import java.util.List;


/**
 * 个人信息窗口
 */
public class SdkUserCenterActivity extends FragmentActivity implements FragmentListener {
    private FrameLayout leftContainer;
    private final List<NextPageFragment> fragmentStack = new ArrayList<>(); // 记录第二屏需要的fragment
    private UserCenterFragment linkFragment; // 记录第一屏链接
    /**
     * Set by switchFragment only when a XyPayFragment lands in the left container, that is when no
     * UserCenterFragment is attached; null otherwise.
     */
    private XyPayFragment homePayFragment; // 记录常规点击支付
    private int type;
    private RelativeLayout background;

    private int leftContainerId;
    private int rightContainerId;
    /**
     * Taken from the link extra, or else the first nextPage entry. An empty or null value opens
     * the user center without a link.
     */
    private String linkUrl = "";
    private TranslateAnimation slideAnimation;
    private FrameLayout rightContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (getIntent().getIntExtra("type", -1));
        ArrayList<String> nextPages = getIntent().getStringArrayListExtra("nextPage");
        linkUrl = getIntent().getStringExtra("link");
        // An explicit link wins. For example, with link absent and nextPage [a, b], the result is
        // a, and later entries are ignored.
        if (TextUtils.isEmpty(linkUrl) && nextPages != null && !nextPages.isEmpty()) {
            linkUrl = nextPages.get(0);
        }

        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResourceUtils.getLayId(this, "sdk_main_layout"));
        initView();
        animateShow();
    }

    // show 动画处理
    private void animateShow() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0
        );

        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(500);
        leftContainer.startAnimation(translateAnimation);
    }

    // hide 动画处理
    private void animateHide() {
        // A second close while the slide-out is still running is ignored, so repeated taps do not
        // restart the animation.
        if(slideAnimation != null && slideAnimation.hasStarted() && !slideAnimation.hasEnded()){
            return ;
        }
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0
        );

        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimation.setDuration(500);
        leftContainer.startAnimation(slideAnimation);
        // Attached after startAnimation, but it still receives the end event. The activity
        // finishes only once the panel has slid fully off to the left.
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftContainer.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initView() {
        leftContainerId = ResourceUtils.getWidgetId(this, "container_left");
        leftContainer = (FrameLayout) findViewById(leftContainerId);
        rightContainerId = ResourceUtils.getWidgetId(this, "container_right");
        rightContainer = (FrameLayout) findViewById(ResourceUtils.getWidgetId(this, "container_right"));
        background = (RelativeLayout) findViewById(ResourceUtils.getWidgetId(this, "rl_bg"));
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCenterView();
            }
        });

        // 横屏：右侧容器排在左侧容器右边，左右宽度取各自尺寸资源；竖屏：左右同为屏宽的0.8
        if (ScreenUtils.isLandscape(this)) {
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
            rightParams.addRule(RelativeLayout.RIGHT_OF, leftContainer.getId());
            rightParams.width = getResources().getDimensionPixelSize(ResourceUtils.getDimenId(SdkUserCenterActivity.this, "xy_new1600_user_center_home_width_big"));
            rightContainer.setLayoutParams(rightParams);
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
            leftParams.width = getResources().getDimensionPixelSize(ResourceUtils.getDimenId(SdkUserCenterActivity.this, "xy_new1600_user_center_home_width_small"));
            leftContainer.setLayoutParams(leftParams);
        } else {
            // For example, a 1080 px wide screen gives 864 px for each container. Removing
            // RIGHT_OF stops the right pane being placed relative to the left one.
            int totalWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
            rightParams.removeRule(RelativeLayout.RIGHT_OF);
            rightParams.width = (totalWidth);
            rightContainer.setLayoutParams(rightParams);
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
            leftParams.width = (totalWidth);
            leftContainer.setLayoutParams(leftParams);
        }
        // Any type other than 1, including the -1 default, opens the user center.
        if(type == 1) {
            showPaymentCenter();
        }else{
            showUserCenter(TextUtils.isEmpty(linkUrl) ? null : linkUrl);
        }
    }

    /**
     * 主要负责各FragmentView之间显示切换跳转回调
     */
    @Override
    public void onFragmentShow(NextPageFragment f) {
        // switchFragment runs first because it may set homePayFragment, which the checks below
        // rely on. A new XyPayFragment placed on the left matches homePayFragment and is not
        // pushed on the stack.
        switchFragment(f);
        if (f instanceof UserCenterFragment) { // 屏二常规
            linkFragment = (UserCenterFragment) f;
        } else if (homePayFragment == f) { // 点击支付
            return;
        } else {
            // Showing a page already in the stack hides the pages above it, one top entry per
            // onFragmentHide call, until it is the top again.
            if (fragmentStack.contains(f)) {
                while (fragmentStack.size() != 0) {
                    if(fragmentStack.get(fragmentStack.size() - 1).equals(f)){
                        break;
                    }else{
                        onFragmentHide(fragmentStack.get(fragmentStack.size() - 1));
                    }
                }
            } else {
                // Any other new page becomes the top of the second-screen stack, and a non-empty
                // stack reveals the right pane.
                fragmentStack.add(f);
                if (!fragmentStack.isEmpty() || fragmentStack.size() >= 1) {
                    rightContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void closeCenterView() {
        animateHide();
        // The small floating window is created with SdkConfig.currentActivity unless the app's
        // package name equals the one checked here. This runs right away, while finish waits for
        // the slide-out to end.
        if (!"com.lorretra.market".equals(getApplicationContext().getPackageName())) {
            FloatWindowManager2.createSmallWindow(SdkConfig.currentActivity);
        }
    }

    @Override
    public void onBackPressed() {
        // With no pages on the right, back finishes at once, without the slide-out or the small
        // window.
        if (fragmentStack.isEmpty()) {
            finish();
        } else {
            // Once the top page is removed, the activity stays open if the stack is empty but a
            // left page is still recorded. Otherwise the new top is shown again.
            onFragmentHide(fragmentStack.get(fragmentStack.size() - 1));
            if (fragmentStack.isEmpty()) {
                if (linkFragment == null && homePayFragment == null) {
                    finish();
                }
            } else {
                onFragmentShow(fragmentStack.get(fragmentStack.size() - 1));
            }
        }
    }

    @Override
    public void onFragmentHide(NextPageFragment f) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Unlike hide, remove detaches the fragment, so showing it again later goes through the
        // add branch of switchFragment.
        fragmentTransaction.remove(f);
        fragmentTransaction.commit();
        // The stack's top entry is popped whatever f is. When the stack was already empty, or f is
        // a UserCenterFragment2, both left-page references are cleared and the whole center
        // closes.
        if (!fragmentStack.isEmpty() && !(f instanceof UserCenterFragment2)) {
            fragmentStack.remove(fragmentStack.size() - 1);
            // Once the last right page goes, the right pane is hidden and the left pages refresh;
            // otherwise only the new top refreshes.
            if (fragmentStack.size() == 0) {
                rightContainer.setVisibility(View.GONE);
                if (linkFragment != null) {
                    linkFragment.updateData();
                }
                if (homePayFragment != null) {
                    homePayFragment.updateData();
                }
            } else {
                fragmentStack.get(fragmentStack.size() - 1).updateData();
            }
        } else {
            homePayFragment = null;
            linkFragment = null;
            closeCenterView();
        }
    }

    @Override
    public void onFragmentCloseAll(NextPageFragment f) {
        // Close-all ignores f and plays the same slide-out as a tap outside.
        closeCenterView();
    }

    /**
     * The parameter holds a single link string, possibly null, which is passed to the fragment
     * under the link argument.
     */
    private void showUserCenter(String nextPages) {
        Bundle bundle = new Bundle();
        bundle.putString("link", nextPages);
        UserCenterFragment userCenter = new UserCenterFragment();
        userCenter.setArguments(bundle);
        userCenter.setFragmentChangeListener(this);
        onFragmentShow(userCenter);
    }

    private void showPaymentCenter() {
        NextPageFragment pageFragment = XyPayFragment.newInstance();
        pageFragment.setFragmentChangeListener(this);
        onFragmentShow(pageFragment);
    }

    private void switchFragment(Fragment f) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Right is the default target. For example, a new XyPayFragment goes left and becomes
        // homePayFragment, unless a UserCenterFragment is already attached; in that case it goes
        // right and homePayFragment is cleared.
        int addContainerId = rightContainerId;
        if (!f.isAdded()) { // 如果之前没有添加过，添加进去
            if (f instanceof XyPayFragment) {
                addContainerId = leftContainerId;
                homePayFragment = (XyPayFragment) f;
                if (getSupportFragmentManager().getFragments() != null) {
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof UserCenterFragment) {
                            addContainerId = rightContainerId;
                            homePayFragment = null;
                            break;
                        }
                    }
                }
            } else if (f instanceof PayResultDialogFragment) {
                // A payment result page joins the payment page on the left when one is recorded
                // there, and otherwise goes right.
                addContainerId = homePayFragment == null ? rightContainerId : leftContainerId;
            } else if (f instanceof UserCenterFragment) {
                addContainerId = leftContainerId;
            }

            fragmentTransaction.add(addContainerId, f);
            fragmentTransaction.addToBackStack(null);
        } else {
            fragmentTransaction.show(f);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent reaches this running activity, the extras are parsed as in onCreate.
        // The chosen page is then shown on top of the existing ones, without replaying the
        // slide-in.
        type = (intent.getIntExtra("type", -1));
        ArrayList<String> nextPages = intent.getStringArrayListExtra("nextPage");
        linkUrl = intent.getStringExtra("link");
        if (TextUtils.isEmpty(linkUrl) && nextPages != null && !nextPages.isEmpty()) {
            linkUrl = nextPages.get(0);
        }

        if (type == 1) {
            showPaymentCenter();
        } else {
            showUserCenter(TextUtils.isEmpty(linkUrl) ? null : linkUrl);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * Returns null when no payment page sits in the left container.
     */
    public XyPayFragment getHomePayFragment() {
        return homePayFragment;
    }
}
