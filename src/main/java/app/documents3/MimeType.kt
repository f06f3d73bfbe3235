/*
 * Splits a MIME string into a type and a subtype. Instances come only from parseOrNull, because
 * the constructor is private.
 */
package app.documents3

import app.helpers.SafeRunner

class MimeType private constructor(
    val mimeType: String,
    val type: String,
    val subtype: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MimeType
        if (mimeType != other.mimeType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mimeType.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + subtype.hashCode()
        return result
    }

    override fun toString(): String {
        return mimeType
    }

    companion object {
        /**
         * Lowercases before splitting on "/". For example, "Image/PNG" gives type "image" and
         * subtype "png", while mimeType keeps the string as given. Input without a slash makes
         * parts[1] throw, and any parts after the second are dropped.
         */
        private fun parse(mimeType: String): MimeType = "${mimeType}".lowercase().split("/").let { parts ->
            MimeType(mimeType, parts[0], parts[1])
        }

        // Returns null when the value is null or cannot be parsed.
        fun parseOrNull(value: String?): MimeType? {
            if (value == null) return null
            return SafeRunner.runOrNull { parse(value) }
        }
    }
}
