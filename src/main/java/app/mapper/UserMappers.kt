/*
 * Maps a legacy API user to SimpleUserInfo and returns null without a user id.
 */
package app.mapper

import app.model.enums.FieldIdDto
import app.model.enums.UserInfo.SimpleUserInfo
import belririx.ApiUserLegacy
import mediaurl.ImageUrlBuilder

fun ApiUserLegacy.toUser(userImageUrlBuilder: ImageUrlBuilder): SimpleUserInfo? {
    val userId =
        userId?.let { FieldIdDto(it) } ?: run {
            logMissingField(ApiUserLegacy::class.simpleName, null, "id")
            return null
        }
    // When no profile picture URL is set, the URL is built from the user id; primary field values
    // are always null.
    return SimpleUserInfo(
        id = userId,
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = profilePictureUrl ?: userImageUrlBuilder.getProfilePictureUrl(userId.id),
        profilePrimaryFieldValues = null,
    )
}
