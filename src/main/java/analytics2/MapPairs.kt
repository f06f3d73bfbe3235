/*
 * Drops null-valued entries, giving a new map with non-nullable values.
 */
package analytics2

fun <K, V> Map<K, V?>.toPairs(): Map<K, V> {
  return filterValues { it != null }.mapValues { it.value!! }.toMap()
}
