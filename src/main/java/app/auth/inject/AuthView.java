/*
 * View contract for hiding progress, showing an ErrorMessage, or showing a titled message.
 */
package app.auth.inject;

import app.util3.ErrorMessage;

public interface AuthView {
    void hideProgress();

    void showError(ErrorMessage errorMessage);

    void showMessage(String title, String message);
}
