/*
 * Relation record: id, isSelf flag, full user, and nullable nested reports forming a tree.
 */
package app.model.enums

data class UserRelation(
    val id: ItemIdDto,
    val isSelf: Boolean,
    val user: UserInfo.FullUserInfo,
    val reports: List<UserRelation>?
)
