package poll

/**
 * The error shown with a poll option or switch field (a duplicated option, a value over its limit).
 */
data class PollOptionError(val message: String)
