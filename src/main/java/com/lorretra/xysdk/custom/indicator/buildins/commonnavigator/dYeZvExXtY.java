package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator;

import android.content.Context;

/**
 * The names UserCenterFragment2 uses for the NavigatorAdapter types.
 */
public final class dYeZvExXtY {

    private dYeZvExXtY() {
    }

    /**
     * = NavigatorAdapter.Adapter
     */
    public abstract static class lTpVlNzFcL_2 extends NavigatorAdapter.Adapter {

        @Override
        public abstract dYeZvExXtY_2 getTitleView(Context context, int index);

        @Override
        public abstract bTlHhWxYgG_2 getIndicator(Context context);
    }

    /**
     * = NavigatorAdapter.TitleView
     */
    public interface dYeZvExXtY_2 extends NavigatorAdapter.TitleView {
    }

    /**
     * = NavigatorAdapter.Indicator
     */
    public interface bTlHhWxYgG_2 extends NavigatorAdapter.Indicator {
    }
}
