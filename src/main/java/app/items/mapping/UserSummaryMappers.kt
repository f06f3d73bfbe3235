package app.items.mapping

import api.user.models.ApiUserProfile
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import mediaurl.ImageUrlBuilder

/**
 * The summary of a user profile, as UserMappers.kt builds it for its own profile type: null, after
 * a report, when the id is missing; the picture falls back to the profile picture built from the id.
 */
internal fun ApiUserProfile.toUserSummaryModel(
    userImageUrlBuilder: ImageUrlBuilder
): UserInfo.SimpleUserInfo? {
    val apiId = id ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiUserProfile::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }
    return UserInfo.SimpleUserInfo(
        id = FieldIdDto(apiId),
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = profilePictureUrl ?: userImageUrlBuilder.getProfilePictureUrl(apiId),
        profilePrimaryFieldValues = null
    )
}
