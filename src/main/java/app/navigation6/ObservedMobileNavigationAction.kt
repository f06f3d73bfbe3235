/*
 * Carries a newly observed mobile navigation list; null is allowed.
 */
package app.navigation6

data class ObservedMobileNavigationAction(
    val mobileNavigation: List<Any>?
): Action
