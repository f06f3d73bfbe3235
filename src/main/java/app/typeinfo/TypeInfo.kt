package app.typeinfo

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Holds the class, the Java type and the Kotlin type of an expression.
 *
 * @property type The class of the type.
 * @property reifiedType The Java type of the expression.
 * @property kotlinType The Kotlin type of the expression, or null when it is not available.
 */
data class TypeInfo(val type: KClass<*>, val reifiedType: Type, val kotlinType: KType?)
