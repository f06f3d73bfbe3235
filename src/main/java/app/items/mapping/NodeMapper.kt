/*
 * Converts an API user relation into a UserRelation and requires two things: a user that converts
 * to a user model, and an isSelf flag. If either is missing, it reports a MissingMandatoryField
 * error to the log monitor, when one is registered, and returns null.
 */
package app.items.mapping

import api.user.models.ApiUserRelation
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.model.enums.ItemIdDto
import app.model.enums.UserRelation

/**
 * The relation id is copied from the mapped user's id. The user is resolved first so that the
 * isSelf report can name that id.
 */
fun ApiUserRelation.toNode(preferredUserLanguages: List<String>): UserRelation? {
    val userModel = user?.toUserModel(preferredUserLanguages) ?: run {
        LogMonitorRegistry.monitor?.report(
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to null,
                    "className" to ApiUserRelation::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "user"
                )
            )
        )
        return null
    }

    return UserRelation(
        id = ItemIdDto(userModel.id.id),
        isSelf = isSelf ?: run {
            LogMonitorRegistry.monitor?.report(
                Log2(
                    message = "Mandatory Field Error",
                    severity = ErrorSeverity.ERROR,
                    category = ErrorCategory.API,
                    metadata = mapOf(
                        "objectId" to userModel.id.id,
                        "className" to ApiUserRelation::class.simpleName,
                        "errorType" to "MissingMandatoryField",
                        "missingField" to "isSelf"
                    )
                )
            )
            return null
        },
        user = userModel,
        reports = reports?.mapNotNull { report -> report.toNode(preferredUserLanguages) }
    )
}
