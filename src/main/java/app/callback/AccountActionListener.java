/*
 * Callback with two actions: cancelling an account and retrieving a password.
 */
package app.callback;

public interface AccountActionListener {

    void onCancelAccount();

    void onRetrievePassword();

}
