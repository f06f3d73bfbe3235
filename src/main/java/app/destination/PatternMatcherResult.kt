/*
 * Pairs a pattern of any type, possibly null, with its match result.
 */
package app.destination

import app.pattern.PatternMatchResult

data class PatternMatcherResult(
    val pattern: Any?,
    val match: PatternMatchResult,
)
