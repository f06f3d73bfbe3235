/*
 * Marker interface: every State is also an Action, with no added members.
 */
package app.state6;

import app.store3.Action;

public interface State extends Action {}
