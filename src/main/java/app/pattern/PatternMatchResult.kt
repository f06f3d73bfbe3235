package app.pattern

/**
 * A link pattern's match (app.destination.PatternMatcherResult.match): its callers read the named groups,
 * match.groups[name]?.value, of the regular expression's match.
 */
typealias PatternMatchResult = MatchResult
