package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator;

import android.content.Context;

/**
 * The names UserCenterFragment2 uses for the TitleViews types.
 */
public final class iIrTgCuHoF {

    private iIrTgCuHoF() {
    }

    /**
     * = TitleViews.SimpleTitleView
     */
    public static class rCaWaVcOyI_2 extends TitleViews.SimpleTitleView implements dYeZvExXtY.dYeZvExXtY_2 {

        public rCaWaVcOyI_2(Context context) {
            super(context);
        }

        /**
         * = TitleViews.SimpleTitleView.OnPagerTitleChangeListener
         */
        public interface rCaWaVcOyI_3 extends OnPagerTitleChangeListener {
        }
    }
}
