/*
 * Collects the data for startup popups and, once all four requests have answered, builds an
 * ordered list of fragments and opens PopupManageActivity to show them. initData fires the
 * level-up, recharge activity, shot activity and coupon requests together. Each callback, on
 * success or failure, records its result, sets its loaded flag and calls checkAllRequestStatus.
 * Only the call that finds all four flags set builds the list, in the fixed order level-up,
 * recharge image, activity shot, coupons. The singleton exposes that list through getLstFragments,
 * and the static hasInit flag stops initData from starting a second round.
 */
package com.lorretra.xysdk.tools;

import app.callback.ApiResult;
import android.content.Intent;
import android.text.TextUtils;

import com.lorretra.xysdk.activity.PopupManageActivity;
import com.lorretra.xysdk.bean.ActivityDescBean;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponPresenterInfo;
import com.lorretra.xysdk.bean.LevelUpBaseBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.ui.fragment.ActivityShotFragment;
import com.lorretra.xysdk.ui.fragment.CouponsFragment;
import com.lorretra.xysdk.ui.fragment.ImagePopupFragment;
import com.lorretra.xysdk.ui.fragment.LevelUpFragment;
import com.lorretra.xysdk.ui.fragment.NextPageFragment;
import com.lorretra.xysdk.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 弹出消息页面时，按照预定顺序进行展示
 */

public class PopupManage {

    /**
     * Created lazily on the first getInstance call.
     */
    private static PopupManage instance;

    /**
     * Rebuilt on each completed round and returned directly by getLstFragments, so holders of the
     * list see later rebuilds.
     */
    private final ArrayList<NextPageFragment> fragments = new ArrayList<>();
    
    /**
     * Holds one entry per individual ticket, so a ticket with count 3 appears three times.
     */
    private final List<CouponBaseBean> coupons = new ArrayList<>();

    private LevelUpBaseBean.Info levelUpInfo;
    
    private ActivityDescBean.Info rechargeActivity;
    
    /**
     * Each flag is set when its request answers, whether it succeeded or failed, so one failing
     * request does not block the popups.
     */
    private boolean levelUpLoaded = false;
    
    private boolean rechargeLoaded = false;
    
    private boolean shotLoaded = false;
    
    private boolean couponsLoaded = false;
    
    private ActivityDescBean.Info shotActivity;

    /**
     * Public and static, so it can be reset from outside this class; while it is true, initData
     * does nothing.
     */
    public static boolean hasInit;
    
    private PopupManage() {

    }

    /**
     * Returns early until all four requests have answered, so the list is built once per round no
     * matter which callback arrives last.
     */
    private void checkAllRequestStatus() {
        if (!levelUpLoaded) {
            return;
        }

        if (!rechargeLoaded) {
            return;
        }

        if (!shotLoaded) {
            return;
        }

        if (!couponsLoaded) {
            return;
        }

        // Cleared first so that entries from an earlier round are not shown twice.
        fragments.clear();

        if (levelUpInfo != null) {
            fragments.add(LevelUpFragment.newInstance(levelUpInfo));
        }

        // The recharge image is added only when recharge mode is on, its url is set, and
        // PreferenceStore allows that url today given the activity's display count.
        if (SdkConfig.isRechargeModeEnable()) {
            if (rechargeActivity != null && !TextUtils.isEmpty(rechargeActivity.getUrl())
                    && PreferenceStore.needShowPopupWindowToday(SdkConfig.currentActivity, rechargeActivity.getUrl(), rechargeActivity.getDisplaycount())) {
                fragments.add(ImagePopupFragment.newInstance(rechargeActivity.getUrl()));
            }
        }

        // The shot popup needs both an image url and a link, and 9999 is passed as its count.
        if (shotActivity != null
                && !TextUtils.isEmpty(shotActivity.getImageurl())
                && !TextUtils.isEmpty(shotActivity.getLink())
                && PreferenceStore.needShowPopupWindowToday(SdkConfig.currentActivity, shotActivity.getImageurl(), 9999))
            fragments.add(ActivityShotFragment.newInstance(shotActivity.getImageurl(), shotActivity.getLink(), shotActivity.getDisplaytime()));


        if (coupons.size() > 0) {
            fragments.add(CouponsFragment.newInstance(coupons));
        }

        // With nothing to show, no activity is started.
        if (fragments.isEmpty()) {
            return;
        }

        // SdkConfig.currentActivity must be set before the last request answers, because it is
        // used for the preference checks and to start the activity.
        Intent manageIntent = new Intent(SdkConfig.currentActivity, PopupManageActivity.class);
        manageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkConfig.currentActivity.startActivity(manageIntent);

    }


    public static PopupManage getInstance() {
        if (instance == null) {
            instance = new PopupManage();
        }

        return instance;
    }
    
    private void requestActivityRechargeInfo() {
        ApiRequests.getActivityRecharge(new ApiResult<ActivityDescBean>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                rechargeLoaded = true;
                checkAllRequestStatus();
            }

            @Override
            public void onSuccess(ActivityDescBean info) {
                rechargeActivity = info.getActivity();
                rechargeLoaded = true;
                checkAllRequestStatus();
            }
        });
    }
    
    private void requestActivityShotInfo() {
        ApiRequests.getActivityShotInfo(new ApiResult<ActivityDescBean>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                shotLoaded = true;
                checkAllRequestStatus();
            }

            @Override
            public void onSuccess(ActivityDescBean info) {
                shotActivity = info.getActivity();
                shotLoaded = true;
                checkAllRequestStatus();
            }
        });
    }
    
    private void requestCouponsInfo() {
        ApiRequests.getPresenterCouponsInfo(new ApiResult<CouponPresenterInfo>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                couponsLoaded = true;
                checkAllRequestStatus();
            }

            @Override
            public void onSuccess(CouponPresenterInfo info) {
                // Cleared even when info is null, so a success with no tickets leaves the list
                // empty.
                coupons.clear();
                if (info != null) {
                    if (info.getPresenttickets() != null) {
                        List<CouponPresenterInfo.Info> list = info.getPresenttickets();
                        for (int i = 0; i < list.size(); i++) {
                            CouponPresenterInfo.Info presentTickets = list.get(i);
                            // Adds the same ticket object getCount times: entries with counts 2
                            // and 1 give three items, and a count of 0 adds nothing.
                            for (int j = 0; j < presentTickets.getCount(); j++) {
                                CouponBaseBean bean = presentTickets.getTicket();
                                coupons.add(bean);
                            }
                        }
                    }
                }

                couponsLoaded = true;
                checkAllRequestStatus();
            }
        });
    }

    private void requestLevelUpInfo() {
        ApiRequests.getLevelUp(new ApiResult<LevelUpBaseBean>() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                levelUpLoaded = true;
                checkAllRequestStatus();
            }

            @Override
            public void onSuccess(LevelUpBaseBean obj) {
                // A null body leaves levelUpInfo as it was but still marks the request done.
                if (obj != null) {
                    levelUpInfo = obj.getLevelup();
                }

                levelUpLoaded = true;
                checkAllRequestStatus();
            }
        });
    }

    
    /**
     * 获取所有弹出页面的碎片
     */
    public ArrayList<NextPageFragment> getLstFragments() {
        return fragments;
    }

    /**
     * 请求所有界面需要用的数据，并根据请求的结果初始化弹出页面所有的fragment
     */
    public void initData() {
        if (hasInit) {
            return;
        }

        // Set before any request starts, so a second call during the round also returns at once.
        hasInit = true;
        // The loaded flags are reset so that checkAllRequestStatus waits for this round's four
        // answers.
        levelUpLoaded = rechargeLoaded = shotLoaded = couponsLoaded = false;

        requestLevelUpInfo();

        requestActivityRechargeInfo();

        requestActivityShotInfo();

        requestCouponsInfo();
    }
}
