/*
 * A selectable price row whose layout holds either a fixed price TextView or an editable EditText.
 * After inflation it finds its parts by tag, wires the click and text listeners, and renders the
 * coin amount. upDateShowPrice is the hub: price edits and the price, rebate and rebate-mode
 * setters call it to recompute the "price + bonus" text, the rebate badge and the stored xyb
 * total. In rebate mode 0, unless UserDataCache marks the festival rebate invalid, the bonus
 * percentage comes from the shared rebateStages table by price; otherwise it comes from the
 * owner's rebate, plus a flat 1 for a first payment. Checking is refused while the price is zero
 * or less.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.InputFilterUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PayPriceItemView extends RelativeLayout {

    private EditText priceInput;
    private TextView priceText;
    private ImageView checkIcon;
    private RelativeLayout rebateLayout;
    /**
     * Main rebate badge; it is always made visible and has its background chosen in
     * upDateShowPrice.
     */
    private CornerScaleTextView rebateText;
    /**
     * Optional second badge, shown only for a first payment that has a positive rebate and no
     * firstPayText.
     */
    private CornerScaleTextView secondRebateText;
    private TextView coinText;
    private TextView rebateUnitText;
    private boolean checked = false;
    private PriceCheckedListener listener;
    private int rebateMode = 1;
    /**
     * Read only when upDateShowPrice runs, so set it before the setter that re-renders.
     */
    private boolean firstPaid = false;
    /**
     * Last computed coin total, written only by upDateShowPrice.
     */
    private float xyb = 0;
    private int position = -1;
    /**
     * Percentage used outside the stage-table path, for example 10 for +10%.
     */
    float rebate = 0;
    private TextView firstPayText;

    public PayPriceItemView(Context context) {
        super(context);
    }

    public PayPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayPriceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero short-circuits to "0". Otherwise the helper's amount string has trailing zeros stripped
     * and is printed without an exponent: "12.50" gives "12.5", and "100.00" gives "100" rather
     * than "1E+2".
     */
    public static String convertRate2Decimal(float rate) {
        if (rate == 0f) {
            return "0";
        }
        final String unsignedAmount = CommonUtils.getUnsignedAmount(rate);
        final BigDecimal bigDecimal = new BigDecimal(unsignedAmount);
        final BigDecimal b = bigDecimal.stripTrailingZeros();
        return b.toPlainString();
    }

    /**
     * The price is scaled by 100 and compared against each stage's [minmoney, maxmoney) range in
     * list order, and the first match wins. If no stage matches, a price at or above the largest
     * maxmoney gets the largest ratio, and one that falls in a gap gets 0. With stages [0,1000)→5
     * and [1000,5000)→10, price 6 (600) gives 5 and price 60 (6000) gives 10.
     */
    private float getRealRebate() {
        if (UserDataCache.rebateStages == null) {
            return 0.0f;
        }
        int max = 0;
        float rebate = 0f;
        for (RebateResultBean.Stage item : UserDataCache.rebateStages) {
            max = Math.max(max, item.getMaxmoney());
            rebate = Math.max(rebate, item.getRebateratio());
            if (getPrice() * 100 >= item.getMinmoney() &&
                    getPrice() * 100 < item.getMaxmoney()) {
                return item.getRebateratio();
            }
        }
        if (getPrice() * 100 >= max) {
            return rebate;
        }
        return 0.0f;
    }

    /**
     * "0.##" keeps at most two decimals and drops trailing zeros: 6.0 gives "6" and 6.5 gives
     * "6.5".
     */
    public static String getStandString(double number) {
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(number);
    }

    /**
     * Unlike PayActionItemView, this also tests a container's own tag after recursing into it,
     * which lets rebateLayout, a RelativeLayout, be found.
     */
    private void initText(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof ViewGroup) {
                initText((ViewGroup) rootView.getChildAt(i));
            }
            String tag = (String) rootView.getChildAt(i).getTag();
            if (tag == null) {
                continue;
            }
            if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_show_checked")))) {
                checkIcon = (ImageView) rootView.getChildAt(i);
            } else if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_rl_tag")))) {
                rebateLayout = (RelativeLayout) rootView.getChildAt(i);
            } else if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_rl_tv")))) {
                rebateText = (CornerScaleTextView) rootView.getChildAt(i);
            }else if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_rl_tv2")))) {
                secondRebateText = (CornerScaleTextView) rootView.getChildAt(i);
            } else if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_show_coin")))) {
                coinText = (TextView) rootView.getChildAt(i);
            } else if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_price")))) {
                if (rootView.getChildAt(i) instanceof EditText) {
                    priceInput = (EditText) rootView.getChildAt(i);
                } else {
                    priceText = (TextView) rootView.getChildAt(i);
                }
            } else if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_show_rebate")))) {
                rebateUnitText = (TextView) rootView.getChildAt(i);
            } else if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_show_first_pay")))) {
                firstPayText = (TextView) rootView.getChildAt(i);
            }
        }
    }

    /**
     * Order matters: views must be found before listeners are attached and before the first render
     * reads them.
     */
    private void initView() {
        initText(this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only checks the row; unchecking comes from setChecked(false) or from
                // clearing the price.
                if (!checked) {
                    setChecked(true);
                }
            }
        });
        if (priceInput != null) {
            priceInput.setFilters(new InputFilter[]{InputFilterUtils.getMaxNumFilter(20000.0, 0)});
            priceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit re-renders. A checked row must keep a positive price, so an empty
                    // or zero amount unchecks it.
                    upDateShowPrice();
                    if (getPrice() == 0) {
                        setChecked(false);
                    }
                }
            });
        }
        upDateShowPrice();
    }

    /**
     * A non-empty priceText takes precedence, then priceInput, and empty text yields 0.
     */
    public float getPrice() {
        float price = 0.0f;
        if (priceText != null && !priceText.getText().toString().isEmpty()) {
            price = Float.parseFloat(priceText.getText().toString());
        } else if (priceInput != null && !priceInput.getText().toString().isEmpty()) {
            price = Float.parseFloat(priceInput.getText().toString());
        }
        return price;
    }

    /**
     * Returns the last rendered total as a trimmed decimal string, so it is stale until
     * upDateShowPrice runs.
     */
    public String getXyb() {
        return convertRate2Decimal(xyb);
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFirstPaid() {
        return firstPaid;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setChecked(boolean checked) {
        int green_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_green_bg_shape");
        int orange_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_orange_bg_shape");
        int gray_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_bg_shape");
        // This check runs before the no-change check, so a zero-price row can never become
        // checked.
        if (checked && getPrice() <= 0.0f) {
            return;
        }
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        if (this.checked) {
            checkIcon.setVisibility(VISIBLE);
            setBackgroundResource(rebateMode == 0 ? orange_rl_bg : green_rl_bg);
            if (this.listener != null) {
                listener.onChecked(this.position);
            }
        } else {
            checkIcon.setVisibility(GONE);
            setBackgroundResource(gray_rl_bg);
        }
    }

    public void setFirstPaid(boolean firstPaid) {
        this.firstPaid = firstPaid;
    }

    public void setListener(PriceCheckedListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Has no effect in the editable layout, where only priceInput exists.
     */
    public void setPrice(float price) {
        if (priceText == null) {
            return;
        }
        priceText.setText(getStandString(price));
        upDateShowPrice();
    }

    public void setRebate(float rebate) {
        this.rebate = rebate;
        upDateShowPrice();
    }

    /**
     * Re-renders first so the badge colours follow the new mode, then restyles the icon and
     * background even if nothing else changed.
     */
    public void setRebateMode(int rebateMode) {
        this.rebateMode = rebateMode;
        int item_green_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_green_bg_shape");
        int item_orange_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_orange_bg_shape");
        int item_gray_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_bg_shape");
        int item_green_checked = ResourceUtils.getDrawableId(getContext(), "xy_ic_tag_green_choice");
        int item_orange_checked = ResourceUtils.getDrawableId(getContext(), "xy_ic_tag_orange_choice");
        upDateShowPrice();
        if (rebateMode == 0) {
            checkIcon.setImageDrawable(getResources().getDrawable(item_orange_checked));
        } else {
            checkIcon.setImageDrawable(getResources().getDrawable(item_green_checked));
        }
        if (checked) {
            setBackgroundResource(rebateMode == 0 ? item_orange_rl_bg : item_green_rl_bg);
        } else {
            setBackgroundResource(item_gray_rl_bg);
        }
    }


    /**
     * Needs rebateUnitText, rebateText, coinText and rebateLayout to have been found. The unit
     * label depends on whether the row is editable.
     */
    public void upDateShowPrice() {
        if(firstPayText != null){
            // Hidden at the start of every render and shown again only in the first-payment
            // branch.
            firstPayText.setVisibility(INVISIBLE);
        }
        if(priceInput != null){
            rebateUnitText.setText("元");
        }else{
            rebateUnitText.setText("逍遥币");
        }

        int item_orange = getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_pay_item_orange"));
        int item_green = getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_pay_item_green"));

        rebateText.setTextColor(rebateMode == 0 ? item_orange : item_green);
        rebateText.setVisibility(VISIBLE);
        if(secondRebateText != null) {
            secondRebateText.setTextColor(rebateMode == 0 ? item_orange : item_green);
        }
        // Stage-table path. Its branches return early, so the badge background choice at the end
        // is made only on the other path.
        if (rebateMode == 0 && !UserDataCache.isFestivalRebateInvalid()) {
            float realRebate = getRealRebate();
            if (realRebate > 0) {
                // With price 100 and a 5% stage, the text reads "100 + 5" and xyb becomes 105,
                // parsed from the same formatted parts that are displayed.
                if (getPrice() > 0) {
                    coinText.setText(convertRate2Decimal(getPrice()) + " + " +
                                    convertRate2Decimal(getPrice() * (realRebate / 100.0f))
                    );
                    // 逍遥币数量
                    this.xyb = (Float.parseFloat(convertRate2Decimal(getPrice())) +
                            Float.parseFloat(convertRate2Decimal(getPrice() * (realRebate / 100.0f))));
                } else {
                    coinText.setText(convertRate2Decimal(getPrice()));
                    // 逍遥币数量
                    this.xyb = Float.parseFloat(convertRate2Decimal(getPrice()));
                }
                rebateText.setText("+" + convertRate2Decimal(realRebate) + "%");
                rebateLayout.setVisibility(VISIBLE);
                return;
            } else {
                coinText.setText(convertRate2Decimal(getPrice()));
                // 逍遥币数量
                this.xyb = Float.parseFloat(convertRate2Decimal(getPrice()));
                rebateLayout.setVisibility(GONE);
                return;
            }
        } else {
            // With price 100, rebate 10 and firstPaid set, the bonus is 10 + 1 = 11, so the text
            // reads "100 + 11" and xyb is 111.
            if (getPrice() > 0) {
                float xybDiscount = getPrice() * (rebate / 100.0f);
                rebateText.setText("+" + convertRate2Decimal(rebate) + "%");
                // The first-payment marker uses firstPayText if present. Without it, the second
                // badge is shown when the rebate is positive; otherwise the main badge text is
                // replaced by a fixed label.
                if(firstPaid){
                    if(firstPayText != null) {
                        firstPayText.setVisibility(VISIBLE);
                    }else{
                        if(rebate > 0 && secondRebateText != null){
                            secondRebateText.setVisibility(VISIBLE);
                        }else{
                            rebateText.setText("首充");
                        }
                    }
                    xybDiscount += 1;
                }else{
                    if(secondRebateText != null){
                        secondRebateText.setVisibility(GONE);
                    }
                    if(firstPayText != null){
                        firstPayText.setVisibility(GONE);
                    }
                }
                // With rebate 0 and no first payment the bonus is 0, so only the price is shown.
                if(xybDiscount > 0) {
                    coinText.setText(convertRate2Decimal(getPrice()) + " + " +
                            convertRate2Decimal(xybDiscount)
                    );
                    // 逍遥币数量
                    this.xyb = (Float.parseFloat(convertRate2Decimal(getPrice())) +
                            Float.parseFloat(convertRate2Decimal(xybDiscount)));
                }else{
                    coinText.setText(convertRate2Decimal(getPrice()));
                    // 逍遥币数量
                    this.xyb = Float.parseFloat(convertRate2Decimal(getPrice()));
                }
                rebateLayout.setVisibility(VISIBLE);
            } else {
                coinText.setText(convertRate2Decimal(getPrice()));
                // 逍遥币数量
                this.xyb = Float.parseFloat(convertRate2Decimal(getPrice()));
                rebateLayout.setVisibility(GONE);
            }
        }
        // The badge background depends on whether the second badge ended up visible.
        if(secondRebateText != null && secondRebateText.getVisibility() == VISIBLE){
            rebateText.setBg(rebateText.getResources().getColor(ResourceUtils.getColorID(rebateText.getContext(), "xy_pay_rebate_bg")));
        }else{
            rebateText.setBg(rebateText.getResources().getColor(ResourceUtils.getColorID(rebateText.getContext(), "xy_pay_rebate_bg2")));
        }
    }

    public static interface PriceCheckedListener {
        void onChecked(int position);
    }
}
