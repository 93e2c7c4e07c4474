/*
 * Base page fragment that fixes the setup order. onAttach stores the context in three fields, and
 * onCreate passes the arguments bundle to getParameter when it is not null. onCreateView inflates
 * the layout once, then calls initView, wires an optional back button, calls initData, sets
 * viewCreated and calls loadData. setUserVisibleHint calls onVisible or onInvisible only when the
 * hint changes, and onVisible calls loadData again, so subclasses check viewCreated in loadData
 * because the hint can arrive before the view exists.
 */
package com.lorretra.xysdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorretra.xysdk.tools.ResourceUtils;

public abstract class PageFragment extends Fragment {
    protected abstract void getParameter(Bundle parameters);
    protected abstract String logTag();
    protected abstract void initData();
    protected abstract void initView(View rootView);
    protected abstract int layoutId();
    protected abstract void loadData();
    /**
     * viewCreated is set once and stays true after onDestroyView, while needReload is set back to
     * true there.
     */
    public boolean viewCreated = false;
    public boolean needReload = true;
    protected boolean visibleToUser = false;
    public Context context;
    // 子类使用的 context 别名，在 onAttach 中赋值
    protected Context module;
    protected Context activity;
    // 是否可以加载数据：直接放在 Activity 中的页面收不到 setUserVisibleHint，所以默认 true
    protected boolean visible = true;
    protected boolean isVisible = true;
    protected boolean isVisibleToUser = true;
    protected boolean isPrepared = true;
    protected boolean canLoad = true;
    protected boolean dataReady = true;
    // 数据是否还未加载，子类加载后置为 false
    protected boolean needLoad = true;
    protected boolean dataPending = true;
    protected boolean isDataLoaded = true;
    private View rootView;
    View backButton;

    protected void init() {
        Log.d(logTag(),"init");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(logTag(),"onAttach");
        this.context = context;
        this.module = context;
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            getParameter(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept after onDestroyView, so a view created again reuses the same inflated
        // tree and runs initView and initData on it again.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(),container,false);
        }
        init();
        initView(rootView);
        // A clickable root takes the touches itself, so they do not reach a page lying underneath.
        rootView.setClickable(true);
        // The back button is optional; a layout without iv_back simply has no back handler.
        backButton = rootView.findViewById(ResourceUtils.getWidgetId(context,"iv_back"));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        initData();
        viewCreated = true;
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(logTag(),"onDestroyView");
        needReload = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(logTag(),"onDetach");
    }

    protected void onInvisible() {
        Log.d(logTag(),"onInvisible");
    }

    protected void onVisible() {
        Log.d(logTag(),"onVisible and load data");
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(logTag(),"setUserVisibleHint： " + isVisibleToUser);
        Log.d(logTag(),"getUserVisibleHint： "+getUserVisibleHint());
        // visibleToUser holds the last reported state, so a repeated hint does nothing; for
        // example, true then true calls onVisible once.
        if (!visibleToUser && getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else if (visibleToUser && !getUserVisibleHint()) {
            visibleToUser = false;
            onInvisible();
        }
    }
}
