package app.contentdetails;

import store.Action;

/**
 * Marker type with no members of its own beyond Action.
 */
public interface MarkdownRenderer extends Action {
}
