/*
 * Navigation status for the welcome section, with Idle as its only value.
 */
package welcome

sealed class Status2 {
    data object Idle : Status2()
}
