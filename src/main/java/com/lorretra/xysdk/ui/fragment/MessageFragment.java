/*
 * Shows a list of messages fetched for the host app's package name inside a paged screen. initView
 * binds the list and the loading view and attaches an empty adapter. loadData then fires
 * requestData once while the page is visible. Server callbacks are posted to the current
 * activity's UI thread. There, a failure or an empty result hides the list behind an error or
 * empty-state view, and a non-empty result dismisses the loading view and fills the adapter.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorretra.xysdk.bean.MsgInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.MessageListAdapter;
import com.lorretra.xysdk.ui.view.LoadingView;

import java.util.List;

public class MessageFragment extends NextPageFragment {

    private ListView listView;
    private MessageListAdapter adapter;
    private LoadingView loadingView;


    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected void initView(View view) {
        // View ids are resolved by name at runtime through ResourceUtils, so the layout must
        // define widgets named lv_msg and loading_view.
        listView = view.findViewById(ResourceUtils.getWidgetId(context, "lv_msg"));
        loadingView = view.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
        adapter = new MessageListAdapter(context);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_message");
    }


    private void requestData() {
        loadingView.showLoading();
        // The application's package name is the only query value sent with this request.
        ApiRequests.getMessage(context.getApplicationContext().getPackageName(), new ApiResult<MsgInfoBean>() {
            @Override
            public void onFailure(final int code, String message) {
                // Views may only be touched on the UI thread, so each outcome is handed to the
                // current activity's UI thread before any view changes.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 is treated as a connection failure and gets the network error
                        // view; any other failure code shows the same empty-state view as a
                        // successful but empty reply.
                        if (1 == code) {
                            showNetworkError();
                        } else {
                            showNoDataView();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final MsgInfoBean bean) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<MsgInfoBean.Info> msg = bean.getMsg();
                        if (msg == null || msg.isEmpty()) {
                            showNoDataView();
                        } else {
                            loadingView.dismiss();
                            adapter.addAll(msg, true);
                        }
                    }
                });
            }
        });
    }

    private void showNetworkError() {
        listView.setVisibility(View.GONE);
        loadingView.showError();
    }

    private void showNoDataView() {
        listView.setVisibility(View.GONE);
        loadingView.showNoData("xy_no_message", "xy_list_empty_bg");
    }

    @Override
    protected void loadData() {
        // Requests only while the page is visible and still flagged as needing a load; clearing
        // needLoad afterwards makes later calls do nothing until the flag is set back to true.
        if (!isVisible) {
            return;
        }
        if (!needLoad) {
            return;
        }

        requestData();
        needLoad = false;

    }

    @Override
    protected String logTag() {
        return MessageFragment.class.getName();
    }

    @Override
    public void updateData() {

    }


}
