/*
 * Marker interface: feed actions are Actions and add no members of their own.
 */
package app.action;

import app.store3.Action;

public interface FeedAction extends Action {}
