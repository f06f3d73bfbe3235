package app.mapping5

import app.mapper.logMissingField
import kotlin.reflect.KClass

/**
 * Reports a mandatory field that a learning response lacks to the registered monitor, if any, and
 * gives null, so that the mapper drops the object.
 */
fun logMissingMandatoryFieldError(objectId: String? = null, fieldName: String, clazz: KClass<*>): Nothing? {
    logMissingField(clazz.simpleName, objectId, fieldName)
    return null
}
