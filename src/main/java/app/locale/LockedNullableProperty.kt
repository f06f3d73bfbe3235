/*
 * A Kotlin property delegate that holds a nullable value, starting as null, and reads or writes it
 * only while synchronized on a lock the caller supplies.
 */
package app.locale

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LockedNullableProperty<T>(private val lock: Any): ReadWriteProperty<Any?, T?> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = synchronized(lock){
        value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        synchronized(lock){
            this.value = value
        }
    }
}
