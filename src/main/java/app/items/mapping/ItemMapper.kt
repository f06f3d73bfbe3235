/*
 * Converts API profile fields into UserProfileField models, keeping a field only when its id,
 * order, type and title are all present. Each missing mandatory value is reported as a
 * MissingMandatoryField error, naming the class and the missing field, to the log monitor when one
 * is registered, and the conversion returns null. toItems applies toItem to a list and silently
 * drops every field that came back null, so callers receive only complete fields.
 */
package app.items.mapping

import api.user.models.ApiUserProfileField
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.toSessionInfo
import app.model.enums.AttributeIdDto
import app.model.enums.UserProfileField

/**
 * Checks run in the order id, order, type, title and stop at the first gap, so one call reports at
 * most one missing field. For example, a field lacking both order and title reports only order.
 */
fun ApiUserProfileField.toItem(preferredUserLanguages: List<String>): UserProfileField? {
    val profileFieldId = AttributeIdDto(
        id ?: run {
            // No id exists yet, so this report carries a null objectId, while the later reports
            // use the wrapped id.
            LogMonitorRegistry.monitor?.report(
                Log2(
                    message = "Mandatory Field Error",
                    severity = ErrorSeverity.ERROR,
                    category = ErrorCategory.API,
                    metadata = mapOf(
                        "objectId" to null,
                        "className" to ApiUserProfileField::class.simpleName,
                        "errorType" to "MissingMandatoryField",
                        "missingField" to "id"
                    )
                )
            )
            return null
        }
    )

    val order = order ?: run {
        LogMonitorRegistry.monitor?.report(
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to profileFieldId.value,
                    "className" to ApiUserProfileField::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "order"
                )
            )
        )
        return null
    }

    // toFieldType maps every type constant, so only a null type reaches this branch.
    val fieldType = type?.toFieldType() ?: run {
        LogMonitorRegistry.monitor?.report(
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to profileFieldId.value,
                    "className" to ApiUserProfileField::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "type"
                )
            )
        )
        return null
    }

    val title = title?.toSessionInfo() ?: run {
        LogMonitorRegistry.monitor?.report(
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to profileFieldId.value,
                    "className" to ApiUserProfileField::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "title"
                )
            )
        )
        return null
    }

    // For example, value A with values [B, C] gives [A, B, C] when all convert. Entries whose
    // conversion yields null are dropped, and a null value with null values gives an empty list.
    return UserProfileField(
        id = profileFieldId,
        order = order,
        type = fieldType,
        title = title,
        user = user?.toUserModel(preferredUserLanguages),
        // The default value, if any, comes first, followed by the mapped values
        values = listOfNotNull(
            this.value?.toSessionInfo()
        ) + values?.mapNotNull { it.toSessionInfo() }.orEmpty()
    )
}

fun List<ApiUserProfileField>.toItems(preferredUserLanguages: List<String>): List<UserProfileField> = mapNotNull { field ->
    field.toItem(preferredUserLanguages)
}
