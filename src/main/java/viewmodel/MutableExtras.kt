/*
 * Starts with a copy of another extras' entries, then reads and sets keys in place.
 */
package viewmodel

public class MutableExtras(initialExtras: CreationExtras = CreationExtras.EMPTY) : CreationExtras() {

    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: Key<T>): T? = map[key] as? T

    public operator fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }

}
