/*
 * Builds an iterator over a stream of JSON values, either separated by whitespace or wrapped in
 * one top-level array. First the requested input format is resolved against the lexer's next
 * token, which may consume the opening bracket, and then the matching iterator is created on the
 * same lexer.
 */
package app.json.decoding

import app.json.DeserializationStrategy
import app.json.InputFormat
import app.json.InputFormat.ARRAY_WRAPPED
import app.json.InputFormat.AUTO_DETECT
import app.json.InputFormat.WHITESPACE_SEPARATED
import app.json.JsonConfig

internal fun <T> createIterator(
    mode: InputFormat,
    json: JsonConfig,
    lexer: StreamingLexer,
    deserializer: DeserializationStrategy<T>,
): Iterator<T> {
    return when (resolveMode(lexer, mode)) {
        WHITESPACE_SEPARATED -> WhitespaceSeparatedIterator(json, lexer, deserializer)
        ARRAY_WRAPPED -> ArrayWrappedIterator(json, lexer, deserializer)
        // `resolveMode` maps auto-detection to one of the two concrete formats, so this branch
        // only completes the exhaustive `when`.
        AUTO_DETECT -> error("AbstractJsonLexer.determineFormat must be called beforehand.")
    }
}

private fun resolveMode(lexer: AbstractJsonLexer, mode: InputFormat): InputFormat = when (mode) {
    WHITESPACE_SEPARATED -> WHITESPACE_SEPARATED
    ARRAY_WRAPPED -> {
        // If the array start is absent, `expectToken` is called with it, and the lexer handles the
        // mismatch.
        if (!tryConsumeArrayStart(lexer)) lexer.expectToken(8.toByte())
        ARRAY_WRAPPED
    }

    // If no array start is found, nothing is consumed, and the input is read as
    // whitespace-separated values.
    AUTO_DETECT -> if (tryConsumeArrayStart(lexer)) ARRAY_WRAPPED else WHITESPACE_SEPARATED
}

// Token 8 opens a JSON array
private fun tryConsumeArrayStart(lexer: AbstractJsonLexer): Boolean {
    // The token is only peeked first, so non-array input is left untouched.
    if (lexer.peekNextToken() == 8.toByte()) {
        lexer.consumeNextToken(8.toByte())
        return true
    }
    return false
}
