/*
 * Exposes a Kotlin class's qualified name, which is null for local or anonymous classes.
 */
package app.lifecycle

import kotlin.reflect.KClass

public val KClass<*>.qualifiedNameOf: String? get() = qualifiedName
