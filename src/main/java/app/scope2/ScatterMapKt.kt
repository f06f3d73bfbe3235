/*
 * Treats a MutableScatterMap as a multimap, where a key moves from a single value to a
 * MutableScatterSet once a second distinct value is added. Removals shrink these sets and drop a
 * key once its last value is gone. A single value is matched by reference in add and removeScope,
 * but by equals in removeValue.
 */
package app.scope2

import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.collection.mutableScatterMapOf

// A key maps either to a single value or to a MutableScatterSet of values.
internal fun MutableScatterMap<Any, Any>.add(key: Any, value: Any) {
    // Example: add(k, a) stores a. Then add(k, b) stores set {a, b}, while a repeated add(k, a)
    // with the same reference leaves a alone.
    compute(key) { _, oldValue ->
        if (oldValue != null) {
            if (oldValue is MutableScatterSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (oldValue as MutableScatterSet<Any>).add(value)
                // Returning the same set keeps it stored under the key after the in-place add.
                oldValue
            } else if (oldValue !== value) {
                val result = MutableScatterSet<Any>()
                result.add(oldValue)
                result.add(value)
                result
            } else {
                oldValue
            }
        } else {
            value
        }
    }
}

internal fun MutableScatterMap<Any, Any>.clearAll() {
    clear()
}

internal fun MutableScatterMap<Any, Any>.asScopeMap(): MutableScatterMap<Any, Any> {
    return this
}

/**
 * Passing a map returns that same instance; with no argument, a fresh empty map is returned.
 */
internal fun newMapOrDefault(
    map: MutableScatterMap<Any, Any> = mutableScatterMapOf()
): MutableScatterMap<Any, Any> = map.asScopeMap()

internal fun MutableScatterMap<Any, Any>.hasKey(key: Any): Boolean = containsKey(key)

internal fun MutableScatterMap<Any, Any>.size(): Int = size

/**
 * Example: k holds set {a}. Then removeValue(k, a) empties the set, drops k and returns true. A
 * set left with one element stays a set.
 */
internal fun MutableScatterMap<Any, Any>.removeValue(key: Any, value: Any): Boolean {
    val values = get(key) ?: return false
    return if (values is MutableScatterSet<*>) {
        @Suppress("UNCHECKED_CAST")
        val set = values as MutableScatterSet<Any>
        val result = set.remove(value)
        if (result && set.isEmpty()) {
            remove(key)
        }
        result
    } else if (values == value) {
        remove(key)
        true
    } else {
        false
    }
}

/**
 * Removes value under every key at once. A key is dropped when its set empties or when its single
 * value is the same reference.
 */
internal fun MutableScatterMap<Any, Any>.removeScope(value: Any) {
    removeIf { _, scope ->
        if (scope is MutableScatterSet<*>) {
            @Suppress("UNCHECKED_CAST")
            val values = scope as MutableScatterSet<Any>
            values.remove(value)
            values.isEmpty()
        } else {
            scope === value
        }
    }
}

/**
 * Overwrites whatever the key held, including a set of values, unlike add.
 */
internal fun MutableScatterMap<Any, Any>.putScope(key: Any, value: Any) {
    this[key] = value
}
