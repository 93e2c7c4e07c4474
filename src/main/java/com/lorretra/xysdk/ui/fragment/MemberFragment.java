/*
 * Member home page that shows the user's name, level icon, growth value, progress toward the next
 * level and a privileges list, all read from UserDataCache and SdkConfig in updateData. loadData
 * sends up to three independent ApiRequests calls, each only when UserDataCache reports that part
 * as stale. Every success posts updateData to the UI thread. The rules, privilege-detail and
 * credits-exchange subpages are created on first use with index getIndex() + 1 and the shared
 * changeListener, then kept and shown through onFragmentShow.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.PrivilegesAdapter;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员主页
 */
public class MemberFragment extends NextPageFragment {
    // 标题栏
    private TextView backButton;
    private TextView titleView;
    // 会员规则
    private LinearLayout levelContainer;
    private ImageView levelIcon;
    private TextView rulesText;
    // 进度
    private TextView userNameView;
    private TextView growthValueView;
    private ProgressBar progressBar;
    private TextView remainingExperienceView;
    // 收益特权
    private ListView privilegesList;
    private PrivilegesAdapter adapter;
    // 积分兑换
    private TextView creditsButton;
    /* 子页 */
    // 会员规则
    private MemberRulesFragment levelFragment;
    // 会员收益特权详情
    private MemberPrivilegeFragment privilegeFragment;
    // 积分兑换码
    private MemberExchangeFragment creditsFragment;

    /**
     * nextPages is stored under the "nextPage" key, and no other arguments are set.
     */
    public static MemberFragment newInstance(ArrayList<String> nextPages) {
        Bundle bundle = new Bundle();
        MemberFragment fragment = new MemberFragment();
        bundle.putStringArrayList("nextPage", nextPages);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the MemberPrivilegeFragment simple name is handled; any other name, or an invalid
     * privileges cache, returns false. The first entry of nextPage is matched against the
     * privilege names, and the first match gives the index. The index is 0 when nothing matches or
     * nextPage is empty. For example, "X" against the names [A, X] opens index 1. Returning true
     * reports the page as opened.
     */
    @Override
    protected boolean showNextPage(String name, ArrayList<String> nextPage) {
        if (name.equals(MemberPrivilegeFragment.class.getSimpleName())) {
            if (UserDataCache.isPrivilegesListInvalid()) {
                return false;
            }
            int index = 0;
            if (nextPage != null && !nextPage.isEmpty()) {
                String privilege = nextPage.get(0);
                List<LevelListResultBean.PrivilegesInfo> list = UserDataCache.getPrivilegesList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().equals(privilege)) {
                        index = i;
                        break;
                    }
                }
            }
            onClickMemberPrivilege(index);
            return true;
        }
        return false;
    }

    /**
     * Only defers to the parent; this fragment reads no arguments of its own.
     */
    @Override
    protected void getParameter(Bundle bundle) {
        super.getParameter(bundle);
    }

    /**
     * The requests run independently, so updateData may run once per successful response, up to
     * three times, in any order. The callbacks ignore rs because updateData reads the cached
     * values instead. needLoad is cleared as soon as the requests are sent, not when they finish.
     */
    @Override
    protected void loadData() {
        if (!canLoad) {
            return;
        }
        if (UserDataCache.needUpdateLevelInfo()) {
            ApiRequests.getLevelInfo(new ApiResult<LevelResultBean>() {
                @Override
                public void onSuccess(LevelResultBean rs) {
                    // updateData touches views, so it is posted to the UI thread through
                    // SdkConfig.currentActivity, which must be set when the response arrives.
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateData();
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }
        if (UserDataCache.needUpdateAccount()) {
            ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
                @Override
                public void onSuccess(AccountResultBean rs) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateData();
                        }
                    });
                }

                // On failure nothing is redrawn, and the views keep whatever updateData last
                // showed.
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
        }
        // One list request covers both the level list and the privileges list, so it runs when
        // either is stale.
        if (UserDataCache.needUpdateLevelList() || UserDataCache.needUpdatePrivilegesList()) {
            ApiRequests.getLevelList(new ApiResult<LevelListResultBean>() {
                @Override
                public void onSuccess(LevelListResultBean rs) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateData();
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
        }
        needLoad = false;
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_member");
    }

    @Override
    protected void initView(View view) {
        backButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleView = view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        // 会员规则
        levelContainer = view.findViewById(ResourceUtils.getWidgetId(context, "container"));
        rulesText = view.findViewById(ResourceUtils.getWidgetId(context, "container_text"));
        // 进度
        userNameView = view.findViewById(ResourceUtils.getWidgetId(context, "tv_user_name"));
        levelIcon = view.findViewById(ResourceUtils.getWidgetId(context, "iv_user_level"));
        growthValueView = view.findViewById(ResourceUtils.getWidgetId(context, "tv_growth_value"));
        progressBar = view.findViewById(ResourceUtils.getWidgetId(context, "pb"));
        remainingExperienceView = view.findViewById(ResourceUtils.getWidgetId(context, "tv_remaining_experience"));
        // 收益特权
        privilegesList = view.findViewById(ResourceUtils.getWidgetId(context, "lv_privileges"));
        // 积分兑换
        creditsButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_credits_exchange"));
    }

    /**
     * The click handlers are wired once here. Then updateData fills the views from whatever is
     * currently cached.
     */
    @Override
    protected void initData() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onFragmentHide(MemberFragment.this);
                }
            }
        });
        // 标题栏
        titleView.setText(CommonUtils.getString(getContext(), "xy_title_member"));
        // 会员规则
        levelContainer.setVisibility(View.VISIBLE);
        // Does nothing while the level list cache is invalid. The rules page is built once and
        // reused without a refresh.
        levelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserDataCache.isLevelListInvalid()) {
                    return;
                }
                if (changeListener != null) {
                    if (levelFragment == null) {
                        levelFragment = MemberRulesFragment.newInstance();
                        levelFragment.setIndex(getIndex() + 1);
                        levelFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(levelFragment);
                }
            }
        });
        rulesText.setText(CommonUtils.getString(getContext(), "xy_member_rules"));
        // 进度
        progressBar.setMax(100);
        // 收益特权
        adapter = new PrivilegesAdapter(context);
        privilegesList.setAdapter(adapter);
        privilegesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserDataCache.isPrivilegesListInvalid()) {
                    return;
                }
                // Position 0 is skipped and the other rows are shifted down by one, so row 3 opens
                // privilege index 2.
                if (changeListener != null && position > 0) {
                    onClickMemberPrivilege(position - 1);
                }
            }
        });
        // 积分兑换
        creditsButton.setVisibility(SdkConfig.isCouponsEnabled ? View.VISIBLE : View.GONE);
        creditsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    // On the first click the exchange page is created. On later clicks the kept
                    // instance gets updateData before it is shown again.
                    if (creditsFragment == null) {
                        creditsFragment = MemberExchangeFragment.newInstance();
                        creditsFragment.setIndex(getIndex() + 1);
                        creditsFragment.setFragmentChangeListener(changeListener);
                    } else {
                        creditsFragment.updateData();
                    }
                    changeListener.onFragmentShow(creditsFragment);
                }
            }
        });

        updateData();
    }

    @Override
    protected String logTag() {
        return MemberFragment.class.getName();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateData() {
        // 用户名
        userNameView.setText(SdkConfig.currentUserName);
        // 用户等级
        String level = UserDataCache.level;
        setLevelBg(level);
        // 成长值
        growthValueView.setText(String.valueOf(UserDataCache.experience));
        // 进度
        if (UserDataCache.nextLevelExperience == 0) {
            // With nextLevelExperience at 0 the bar is full and the highest-level text replaces
            // the remaining count. Otherwise the progress is an integer percentage against the
            // bar's maximum of 100, so 250 toward 1000 gives 25.
            progressBar.setProgress(100);
        } else {
            progressBar.setProgress(UserDataCache.experience * 100 / UserDataCache.nextLevelExperience);
        }
        if (UserDataCache.nextLevelExperience == 0) {
            remainingExperienceView.setText(CommonUtils.getString(context, "xy_reached_highest_level"));
        } else {
            // An empty level counts as 0, and a non-empty one must be numeric text for parseInt.
            // For example, level "3" with experience 250 and a next threshold of 1000 gives 750
            // remaining toward V4.
            int currentLevel;
            if (TextUtils.isEmpty(level)) {
                currentLevel = 0;
            } else {
                currentLevel = Integer.parseInt(level);
            }
            int needValue = UserDataCache.nextLevelExperience - UserDataCache.experience;
            remainingExperienceView.setText("还差" + needValue + "值可提升为 V" + (currentLevel + 1));
        }
        // 收益特权
        if (adapter != null && !UserDataCache.isPrivilegesListInvalid()) {
            // The adapter is filled on each updateData call, but only when the privileges cache is
            // valid.
            adapter.addAll(UserDataCache.getPrivilegesList());
        }
        // Called last, after every view above reflects the current cache.
        checkNextPage();
    }

    /**
     * 设置等级图标
     */
    private void setLevelBg(String level) {
        // Hides the icon when there is no level or no valid level list. Otherwise the first entry
        // whose level equals the text shows its iconurl2. If no entry matches, the icon's
        // visibility is left as it was.
        if (TextUtils.isEmpty(level) || UserDataCache.isLevelListInvalid()) {
            levelIcon.setVisibility(View.GONE);
            return;
        }
        List<LevelListResultBean.LevelInfo> list = UserDataCache.getLevelList();
        for (LevelListResultBean.LevelInfo info : list) {
            if (level.equals(info.getLevel())) {
                levelIcon.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance(context).displayImage(levelIcon, info.getIconurl2());
                break;
            }
        }
    }

    /**
     * 点击收益特权
     */
    private void onClickMemberPrivilege(int index) {
        // The privilege page is built once with the starting index, and later calls move the kept
        // instance with setPosition. This relies on changeListener being non-null, including when
        // called from showNextPage.
        if (privilegeFragment == null) {
            privilegeFragment = MemberPrivilegeFragment.newInstance(index);
            privilegeFragment.setIndex(getIndex() + 1);
            privilegeFragment.setFragmentChangeListener(changeListener);
        } else {
            privilegeFragment.setPosition(index);
        }
        changeListener.onFragmentShow(privilegeFragment);
    }
}
