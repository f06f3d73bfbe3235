/*
 * Wraps a list of any items, tagged as plain or single-choice selection.
 */
package app.menu2

sealed class ItemSelection {
    abstract val items: List<Any>

    data class Simple(override val items: List<Any>): ItemSelection()

    data class SingleSelect(override val items: List<Any>): ItemSelection()
}
