/*
 * Shows the member privileges held in the cached user data as a swipeable pager, opening on the
 * page passed in the arguments and keeping the title text set to the selected privilege's name.
 * The field position tracks the current page: it is written by the arguments, by setPosition, by
 * page swipes and by the onLast/onNext callbacks that the adapter fires through PagingListener.
 * The pager is moved back to that page whenever the fragment is shown again. The back button asks
 * changeListener to hide this fragment.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.PagingListener;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.PrivilegePagerAdapter;

/**
 * 会员特权页面
 */
public class MemberPrivilegeFragment extends NextPageFragment implements PagingListener{
    private TextView backButton;
    private TextView titleText;
    private ViewPager privilegePager;

    private PrivilegePagerAdapter privilegeAdapter;

    /**
     * Current page index, read by onLast, onNext and onHiddenChanged, so it must follow every page
     * change.
     */
    private int position;

    public static MemberPrivilegeFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);

        MemberPrivilegeFragment fragment = new MemberPrivilegeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Skips an index past the end: with 3 privileges, pos 3 returns without change. An empty name
     * leaves the previous title in place.
     */
    private void updateTitle(int pos) {
        if (privilegeAdapter.getLstData().size() <= pos) {
            return;
        }
        String title = privilegeAdapter.getLstData().get(pos).getName();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    @Override
    protected String logTag() {
        return MemberPrivilegeFragment.class.getName();
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_member_privilege");
    }

    @Override
    protected void getParameter(Bundle arguments) {
        // Defaults to 0 when the key was never put, e.g. the fragment was built without
        // newInstance.
        position = arguments.getInt("position");
    }

    @Override
    protected void initView(View root) {
        backButton = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"btn_back"));
        titleText = (TextView) root.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        privilegePager = (ViewPager) root.findViewById(ResourceUtils.getWidgetId(context, "vp_privilege"));
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onFragmentHide(MemberPrivilegeFragment.this);
                }
            }
        });

        privilegeAdapter = new PrivilegePagerAdapter();
        privilegeAdapter.addAll(UserDataCache.getPrivilegesList(), true);
        // Registers this fragment as the receiver of the adapter's onLast/onNext paging calls.
        privilegeAdapter.setOnItemsLister(this);
        privilegePager.setAdapter(privilegeAdapter);

        // The page listener is added only after this jump, so it does not update the title; the
        // direct updateTitle call at the end of the method does.
        privilegePager.setCurrentItem(position);
        privilegePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with user swipes, so later onLast/onNext steps start
                // from the page on screen.
                MemberPrivilegeFragment.this.position = position;
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        updateTitle(position);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the stored page on reshow, which also applies a setPosition call made while
            // the fragment was hidden.
            privilegePager.setCurrentItem(position);

        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public void onLast() {
        if (position == 0) {
            return;
        }
        position--;
        privilegePager.setCurrentItem(position);
    }

    @Override
    public void onNext() {
        // Stops at the last page: with 4 items, position 3 returns. With an empty list the bound
        // is -1, so position 0 also returns.
        if (position >= privilegeAdapter.getLstData().size() - 1) {
            return;
        }
        position++;
        privilegePager.setCurrentItem(position);
    }

    /**
     * Only stores the index; the pager moves to it the next time the fragment becomes visible.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
