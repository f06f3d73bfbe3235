/*
 * Holds a space membership status as a value compared by equality.
 */
package app.content13

data class SpaceMembership(
    val status: MembershipStatus
)
