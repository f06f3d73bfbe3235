/*
 * Converts installed-extension records into user extensions, with the icon and name localized for
 * the user's preferred languages. Each record is checked for id, status, icon, category and name
 * in that order. A missing value is reported to the log monitor as a mandatory-field error, and
 * the record is dropped as null. Disabled extensions are also dropped, but without any event,
 * because they are valid data. The list function relies on these nulls so that it returns only
 * extensions that can be shown.
 */
package app.items.mapping

import api.user.models.ApiUserInstalledExtension
import api.user.models.ExtensionStatus
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.localize
import app.model.enums.UserExtension

/**
 * Keeps the input order and leaves out rejected and disabled entries, so an empty or all-disabled
 * input gives an empty list.
 */
internal fun List<ApiUserInstalledExtension>.toServices(
    preferredUserLanguages: List<String>
): List<UserExtension> = this.mapNotNull { it.toService(preferredUserLanguages) }

/**
 * The same language list is passed to localize for both the icon and the name.
 */
internal fun ApiUserInstalledExtension.toService(
    preferredUserLanguages: List<String>
): UserExtension? {
    val id = id ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiUserInstalledExtension::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)

        return null
    }
    val status = status ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiUserInstalledExtension::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "status"
            )
        )
        LogMonitorRegistry.monitor?.report(event)

        return null
    }

    // This check comes after the status check and before the extension fields are read. A disabled
    // extension that also lacks an icon or name is therefore dropped without an error event.
    if (status == ExtensionStatus.DISABLED) {
        return null
    }

    // The safe-call chain yields null when either the extension object or its icon is absent. Both
    // cases end up in this branch, so the event names icon even when the whole extension is
    // missing.
    val icon = extension?.icon?.localize(
        preferredUserLanguages = preferredUserLanguages
    ) ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id,
                "className" to ApiUserInstalledExtension::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "icon"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }
    // Category is checked after icon, so a record missing both reports only icon.
    val category = extension?.category?.toQuickActionType()
        ?: run {
            val event = Log2(
                "Mandatory Field Error",
                ErrorSeverity.ERROR,
                ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to id,
                    "className" to ApiUserInstalledExtension::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "category"
                )
            )
            LogMonitorRegistry.monitor?.report(event)
            return null
        }
    val name = extension?.name?.localize(
        preferredUserLanguages = preferredUserLanguages,
    ) ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id,
                "className" to ApiUserInstalledExtension::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "name"
            )
        )
        LogMonitorRegistry.monitor?.report(event)

        return null
    }

    // The last constructor argument is always null from this mapper.
    return UserExtension(id, icon, category, name, null)
}
