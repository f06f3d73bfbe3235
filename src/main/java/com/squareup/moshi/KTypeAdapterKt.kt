/*
 * Fetches the Moshi adapter for a KType and makes its null handling follow the type's nullability:
 * nullable types get nullSafe and others get nonNull, unless the adapter is already wrapped.
 */
package com.squareup.moshi

import com.squareup.moshi.internal.NonNullJsonAdapter
import com.squareup.moshi.internal.NullSafeJsonAdapter
import kotlin.reflect.KType
import kotlin.reflect.javaType

/** Returns a JsonAdapter for `ktype`. */
@OptIn(ExperimentalStdlibApi::class)
fun Moshi.adapterOf(ktype: KType): JsonAdapter<Any?> {
    var adapter: JsonAdapter<Any?> = adapter(ktype.javaType)

    if (adapter !is NullSafeJsonAdapter<*> && adapter !is NonNullJsonAdapter<*>) {
        adapter = if (ktype.isMarkedNullable) adapter.nullSafe() else adapter.nonNull()
    }

    return adapter
}
