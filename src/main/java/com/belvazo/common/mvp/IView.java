package com.belvazo.common.mvp;

/**
 * Function: MVP架构，View层上层接口 <br>
 *
 */
public interface IView {
}
