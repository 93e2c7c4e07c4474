package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Ping++ payment SDK's PaymentActivity (a billing service that cannot be had here):
 * it takes the charge and answers that it was not paid.
 */
public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", getIntent().getStringExtra(EXTRA_CHARGE) == null ? "invalid" : "fail");
        result.putExtra("error_msg", "billing stand-in: not paid");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
