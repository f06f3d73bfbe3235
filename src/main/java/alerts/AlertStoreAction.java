package alerts;

import store.Action;

/**
 * Adds no members to Action; it only groups alert actions under one type.
 */
public interface AlertStoreAction extends Action {
}
