package app.mapping5

import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import kotlin.reflect.KClass

/**
 * Reports a mandatory field that a learning response lacks to the registered monitor, if any, and
 * gives null, so that the mapper drops the object.
 */
fun logMissingMandatoryFieldError(objectId: String? = null, fieldName: String, clazz: KClass<*>): Nothing? {
    LogMonitorRegistry.monitor?.report(
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to clazz.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to fieldName
            )
        )
    )
    return null
}
