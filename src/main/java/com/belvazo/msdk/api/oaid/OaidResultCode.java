/*
 * Status codes for OaidCallBack.onResultCode: zero means success, 100 is named cache, and 101 to
 * 105 mark distinct failure points.
 */
package com.belvazo.msdk.api.oaid;

public interface OaidResultCode {

    int RESULT_OK = 0;

    int RESULT_CACHE = 100;

    int RESULT_ERROR_NOT_IDENTIFY_LISTENER = 101;

    int RESULT_ERROR_NOT_MDIDSDK = 102;

    int RESULT_ERROR_CERT = 103;

    int RESULT_ERROR_ID_SUPPLIER = 104;

    int RESULT_ERROR_PROCESS = 105;
}
