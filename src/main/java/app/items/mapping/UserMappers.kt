/*
 * Builds user-profile models from API profiles. The full model carries contacts, profile fields,
 * follow state and extensions. The summary model always carries a picture URL, built from the id
 * when the API gives none. Both mappers reject a profile without an id: they report a
 * mandatory-field error to the log monitor and return null. The batch-response entry point unwraps
 * the body and delegates to the full mapper, passing along follow and extension data fetched
 * separately. Contact fields and extensions go through mappers that drop invalid entries instead
 * of failing the whole profile.
 */
package app.items.mapping

import api.user.models.ApiUserFollowed
import api.user.models.ApiUserInstalledExtensions
import api.user.models.ApiUserProfile
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import mediaurl.ImageUrlBuilder
import belririx.LegacyApiBatchResponse

/**
 * Only the id is mandatory; every other field is copied through or left null. When followedInfo or
 * installedExtensions is null, followed or extensions is null in the result.
 */
internal fun ApiUserProfile.toUserModel(
    preferredUserLanguages: List<String>,
    followedInfo: ApiUserFollowed? = null,
    installedExtensions: ApiUserInstalledExtensions? = null
): UserInfo.FullUserInfo? {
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

    // For contact fields, filterNotNull removes null list entries before mapping. An absent list
    // stays null, while a list whose entries are all invalid becomes an empty list.
    return UserInfo.FullUserInfo(
        id = FieldIdDto(apiId),
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = profilePictureUrl,
        coverUrl = coverPictureUrl,
        jobTitle = jobTitle,
        location = locationName,
        directoryId = directoryId,
        customerId = organizationId,
        relation = organizationChart?.toNode(preferredUserLanguages),
        contactFields = contactFields?.filterNotNull()?.toContactPoints(),
        null,
        profileFields = profileFields?.filterNotNull()?.toItems(preferredUserLanguages),
        followed = followedInfo?.followed,
        extensions = installedExtensions?.items?.toServices(preferredUserLanguages)
    )
}

/**
 * Maps the response from a batch with a single item.
 *
 * @param preferredUserLanguages The preferred user languages.
 * @param followedInfo Complementary data item as an ApiUserFollowed.
 * @param installedExtensions Complementary data item as an ApiUserInstalledExtensions.
 */
fun LegacyApiBatchResponse.toUserModelFromWrapper(
    preferredUserLanguages: List<String>,
    followedInfo: ApiUserFollowed?,
    installedExtensions: ApiUserInstalledExtensions?
): UserInfo.FullUserInfo? {
    // Any payload that is not an ApiUserProfile, including null, yields null without logging
    // anything.
    return (body as? ApiUserProfile)
        ?.toUserModel(
            preferredUserLanguages = preferredUserLanguages,
            followedInfo = followedInfo,
            installedExtensions = installedExtensions
        )
}

/**
 * A lighter mapper that needs no languages, follow data or extension data.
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
    // The id is wrapped once so that the same value feeds both the model and the picture fallback.
    val id = FieldIdDto(apiId)

    // The API picture URL is used when present; otherwise the builder makes one from the user id.
    // profilePrimaryFieldValues is always null here.
    return UserInfo.SimpleUserInfo(
        id = id,
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = profilePictureUrl ?: userImageUrlBuilder.getProfilePictureUrl(id.id),
        profilePrimaryFieldValues = null
    )
}
