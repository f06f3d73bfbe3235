/*
 * Callback for UserScreen.confirmAction and requestReset: onDone carries no data, and onResult
 * carries an ErrorMessage.
 */
package app.state2;

import app.util3.ErrorMessage;

public interface ActionObserver {

    void onDone();

    void onResult(ErrorMessage result);
}
