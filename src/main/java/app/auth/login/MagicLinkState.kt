/*
 * Login UI state holding one read-only MagicLinkLevel. withMagicLinkLevel returns a new instance
 * instead of changing this one, and equals and hashCode both depend only on that level.
 */
package app.auth.login

import app.store3.UiState

class MagicLinkState(
    val magicLinkLevel: MagicLinkLevel = MagicLinkLevel.SendEmail,
) : UiState {
    fun withMagicLinkLevel(magicLinkLevel: MagicLinkLevel): MagicLinkState {
        return MagicLinkState(magicLinkLevel = magicLinkLevel)
    }

    override fun toString(): String {
        // trimMargin strips everything up to each '|', leaving three lines with the level indented
        // on the middle one.
        return """
                |MagicLinkState [
                |  magicLinkLevel: $magicLinkLevel
                |]
                """.trimMargin()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MagicLinkState) {
            return false
        }
        if (this.magicLinkLevel != other.magicLinkLevel) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return magicLinkLevel.hashCode()
    }
}
