/*
 * Models two kinds of action with an optional key; only the default kind has a header flag, which
 * is true unless set.
 */
package solrobex

sealed class ActionType {
    abstract val key: String?

    data class DefaultKey(
        override val key: String? = null,
        val isHeaderAllowed: Boolean = true
    ) : ActionType() {
        override fun toString(): String = "Default(key=$key, isHeaderAllowed=$isHeaderAllowed)"
    }

    data class PinnedKey(override val key: String?) : ActionType() {
        override fun toString(): String = "Pinned(key=$key)"
    }
}
