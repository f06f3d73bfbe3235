/*
 * Holds a user, a self flag, their reports and a nullable next cursor.
 */
package user

data class OrganizationChart(
    val user: UserSimple,
    val isSelf: Boolean,
    val reports: List<UserSimple>,
    val nextCursor: String?
)
