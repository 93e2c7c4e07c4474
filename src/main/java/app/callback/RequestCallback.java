/*
 * Result callback for a request, carrying no data on either outcome.
 */
package app.callback;

public interface RequestCallback {

    void onSuccess();

    void onFailure();

}
