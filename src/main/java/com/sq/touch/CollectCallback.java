/*
 * Hands back collected data as a raw map, or signals failure without any detail.
 */
package com.sq.touch;

import java.util.Map;

public interface CollectCallback {

    /**
     * 成功获取到相关数据
     * @param data
     */
    public void onSuccess(Map data);

    /**
     * 没有拿到引擎数据
     */
    public void onFail();
}
