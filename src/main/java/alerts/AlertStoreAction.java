/*
 * Marker type tagging actions that belong to the alerts store.
 */
package alerts;

import app.store3.Action;

public interface AlertStoreAction extends Action {
}
