/*
 * Hosts the personal center in a full-screen window: a left container slides in and holds a chain
 * of NextPageFragment pages, and a right area, shown only in landscape, closes the panel when
 * tapped. The intent's type picks the first page, and pages report back through the
 * FragmentListener callbacks. Shown pages are remembered by their index. Hiding a page makes the
 * page at index minus one current again and refreshes it, while hiding index 0 closes the panel.
 */
package com.lorretra.xysdk.activity;

import app.callback.FragmentListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.fragment.NextPageFragment;
import com.lorretra.xysdk.ui.fragment.UserCenterFragment2;
import com.lorretra.xysdk.ui.fragment.XyPayFragment;
import com.lorretra.xysdk.utils.ScreenUtils;
import com.lorretra.xysdk.view.FloatWindowManager2;

import java.util.ArrayList;
import java.util.HashMap;


/**
 * 个人信息窗口
 */
public class SdkCenterActivity extends FragmentActivity implements FragmentListener {
    private FrameLayout leftContainer;
    private ArrayList<String> nextPages;
    private NextPageFragment currentFragment;
    /**
     * Holds the last page shown for each index; a later page with the same index replaces the
     * earlier entry.
     */
    private final HashMap<Integer, NextPageFragment> fragmentsByIndex = new HashMap<>();
    private int type;

    private int leftContainerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is absent, which matches no case in initView and leaves
        // the left container empty.
        type = (getIntent().getIntExtra("type", -1));
        nextPages = (getIntent().getStringArrayListExtra("nextPage"));

        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResourceUtils.getLayId(this, "xy_main_layout"));
        initView();
        animateShow();
    }

    // 动画处理
    private void animateShow() {
        // Starts one full own width to the left (-1 relative to self) and ends at its laid-out
        // position, so the panel slides in from the left edge over 500 ms.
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

    private void initView() {
        leftContainerId = ResourceUtils.getWidgetId(this, "container_left");
        leftContainer = (FrameLayout) findViewById(leftContainerId);
        LinearLayout rightContainer = (LinearLayout) findViewById(ResourceUtils.getWidgetId(this, "container_right"));
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCenterView();
            }
        });
        rightContainer.setVisibility(ScreenUtils.isLandscape(this)?View.VISIBLE:View.GONE);
        switch (this.type){
            case 1:
                showPaymentCenter();
                break;
            case 2:
                showUserCenter(nextPages);
                break;
            case 0:
                showUserCenter(null);
                break;
            default:
                break;
        }
    }

    /**
     * 主要负责各FragmentView之间显示切换跳转回调
     */
    @Override
    public void onFragmentShow(NextPageFragment f) {
        switchFragment(f);
        this.currentFragment = f;
        // Indexed after switching, so onFragmentHide can later find this page from the page one
        // level deeper.
        fragmentsByIndex.put(f.getIndex(), f);
    }

    /**
     * 点击窗口以外
     */
    private void closeCenterView() {
        // The small floating window is created with SdkConfig.currentActivity rather than this
        // activity. It is skipped when the app's package name equals the one checked here.
        finish();
        if (!"com.lorretra.market".equals(getApplicationContext().getPackageName())) {
            FloatWindowManager2.createSmallWindow(SdkConfig.currentActivity);
        }
    }

    @Override
    public void onBackPressed() {
        if(currentFragment != null){
            onFragmentHide(currentFragment);
        }else{
            finish();
        }
    }

    @Override
    public void onFragmentHide(NextPageFragment f) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hide keeps the fragment added, so a later onFragmentShow on it goes through the show
        // branch of switchFragment instead of adding it again.
        fragmentTransaction.hide(f);
        fragmentTransaction.commit();

        int index = f.getIndex();

        if (index == 0) {
            currentFragment = null;
            closeCenterView();
        } else {
            // For example, hiding the page at index 2 makes the page stored at index 1 current and
            // calls its updateData. If no page was stored there, currentFragment becomes null and
            // the next back press finishes.
            currentFragment = fragmentsByIndex.get(index - 1);
            if(currentFragment != null) {
                currentFragment.updateData();
            }
        }
    }

    @Override
    public void onFragmentCloseAll(NextPageFragment f) {

    }

    private void showUserCenter(ArrayList<String> nextPages) {
        NextPageFragment pageFragment = UserCenterFragment2.newInstance(nextPages);
        pageFragment.setFragmentChangeListener(this);
        onFragmentShow(pageFragment);
    }

    private void showPaymentCenter() {
        NextPageFragment pageFragment = XyPayFragment.newInstance();
        pageFragment.setFragmentChangeListener(this);
        onFragmentShow(pageFragment);
    }

    private void switchFragment(Fragment f) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // New pages are added in the left container and put on the back stack. Pages already
        // added, such as ones hidden earlier, are only made visible again.
        if (!f.isAdded()) {
            fragmentTransaction.add(leftContainerId, f);
            fragmentTransaction.addToBackStack(null);
        } else {
            fragmentTransaction.show(f);
        }
        fragmentTransaction.commit();
    }
}
