/*
 * Shows the VIP level rules as a vertical RecyclerView list, built once in initData from the
 * levels held in UserDataCache. It makes no request of its own and leaves loadData and updateData
 * empty.
 */
package com.lorretra.xysdk.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.VipLevelRulesAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipRuleFragment extends NextPageFragment {

    private RecyclerView recyclerView;
    private VipLevelRulesAdapter rulesAdapter;

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_vip_rule");
    }

    @Override
    protected String logTag() {
        // Uses the simple class name as its log tag rather than the full name.
        return VipRuleFragment.class.getSimpleName();
    }

    @Override
    protected void initView(View v) {
        recyclerView = v.findViewById(ResourceUtils.getWidgetId(context, "rcv_vip_rules"));
    }

    @Override
    protected void initData() {
        List<LevelListResultBean.LevelInfo> levelInfos = new ArrayList<>();
        // leading empty entry for the list header
        levelInfos.add(new LevelListResultBean.LevelInfo());
        // The adapter therefore gets one more item than there are cached levels. For example, five
        // levels give six entries, with the blank entry at position 0.
        levelInfos.addAll(UserDataCache.getLevelList());
        rulesAdapter = new VipLevelRulesAdapter(levelInfos);
        recyclerView.setAdapter(rulesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void updateData() {
    }
}
