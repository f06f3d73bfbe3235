/*
 * Error messages that carry either an Android-style resource id or literal text, plus optional
 * format arguments, each tagged with a fresh random UUID. Instances are built only through the
 * companion factory, whose many aliases all lead to one of two paths, resource id or text.
 * Equality and hashing look only at the id, so two messages with identical content stay distinct,
 * and a copy is equal only to the same instance's id.
 */
package app.util3

import java.util.UUID

/**
 * The constructor is private; every instance gets a new UUID because the factory never passes an
 * id.
 */
class ErrorMessage private constructor(
    val id: String = UUID.randomUUID().toString(),
    val resId: Int? = null,
    val text: String? = null,
    vararg val formatArgs: Any?
) {
    companion object Factory {
        /** The factory under the name that most callers reach it by (ErrorMessage.FACTORY.create(...)). */
        val FACTORY: Factory get() = this

        fun create(text: String?): ErrorMessage = ErrorMessage(resId = null, text = text)

        fun create(resId: Int): ErrorMessage = fromResId(resId)

        fun fromMessage(text: String?): ErrorMessage = create(text)

        fun fromResource(resId: Int): ErrorMessage = fromResId(resId)

        fun of(resId: Int): ErrorMessage = fromResId(resId)

        fun ofResource(resId: Int): ErrorMessage = fromResId(resId)

        /** A resource message for a request that ended while still loading (feed.effects.LoadPostMiddleware). */
        fun loading(resId: Int): ErrorMessage = fromResId(resId)

        /**
         * The spread operator forwards the caller's arguments as the vararg rather than as a
         * single array element.
         */
        fun fromResId(resId: Int, vararg formatArgs: Any?): ErrorMessage {
            return ErrorMessage(resId = resId, text = null, formatArgs = *formatArgs)
        }

        fun fromText(text: String, vararg formatArgs: Any?): ErrorMessage {
            return ErrorMessage(resId = null, text = text, formatArgs = *formatArgs)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ErrorMessage
        // Only id is compared: resId, text and formatArgs play no part in equality.
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "ErrorMessage(id='$id', resId=$resId, text=$text, formatArgs=$formatArgs)"
    }
}
