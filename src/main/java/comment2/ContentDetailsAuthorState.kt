/*
 * Holds an optional author and a flag, and derives whether the author is shown. The author is
 * visible only when one is present and the flag is set, so a null author stays hidden even when
 * enabled.
 */
package comment2

import user.UserSimple

class ContentDetailsAuthorState(

    val author: UserSimple?,

    private val isAuthorEnabled: Boolean,
) {
    val isAuthorVisible: Boolean
        get() = author != null && isAuthorEnabled

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentDetailsAuthorState) return false

        if (author != other.author) return false
        if (isAuthorEnabled != other.isAuthorEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // A null author contributes 0 through Kotlin's nullable hashCode.
        var result = author.hashCode()
        result = 31 * result + isAuthorEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "UiContentDetailsAuthor(user=$author, isAuthorEnabled=$isAuthorEnabled)"
    }
}
