/*
 * Converts API contact-field records into domain contact points and drops any record that lacks a
 * mandatory value. The single-record converter checks id, title, type and the preferred flag in
 * that order. The first missing value is reported to the registered log monitor, if there is one,
 * as a mandatory-field error, and the record becomes null. The list converter relies on that null
 * to skip bad entries, so one malformed record never fails the whole list.
 */
package app.items.mapping

import api.user.models.ApiUserContactField
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.toSessionInfo
import app.model.enums.ContactIdDto
import app.model.enums.UserContactField

/**
 * Returns at the first missing mandatory field, so each rejected record reports exactly one event.
 * Order, contactId, url and nativeUrl are optional and pass through unchanged.
 */
internal fun ApiUserContactField.toContactPoint(): UserContactField? {
    // The id is checked first because the later events use it as their objectId; this event has no
    // id to report, so its objectId is null.
    val apiId = id ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiUserContactField::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        // With no monitor registered the report is skipped, but the record is still rejected.
        LogMonitorRegistry.monitor?.report(event)

        return null
    }
    val id = ContactIdDto(apiId)
    val title = title?.toSessionInfo() ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id.value,
                "className" to ApiUserContactField::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "title"
            )
        )
        LogMonitorRegistry.monitor?.report(event)

        return null
    }
    val type = type?.toContactType() ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id.value,
                "className" to ApiUserContactField::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "type"
            )
        )
        LogMonitorRegistry.monitor?.report(event)

        return null
    }
    // Only null is rejected here; a false flag is a valid value.
    val preferred = preferredContact ?: run {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id.value,
                "className" to ApiUserContactField::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "preferred"
            )
        )
        LogMonitorRegistry.monitor?.report(event)

        return null
    }

    // An unknown provider name becomes OTHERS, while an absent one stays null.
    return UserContactField(
        id = id,
        order = order,
        title = title,
        type = type,
        preferred = preferred,
        contactId = contactId,
        url = url,
        nativeUrl = nativeUrl,
        providerType = providerType?.toProviderType()
    )
}

/**
 * The output keeps the input order and may be shorter than the input; an empty input gives an
 * empty list.
 */
internal fun List<ApiUserContactField>.toContactPoints(): List<UserContactField> = this.mapNotNull {
    it.toContactPoint()
}
