package com.belvazo.common.mvp;

/**
 * Function: MVP架构，View层上层接口,带显示加载和取消加载的模版方法 <br>
 *
 */
public interface ILoadView extends IView {

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 取消加载
     */
    void hideLoading();
}
