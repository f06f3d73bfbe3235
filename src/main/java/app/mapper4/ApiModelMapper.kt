/*
 * Converts network models for users, profiles, org charts and profile and contact fields into
 * domain models. toUserProfile fans out: it maps each contact and profile field and builds the org
 * chart, whose reports map recursively and whose users go through toUserSimple. The
 * UserNameFormatter is passed down each path and supplies a picture URL whenever the API sends
 * none. Fields whose type has no domain counterpart are dropped, and missing flags and order
 * default to false and 0.
 */
package app.mapper4

import app.result3.UserNameFormatter
import app.userdirectory.buildFullName
import com.calvinor.android.http.model.ApiContactField
import com.calvinor.android.http.model.ApiContactFieldProviderType
import com.calvinor.android.http.model.ApiContactFieldType
import com.calvinor.android.http.model.ApiOrganizationChart
import com.calvinor.android.http.model.ApiProfileField
import com.calvinor.android.http.model.ApiProfileFieldType
import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.ApiUserSimple
import links.toUrlOrNull
import mapping.toDomain
import urls.UrlNormalizer
import user.ContactField
import user.ContactFieldType
import user.ContactProviderType
import user.OrganizationChart
import user.ProfileField
import user.ProfileFieldType
import user.UserProfile
import user.UserSimple

/**
 * Null, empty and whitespace-only strings all become null, so "  " gives null while " a " is kept
 * unchanged.
 */
private fun String?.nullIfBlank(): String? =
    this?.takeUnless { it.isBlank() }

/**
 * The picture URL is the normalized API value when it is non-null, even if blank; only a null
 * value falls back to formatSimpleUser on this whole API object.
 */
fun ApiUserSimple.toUserSimple(userImageUrlBuilder: UserNameFormatter): UserSimple {
    return UserSimple(
        id = id,
        firstName = firstName,
        lastName = lastName,
        fullName = buildFullName(fullName, firstName, lastName),
        userPrincipalName = userPrincipalName,
        again = again,
        mail = mail,
        profilePictureUrl = profilePictureUrl?.let(UrlNormalizer::normalize)
            ?: userImageUrlBuilder.formatSimpleUser(this),
        profilePictureName = profilePictureName,
        isPremiumEligible = isPremiumEligible,
    )
}

/**
 * A null field list gives an empty list, and entries that map to null are skipped by mapNotNull,
 * so one unknown field type never fails the whole profile.
 */
fun ApiUserProfile.toUserProfile(userImageUrlBuilder: UserNameFormatter): UserProfile =
    UserProfile(
        id = id,
        firstName = firstName,
        lastName = lastName,
        fullName = buildFullName(fullName, firstName, lastName),
        userPrincipalName = userPrincipalName,
        alternateMail = alternateMail,
        accountType = accountType,
        mail = mail,
        phoneNumber = phoneNumber,
        name = name,
        coverPictureUrl = coverPictureUrl.nullIfBlank(),
        profilePictureUrl = profilePictureUrl?.let(UrlNormalizer::normalize)
            ?: userImageUrlBuilder.formatProfile(this),
        contactFields = contactFields?.mapNotNull { field -> field.toContactField() }.orEmpty(),
        profileFields = profileFields?.mapNotNull { field ->
            field.toProfileField(userImageUrlBuilder)
        }.orEmpty(),
        orgChart = organizationChart?.toOrgChart(userImageUrlBuilder),
    )

/**
 * Each report is mapped as its own chart with the same formatter, so the depth follows the API
 * data. nextCursor is kept only when hasMoreReport is true; null or false yields a null cursor
 * even if one was sent.
 */
fun ApiOrganizationChart.toOrgChart(
    userImageUrlBuilder: UserNameFormatter,
): OrganizationChart =
    OrganizationChart(
        user = user.toUserSimple(userImageUrlBuilder),
        isSelf = isSelf ?: false,
        reports = reports?.map { it.toOrgChart(userImageUrlBuilder) }.orEmpty(),
        nextCursor = nextCursor.takeIf { hasMoreReport ?: false },
    )

/**
 * The return inside the constructor arguments leaves with null before any ProfileField is built
 * when the type is unsupported, so the caller drops this entry.
 */
fun ApiProfileField.toProfileField(
    userImageUrlBuilder: UserNameFormatter,
): ProfileField? =
    ProfileField(
        id = id,
        organizationId = organizationId,
        userId = userId,
        type = toProfileFieldType(type) ?: return null,
        metadataLibraryId = metadataLibraryId,
        value = value?.toDomain(),
        values = values?.map { value -> value.toDomain() },
        title = title?.toDomain(),
        iconUrl = iconUrl.nullIfBlank(),
        editable = editable ?: false,
        order = order ?: 0,
        user = user?.toUserSimple(userImageUrlBuilder),
    )

fun ApiContactField.toContactField(): ContactField? {
    // An unsupported or null type drops the whole contact field before any other value is read.
    val type = toContactFieldType(this.type) ?: return null
    return ContactField(
        id = id,
        organizationId = organizationId,
        userId = userId,
        type = type,
        providerType = toProviderType(providerType),
        // The link is only kept when it can be parsed as a URL.
        url = url
            ?.takeIf { it.toUrlOrNull() != null }
            ?.let { ContactField.Url(url = url, isInternal = isInternal) },
        metadataLibraryId = metadataLibraryId,
        title = title?.toDomain(),
        iconUrl = iconUrl.nullIfBlank(),
        isPreferredProvider = isPreferredProvider ?: false,
        editable = editable ?: false,
        order = order ?: 0,
    )
}

/**
 * Both null and any API type not listed here map to null, which callers treat as a signal to skip
 * the field.
 */
fun toProfileFieldType(
    type: ApiProfileFieldType?,
): ProfileFieldType? =
    when (type) {
        ApiProfileFieldType.DATE -> ProfileFieldType.DATE
        ApiProfileFieldType.FLOAT -> ProfileFieldType.FLOAT
        ApiProfileFieldType.INT -> ProfileFieldType.INT
        ApiProfileFieldType.LINK -> ProfileFieldType.LINK
        ApiProfileFieldType.LONG_TEXT -> ProfileFieldType.LONG_TEXT
        ApiProfileFieldType.TEXT -> ProfileFieldType.TEXT
        ApiProfileFieldType.USER -> ProfileFieldType.USER
        else -> null
    }

fun toContactFieldType(
    type: ApiContactFieldType?,
): ContactFieldType? =
    when (type) {
        ApiContactFieldType.CHAT -> ContactFieldType.CHAT
        ApiContactFieldType.EMAIL -> ContactFieldType.EMAIL
        ApiContactFieldType.MOBILE_PHONE -> ContactFieldType.MOBILE_PHONE
        ApiContactFieldType.PHONE -> ContactFieldType.PHONE
        ApiContactFieldType.WEBSITE -> ContactFieldType.WEBSITE
        else -> null
    }

/**
 * There is no else branch, so a new case in ApiContactFieldProviderType stops this from compiling
 * until it is mapped, unlike the two type mappers above, which return null.
 */
fun toProviderType(
    type: ApiContactFieldProviderType?,
): ContactProviderType? =
    when (type) {
        ApiContactFieldProviderType.FB_WORKPLACE -> ContactProviderType.FB_WORKPLACE
        ApiContactFieldProviderType.SLACK -> ContactProviderType.SLACK
        ApiContactFieldProviderType.TEAMS -> ContactProviderType.TEAMS
        ApiContactFieldProviderType.YAMMER -> ContactProviderType.YAMMER
        null -> null
    }
