/*
 * Typed key lookup of extras; EMPTY answers null for every key, and map holds subclass entries.
 */
package viewmodel

public abstract class CreationExtras {

    public interface Key<T>

    public abstract operator fun <T> get(key: Key<T>): T?

    internal object EMPTY : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }

    internal val map: MutableMap<Key<*>, Any?> = mutableMapOf()
}
