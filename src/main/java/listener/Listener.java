/*
 * Callback for an error result, a name and a start-offset range.
 */
package listener;

import app.result4.ResultError;

public interface Listener {
    void onItem(ResultError resultError);

    void onName(String item);

    void onRange(long start, long offset);
}
