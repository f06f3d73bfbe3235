/*
 * Callback for UserScreen.registerDevice: dismiss carries no data, and onResult carries an
 * ErrorMessage.
 */
package app.state2;

import app.util3.ErrorMessage;

public interface Dismissible {
    void dismiss();

    void onResult(ErrorMessage result);
}
