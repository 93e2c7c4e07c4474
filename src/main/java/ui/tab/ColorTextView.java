/*
 * Tab label whose text color is computed by ColorEvaluator from normalColor and selectedColor
 * while a page enters or leaves. The selection and deselection callbacks change nothing.
 */
package ui.tab;

import android.content.Context;

import util.ColorEvaluator;

/**
 * 选中状态下, 字体颜色由normalColor 渐渐变到 selectedColor
 */
public class ColorTextView extends BaseTabView {

    public ColorTextView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // onEnter passes selectedColor then normalColor with enterPercent, while onLeave uses the
        // reverse order with leavePercent.
        setTextColor(ColorEvaluator.eval(enterPercent, selectedColor, normalColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.eval(leavePercent, normalColor, selectedColor));

    }


}
