/*
 * Drives a recharge screen where the user picks one of the preset amounts in a grid or types a
 * custom amount, and switches between two rebate tabs (selectedTab 0 and 1) to see the resulting
 * coin amount and rebate rate. initView binds every widget by resource name, initData wires the
 * listeners and builds the RechargeAdapter, and loadData fetches rebate, level and account data,
 * then refreshes the views on the UI thread. Which item is selected is kept in the adapter: a
 * selected position equal to getCount() means custom mode. Pressing recharge builds or reuses a
 * RechargeFragment with the level, tab, amount and rate, and hands it to the fragment change
 * listener.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.RefreshTagListener;
import app.callback.FragmentListener;
import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.AboutXybDialog;
import com.lorretra.xysdk.ui.view.MyGridView;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.InputFilterUtils;

import java.util.Arrays;

public class RechargeFragment2 extends NextPageFragment {

    /**
     * Preset amounts shown in the grid, in this order. The grid position of each entry is its
     * index here, which is what setSelectedPosition receives on a click.
     */
    private static final Integer[] AMOUNT_OPTIONS = {20, 100, 300, 500, 1000, 2000};

    private RelativeLayout titleContainer;
    private TextView backButton;
    private TextView titleText;
    private LinearLayout aboutButton;
    private TextView amountText;
    private LinearLayout tabContainer;
    private RelativeLayout xybTab;
    private ImageView xybTabIcon;
    private TextView xybTabText;
    private View xybIndicator;
    private RelativeLayout monthTab;
    private ImageView monthTabIcon;
    private TextView monthRechargeText;
    private View monthIndicator;
    private MyGridView rechargeGrid;
    private LinearLayout customContainer;
    private EditText customAmountEdit;
    private LinearLayout customView;
    private TextView customXybText;
    private TextView rebateText;
    private TextView tipsText;
    private LinearLayout tipsInfoLayout;
    private TextView levelText;
    private TextView monthRebateText;
    private TextView monthRebateStatus;
    private TextView rechargeButton;

    private AboutXybDialog aboutDialog;
    private com.lorretra.xysdk.ui.adapter.RechargeAdapter rebateAdapter;
    private RefreshTagListener refreshListener;
    private RechargeFragment confirmFragment;
    /**
     * 0 selects the xyb tab and 1 selects the month tab. It is passed unchanged to the adapter's
     * setRebateMode and to the confirm fragment.
     */
    private int selectedTab = 0;
    private boolean showTitle = false;

    /**
     * The flag is stored under "showTitle" and read back by getParameter. It decides whether the
     * title bar and its back button are shown.
     */
    public static RechargeFragment2 newInstance(boolean z) {
        Bundle args = new Bundle();
        args.putBoolean("showTitle", z);
        RechargeFragment2 fragment = new RechargeFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示关于xyb的对话框
     */
    private void onShowAboutDialog() {
        // The dialog is created once and reused, and the isShowing check keeps repeated taps from
        // calling show again while it is open.
        if (aboutDialog == null) {
            aboutDialog = new AboutXybDialog(getContext());
        }
        if (!aboutDialog.isShowing()) {
            aboutDialog.show();
        }
    }

    /**
     * Switches the custom-amount box between its selected and unselected look. Selecting it shows
     * the edit field in place of the placeholder view and recomputes the coin and rebate for
     * whatever text is already typed. Deselecting it passes null, which updateCustomUI turns into
     * "0".
     */
    private void selectCustomContainer(boolean selected) {
        if (selected) {
            this.customContainer.setBackgroundResource(com.lorretra.xysdk.tools.ResourceUtils.getDrawableId(this.context, "xy_common_item_selected_shape"));
            // INVISIBLE keeps the placeholder's space in the layout, so the edit field that
            // replaces it does not shift the row.
            this.customView.setVisibility(View.INVISIBLE);
            updateCustomUI(customAmountEdit.getText().toString());
            this.customAmountEdit.setVisibility(View.VISIBLE);
            this.customAmountEdit.requestFocus();
            return;
        }
        this.customContainer.setBackgroundResource(com.lorretra.xysdk.tools.ResourceUtils.getDrawableId(this.context, "xy_common_item_normal_shape"));
        this.customView.setVisibility(View.VISIBLE);
        updateCustomUI(null);
        this.customAmountEdit.setVisibility(View.INVISIBLE);
        this.customAmountEdit.clearFocus();
    }

    /**
     * Updates the account display: formatted xyb amount.
     */
    private void updateAccountUI() {
        amountText.setText(getAmount());
    }

    /**
     * The amount must parse as an int, so callers turn empty text into "0" first.
     */
    private void updateAmountAndRebate(String amount) {
        updateCustomXyb(amount);
        updateRebateUI(rebateAdapter.getRebateRate(Integer.parseInt(amount)));
    }

    /**
     * The button is only touched in custom mode. After a grid click the adapter no longer reports
     * custom mode, so the enabled state that the click set is left alone.
     */
    private void updateBtnStatus(String amount) {
        if (isCustomMode()) {
            // Enabled only for a typed amount other than empty or the exact text "0". For example
            // "50" enables the button, and clearing the field disables it.
            rechargeButton.setEnabled(!TextUtils.isEmpty(amount) && !"0".equals(amount));
        }
    }

    /**
     * Entry point for every custom-amount change: it normalises empty or null text to "0", then
     * updates the button and the coin/rebate display.
     */
    private void updateCustomUI(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        updateBtnStatus(amount);
        updateAmountAndRebate(amount);
    }

    @SuppressLint("SetTextI18n")
    private void updateCustomXyb(String amount) {
        // Only the empty string is mapped here. Null never reaches this method because
        // updateCustomUI and the other callers normalise first.
        if ("".equals(amount)) {
            amount = "0";
        }
        int amountValue = Integer.parseInt(amount);
        float rate = rebateAdapter.getRebateRate(amountValue);
        String coin = rebateAdapter.getAvailableCoin(rate, amountValue);
        // The label text is the "xy_xyb" string, a full-width colon, then the coin value that the
        // adapter derives from the amount and its rebate rate.
        customXybText.setText(CommonUtils.getString(context, "xy_xyb") + "：" + coin);
    }

    @SuppressLint("SetTextI18n")
    private void updateRebateUI(float rebateRate) {
        // A zero rate hides the label entirely instead of showing " 0.0 %".
        if (rebateRate == 0.0f) {
            this.rebateText.setVisibility(View.GONE);
            return;
        }
        int colorID = com.lorretra.xysdk.tools.ResourceUtils.getColorID(this.context, "xy_common_orange");
        int colorID2 = com.lorretra.xysdk.tools.ResourceUtils.getColorID(this.context, "xy_common_blue");
        TextView textView = this.rebateText;
        Resources resources = this.context.getResources();
        // The orange colour is used for the xyb tab (0) and the blue colour for the month tab (1),
        // matching the text colours set in updateTab.
        int i = this.selectedTab != 0 ? colorID2 : colorID;
        textView.setTextColor(resources.getColor(i));
        this.rebateText.setVisibility(View.VISIBLE);
        // A rate of 5.0 is shown as " 5.0 %", with the float printed by Java's default formatting.
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(rebateRate);
        sb.append(" %");
        this.rebateText.setText(sb.toString());
    }

    /**
     * Repaints both tabs for the current selectedTab, switches the adapter's rebate mode, and
     * recomputes the rebate for the current amount.
     */
    private void updateTab() {
        // position is the inverse of selectedTab: it is 1 when the xyb tab is selected and 0 when
        // the month tab is. Every visibility and colour test below is written against it.
        int position = this.selectedTab == 0 ? 1 : 0; // true false值
        int colorID = com.lorretra.xysdk.tools.ResourceUtils.getColorID(this.context, "xy_common_orange");
        int colorID2 = com.lorretra.xysdk.tools.ResourceUtils.getColorID(this.context, "xy_common_blue");
        int colorID3 = com.lorretra.xysdk.tools.ResourceUtils.getColorID(this.context, "xy_light_gray");

        this.xybTabIcon.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
        this.monthTabIcon.setVisibility(position != 0 ? View.INVISIBLE : View.VISIBLE);
        // The selected tab text takes its own colour, orange for xyb and blue for month, and the
        // unselected tab is drawn in light gray.
        this.xybTabText.setTextColor(getResources().getColor(position == 0 ? colorID3 : colorID));
        this.monthRechargeText.setTextColor(getResources().getColor(position != 0 ? colorID3 : colorID2));
        this.xybIndicator.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
        this.monthIndicator.setVisibility(position != 0 ? View.INVISIBLE : View.VISIBLE);
        this.rebateAdapter.setRebateMode(this.selectedTab);
        // The adapter is refreshed so the grid items redraw with rates for the new mode.
        this.rebateAdapter.notifyDataSetChanged();

        // In preset mode the amount falls back to "0", so the custom coin label shows zero under
        // the newly chosen tab.
        String amount = isCustomMode() ? customAmountEdit.getText().toString() : "0";

        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        updateAmountAndRebate(amount);
    }


    @SuppressLint("SetTextI18n")
    private void updateTipsUI() {
        // When the festival rebate is invalid, the screen is forced onto the month tab and the tab
        // bar is hidden. performClick runs the month tab's listener, which calls updateTab only if
        // that tab was not already selected.
        if (UserDataCache.isFestivalRebateInvalid()) {
            monthTab.performClick();
            tabContainer.setVisibility(View.GONE);
            tipsText.setVisibility(View.INVISIBLE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        }
        // The level tips are shown only when a level is known, neither cached counter is negative,
        // and recharge mode is on in SdkConfig.
        if (UserDataCache.level == null
                || UserDataCache.monthRechargeRebate < 0
                || UserDataCache.privilegeUsed < 0
                || !SdkConfig.isRechargeModeOn) {
            this.tipsInfoLayout.setVisibility(View.GONE);
            return;
        }
        this.tipsInfoLayout.setVisibility(View.VISIBLE);
        // Level "3" with a month rebate of 5 is shown as "V3" and "+5%".
        this.levelText.setText("V" + UserDataCache.level);
        this.monthRebateText.setText("+" + UserDataCache.monthRechargeRebate + "%");
        TextView textView = this.monthRebateStatus;
        // 0 is View.VISIBLE, so the status label shows unless privilegeUsed is exactly 0.
        int i = 0;
        if (UserDataCache.privilegeUsed == 0) {
            i = View.INVISIBLE;
        }
        textView.setVisibility(i);
    }

    @Override
    protected void getParameter(Bundle bundle) {
        showTitle = bundle.getBoolean("showTitle");
    }

    @Override
    protected void initData() {
        // GONE removes the title bar from the layout entirely when the fragment is shown without a
        // title.
        titleContainer.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (showTitle) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentListener listener = changeListener;
                    if (listener != null) {
                        // Closing is left to the change listener. Nothing happens if no listener
                        // has been set.
                        listener.onFragmentHide(RechargeFragment2.this);
                    }
                }
            });
            titleText.setText(CommonUtils.getString(getContext(), "xy_title_xyb_recharge"));
        }
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowAboutDialog();
            }
        });
        // The balance is drawn from the cached account data right away, before any network
        // refresh.
        updateAccountUI();
        xybTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing, so updateTab only runs
                // on a real change.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    updateTab();
                }
            }
        });
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 != selectedTab) {
                    selectedTab = 1;
                    updateTab();
                }
            }
        });
        // The adapter has to exist before updateTab and the update methods below run, because they
        // all read rates and the selection from it.
        rebateAdapter = new com.lorretra.xysdk.ui.adapter.RechargeAdapter(Arrays.asList(AMOUNT_OPTIONS), context);

        rechargeGrid.setAdapter(rebateAdapter);

        rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the grid position first takes the adapter out of custom mode.
                // selectCustomContainer(false) therefore resets only the custom box's look, and
                // does not undo the enabled button.
                rebateAdapter.setSelectedPosition(position);
                rechargeButton.setEnabled(true);
                selectCustomContainer(false);
            }
        });
        // Draws the initial tab state and rebate for selectedTab 0 before any user input.
        updateTab();
        updateCustomXyb("0");
        customContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Custom mode is set before the box is selected, so the button-status check in
                // updateCustomUI applies to the typed text.
                setCustomMode();
                RechargeFragment2.this.selectCustomContainer(true);
            }
        });

        // The field accepts only what InputFilterUtils' max-number filter allows, built here from
        // 20000 and 0.
        customAmountEdit.setFilters(new InputFilter[]{InputFilterUtils.getMaxNumFilter((double) 20000, 0)});

        this.customAmountEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // afterTextChanged also handles empty text, which becomes "0" and disables the
                // button. Non-empty text is processed both here and in onTextChanged.
                updateCustomUI(editable.toString());
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (!TextUtils.isEmpty(charSequence)) {
                    updateCustomUI(charSequence.toString());
                }
            }
        });
        customAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean z) {
                // Gaining focus switches to custom mode and the selected look, but does not
                // recompute the amount. That happens on the next text change or box click.
                if (z) {
                    customContainer.setBackgroundResource(ResourceUtils.getDrawableId(context, "xy_common_item_selected_shape"));
                    customView.setVisibility(View.INVISIBLE);
                    setCustomMode();
                }
            }
        });
        // No amount is chosen yet, so the button stays disabled until a grid item is clicked or a
        // valid custom amount is typed.
        rechargeButton.setEnabled(false);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (changeListener != null) {
                    String str = UserDataCache.level;
                    // In custom mode the typed text is parsed, otherwise the adapter's selected
                    // preset amount is used.
                    int i = isCustomMode() ? Integer.parseInt(customAmountEdit.getText().toString()) : rebateAdapter.getSelectAmount();
                    float f = rebateAdapter.getRebateRate(i);
                    boolean z = UserDataCache.privilegeUsed == 0;

                    // The confirm fragment is created once, placed one index after this one, and
                    // shares the same change listener. Later presses reconfigure and refresh the
                    // same instance before showing it again.
                    if (confirmFragment == null) {
                        confirmFragment = RechargeFragment.newInstance(str, selectedTab, i, f, false);
                        confirmFragment.setIndex(getIndex() + 1);
                        confirmFragment.setFragmentChangeListener(changeListener);
                    } else {
                        confirmFragment.setCfg(str, selectedTab, i, f, z, false);
                        confirmFragment.updateData();
                    }
                    changeListener.onFragmentShow(confirmFragment);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        // Each widget is looked up by its resource name through ResourceUtils, so the names must
        // match the ids in the "xy_fragment_recharge" layout.
        titleContainer = view.findViewById(ResourceUtils.getWidgetId(context, "container_title"));
        backButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        aboutButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_about"));
        amountText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_amount"));
        tabContainer = view.findViewById(ResourceUtils.getWidgetId(context, "container_tab"));
        xybTab = view.findViewById(ResourceUtils.getWidgetId(context, "tab_xyb_recharge"));
        xybTabIcon = view.findViewById(ResourceUtils.getWidgetId(context, "iv_tab_xyb_recharge"));
        xybTabText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_xyb_recharge"));
        xybIndicator = view.findViewById(ResourceUtils.getWidgetId(context, "indicator_xyb_recharge"));
        monthTab = view.findViewById(ResourceUtils.getWidgetId(context, "tab_month_recharge"));
        monthTabIcon = view.findViewById(ResourceUtils.getWidgetId(context, "iv_tab_month_recharge"));
        monthRechargeText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_month_recharge"));
        monthIndicator = view.findViewById(ResourceUtils.getWidgetId(context, "indicator_month_recharge"));
        rechargeGrid = view.findViewById(ResourceUtils.getWidgetId(context, "gv_recharge"));
        customContainer = view.findViewById(ResourceUtils.getWidgetId(context, "container_custom"));
        customAmountEdit = view.findViewById(ResourceUtils.getWidgetId(context, "et_custom_amount"));
        customView = view.findViewById(ResourceUtils.getWidgetId(context, "view_custom"));
        customXybText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_custom_xyb"));
        rebateText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_rebate"));
        tipsText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_tips"));
        tipsInfoLayout = view.findViewById(ResourceUtils.getWidgetId(context, "tips_info"));
        levelText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_level"));
        monthRebateText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_month_rebate"));
        monthRebateStatus = view.findViewById(ResourceUtils.getWidgetId(context, "tv_month_rebate_status"));
        rechargeButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_recharge"));
    }

    /**
     * Custom mode is marked by a selected position one past the adapter's last index, which
     * setCustomMode writes.
     */
    boolean isCustomMode() {
        return this.rebateAdapter.getSelectedPosition() == this.rebateAdapter.getCount();
    }

    @Override
    protected int layoutId() {
        return com.lorretra.xysdk.tools.ResourceUtils.getLayId(this.context, "xy_fragment_recharge");
    }

    @Override
    protected void loadData() {
        // needLoad gates the whole refresh. When it is false, no request is made and the focus is
        // not restored.
        if (!this.needLoad) {
            return;
        }
        // The rebate data is requested on every load, while level and account data are requested
        // only when UserDataCache reports them as needing an update.
        ApiRequests.getRechargeRebate(new ApiResult<RebateResultBean>() {
            public void onFailure(int i, String str) {
            }

            public void onSuccess(RebateResultBean rebateResultBean) {
                // View updates are posted to SdkConfig.currentActivity's UI thread before any
                // widget is touched.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        rebateAdapter.notifyDataSetChanged();
                        updateTipsUI();
                        if (refreshListener != null) {
                            // After new rebate data arrives, the optional listener set through
                            // setListener is told to refresh its tag.
                            refreshListener.onRefreshTag();
                        }
                    }
                });
            }
        });
        if (UserDataCache.needUpdateLevelInfo()) {
            ApiRequests.getLevelInfo(new ApiResult<LevelResultBean>() {
                // Failures are ignored, and the views keep showing the cached values.
                public void onFailure(int i, String str) {
                }

                public void onSuccess(LevelResultBean levelResultBean) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            rebateAdapter.notifyDataSetChanged();
                            updateTipsUI();
                        }
                    });
                }
            });
        }
        if (UserDataCache.needUpdateAccount()) {
            ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
                public void onFailure(int i, String str) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }

                public void onSuccess(AccountResultBean accountResultBean) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            updateAccountUI();
                            updateTipsUI();
                        }
                    });
                }
            });
        }
        // The null checks cover a call made before initData has built the adapter or initView has
        // bound the field. In custom mode, focus returns to the edit field.
        if (rebateAdapter != null && customAmountEdit != null && isCustomMode()) {
            customAmountEdit.requestFocus();
        }
    }

    @Override
    protected String logTag() {
        return RechargeFragment2.class.getName();
    }

    void setCustomMode() {
        // Uses getCount() as the selected position, which no grid item has, to mean the custom box
        // is selected.
        this.rebateAdapter.setSelectedPosition(this.rebateAdapter.getCount());
    }

    public void setListener(RefreshTagListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Refreshes the tips and balance, then recomputes coin and rebate from the edit field's text,
     * with empty text treated as "0".
     */
    @Override
    public void updateData() {
        updateTipsUI();
        updateAccountUI();
        String amount = customAmountEdit.getText().toString();
        updateAmountAndRebate(TextUtils.isEmpty(amount) ? "0" : amount);
    }

    /**
     * The cached balance is divided by 100, so 12345 becomes 123.45. Zero or negative balances
     * show as 0.0, and the value is formatted by CommonUtils.getUnsignedAmount.
     */
    private String getAmount() {
        int xyMoney = UserDataCache.xyMoney;
        double dd = xyMoney > 0 ? xyMoney / 100.0 : 0.0;
        return CommonUtils.getUnsignedAmount(dd);
    }
}
