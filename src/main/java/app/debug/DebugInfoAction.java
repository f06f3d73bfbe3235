/*
 * Groups debug actions under Action without adding any members.
 */
package app.debug;

import app.store3.Action;

public interface DebugInfoAction extends Action {
}
