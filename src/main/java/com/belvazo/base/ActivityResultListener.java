/*
 * Callback contract that receives an activity-result event through onResult.
 */
package com.belvazo.base;

import com.belvazo.common.eventbus.OnActivityResultEvent;

public interface ActivityResultListener {

    void onResult(OnActivityResultEvent resultOk);
}
