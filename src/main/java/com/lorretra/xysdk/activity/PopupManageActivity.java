/*
 * Shows a queue of popup pages one at a time in a full-screen window with no title bar. onCreate
 * fades the container in, takes the pending NextPageFragment list from PopupManage and shows the
 * first page. Each back press or page-hide callback swaps in the next queued page, and the
 * activity finishes once the list is empty.
 */
package com.lorretra.xysdk.activity;

import app.callback.FragmentListener;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.lorretra.xysdk.tools.PopupManage;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.fragment.NextPageFragment;

import java.util.ArrayList;


public class PopupManageActivity extends FragmentActivity implements FragmentListener {
    /**
     * Replaced in onCreate by the list from PopupManage. showNext consumes it from the front, so
     * its size is the number of pages still to show.
     */
    private ArrayList<NextPageFragment> fragments = new ArrayList<>();
    private FrameLayout container;
    private int containerId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResourceUtils.getLayId(this, "xy_popup_layout"));
        initView();
        animateShow();

        fragments = PopupManage.getInstance().getLstFragments();
        showNext();
    }

    // 动画处理
    private void animateShow() {
        AlphaAnimation translateAnimation = new AlphaAnimation(0,1);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(200);
        container.startAnimation(translateAnimation);
    }

    private void initView() {
        containerId = ResourceUtils.getWidgetId(this, "container");
        container = (FrameLayout) findViewById(containerId);

    }

    private void showNext() {
        // An empty queue closes the activity, including one that was already empty when onCreate
        // ran.
        if(fragments.isEmpty()){
            finish();
        }else{
            NextPageFragment nextPageFragment = fragments.remove(0);
            nextPageFragment.setFragmentChangeListener(this);
            // 显示
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace drops whatever page the container held, so only one popup is attached at a
            // time.
            fragmentTransaction.replace(this.containerId, nextPageFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        showNext();
    }

    @Override
    public void onFragmentShow(NextPageFragment f) {

    }

    @Override
    public void onFragmentHide(NextPageFragment f) {
        showNext();
    }

    @Override
    public void onFragmentCloseAll(NextPageFragment f) {

    }
}
