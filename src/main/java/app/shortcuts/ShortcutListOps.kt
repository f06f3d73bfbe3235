package app.shortcuts

import app.feature2.Feature

/**
 * Changes to the chosen shortcut list, as ShortcutsOrderMiddleware applies them; each returns the
 * new list, or null when the change leaves the list as it is.
 */
object ShortcutListOps {

    /**
     * Moves the shortcut at fromIndex to toIndex, the others keeping their order.
     */
    fun move(list: List<Feature>, fromIndex: Int, toIndex: Int): List<Feature>? {
        if (fromIndex == toIndex || fromIndex !in list.indices || toIndex !in list.indices) return null
        return list.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
    }

    /**
     * Appends the shortcut at the end, unless it is already chosen.
     */
    fun add(list: List<Feature>, shortcut: Feature): List<Feature>? =
        if (list.any { it.id == shortcut.id }) null else list + shortcut

    /**
     * Takes the shortcut out, if it is chosen.
     */
    fun remove(list: List<Feature>, shortcut: Feature): List<Feature>? =
        if (list.none { it.id == shortcut.id }) null else list.filterNot { it.id == shortcut.id }
}
