/*
 * Converts directory user data from storage and API models into domain models, and converts simple
 * users in both directions. toUserProfile drives most of the work. It sends each contact and
 * profile field through the type converters, and it turns the organization chart into domain users
 * with toUserSimple. Fields whose type has no domain counterpart are dropped. The object holds no
 * state, so calls can happen in any order.
 */
package app.mapper4

import app.db2.toLocalizedStringModel
import app.locale.nullIfBlank
import app.user3.ApiUserProfile2
import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.calvinor.android.features.user.directory.data.model.DbContactFieldProviderType
import com.calvinor.android.features.user.directory.data.model.DbContactFieldType
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.calvinor.android.features.user.directory.data.model.DbProfileField
import com.calvinor.android.features.user.directory.data.model.DbProfileFieldType
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import user.ContactField
import user.ContactFieldType
import user.ContactProviderType
import user.OrganizationChart
import user.ProfileField
import user.ProfileFieldType
import user.UserProfile
import user.UserSimple

object ContactMappers {

    /**
     * Arguments are passed by position, so the ten fields must stay in the same order in both
     * constructors; this function and toDbUserSimple mirror each other, and reordering either
     * class could silently swap same-typed values such as firstName and lastName.
     */
    fun toUserSimple(user: DbUserSimpleSerializable) = UserSimple(
        user.id, user.organizationId, user.email, user.fullName, user.firstName, user.lastName,
        user.departmentName, user.jobTitle, user.localisationName, user.profilePictureUrl
    )

    fun toDbUserSimple(user: UserSimple) = DbUserSimpleSerializable(
        user.id, user.organizationId, user.email, user.fullName, user.firstName, user.lastName,
        user.departmentName, user.jobTitle, user.localisationName, user.profilePictureUrl
    )

    /**
     * Missing data never yields null collections: a null fullName becomes an empty string and
     * absent field lists become empty lists. Entries whose type is unknown are removed by
     * mapNotNull, so three contact fields with one unmapped type give two.
     */
    fun toUserProfile(profile: ApiUserProfile2) = UserProfile(
        id = profile.id,
        organizationId = profile.organizationId,
        directoryId = profile.directoryId,
        email = profile.email,
        fullName = profile.fullName ?: "",
        firstName = profile.firstName,
        lastName = profile.lastName,
        departmentName = profile.departmentName,
        jobTitle = profile.jobTitle,
        localisationName = profile.localisationName,
        profilePictureUrl = profile.profilePictureUrl,
        coverPictureUrl = profile.coverPictureUrl,
        contactFields = profile.contactFields?.mapNotNull { toContactField(it) } ?: emptyList(),
        profileFields = profile.profileFields?.mapNotNull { toProfileField(it) } ?: emptyList(),
        organizationChart = profile.organizationChart?.let { toOrgChart(it) }
    )

    /**
     * Returns null when the type is null or not one of the five known contact types, which is what
     * lets toUserProfile skip such fields; a missing order falls back to 0.
     */
    fun toContactField(field: DbContactField) = toContactFieldType(field.type)?.let {
        ContactField(
            id = field.id,
            organizationId = field.organization_id,
            userId = field.user_id,
            type = it,
            providerType = field.providerType.toProviderType(),
            contactId = field.contact_id,
            // the original web URL is kept; blank ones yield no URL
            url = field.web_url?.takeIf { webUrl -> webUrl.nullIfBlank() != null }
                ?.let { url -> ContactField.Url(url, field.app_url) },
            title = field.title?.toLocalizedStringModel(),
            iconUrl = field.icon_url,
            preferredContact = field.preferred_contact,
            editable = field.editable,
            order = field.order ?: 0
        )
    }

    /**
     * The when has no else branch, so it compiles only while these cases cover every provider
     * value; a new provider constant must be mapped here, whereas a null provider stays null.
     */
    fun DbContactFieldProviderType?.toProviderType() = when (this) {
        DbContactFieldProviderType.FB_WORKPLACE -> ContactProviderType.FB_WORKPLACE
        DbContactFieldProviderType.TEAMS -> ContactProviderType.TEAMS
        DbContactFieldProviderType.SLACK -> ContactProviderType.SLACK
        DbContactFieldProviderType.YAMMER -> ContactProviderType.YAMMER
        null -> null
    }

    /**
     * The else branch sends null and any type not listed to null, so new storage types are
     * silently dropped by toContactField rather than failing to compile.
     */
    fun toContactFieldType(type: DbContactFieldType?) = when (type) {
        DbContactFieldType.CHAT -> ContactFieldType.CHAT
        DbContactFieldType.EMAIL -> ContactFieldType.EMAIL
        DbContactFieldType.MOBILE_PHONE -> ContactFieldType.MOBILE_PHONE
        DbContactFieldType.PHONE -> ContactFieldType.PHONE
        DbContactFieldType.WEBSITE -> ContactFieldType.WEBSITE
        else -> null
    }

    /**
     * Works like toContactField: an unmapped or null type makes the whole field null, and a linked
     * user, when present, is converted with toUserSimple.
     */
    fun toProfileField(field: DbProfileField) = toProfileFieldType(field.type)?.let {
        ProfileField(
            id = field.id,
            organizationId = field.organization_id,
            userId = field.user_id,
            type = it,
            metadataLibraryId = field.metadata_library_id,
            value = field.value?.toLocalizedStringModel(),
            values = field.values?.map { value -> value.toLocalizedStringModel() },
            title = field.title?.toLocalizedStringModel(),
            iconUrl = field.icon_url,
            editable = field.editable,
            order = field.order ?: 0,
            user = field.user?.let { user -> toUserSimple(user) }
        )
    }

    /**
     * As with contact types, any value not listed here maps to null and causes the profile field
     * to be discarded.
     */
    fun toProfileFieldType(type: DbProfileFieldType?) = when (type) {
        DbProfileFieldType.DATE -> ProfileFieldType.DATE
        DbProfileFieldType.FLOAT -> ProfileFieldType.FLOAT
        DbProfileFieldType.INT -> ProfileFieldType.INT
        DbProfileFieldType.LINK -> ProfileFieldType.LINK
        DbProfileFieldType.LONG_TEXT -> ProfileFieldType.LONG_TEXT
        DbProfileFieldType.TEXT -> ProfileFieldType.TEXT
        DbProfileFieldType.USER -> ProfileFieldType.USER
        else -> null
    }

    /**
     * Keeps the user's direct reports as users (the domain chart holds one level); nextCursor is
     * copied for paging those reports.
     */
    fun toOrgChart(chart: DbOrganizationChart): OrganizationChart = OrganizationChart(
        user = toUserSimple(chart.user),
        isSelf = chart.is_self,
        reports = chart.reports.map { report -> toUserSimple(report.user) },
        nextCursor = chart.next_cursor
    )
}
