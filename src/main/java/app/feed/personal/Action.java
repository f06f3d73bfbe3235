/*
 * Marker for this feed's actions; it adds nothing to app.store3.Action.
 */
package app.feed.personal;

public interface Action extends app.store3.Action {

}
