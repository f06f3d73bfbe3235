/*
 * Either an open screen for a resource id, or closed.
 */
package feedback

sealed class Navigation {
    data class Open(val resourceId: String) : Navigation()
    object Closed : Navigation()
}
