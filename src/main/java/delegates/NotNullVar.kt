/*
 * Holds a non-null value that must be set before the first read; reading earlier throws
 * IllegalStateException naming the property, and toString reports whether a value exists.
 */
package delegates

import kotlin.reflect.KProperty

internal class NotNullVar<V : Any> internal constructor() : ObservableDelegate<V> {

    private var value: V? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = this.value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        this.value = value
    }

    override fun toString(): String = "NotNullProperty(${if (this.value != null) "value=$value" else "value not initialized yet"})"
}
