package app.item.map

import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import kotlin.reflect.KClass

/**
 * The value of a mandatory field of an API model, or null after the same "Mandatory Field Error"
 * report that the journey mappers send, naming the model's class, the object's id and the field.
 */
internal fun <T : Any> T?.ensureIntern(modelClass: KClass<*>, objectId: String?, missingField: String): T? =
    this ?: run {
        val report = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to modelClass.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to missingField
            )
        )
        LogMonitorRegistry.monitor?.report(report)
        null
    }

internal fun <T : Any> T?.ensureIntern(modelClass: KClass<*>, missingField: String): T? =
    ensureIntern(modelClass, null, missingField)
