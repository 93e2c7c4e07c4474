/*
 * Posts the collected error report to the SDK server on a background thread. The first argument
 * only decides whether to send. The body is the error info held by CatchError. onPostExecute
 * ignores the result.
 */
package com._65.sdk.errorlog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com._65.sdk.Constants;
import com._65.sdk.utils._65HttpUtils;

public class SendErrorLog extends AsyncTask<String, String, Boolean> {
    private Context mContext;

    public SendErrorLog(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    protected void onPostExecute(final Boolean result) {

    }

    @Override
    protected Boolean doInBackground(String... args) {
        // An empty first argument returns false without posting; the argument itself is never
        // sent.
        if (args[0].length() == 0) {
            return false;
        }
        if (!TextUtils.isEmpty(args[0])) {
            _65HttpUtils.httpPost(Constants.URL, CatchError.getInstance().errorInfo);
        }
        return true;

    }
}
