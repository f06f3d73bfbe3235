package app.typeinfo

import g51.a_2
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType as reflectJavaType

/**
 * @return The Java [Type] for this kotlin type.
 */
@OptIn(ExperimentalStdlibApi::class)
internal val KType.javaType: Type
    get() = reflectJavaType

/**
 * Check if this object is an instance of [type].
 *
 * @see [java.lang.Class.isInstance] for javadoc.
 */
internal fun Any.isInstanceOf(type: KClass<*>): Boolean = a_2.b(type).isInstance(this)

/**
 * Will create a new [TypeInfo] with the following values.
 *
 * @param kClass the expression [KClass].
 * @param reifiedType the expression [Type].
 * @param kotlinType the expression [KType].
 *
 * @return A new [TypeInfo].
 */
internal fun createTypeInfo(reifiedType: Type, kClass: KClass<*>, kotlinType: KType?) =
    TypeInfo(
        type = kClass,
        reifiedType = reifiedType,
        kotlinType = kotlinType,
    )
