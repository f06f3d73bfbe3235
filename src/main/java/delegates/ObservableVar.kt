/*
 * Holds a property value and lets subclasses veto or react to each write: setValue asks
 * beforeChange first, stores the value only if it returns true, then calls afterChange with the
 * old and new values.
 */
package delegates

import kotlin.reflect.KProperty

internal abstract class ObservableVar<V : Any?> internal constructor(private var value: V) : ObservableDelegate<V> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    override fun toString(): String = "ObservableProperty(value=$value)"
}
