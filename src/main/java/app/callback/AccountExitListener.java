/*
 * Single-method callback invoked for exiting an account.
 */
package app.callback;

public interface AccountExitListener {

    void onExitAccount();
}
