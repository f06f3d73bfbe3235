package app.content13

import em0.background

/**
 * Mime type data class
 */
data class MimeType(val raw: String, val type: String, val subtype: String) {
    companion object {
        /**
         * A null input yields null, and parsing runs inside background.
         */
        fun parse(mimeType: String?): MimeType? {
            if (mimeType == null) return null
            return background {
                val lowercased = mimeType.lowercase()
                val parts = lowercased.split("/")
                // Split is on every slash, so a value without one yields null; raw keeps
                // the caller's original case.
                val subtype = parts.getOrNull(1)
                if (subtype == null) null else MimeType(mimeType, parts[0], subtype)
            }
        }
    }
}
