/*
 * Callback contract with two events: navigating with an ErrorMessage, and cancelling.
 */
package app.auth.inject;

import app.util3.ErrorMessage;

public interface AuthCallbacks {
    void navigateTo(ErrorMessage errorMessage);

    void onCancel();
}
