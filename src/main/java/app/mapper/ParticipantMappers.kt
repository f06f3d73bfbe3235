/*
 * Maps API author and member records to SimpleUserInfo and returns null when no identifier is
 * available. Authors carry only a full name, while members also supply first and last names.
 */
package app.mapper

import app.model.enums.FieldIdDto
import app.model.enums.UserInfo.SimpleUserInfo
import belririx.ApiAuthor
import belririx.ApiMember

/**
 * Authors without a usable id are left out of the list.
 */
fun List<ApiAuthor>.toParticipants(): List<SimpleUserInfo> = mapNotNull { it.toParticipant() }

fun ApiAuthor.toParticipant(): SimpleUserInfo? {
    val author = this
    // Uses id first and falls back to uid; a missing field is logged only when both are null.
    val userId =
        author.id?.let { FieldIdDto(it) } ?: run {
            author.uid?.let { FieldIdDto(it) } ?: run {
                logMissingField(
                    className = ApiAuthor::class.simpleName,
                    objectId = null,
                    missingField = "userId",
                )
                return null
            }
        }
    // firstName and lastName stay null because only the full name is read from the author.
    return SimpleUserInfo(
        id = userId,
        email = author.email,
        firstName = null,
        lastName = null,
        fullName = author.fullName,
        pictureUrl = author.pictureUrl,
        profilePrimaryFieldValues = author.profilePrimaryFieldValues,
    )
}

/**
 * Unlike authors, members have no uid fallback, so a null id drops the member.
 */
fun ApiMember.toMemberParticipant(): SimpleUserInfo? {
    val author = this
    val userId =
        author.id?.let { FieldIdDto(it) } ?: run {
            logMissingField(
                className = ApiMember::class.simpleName,
                objectId = null,
                missingField = "userId",
            )
            return null
        }
    return SimpleUserInfo(
        id = userId,
        email = author.email,
        firstName = author.firstName,
        lastName = author.lastName,
        fullName = author.fullName,
        pictureUrl = author.pictureUrl,
        profilePrimaryFieldValues = author.profilePrimaryFieldValues,
    )
}
