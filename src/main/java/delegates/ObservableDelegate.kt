package delegates

import kotlin.properties.ReadWriteProperty

/**
 * A property delegate that reads and writes its value; the delegates of this package implement it.
 */
typealias ObservableDelegate<V> = ReadWriteProperty<Any?, V>
