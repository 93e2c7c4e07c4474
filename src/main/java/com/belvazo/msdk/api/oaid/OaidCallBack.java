/*
 * Receives the identifier bean and, through a separate call, an integer status code from
 * OaidManager.
 */
package com.belvazo.msdk.api.oaid;

public interface OaidCallBack {

    void onOAIDResult(IdsBean idsBean);

    void onResultCode(int code);
}
