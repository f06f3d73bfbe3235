/*
 * Makes a service type an Action without adding any members.
 */
package app.bridge;

import app.store3.Action;

public interface BridgeService extends Action {
}
