/*
 * Callback for applyChanges and updateProfile: onTime carries a long, onString carries text, and
 * onResult carries an ErrorMessage.
 */
package app.state2;

import app.util3.ErrorMessage;

public interface TimestampObserver {

    void onResult(ErrorMessage result);

    void onString(String error);

    void onTime(long state);
}
