/*
 * Listener handed to the tip shown after a successful rebind; its finish hook takes no action.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.TipsListener;

class BindTipsCallback extends TipsListener {
    BindTipsCallback(RebindSuccessTask task) {
    }

    public void onTipsFinished() {
    }
}
