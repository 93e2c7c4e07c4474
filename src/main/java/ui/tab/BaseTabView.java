package ui.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text tab of a page indicator. The indicator tells it how far it is selected:
 * onEnter/onLeave while the pages scroll, onSelected/onDeselected when a page is chosen.
 */
public abstract class BaseTabView extends TextView {

    protected int normalColor;
    protected int selectedColor;

    public BaseTabView(Context context) {
        super(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setGravity(Gravity.CENTER);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public abstract void onSelected(int index, int totalCount);

    public abstract void onDeselected(int index, int totalCount);

    /**
     * @param enterPercent 0 = not selected yet, 1 = fully selected
     */
    public abstract void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * @param leavePercent 0 = still fully selected, 1 = fully left
     */
    public abstract void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
