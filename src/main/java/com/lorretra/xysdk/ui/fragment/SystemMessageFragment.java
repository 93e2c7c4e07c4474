/*
 * Shows the app's system messages in a list that is fetched when the page first becomes visible.
 * initView binds the list to a message adapter. loadData gates the request on the inherited
 * isVisibleToUser and needLoad flags. requestData then asks the server for messages for this
 * package. The result is handled on the current activity's UI thread, where the list is either
 * filled or hidden behind a no-data or network-error state in the loading view.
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

public class SystemMessageFragment extends NextPageFragment {

    private LoadingView loadingView;
    private ListView listView;
    private MessageListAdapter messageAdapter;

    public static SystemMessageFragment newInstance() {
        Bundle args = new Bundle();
        SystemMessageFragment fragment = new SystemMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected int layoutId() {
        // Layout and widget ids are looked up by resource name at run time, so these names must
        // match the SDK's resource files.
        return ResourceUtils.getLayId(context, "xy_fragment_message_new");
    }

    @Override
    protected String logTag() {
        return SystemMessageFragment.class.getName();
    }

    @Override
    protected void initView(View v) {
        listView = v.findViewById(ResourceUtils.getWidgetId(context, "lv_msg"));
        loadingView = v.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
        messageAdapter = new MessageListAdapter(context);
        listView.setAdapter(messageAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // Both checks are needed: a page that has not been shown yet waits, and one that has
        // already requested does not request again.
        if (!isVisibleToUser) {
            return;
        }

        if (!needLoad) {
            return;
        }
        requestData();
        // Cleared as soon as the request is sent, not when it returns, so further loadData calls
        // skip the request unless needLoad is set again.
        needLoad = false;
    }

    @Override
    public void updateData() {
    }

    private void requestData() {
        loadingView.showLoading();
        ApiRequests.getMessage(getContext().getPackageName(), new ApiResult<MsgInfoBean>() {
            @Override
            public void onSuccess(final MsgInfoBean msgInfo) {
                // View changes are posted to the UI thread of SdkConfig.currentActivity rather
                // than to this fragment's own activity.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<MsgInfoBean.Info> infoList = msgInfo.getMsg();
                        // A null or empty list is treated as no data and shows the no-data view
                        // instead of an empty list. Otherwise the loading view is dismissed and
                        // the adapter receives the whole list.
                        if (infoList == null || infoList.isEmpty()) {
                            showNoDataView();
                        } else {
                            loadingView.dismiss();
                            messageAdapter.addAll(infoList, true);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, String reason) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // code 1 means a network error
                        if (1 == errorCode) {
                            showNetworkError();
                        } else {
                            showNoDataView();
                        }
                    }
                });
            }
        });
    }

    private void showNetworkError() {
        // Both failure states hide the list, so only the loading view's message is shown.
        listView.setVisibility(View.GONE);
        loadingView.showError();
    }

    private void showNoDataView() {
        listView.setVisibility(View.GONE);
        loadingView.showNoData("xy_no_message", "xy_list_empty_bg");
    }
}
