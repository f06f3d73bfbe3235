/*
 * A Kotlin property delegate that stores a value given at construction and reads or writes it
 * inside synchronized on the supplied lock, so delegates that share one lock are serialized
 * together.
 */
package app.locale

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LockedProperty<T>(private val lock: Any,
                                 private var value: T): ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = synchronized(lock){
        value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(lock){
            this.value = value
        }
    }
}
