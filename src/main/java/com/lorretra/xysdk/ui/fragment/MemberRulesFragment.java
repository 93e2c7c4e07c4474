/*
 * Shows a read-only list of member levels taken from the user data cache, with a title and a back
 * button that asks the change listener to hide the fragment. It takes no arguments and loads
 * nothing by itself: initView looks up the views, and initData builds the adapter from the cached
 * list and attaches it.
 */
package com.lorretra.xysdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.VipLevelAdapter;
import com.lorretra.xysdk.utils.CommonUtils;

public class MemberRulesFragment extends NextPageFragment {

    private TextView backButton;
    private TextView titleView;
    private ListView listView;

    private VipLevelAdapter levelAdapter;

    public static MemberRulesFragment newInstance() {
        Bundle args = new Bundle();
        MemberRulesFragment fragment = new MemberRulesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle arguments) {

    }

    @Override
    public void updateData() {

    }

    @Override
    protected void initData() {
        // Without a change listener the back button does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onFragmentHide(MemberRulesFragment.this);
                }
            }
        });

        titleView.setText(CommonUtils.getString(getContext(),"xy_title_member_rules"));

        // Filled once, from whatever the cache holds at this moment; updateData and loadData leave
        // it untouched.
        levelAdapter = new VipLevelAdapter(context);

        levelAdapter.addAll(UserDataCache.getLevelList());
        listView.setAdapter(levelAdapter);
    }

    @Override
    protected void initView(View rootView) {
        // initData dereferences these views, so this lookup has to run first.
        backButton = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleView = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        listView = (ListView) rootView.findViewById(ResourceUtils.getWidgetId(context, "lv_growth_info"));


    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_member_rules");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String logTag() {
        return MemberRulesFragment.class.getName();
    }
}
