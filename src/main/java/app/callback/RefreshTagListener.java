/*
 * Single-method callback asking the implementer to refresh its tags.
 */
package app.callback;

public interface RefreshTagListener {

    /**
     * 刷新标签
     */
    void onRefreshTag();

}
