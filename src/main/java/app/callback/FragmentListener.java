package app.callback;

import com.lorretra.xysdk.ui.fragment.NextPageFragment;

/**
 * 子页面关闭接口
 *
 */

public interface FragmentListener {

    /**
     * Fragment 隐藏
     */
    public void onFragmentHide(NextPageFragment fragment);

    /**
     * Fragment 显示
     */
    public void onFragmentShow(NextPageFragment fragment);

    /**
     * 关闭全部Fragment
     */
    public void onFragmentCloseAll(NextPageFragment fragmentSource);

}
