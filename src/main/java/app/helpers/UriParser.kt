package app.helpers

import android.net.Uri
import com.calvinor.android.util.UriParserException

/**
 * Class that parses applications uris.
 */
abstract class UriParser {

    /**
     * Real implementation of the parser.
     */
    abstract fun parse(uri: Uri): Any?

    /**
     * Parse an [uri] and returns a default [defaultValue] if parsing fails.
     */
    fun parseOrDefault(uri: Uri, defaultValue: Any?): Any? {
        // Only UriParserException is changed into the default; other exceptions still propagate.
        return try {
            parse(uri = uri)
        } catch (e: UriParserException) {
            defaultValue
        }
    }
}
