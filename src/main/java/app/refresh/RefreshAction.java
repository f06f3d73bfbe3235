/*
 * Groups refresh requests under Action without adding any members.
 */
package app.refresh;

import app.store3.Action;

public interface RefreshAction extends Action {
}
