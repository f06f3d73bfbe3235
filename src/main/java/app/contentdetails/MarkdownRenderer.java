/*
 * Marker interface with no members, so every implementation is simply an Action.
 */
package app.contentdetails;

import app.store3.Action;

public interface MarkdownRenderer extends Action {
}
