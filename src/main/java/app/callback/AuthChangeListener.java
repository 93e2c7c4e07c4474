/*
 * Callback pair reporting a successful auth and a successful change.
 */
package app.callback;

public interface AuthChangeListener {

    void onAuthSuccess();

    void onChangeSuccess();


}
