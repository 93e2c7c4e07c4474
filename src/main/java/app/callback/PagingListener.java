/*
 * Callback for moving to the previous page or the next page.
 */
package app.callback;

public interface PagingListener {

    /**
     * 上页
     */
    void onLast();

    /**
     * 下页
     */
    void onNext();


}
