/*
 * Memberless marker grouping the navigation node actions under the store's Action type.
 */
package app.navigation6;

public interface Action extends app.store3.Action {
}
